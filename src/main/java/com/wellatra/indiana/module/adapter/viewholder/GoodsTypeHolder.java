/*
 * Builds a home-page section of grouped product banners inside one LinearLayout. Each entry in the
 * bean's goods-type list becomes one inflated layout chosen by its material type: 3 uses two or
 * three equal columns, 12 one large image with four smaller ones, and 16 one large image with two
 * smaller ones. Image heights come from setImagePro, which scales the entry's ratio by a width
 * taken from the screen width. Every image tap goes through startActivityAndStatistics, which
 * opens the tagged segue page and records a tap event.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatra.library.net.bean.model.IndianaBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

/**
 * Holds one grid section. It is filled once by setData and never rebuilt on later binds.
 */
public class GoodsTypeHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    /**
     * A single grey separator view placed at the top of the section. It is added only once because
     * setData returns early after the first build.
     */
    private final View line;
    /**
     * Screen width in pixels, read once in the constructor and used as the base for every image
     * width.
     */
    private final int screen;

    public GoodsTypeHolder(View view, Context context) {
        super(view);
        mContext = context;
        line = new View(mContext);

        // setMinimumHeight takes pixels, so the separator is 23 px tall whatever the screen
        // density.
        line.setMinimumHeight(23);
        line.setBackgroundColor(Color.parseColor("#eeeeee"));
        // The cast requires the context passed in to be an Activity, otherwise construction throws
        // ClassCastException.
        screen = Util.getScreenWidth((Activity) mContext);
    }

    /**
     * The first call builds the whole section. Any later call on the same holder returns at once,
     * even with a different bean, because the content layout already has children.
     */
    public void setData(final IndianaBean indianaBean) {
        LinearLayout ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        // Any existing child, even just the separator, counts as built, so a section is never
        // rebuilt or appended twice.
        if(ll_content.getChildCount()!=0){
            return;
        }
        ll_content.addView(line);
        if (indianaBean.getGoodsTypeList() != null && indianaBean.getGoodsTypeList().size() > 0) {
            List<MaterialInfo> list = indianaBean.getGoodsTypeList();
            for (int goodsI = 0; goodsI < list.size(); goodsI++) {
                final MaterialInfo materialInfo11 = list.get(goodsI);
                // Default width is half the screen. Each material type below sets its own width
                // before sizing images.
                int width = screen / 2;
                View viewpager = null;
                // Material types other than 3, 12 and 16 are skipped, with nothing added for them.
                switch (materialInfo11.getMaterialType()) {
                    case 3:
                        //三栏并列展示
                        if (materialInfo11.getColumn() == 3) {
                            viewpager = View.inflate(mContext, R.layout.ll_threeculomn_view, null);
                            ll_content.addView(viewpager);
                            width = screen / 3;
                        } else if (materialInfo11.getColumn() == 2) {
                            width = screen / 2;
                            viewpager = View.inflate(mContext, R.layout.ll_twothreeculomn_view, null);
                            ll_content.addView(viewpager);
                        }
                        // A type-3 entry whose column count is neither 2 nor 3 ends setData here,
                        // so every later entry in the goods-type list is dropped too.
                        if(viewpager==null){
                            return;
                        }
                        List<MaterialInfo> materialList = materialInfo11.getMaterialList();
                        if (materialList != null && materialList.size() > 0) {
                            // Material positions 0, 1 and 2 map to the fixed image slots pic4,
                            // pic5 and pic2 in the inflated layout. Any further materials are
                            // ignored.
                            for (int i = 0; i < materialList.size(); i++) {
                                final MaterialInfo info = materialList.get(i);
                                switch (i) {
                                    case 0:
                                        ImageView iv_product_pic4_area = (ImageView) viewpager.findViewById(R.id.iv_product_pic4_area);
                                        // setImagePro runs while the arguments are evaluated, so
                                        // the view is resized before the image load is requested.
                                        // This branch calls the image loader singleton directly,
                                        // while the other types go through ImageLoaderUtil.
                                        ImageLoader.getInstance().displayImage(info.getPictureUrl(), setImagePro(materialInfo11.getRatio(), iv_product_pic4_area, width));
                                        // The segue tag is what startActivityAndStatistics checks.
                                        // A null segue leaves the tap with no effect.
                                        iv_product_pic4_area.setTag(info.getSegue());
                                        iv_product_pic4_area.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The position within this group, not the group's
                                                // place in the list, is passed along as the
                                                // statistics index.
                                                startActivityAndStatistics(v,0,info.getTitle());
                                            }
                                        });
                                        break;
                                    case 1:
                                        ImageView iv_product_pic5_area = (ImageView) viewpager.findViewById(R.id.iv_product_pic5_area);
                                        ImageLoader.getInstance().displayImage(info.getPictureUrl(), setImagePro(materialInfo11.getRatio(), iv_product_pic5_area, width));
                                        iv_product_pic5_area.setTag(info.getSegue());
                                        iv_product_pic5_area.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v,1,info.getTitle());
                                            }
                                        });
                                        break;
                                    case 2:
                                        ImageView iv_product_pic2_area = (ImageView) viewpager.findViewById(R.id.iv_product_pic2_area);
                                        ImageLoader.getInstance().displayImage(info.getPictureUrl(), setImagePro(materialInfo11.getRatio(), iv_product_pic2_area, width));
                                        iv_product_pic2_area.setTag(info.getSegue());
                                        iv_product_pic2_area.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v,2,info.getTitle());
                                            }
                                        });

                                        break;
                                }
                            }
                        }
                        break;
                    case 12:
                        //1比3布局
                         width = screen / 2;
                        viewpager = View.inflate(mContext, R.layout.ll_weight3_view, null);
                        ImageView iv_product_pic = (ImageView) viewpager.findViewById(R.id.iv_product_pic);
                        ImageView iv_product_pic1 = (ImageView) viewpager.findViewById(R.id.iv_product_pic1);
                        ImageView iv_product_pic2 = (ImageView) viewpager.findViewById(R.id.iv_product_pic2);
                        ImageView iv_product_pic3 = (ImageView) viewpager.findViewById(R.id.iv_product_pic3);
                        ImageView iv_product_pic4 = (ImageView) viewpager.findViewById(R.id.iv_product_pic4);
                        // Materials map by position to the five slots, 0 to 4. Entries past 4 are
                        // ignored, and slots with no entry keep the layout's defaults.
                        List<MaterialInfo> materialList2 = materialInfo11.getMaterialList();
                        if (materialList2 != null && materialList2.size() > 0) {
                            for (int i = 0; i < materialList2.size(); i++) {
                                final MaterialInfo info = materialList2.get(i);
                                switch (i) {
                                    case 0:
                                        setImagePro(materialInfo11.getRatio(), iv_product_pic, width);
                                        ImageLoaderUtil.display(mContext, info.getPictureUrl(), iv_product_pic);
                                        // The tag is set only for a non-null segue. The listener
                                        // is still attached, and startActivityAndStatistics
                                        // ignores taps on views with no segue tag.
                                        if (info.getSegue() != null) {
                                            iv_product_pic.setTag(info.getSegue());
                                        }
                                        iv_product_pic.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v,0,info.getTitle());
                                            }
                                        });
                                        break;
                                    case 1:
                                        // Small images use half of the large image's width, so
                                        // their height is ratio times a quarter of the screen
                                        // width.
                                        setImagePro(materialInfo11.getRatio(), iv_product_pic1, width / 2);
                                        ImageLoaderUtil.display(mContext, info.getPictureUrl(), iv_product_pic1);
                                        if (info.getSegue() != null) {
                                            iv_product_pic1.setTag(info.getSegue());
                                        }
                                        iv_product_pic1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 1,info.getTitle());
                                            }
                                        });
                                        break;
                                    case 2:
                                        setImagePro(materialInfo11.getRatio(), iv_product_pic2, width / 2);
                                        ImageLoaderUtil.display(mContext, info.getPictureUrl(), iv_product_pic2);
                                        if (info.getSegue() != null) {
                                            iv_product_pic2.setTag(info.getSegue());
                                        }
                                        iv_product_pic2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 2,info.getTitle());
                                            }
                                        });
                                        break;
                                    case 3:
                                        setImagePro(materialInfo11.getRatio(), iv_product_pic3, width / 2);
                                        ImageLoaderUtil.display(mContext, info.getPictureUrl(), iv_product_pic3);
                                        if (info.getSegue() != null) {
                                            iv_product_pic3.setTag(info.getSegue());
                                        }
                                        iv_product_pic3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v,3,info.getTitle());
                                            }
                                        });
                                        break;
                                    case 4:
                                        setImagePro(materialInfo11.getRatio(), iv_product_pic4, width / 2);
                                        ImageLoaderUtil.display(mContext, info.getPictureUrl(), iv_product_pic4);
                                        if (info.getSegue() != null) {
                                            iv_product_pic4.setTag(info.getSegue());
                                        }
                                        iv_product_pic4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v,4,info.getTitle());
                                            }
                                        });
                                        break;
                                }
                            }
                        }

                        // Unlike type 3, this layout is added to the section only after all its
                        // images are bound.
                        ll_content.addView(viewpager);
                        break;
                    case 16:
                        //一拖二
                        width = screen / 2;
                        viewpager = View.inflate(mContext, R.layout.ll_onedragtwo_view, null);
                        ImageView iv_product_pic999 = (ImageView) viewpager.findViewById(R.id.iv_product_pic);
                        ImageView iv_product_pic11 = (ImageView) viewpager.findViewById(R.id.iv_product_pic1);
                        ImageView iv_product_pic22 = (ImageView) viewpager.findViewById(R.id.iv_product_pic2);
                        List<MaterialInfo> materialList3 = materialInfo11.getMaterialList();
                        if (materialList3 != null && materialList3.size() > 0) {
                            for (int i = 0; i < materialList3.size(); i++) {
                                final MaterialInfo info = materialList3.get(i);
                                switch (i) {
                                    case 0:
                                        setImagePro(materialInfo11.getRatio(), iv_product_pic999, width);
                                        ImageLoaderUtil.display(mContext, info.getPictureUrl(), iv_product_pic999);
                                        // Here the tag is set even when the segue is null, which
                                        // clears any earlier tag on the view. The tap then does
                                        // nothing.
                                        iv_product_pic999.setTag(info.getSegue());
                                        iv_product_pic999.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 0,info.getTitle());

                                            }
                                        });
                                        break;
                                    case 1:
                                        setImagePro(materialInfo11.getRatio(), iv_product_pic11, width / 2);
                                        ImageLoaderUtil.display(mContext, info.getPictureUrl(), iv_product_pic11);
                                        iv_product_pic11.setTag(info.getSegue());
                                        iv_product_pic11.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 1,info.getTitle());
                                            }
                                        });
                                        break;
                                    case 2:
                                        setImagePro(materialInfo11.getRatio(), iv_product_pic22, width / 2);
                                        ImageLoaderUtil.display(mContext, info.getPictureUrl(), iv_product_pic22);
                                        iv_product_pic22.setTag(info.getSegue());
                                        iv_product_pic22.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 2,info.getTitle());
                                            }
                                        });
                                        break;
                                }
                            }
                        }
                        ll_content.addView(viewpager);
                        break;
                }
            }
        }
    }


    /**
     * Sets the view's height to width × ratio, truncated to an int; for example, 360 × 0.33 =
     * 118.8 becomes 118. A ratio of zero or below keeps the height from the layout file. The cast
     * requires the view's parent to be a LinearLayout. The same view is returned so the call can
     * be nested inside an image-load call.
     */
    private ImageView setImagePro(float ratio, ImageView iv_img, int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_img.getLayoutParams();
        if (ratio > 0) {
            layoutParams.height = (int) (width * ratio);
        }
        iv_img.setLayoutParams(layoutParams);
        return iv_img;
    }

    /**
     * Acts only when the tapped view's tag is a GlobalPageSegue. It logs the slot index and title,
     * opens the page through the native-method controller, and then sends a "groupgoods" "tap"
     * event with the current page name, title and slot index.
     */
    private void startActivityAndStatistics(View v, int index,String title) {
        if (v.getTag() != null && v.getTag() instanceof GlobalPageSegue) {
            L.e(index + "====index:"+title);
            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(mContext, null);
            webViewNativeMethodController.segueAppSpecifiedPages((GlobalPageSegue) v.getTag());
            //埋点
            IStatistics.getInstance(mContext).pageStatisticWithInDianBanner(
                    IndApplication.getInstance().getPageName(),
                    "groupgoods",
                    "tap",
                    title,index);
        }
    }
}
