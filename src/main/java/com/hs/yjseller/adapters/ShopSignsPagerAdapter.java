/*
 * Shows each shop-sign template as a page whose view stacks a template picture, an inner slideshow
 * pager and two sub-template pictures for the goods list and navigation. instantiateItem binds a
 * page and loads the template picture; once it loads, its height sizes the slideshow and drives
 * the sub-template crops. The slideshow images come from the saved facade whose template id
 * matches the template's image_sn, falling back to the shop's default sign. One Timer and one
 * slideShowViewPager field are shared by all pages, so only the pager last loaded with several
 * images auto-advances. The setters should run before pages are built, since the loaders read
 * those fields.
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

/**
 * 店招adapter
 */
public class ShopSignsPagerAdapter extends CustomPagerAdapter<ShopDecorationTemplate> {

    /**
     * Labels for the confirm button: the first when the template's facade is selected, the second
     * otherwise.
     */
    private String usedTxt = "使用中";
    private String noUsedTxt = "确认\n使用";
    private ShopDecorationInfo shopDecorationInfo;
    private ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj;
    private Shop shopDetail;
    private int imgWidth;
    private ViewPager slideShowViewPager;
    private Timer timer;
    private int contentImgHeight;
    private int mChildCount = 0;
    /**
     * Field initializers run after super(fragment) returns, so these two lookups use the context
     * the base constructor left; they are the selected and unselected button backgrounds.
     */
    private Drawable usedDrawable = context.getResources().getDrawable(R.drawable.btn_shiyong);
    private Drawable noUsedDrawable = context.getResources().getDrawable(R.drawable.btn_queren);


    public ShopSignsPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    public void setShopDecorationInfo(ShopDecorationInfo shopDecorationInfo) {
        this.shopDecorationInfo = shopDecorationInfo;
    }

    public void setShopDecorationTemplateResponseObj(
            ShopDecorationTemplateResponseObj shopDecorationResponseObj) {
        this.shopDecorationTemplateResponseObj = shopDecorationResponseObj;
    }

    public void setShopDetail(Shop shopDetail) {
        this.shopDetail = shopDetail;
    }

