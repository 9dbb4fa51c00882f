/*
 * Pages through shop front-cover templates, each showing a template image with a button that
 * applies it as the shop cover; the last page instead composes a preview from the selected
 * shop-sign template, a slide show of sign images, and goods-list and navigation template images.
 * Callers set the decoration info, template catalogs, shop detail and image sizes before pages are
 * created, because binding reads them directly. Loading the sign image drives the rest: its height
 * sets the slide-show height and the goods-list crop height, and it decides whether a timer
 * auto-advances the slide show. `notifyDataSetChanged` and `getItemPosition` together force every
 * page to be rebuilt, and `destroy` recycles bitmaps and cached views.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomPagerAdapter;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.entities.ShopFacade;
import com.hs.yjseller.shopmamager.ShopDecorationV1_2Fragment;
import com.hs.yjseller.utils.BitmapCropBottomPreProcessor;
import com.hs.yjseller.utils.BitmapCropTopPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FrontCoverPagerAdapter extends CustomPagerAdapter<ShopDecorationTemplate> {
    /**
     * The shop's current decoration: read for the selected facade, the goods-list and navigation
     * template ids, and the cover template id that marks which page is in use.
     */
    private ShopDecorationInfo shopDecorationInfo;
    /**
     * Template catalogs (signage, lists, navigate), each searched by matching a decoration
     * template id against `getImage_sn()`.
     */
    private ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj;
    /**
     * At most one timer exists at a time, because `startTimer` cancels any previous one first.
     */
    private Timer timer;
    /**
     * The inner slide-show pager that the timer advances; it is assigned only when a loaded slide
     * show holds more than one image.
     */
    private ViewPager slideShowViewPager;

    /**
     * Label and background for the template that matches the shop's current cover; the other pair
     * marks templates that can still be applied.
     */
    private String usedTxt = "使用中";
    private String noUsedTxt = "确认\n使用";

    /**
     * Number of upcoming `getItemPosition` calls that should still report `POSITION_NONE` after a
     * data change.
     */
    private int mChildCount = 0;

    /**
     * Field initializers run after the super constructor returns, so the inherited context is
     * already available here.
     */
    private Drawable usedDrawable = context.getResources().getDrawable(R.drawable.btn_shiyong);
    private Drawable noUsedDrawable = context.getResources().getDrawable(R.drawable.btn_queren);
    private Shop shopDetail;
    /**
     * Width applied to the content area and the template image views; it must be set before pages
     * are instantiated.
     */
    private int imgWidth;
    /**
     * Height of the cover image view, and the total from which the goods-list crop height is
     * derived in `loadOtherTemplate`.
     */
    private int contentImgHeight;

    public FrontCoverPagerAdapter(Fragment context) {
        super(context);
    }

    public void setShopDecorationInfo(ShopDecorationInfo shopDecorationInfo) {
        this.shopDecorationInfo = shopDecorationInfo;
    }

    public void setShopDecorationTemplateResponseObj(ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj) {
        this.shopDecorationTemplateResponseObj = shopDecorationTemplateResponseObj;
    }

    /**
     * POINT 开始轮播
     */
    private void startTimer() {
        // Cancelling first keeps repeated calls from leaving several timers advancing the same
        // pager.
        endTimer();
        timer = new Timer();
        // The first tick comes after 1000 ms and later ticks every 3000 ms, all on the timer's own
        // background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer stops itself once there is no pager or adapter left to advance.
                if (slideShowViewPager == null || slideShowViewPager.getAdapter() == null) {
                    endTimer();
                    return;
                }
                int currIndex = slideShowViewPager.getCurrentItem();
                // The index wraps to the start. For example, with 3 images, current 2 goes to 0
                // and current 0 goes to 1.
                if (currIndex >= slideShowViewPager.getAdapter().getCount() - 1) {
                    currIndex = 0;
                } else {
                    currIndex++;
                }
                // The page change must happen on the UI thread. When the context is not an
                // Activity, the tick computes an index and does nothing with it.
                if (context instanceof Activity) {
                    final int finalCurrIndex = currIndex;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            slideShowViewPager.setCurrentItem(finalCurrIndex, true);
                        }
                    });
                }
            }
        }, 1000L, 3000L);
    }

    /**
     * Safe to call repeatedly, because the field is cleared after cancelling.
     */
    public void endTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setShopDetail(Shop shopDetail) {
        this.shopDetail = shopDetail;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setContentImgHeight(int contentImgHeight) {
        this.contentImgHeight = contentImgHeight;
    }

    /**
     * Releases the bitmaps of the cover, navigation and goods-list image views held through the
     * view's ViewHolder, and destroys the nested slide-show adapter when the page has one. Views
     * without a holder are ignored.
     */
    private void recyleChildView(View View) {
        if (View != null) {
            ViewHolder viewHolder = (ViewHolder) View.getTag();
            if (viewHolder != null) {
                ImageUtils.recyleImageViewBitmap(viewHolder.templateImgView);
                ImageUtils.recyleImageViewBitmap(viewHolder.navTemplateImgView);
                ImageUtils.recyleImageViewBitmap(viewHolder.goodsListTemplateImgView);
                if (viewHolder.slideShowViewPager != null) {
                    SlideShowPagerAdapter adapter = (SlideShowPagerAdapter) viewHolder.slideShowViewPager.getAdapter();
                    if (adapter != null) {
                        adapter.destroy();
                    }
                }
            }
        }
    }

    /**
     * POINT 释放资源
     */
    public void destroy() {
        // Recycles every page still attached to the inherited container and detaches them.
        // Clearing `viewMap` makes the next `instantiateItem` inflate fresh views.
        if (container != null) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View View = container.getChildAt(i);
                if (View != null) {
                    recyleChildView(View);
                }
            }
            container.removeAllViews();
        }
        viewMap.clear();
    }

    @Override
    public void notifyDataSetChanged() {
        // Arms the counter so that, while ViewPager re-checks its attached pages, up to
        // `getCount()` of them are reported as `POSITION_NONE`. This forces them to be destroyed
        // and rebuilt. For example, with 5 templates the next 5 calls return `POSITION_NONE`.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Destroying the first page also stops the slide-show timer.
        if (position == 0) {
            endTimer();
        }
        // The view stays in `viewMap`. Returning to this position therefore reuses it, and
        // `instantiateItem` reloads its images after this recycling.
        View View = (View) object;
        recyleChildView(View);
        container.removeView(View);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are cached per position, so a position is inflated only once until `destroy`
        // clears the map.
        View View = viewMap.get(position);
        ViewHolder viewHolder;
        if (View == null) {
            viewHolder = new ViewHolder();
            // The last position always uses the no-cover layout; every other position uses the
            // cover layout.
            if (position == getCount() - 1) {
                View = inflater.inflate(R.layout.adapter_pager_no_front_cover_item, null);
            } else {
                View = inflater.inflate(R.layout.adapter_pager_front_cover_item, null);
            }
            //轮播图
            viewHolder.slideShowViewPager = (ViewPager) View.findViewById(R.id.slideShowViewPager);
            // Only layouts containing a slide-show pager get one, and each such pager gets its own
            // `SlideShowPagerAdapter`.
            if (viewHolder.slideShowViewPager != null) {
                viewHolder.slideShowViewPager.setAdapter(new SlideShowPagerAdapter(context));
            }
            viewHolder.changeBgBtn = (Button) View.findViewById(R.id.changeBgBtn);
            viewHolder.subTitleTxtView = (TextView) View.findViewById(R.id.subTitleTxtView);
            viewHolder.templateImgView = (CustomImageView) View.findViewById(R.id.templateImgView);
            viewHolder.shopSignsTemplateImgView = (CustomImageView) View.findViewById(R.id.shopSignsTemplateImgView);
            viewHolder.goodsListTemplateImgView = (CustomImageView) View.findViewById(R.id.goodsListTemplateImgView);
            viewHolder.navTemplateImgView = (CustomImageView) View.findViewById(R.id.navTemplateImgView);
            viewHolder.bgImgView = (ImageView) View.findViewById(R.id.bgImgView);
            viewHolder.okBtn = (Button) View.findViewById(R.id.okBtn);
            viewHolder.txtBtnLinLay = View.findViewById(R.id.txtBtnLinLay);
            viewHolder.contentReLay = View.findViewById(R.id.contentReLay);
            // The holder is stored as the tag so that reuse and `recyleChildView` can reach the
            // child views.
            View.setTag(viewHolder);
            viewMap.put(position, View);
            // `contentReLay` is dereferenced without a check, so both layouts must contain it.
            viewHolder.contentReLay.getLayoutParams().width = imgWidth;
            //背景图
            if (viewHolder.templateImgView != null) {
                viewHolder.templateImgView.getLayoutParams().width = imgWidth;
                viewHolder.templateImgView.getLayoutParams().height = contentImgHeight;
            }
            if (viewHolder.shopSignsTemplateImgView != null) {
                viewHolder.shopSignsTemplateImgView.getLayoutParams().width = imgWidth;
            }
        } else {
            viewHolder = (ViewHolder) View.getTag();
        }
        // The binding below runs for fresh and cached views alike, so button state and images are
        // refreshed on every instantiation.
        ShopDecorationTemplate shopDecorationTemplate = dataList.get(position);
        if (viewHolder.okBtn != null) {
            switchOkBtnState(viewHolder.okBtn, shopDecorationTemplate);
        }
        // The last page builds its preview from several templates. Other pages show one cover
        // image, cropped from the top to the size set on `templateImgView`, which is `imgWidth` by
        // `contentImgHeight`.
        if (position == getCount() - 1) {
            //无封面 (拼接小图)
            loadShopSignsTemplate(viewHolder.slideShowViewPager, viewHolder.goodsListTemplateImgView, viewHolder.navTemplateImgView, viewHolder.shopSignsTemplateImgView);
        } else {
            // `templateImgView` is used without a null check, so the cover layout must contain it.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().preProcessor(new BitmapCropTopPreProcessor(viewHolder.templateImgView.getLayoutParams().width, viewHolder.templateImgView.getLayoutParams().height)).cacheInMemory(true)
                    .cacheOnDisk(true).showImageOnLoading(R.drawable.common_transparent).showImageForEmptyUri(R.drawable.common_transparent).build();
            ImageLoaderUtil.displayImage(context, shopDecorationTemplate.getImage_url(), viewHolder.templateImgView, displayImageOptions);
        }
        // A cached view may still be attached to the container, and adding it again would fail, so
        // it is added only when it has no parent.
        if (View.getParent() == null) {
            container.addView(View);
        }
        return View;
    }

    //拼接店招模版
    private void loadShopSignsTemplate(final ViewPager slideShowViewPager, final ImageView goodsListTemplateImgView, final ImageView navTemplateImgView, final ImageView shopSignsTemplateImgView) {
        // Sign images are cropped from the bottom at `imgWidth` and fade in over 200 ms.
        DisplayImageOptions shopSignsTemplateOptions = new DisplayImageOptions.Builder().preProcessor(new BitmapCropBottomPreProcessor(imgWidth, -1)).displayer(new FadeInBitmapDisplayer(200, true, true, false)).cacheInMemory(true).cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.common_transparent).showImageForEmptyUri(R.drawable.common_transparent).build();
        // `ImageLoader.getInstance().displayImage` is called directly below and needs an
        // initialized loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtil.init(context);
        }
        // Clearing first stops a reused page from showing earlier images while loading, or after
        // one of the early returns below.
        goodsListTemplateImgView.setImageBitmap(null);
        navTemplateImgView.setImageBitmap(null);
        shopSignsTemplateImgView.setImageBitmap(null);
        final ImageView tmpGoodsListTemplateImgView = goodsListTemplateImgView;
        final ImageView tmpNavTemplateImgView = navTemplateImgView;
        // When catalogs or facades are missing, the page is left with empty template views.
        if (shopDecorationTemplateResponseObj == null || shopDecorationTemplateResponseObj.getSignagelist() == null || shopDecorationInfo.getShop_facade() == null || shopDecorationInfo.getShop_facade().size() == 0) {
            return;
        }
        ShopFacade shopFacade = null;
        //找到被选中的公模版
        for (ShopFacade tmpShopFacade : shopDecorationInfo.getShop_facade()) {
            if (tmpShopFacade.isSelected()) {
                shopFacade = tmpShopFacade;
                break;
            }
        }
        if (shopFacade == null) {
            return;
        }
        ShopDecorationTemplate shopSignsTemplate = null;
        // An empty facade template id never matches, which leaves `shopSignsTemplate` null and
        // loads nothing.
        for (ShopDecorationTemplate tmpShopSignsTemplate : shopDecorationTemplateResponseObj.getSignagelist()) {
            if (!Util.isEmpty(shopFacade.getTemplate_id()) && shopFacade.getTemplate_id().equals(tmpShopSignsTemplate.getImage_sn())) {
                shopSignsTemplate = tmpShopSignsTemplate;
                break;
            }
        }
        if (shopSignsTemplate != null) {
            final ShopFacade finalShopFacade = shopFacade;
            ImageLoader.getInstance().displayImage(shopSignsTemplate.getImage_url(), shopSignsTemplateImgView, shopSignsTemplateOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The slide show is sized to two thirds of the sign image height. For example,
                    // a 450 px sign gives a 300 px slide show.
                    if (loadedImage != null) {
                        //hanlde the slideShowViewPager
                        int slideShowHeight = loadedImage.getHeight() * 2 / 3;
                        if (slideShowViewPager.getLayoutParams() != null) {
                            slideShowViewPager.getLayoutParams().height = slideShowHeight;
                        }
                        // The adapter's list is emptied and refilled, so images from an earlier
                        // binding are replaced rather than appended.
                        SlideShowPagerAdapter adapter = ((SlideShowPagerAdapter) slideShowViewPager.getAdapter());
                        adapter.setImgHeight(slideShowHeight);
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                        List<String> imgShopList = new ArrayList<>();
                        // The facade's own images are preferred. Otherwise the shop's single
                        // default sign is used if present, and otherwise the slide show stays
                        // empty.
                        if (finalShopFacade != null && finalShopFacade.getValue() != null && finalShopFacade.getValue().getImg_shop() != null && finalShopFacade.getValue().getImg_shop().size() != 0) {
                            if (finalShopFacade != null && finalShopFacade.getValue() != null && finalShopFacade.getValue().getImg_shop() != null) {
                                imgShopList.addAll(finalShopFacade.getValue().getImg_shop());
                            }
                        } else {
                            if (shopDetail != null && !Util.isEmpty(shopDetail.getDefault_shop_signs())) {
                                imgShopList.add(shopDetail.getDefault_shop_signs());
                            }
                        }
                        adapter.getDataList().addAll(imgShopList);
                        adapter.notifyDataSetChanged();
                        // Only a slide show with more than one image auto-advances. This page's
                        // pager becomes the one the shared timer drives.
                        if (adapter.getCount() > 1) {
                            FrontCoverPagerAdapter.this.slideShowViewPager = slideShowViewPager;
                            startTimer();
                        } else {
                            endTimer();
                        }
                        // Goods-list and navigation images load only after the sign image, because
                        // the goods-list crop height depends on the sign's height.
                        loadOtherTemplate(loadedImage.getHeight(), tmpGoodsListTemplateImgView, tmpNavTemplateImgView);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    private void loadOtherTemplate(int templateHeight, final ImageView goodsListTemplateImgView, ImageView navTemplateImgView) {
        if (shopDecorationTemplateResponseObj != null && shopDecorationTemplateResponseObj.getLists() != null && shopDecorationInfo.getGoods_list() != null && !Util.isEmpty(shopDecorationInfo.getGoods_list().getTemplate_id())) {
            // The goods list fills the space left under the sign. For example, a 1200 px content
            // height with a 300 px sign gives a 900 px crop.
            int goodsTemplateImgHeight = contentImgHeight - templateHeight;
            String goodsTemplateImgUrl = "";
            for (ShopDecorationTemplate tmpShopTemplate : shopDecorationTemplateResponseObj.getLists()) {
                if (shopDecorationInfo.getGoods_list().getTemplate_id().equals(tmpShopTemplate.getImage_sn())) {
                    goodsTemplateImgUrl = tmpShopTemplate.getImage_url();
                    break;
                }
            }
            DisplayImageOptions goodsListTemplateOptions = new DisplayImageOptions.Builder().preProcessor(new BitmapCropBottomPreProcessor(imgWidth, goodsTemplateImgHeight)).displayer(new FadeInBitmapDisplayer(200, true, true, false)).cacheInMemory(true)
                    .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.common_transparent).showImageForEmptyUri(R.drawable.common_transparent).build();
            ImageLoaderUtil.displayImage(context, goodsTemplateImgUrl, goodsListTemplateImgView, goodsListTemplateOptions);
        }
        if (shopDecorationTemplateResponseObj != null && shopDecorationTemplateResponseObj.getNavigatelist() != null && shopDecorationInfo.getShop_nav() != null && !Util.isEmpty(shopDecorationInfo.getShop_nav().getTemplate_id())) {
            String navTemplateImgUrl = "";
            for (ShopDecorationTemplate tmpShopTemplate : shopDecorationTemplateResponseObj.getNavigatelist()) {
                if (shopDecorationInfo.getShop_nav().getTemplate_id().equals(tmpShopTemplate.getImage_sn())) {
                    navTemplateImgUrl = tmpShopTemplate.getImage_url();
                    break;
                }
            }
            // The navigation template is cropped from the top to the full content size, `imgWidth`
            // by `contentImgHeight`.
            DisplayImageOptions navTemplateOptions = new DisplayImageOptions.Builder().preProcessor(new BitmapCropTopPreProcessor(imgWidth, contentImgHeight)).displayer(new FadeInBitmapDisplayer(200, true, true, false)).cacheInMemory(true)
                    .cacheOnDisk(true).showImageOnLoading(R.drawable.common_transparent).showImageForEmptyUri(R.drawable.common_transparent).build();
            ImageLoaderUtil.displayImage(context, navTemplateImgUrl, navTemplateImgView, navTemplateOptions);
        }
    }

    /**
     * The button is reset to the apply state with a save listener on every binding, because cached
     * views are rebound. It then switches to the in-use state, with no listener, when this
     * template's `image_sn` equals the cover's template id.
     */
    private void switchOkBtnState(Button okBtn, final ShopDecorationTemplate shopDecorationTemplate) {
        okBtn.setText(noUsedTxt);
        okBtn.setBackgroundDrawable(noUsedDrawable);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks act only when the inherited fragment is a `ShopDecorationV1_2Fragment`.
                // They pass this template's `image_sn` and the current cover image URL, which is
                // null when the decoration has none.
                if (fragment instanceof ShopDecorationV1_2Fragment) {
                    //保存店铺封面
                    String imgCoverUrl = null;
                    if (shopDecorationInfo != null && shopDecorationInfo.getShop_cover() != null && shopDecorationInfo.getShop_cover().getValue() != null) {
                        imgCoverUrl = shopDecorationInfo.getShop_cover().getValue().getImg_cover();
                    }
                    ((ShopDecorationV1_2Fragment) fragment).requestSaveShopCover(shopDecorationTemplate.getImage_sn(), imgCoverUrl);
                }
            }
        });
        if (shopDecorationInfo != null && shopDecorationInfo.getShop_cover() != null && !Util.isEmpty(shopDecorationTemplate.getImage_sn()) && shopDecorationTemplate.getImage_sn().equals(shopDecorationInfo.getShop_cover().getTemplate_id())) {
            okBtn.setText(usedTxt);
            okBtn.setBackgroundDrawable(usedDrawable);
            okBtn.setOnClickListener(null);
        }
    }

    /**
     * Child views looked up by id. `findViewById` returns null when the inflated layout lacks an
     * id, which is why several of these are null-checked.
     */
    class ViewHolder {
        ImageView bgImgView;
        Button okBtn;
        Button changeBgBtn;
        TextView subTitleTxtView;
        CustomImageView templateImgView;
        CustomImageView shopSignsTemplateImgView;
        View txtBtnLinLay;
        View contentReLay;
        ViewPager slideShowViewPager;
        CustomImageView goodsListTemplateImgView;
        CustomImageView navTemplateImgView;
    }
}
