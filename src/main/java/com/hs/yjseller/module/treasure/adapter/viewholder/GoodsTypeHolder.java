/*
 * Builds the product-grid section of a list row from the goods-type materials of an IndianaBean.
 * setData fills the row's ll_content container with one inflated block per top-level material,
 * choosing the layout by material type (3, 16 or 12) and, for type 3, by column count. Inside each
 * block it fills fixed image slots by child position, sizes each image from the screen width and
 * the material's ratio through setImagePro, and stores the child's segue in the view tag. Every
 * click goes to startActivityAndStatistics, which reads that tag back to open the target page and
 * record a tap statistic. A grey divider view, created once per holder, is always the first child
 * and makes later setData calls return early.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatra.library.net.bean.model.IndianaBean;

import java.util.List;

/**
 * Holder whose content is built once, on the first setData call, and then kept for the holder's
 * life; later binds with a different bean do not change what is shown.
 */
public class GoodsTypeHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    /**
     * Screen width in pixels, read once in the constructor, used as the base for every image width
     * and height computed in setData.
     */
    private final int screen;

    /**
     * The context must be an Activity, because the constructor casts it to read the screen width;
     * any other Context type throws ClassCastException here.
     */
    public GoodsTypeHolder(View view, Context context) {
        super(view);
        mContext = context;
        // The divider is the first child added to ll_content, so a non-empty container is how
        // setData tells that this holder has already been filled.
        line = new View(context);
        line.setMinimumHeight(23);
        line.setBackgroundColor(Color.parseColor("#eeeeee"));
        // Read once here and not per bind, so every row built by this holder uses the width seen
        // at construction.
        screen = Util.getScreenWidth((Activity)context);
    }

    /**
     * Appends the divider, then one block per recognised material, in list order; child materials
     * fill slots by their index within the parent's material list.
     */
    public void setData(IndianaBean indianaBean) {
        LinearLayout ll_content = (LinearLayout)itemView.findViewById(R.id.ll_content);
        // Build-once guard: an empty container gets the divider and is then filled below, while a
        // container that already has children makes the whole method return without touching it.
        if (ll_content.getChildCount() == 0) {
            ll_content.addView(line);
        } else {
            return;
        }
        // A null or empty goods-type list leaves only the divider in the container.
        if (indianaBean.getGoodsTypeList() != null && indianaBean.getGoodsTypeList().size() > 0) {
            List<MaterialInfo> materialInfos = indianaBean.getGoodsTypeList();
            for (int i = 0; i < materialInfos.size(); i++) {
                final MaterialInfo materialInfo = materialInfos.get(i);
                // Only types 3, 16 and 12 are handled; any other type adds nothing and the loop
                // moves on to the next material.
                switch (materialInfo.getMaterialType()) {
                    case 3: {
                        ImageView iv_product_pic2_area, iv_product_pic5_area, iv_product_pic4_area;
                        // Base slot width for type 3; it is replaced below by screen / 3 or screen
                        // / 2 according to the column count.
                        int screen_weight3_width = screen / 2;
                        View view = null;
                        // Column 3 picks the three-column layout with width screen / 3, and column
                        // 2 picks the other layout with width screen / 2; for example a 1080 px
                        // screen gives 360 px or 540 px.
                        if (materialInfo.getColumn() == 3) {
                            screen_weight3_width = screen / 3;
                            view = View.inflate(mContext, R.layout.ll_threeculomn_view, null);
                            ll_content.addView(view);
                        } else if (materialInfo.getColumn() == 2) {
                            screen_weight3_width = screen / 2;
                            view = View.inflate(mContext, R.layout.ll_twothreeculomn_view, null);
                            ll_content.addView(view);
                        }
                        // Any column value other than 2 or 3 leaves view null, and this returns
                        // from setData itself, so no later material in the list is built.
                        if (view == null) {
                            return;
                        }
                        // Children map by index to pic4 (0), pic5 (1) and pic2 (2); children past
                        // index 2 match no case and are ignored.
                        List<MaterialInfo> materialInfoList = materialInfo.getMaterialList();
                        if (materialInfoList != null && materialInfoList.size() > 0) {
                            for (int j = 0; j < materialInfoList.size(); j++) {
                                final MaterialInfo materialInfoT = materialInfoList.get(j);
                                switch (j) {
                                    case 0:
                                        iv_product_pic4_area = (ImageView)view.findViewById(R.id.iv_product_pic4_area);
                                        // setImagePro sets the height first and returns the same
                                        // ImageView, so it can be passed straight to the loader;
                                        // every slot uses the parent's ratio and the one shared
                                        // width.
                                        ImageLoader.getInstance().displayImage(materialInfoT.getPictureUrl(), setImagePro(materialInfo.getRatio(), iv_product_pic4_area, screen_weight3_width));
                                        iv_product_pic4_area.setTag(materialInfoT.getSegue());
                                        iv_product_pic4_area.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 0, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                    case 1:
                                        iv_product_pic5_area = (ImageView)view.findViewById(R.id.iv_product_pic5_area);
                                        ImageLoader.getInstance().displayImage(materialInfoT.getPictureUrl(), setImagePro(materialInfo.getRatio(), iv_product_pic5_area, screen_weight3_width));
                                        iv_product_pic5_area.setTag(materialInfoT.getSegue());
                                        iv_product_pic5_area.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 1, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                    case 2:
                                        iv_product_pic2_area = (ImageView)view.findViewById(R.id.iv_product_pic2_area);
                                        ImageLoader.getInstance().displayImage(materialInfoT.getPictureUrl(), setImagePro(materialInfo.getRatio(), iv_product_pic2_area, screen_weight3_width));
                                        iv_product_pic2_area.setTag(materialInfoT.getSegue());
                                        iv_product_pic2_area.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 2, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                }
                            }
                        }
                    }
                    break;
                    //第一个栏位为1拖2(类型16)
                    case 16: {
                        ImageView iv, iv1, iv2;
                        // Type 16 uses one large slot at half the screen width and two small slots
                        // at a quarter; on a 1080 px screen with ratio 1.2 the first image is 648
                        // px high and the others 324 px.
                        int screen_weight3_width = screen / 2;
                        View view = View.inflate(mContext, R.layout.ll_onedragtwo_view, null);
                        iv = (ImageView)view.findViewById(R.id.iv_product_pic);
                        iv1 = (ImageView)view.findViewById(R.id.iv_product_pic1);
                        iv2 = (ImageView)view.findViewById(R.id.iv_product_pic2);
                        List<MaterialInfo> materialInfoList = materialInfo.getMaterialList();
                        if (materialInfoList != null && materialInfoList.size() > 0) {
                            for (int j = 0; j < materialInfoList.size(); j++) {
                                final MaterialInfo materialInfoT = materialInfoList.get(j);
                                switch (j) {
                                    case 0:
                                        // Height is set before loading, so the image view already
                                        // has its final size when the image is displayed.
                                        setImagePro(materialInfo.getRatio(), iv, screen_weight3_width);
                                        ImageLoaderUtil.display(mContext, materialInfoT.getPictureUrl(), iv);
                                        iv.setTag(materialInfoT.getSegue());
                                        iv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 0, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                    case 1:
                                        // The two side images use half of the base width, which is
                                        // a quarter of the screen.
                                        setImagePro(materialInfo.getRatio(), iv1, screen_weight3_width / 2);
                                        ImageLoaderUtil.display(mContext, materialInfoT.getPictureUrl(), iv1);
                                        iv1.setTag(materialInfoT.getSegue());
                                        iv1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 1, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                    case 2:
                                        setImagePro(materialInfo.getRatio(), iv2, screen_weight3_width / 2);
                                        ImageLoaderUtil.display(mContext, materialInfoT.getPictureUrl(), iv2);
                                        iv2.setTag(materialInfoT.getSegue());
                                        iv2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 2, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                }
                            }
                        }
                        // The block is added after its slots are filled; a material with no
                        // children still adds an empty block.
                        ll_content.addView(view);
                    }
                    break;
                    //均分栏位(类型12)
                    case 12: {
                        // Type 12 holds up to five slots: index 0 at half the screen width and
                        // indexes 1 to 4 at a quarter; children past index 4 are ignored.
                        ImageView iv_product_pic, iv_product_pic1, iv_product_pic2, iv_product_pic3, iv_product_pic4;
                        // Shared base width for all five slots; slots 1 to 4 divide it by two
                        // again before sizing.
                        int screen_weight3_width = screen / 2;
                        View view = View.inflate(mContext, R.layout.ll_weight3_view, null);
                        iv_product_pic = (ImageView)view.findViewById(R.id.iv_product_pic);
                        iv_product_pic1 = (ImageView)view.findViewById(R.id.iv_product_pic1);
                        iv_product_pic2 = (ImageView)view.findViewById(R.id.iv_product_pic2);
                        iv_product_pic3 = (ImageView)view.findViewById(R.id.iv_product_pic3);
                        iv_product_pic4 = (ImageView)view.findViewById(R.id.iv_product_pic4);
                        List<MaterialInfo> materialInfoList = materialInfo.getMaterialList();
                        if (materialInfoList != null && materialInfoList.size() > 0) {
                            for (int j = 0; j < materialInfoList.size(); j++) {
                                final MaterialInfo materialInfoT = materialInfoList.get(j);
                                switch (j) {
                                    case 0:
                                        setImagePro(materialInfo.getRatio(), iv_product_pic, screen_weight3_width);
                                        ImageLoaderUtil.display(mContext, materialInfoT.getPictureUrl(), iv_product_pic);
                                        // Only a non-null segue is stored; with a null segue the
                                        // freshly inflated view keeps a null tag, so the click
                                        // listener below does nothing.
                                        if (materialInfoT.getSegue() != null) {
                                            iv_product_pic.setTag(materialInfoT.getSegue());
                                        }
                                        iv_product_pic.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 0, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                    case 1:
                                        // Same sizing as the first slot but at half its width, for
                                        // example ratio 1.0 on a 1080 px screen gives a 270 px
                                        // height.
                                        setImagePro(materialInfo.getRatio(), iv_product_pic1, screen_weight3_width / 2);
                                        ImageLoaderUtil.display(mContext, materialInfoT.getPictureUrl(), iv_product_pic1);
                                        if (materialInfoT.getSegue() != null) {
                                            iv_product_pic1.setTag(materialInfoT.getSegue());
                                        }
                                        iv_product_pic1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 1, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                    case 2:
                                        setImagePro(materialInfo.getRatio(), iv_product_pic2, screen_weight3_width / 2);
                                        ImageLoaderUtil.display(mContext, materialInfoT.getPictureUrl(), iv_product_pic2);
                                        if (materialInfoT.getSegue() != null) {
                                            iv_product_pic2.setTag(materialInfoT.getSegue());
                                        }
                                        iv_product_pic2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 2, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                    case 3:
                                        setImagePro(materialInfo.getRatio(), iv_product_pic3, screen_weight3_width / 2);
                                        ImageLoaderUtil.display(mContext, materialInfoT.getPictureUrl(), iv_product_pic3);
                                        if (materialInfoT.getSegue() != null) {
                                            iv_product_pic3.setTag(materialInfoT.getSegue());
                                        }
                                        iv_product_pic3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 3, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                    case 4:
                                        setImagePro(materialInfo.getRatio(), iv_product_pic4, screen_weight3_width / 2);
                                        ImageLoaderUtil.display(mContext, materialInfoT.getPictureUrl(), iv_product_pic4);
                                        if (materialInfoT.getSegue() != null) {
                                            iv_product_pic4.setTag(materialInfoT.getSegue());
                                        }
                                        iv_product_pic4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityAndStatistics(v, 4, materialInfo.getTitle());
                                            }
                                        });
                                        break;
                                }
                            }
                        }
                        // Added after filling, like type 16, so an empty child list still adds the
                        // bare layout.
                        ll_content.addView(view);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Divider created in the constructor and shared by every setData call of this holder; it can
     * be added only once, because a view has one parent.
     */
    private final View line;

    /**
     * Sets the view's height to width × ratio and returns the same view for chaining; the width
     * value only feeds the height and is not applied to the view. The view's layout params must be
     * LinearLayout.LayoutParams or the cast throws.
     */
    private ImageView setImagePro(float ratio, ImageView imageView, int screen_weight3_width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        // A zero or negative ratio leaves the height given by the layout XML unchanged.
        if (ratio <= 0) {
        } else if (ratio > 0) {
            //比例要一样否则图片会变形
            ratio = (float)((double)screen_weight3_width * ratio);
            // The float product is truncated toward zero; for example width 360 with ratio 0.55
            // gives 198.0, so a height of 198 px.
            layoutParams.height = (int)(ratio);
        }
        // Setting the params again makes the view request a new layout with the changed height.
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Click handler shared by all slots: i is the child's slot index and title is the parent
     * material's title, both passed to the statistic.
     */
    private void startActivityAndStatistics(View v, int i, String title) {
        // Acts only when the tag holds a GlobalPageSegue; any other tag, or none, makes the click
        // do nothing.
        if (v.getTag() != null && v.getTag() instanceof GlobalPageSegue) {
            L.e(i + "====index:" + title);
            // A new controller is made for each click, with the holder's context and null as its
            // second argument.
            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(mContext, null);
            webViewNativeMethodController.segueAppSpecifiedPages((GlobalPageSegue)v.getTag());
            // The tap is recorded after navigation starts, under the current page name with the
            // fixed label "groupgoods" and the slot index.
            IStatistics.getInstance(mContext).pageStatisticWithInDianBanner(VkerApplication.getInstance().getPageName(), "groupgoods", "tap", title, i);
        }
    }
}