    /**
     * Replaces any running timer, then after 1 s and every 3 s moves the shared slideShowViewPager
     * to its next page, wrapping from the last page to the first; with 3 pages the sequence is 0,
     * 1, 2, 0. The TimerTask runs on the timer thread, so the page change is posted to the UI
     * thread, and nothing moves when context is not an Activity.
     */
    private void startTimer() {
        endTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // If the pager or its adapter is gone, the task cancels its own timer rather than
                // keep firing.
                if (slideShowViewPager == null || slideShowViewPager
                        .getAdapter() == null) {
                    endTimer();
                    return;
                }
                int currIndex = slideShowViewPager.getCurrentItem();
                if (currIndex >= slideShowViewPager.getAdapter().getCount() - 1) {
                    currIndex = 0;
                } else {
                    currIndex++;
                }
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

        }, 1000, 3000);

    }

    /**
     * Cancel stops future runs; nulling the field lets startTimer and later calls tell that no
     * timer is active.
     */
    public void endTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setContentImgHeight(int contentImgHeight) {
        this.contentImgHeight = contentImgHeight;
    }

    /**
     * Frees the bitmaps of a page's three template images and destroys its inner slideshow
     * adapter; views without a ViewHolder tag are skipped.
     */
    private void recyleChildView(View childView) {
        if (childView != null) {
            ViewHolder viewHolder = (ViewHolder) childView.getTag();
            if (viewHolder != null) {
                ImageUtils.recyleImageViewBitmap(viewHolder.templateImgView);
                ImageUtils.recyleImageViewBitmap(viewHolder.navTemplateImgView);
                ImageUtils.recyleImageViewBitmap(viewHolder.goodsListTemplateImgView);


                if (viewHolder.slideShowViewPager != null) {
                    SlideShowPagerAdapter tmpAdapter = (SlideShowPagerAdapter) viewHolder
                            .slideShowViewPager.getAdapter();
                    if (tmpAdapter != null) {
                        tmpAdapter.destroy();
                    }
                }
            }
        }

    }

    /**
     * Tears down every page currently in container, then empties both the position map and the
     * cache of reusable page views so nothing from before is handed out again.
     */
    public void destroy() {
        if (container != null) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = container.getChildAt(i);
                if (childView != null) {
                    recyleChildView(childView);
                }
            }
            container.removeAllViews();
        }

        viewMap.clear();
        mCachedItemViews.clear();
    }

    /**
     * Records the page count before refreshing so getItemPosition can answer POSITION_NONE for
     * that many calls, making ViewPager rebuild every page; the timer stops because the page it
     * drove may be replaced.
     */
    @Override
    public void notifyDataSetChanged() {

        mChildCount = getCount();
        endTimer();
        super.notifyDataSetChanged();
    }

    /**
     * Each call while mChildCount is positive uses up one slot and reports the page as gone; with
     * 4 pages, the first 4 calls return POSITION_NONE and later ones defer to the base adapter.
     */
    @Override
    public int getItemPosition(Object object) {
        int wholeIndex;
        if (mChildCount > 0) {
            mChildCount--;
            wholeIndex = POSITION_NONE;
        } else {
            wholeIndex = super.getItemPosition(object);
        }
        return wholeIndex;
    }

    /**
     * The removed page is recycled and kept in mCachedItemViews, which instantiateItem draws from
     * through getCachedView.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View childView = (View) object;
        recyleChildView(childView);
        container.removeView(childView);
        mCachedItemViews.add(childView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view already carries its ViewHolder and fixed widths, so only fresh inflations
        // look up child views and set sizes.
        View view = getCachedView();
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(
                    R.layout.adapter_pager_shop_signs_item, null);
            viewHolder.slideShowViewPager = (ViewPager) view.findViewById(R.id.slideShowViewPager);
            viewHolder.slideShowViewPager.setAdapter(new SlideShowPagerAdapter(context));
            viewHolder.changeBgBtn = (Button) view.findViewById(R.id.changeBgBtn);
            viewHolder.subTitleTxtView = (TextView) view.findViewById(R.id.subTitleTxtView);

            viewHolder.templateImgView = (CustomImageView) view.findViewById(R.id.templateImgView);
            viewHolder.goodsListTemplateImgView = (CustomImageView) view.findViewById(R.id.goodsListTemplateImgView);
            viewHolder.navTemplateImgView = (CustomImageView) view.findViewById(R.id.navTemplateImgView);
            viewHolder.okBtn = (Button) view.findViewById(R.id.okBtn);
            viewHolder.txtBtnLinLay = view.findViewById(R.id.txtBtnLinLay);
            viewHolder.contentReLay = view.findViewById(R.id.txtBtnLinLay);

            view.setTag(viewHolder);

            // The slideshow, the content row and the template image all take imgWidth, so
            // setImgWidth must be called before the first page is built.
            viewHolder.slideShowViewPager.getLayoutParams().width
                    = imgWidth;
            viewHolder.contentReLay.getLayoutParams().width
                    = imgWidth;
            viewHolder.templateImgView.getLayoutParams().width
                    = imgWidth;


        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final ShopDecorationTemplate shopDecorationTemplate = dataList.get(position);
        // Button state is reset on every bind because a reused page may still show another
        // template's state.
        switchOkBtnState(viewHolder.okBtn, shopDecorationTemplate);

        // Crops the template picture against imgWidth with no target height (-1) and shows a
        // transparent drawable while loading or for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder().preProcessor(new BitmapCropBottomPreProcessor(imgWidth, -1)).
                cacheOnDisk(true).showImageOnLoading(R.drawable.common_transparent).
                showImageForEmptyUri(R.drawable.common_transparent).build();

        // Lazily initializes the global loader so displayImage does not run on an uninitialized
        // ImageLoader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtil.init(context);
        }
        // Clearing the three images stops a reused page from showing the previous template's
        // pictures until the new ones arrive.
        viewHolder.goodsListTemplateImgView.setImageBitmap(null);
        viewHolder.navTemplateImgView.setImageBitmap(null);
        viewHolder.templateImgView.setImageBitmap(null);

        // Final copies let the anonymous listener reach this page's views after instantiateItem
        // has returned.
        final ImageView tmpGoodsListTemplateImgView = viewHolder.goodsListTemplateImgView;
        final ImageView tmpNavTemplateImgView = viewHolder.navTemplateImgView;
        final ViewPager tmpSlideShowViewPager = viewHolder.slideShowViewPager;
        ImageLoader.getInstance().displayImage(shopDecorationTemplate.getImage_url(),
                viewHolder.templateImgView, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        //计算模版里轮播图的高度
                        if (loadedImage != null) {
                            // The slideshow takes the top two thirds of the loaded template
                            // height, in integer math: a 600 px bitmap gives 400 px; the full
                            // height then goes to loadOtherTemplate.
                            int slideShowHeight = loadedImage.getHeight() * 2 / 3;
                            loadSlideShow(slideShowHeight, tmpSlideShowViewPager, shopDecorationTemplate);
                            loadOtherTemplate(loadedImage.getHeight(), tmpGoodsListTemplateImgView, tmpNavTemplateImgView);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

        // Cached pages can still be attached, so the view is added only when it has no parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    /**
     * Returns the first saved facade whose non-empty template id equals templateId, or null when
     * there is no decoration info, no facade list or no match.
     */
    private ShopFacade getHistroyShopFacade(String templateId) {
        if (shopDecorationInfo != null && shopDecorationInfo.getShop_facade() != null) {
            for (ShopFacade tmpShopFacade : shopDecorationInfo.getShop_facade()) {
                if (!Util.isEmpty(tmpShopFacade.getTemplate_id()) && tmpShopFacade.getTemplate_id().equals(templateId)) {
                    return tmpShopFacade;
                }
            }
        }
        return null;
    }

    /**
     * The inner adapter is emptied and notified first, then refilled and notified again; the
     * second notifyDataSetChanged records the new count so every old slide is rebuilt at the new
     * height.
     */
    private void loadSlideShow(int slideShowHeight, ViewPager slideShowViewPager, ShopDecorationTemplate shopDecorationTemplate) {
        if (null != slideShowViewPager.getLayoutParams()) {
            slideShowViewPager.getLayoutParams().height
                    = slideShowHeight;
        }

        SlideShowPagerAdapter tmpSlideShowPagerAdapter = (SlideShowPagerAdapter) slideShowViewPager.getAdapter();
        tmpSlideShowPagerAdapter.setImgHeight(slideShowHeight);
        tmpSlideShowPagerAdapter.getDataList().clear();
        tmpSlideShowPagerAdapter.notifyDataSetChanged();
        //获取匹配的历史记录
        ShopFacade shopFacade = getHistroyShopFacade(shopDecorationTemplate.getImage_sn());
        List<String> imgShopList = new ArrayList<String>();
        // Saved slideshow images win when their list is non-empty; otherwise the shop's default
        // sign is the single slide, and with neither the slideshow stays empty.
        if (shopFacade != null && shopFacade.getValue() != null &&
                shopFacade.getValue().getImg_shop() != null && shopFacade.getValue().getImg_shop().size() != 0) {
            if (shopFacade != null && shopFacade.getValue() != null && shopFacade.getValue().getImg_shop() != null) {
                imgShopList.addAll(shopFacade.getValue().getImg_shop());
            }
        } else if (shopDetail != null && !Util.isEmpty(shopDetail.getDefault_shop_signs())) {
            imgShopList.add(shopDetail.getDefault_shop_signs());
        }
        tmpSlideShowPagerAdapter.getDataList().addAll(imgShopList);
        tmpSlideShowPagerAdapter.notifyDataSetChanged();

        // Only a slideshow with at least two images is rotated, so it becomes the shared timer
        // target; a single image or none stops the timer.
        if (tmpSlideShowPagerAdapter.getCount() > 1) {
            this.slideShowViewPager = slideShowViewPager;
            startTimer();
        } else {
            endTimer();
        }
    }

    /**
     * Fills in the goods-list and navigation sub-template pictures, each only when the response
     * holds the matching list and the decoration info names a non-empty template id for that area.
     */
    private void loadOtherTemplate(int templateHeight,
                                   ImageView goodsListTemplateImgView, ImageView navTemplateImgView) {
        if (shopDecorationTemplateResponseObj != null && shopDecorationTemplateResponseObj.getLists() != null && shopDecorationInfo.getGoods_list() != null
                && !Util.isEmpty(shopDecorationInfo.getGoods_list().getTemplate_id())
                ) {

            // The goods area is what remains of the content height under the template: with
            // contentImgHeight 1200 and templateHeight 400 the picture is cropped to 800 px from
            // its bottom.
            int goodsTemplateImgHeight = contentImgHeight - templateHeight;

            //1 计算模版内商品区的高度
            //2 设置模版内商品的子模版图片
            String goodsTemplateImgUrl = "";
            // The first template whose image_sn equals the configured goods template id supplies
            // the URL; with no match the URL stays an empty string.
            for (ShopDecorationTemplate tmpShopTemplate : shopDecorationTemplateResponseObj.getLists()) {
                if (shopDecorationInfo.getGoods_list().getTemplate_id().equals(tmpShopTemplate.getImage_sn())) {
                    goodsTemplateImgUrl = tmpShopTemplate.getImage_url();
                    break;
                }
            }

            // Fades in over 200 ms for images from network or disk but not from the memory cache.
            DisplayImageOptions options = new DisplayImageOptions.Builder().preProcessor(new BitmapCropBottomPreProcessor(imgWidth, goodsTemplateImgHeight)).
                    displayer(new FadeInBitmapDisplayer(200,
                            true, true, false)).
                    cacheOnDisk(true).
                    showImageOnLoading(R.drawable.common_transparent).
                    showImageForEmptyUri(R.drawable.common_transparent).build();
            ImageLoaderUtil.displayImage(context, goodsTemplateImgUrl, goodsListTemplateImgView, options);
        }

        if (shopDecorationTemplateResponseObj != null && shopDecorationTemplateResponseObj.getNavigatelist() != null && shopDecorationInfo.getShop_nav() != null
                && !Util.isEmpty(shopDecorationInfo.getShop_nav().getTemplate_id())) {

            //设置模版内导航的子模版图片
            String navTemplateImgUrl = "";
            // Same lookup as for the goods list, run against the navigation list.
            for (ShopDecorationTemplate tmpShopTemplate : shopDecorationTemplateResponseObj.getNavigatelist()) {
                if (shopDecorationInfo.getShop_nav().getTemplate_id().equals(tmpShopTemplate.getImage_sn())) {
                    navTemplateImgUrl = tmpShopTemplate.getImage_url();
                    break;
                }
            }
            // The navigation picture is cropped from the top to the full content height rather
            // than to the remaining area.
            DisplayImageOptions options = new DisplayImageOptions.Builder().preProcessor(new BitmapCropTopPreProcessor(imgWidth, contentImgHeight)).
                    displayer(new FadeInBitmapDisplayer(200,
                            true, true, false)).
                    cacheOnDisk(true).
                    showImageOnLoading(R.drawable.common_transparent).
                    showImageForEmptyUri(R.drawable.common_transparent).build();
            ImageLoaderUtil.displayImage(context, navTemplateImgUrl, navTemplateImgView, options);
        }
    }

    /**
     * Starts every bind in the unselected state, whose click asks the ShopDecorationV1_2Fragment
     * host to save this template with its saved images, or null if there are none; a selected
     * facade then switches to the in-use label and removes the click handler.
     */
    private void switchOkBtnState(Button okBtn, final ShopDecorationTemplate shopDecorationTemplate) {
        okBtn.setText(noUsedTxt);
        okBtn.setBackgroundDrawable(noUsedDrawable);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment instanceof ShopDecorationV1_2Fragment) {
                    ShopFacade shopFacade = getFacadeByTemplateId(shopDecorationTemplate.getImage_sn());
                    List<String> imgList = null;
                    if (shopFacade != null && shopFacade.getValue() != null) {
                        imgList = shopFacade.getValue().getImg_shop();
                    }

                    ((ShopDecorationV1_2Fragment) fragment).requestSaveShopSignsTemplate(false, true,
                            shopDecorationTemplate.getImage_sn(), imgList);

                }
            }
        });
        ShopFacade shopFacade = getFacadeByTemplateId(shopDecorationTemplate.getImage_sn());
        if (shopFacade != null && shopFacade.isSelected()) {
            okBtn.setText(usedTxt);
            okBtn.setBackgroundDrawable(usedDrawable);
            okBtn.setOnClickListener(null);
        }
    }

    /**
     * Returns the first facade whose template id equals templateId; an empty templateId always
     * gives null.
     */
    private ShopFacade getFacadeByTemplateId(String templateId) {

        if (shopDecorationInfo != null && shopDecorationInfo.getShop_facade() != null) {
            for (ShopFacade tmpShopFacade : shopDecorationInfo.getShop_facade()) {
                if (!Util.isEmpty(templateId) && templateId.equals(tmpShopFacade.getTemplate_id())) {
                    return tmpShopFacade;
                }
            }
        }
        return null;
    }

    /**
     * Holds a page's child views; it is stored as the page view's tag, which recyleChildView and
     * later binds read back.
     */
    class ViewHolder {
        ViewPager slideShowViewPager;
        Button changeBgBtn;
        Button okBtn;
        TextView subTitleTxtView;
        View txtBtnLinLay;
        CustomImageView templateImgView;
        CustomImageView goodsListTemplateImgView;
        CustomImageView navTemplateImgView;
        View contentReLay;
    }

}
