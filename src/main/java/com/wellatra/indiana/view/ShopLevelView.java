/*
 * Shows a shop's level as a horizontal row of icons. drawLevel parses the score string, and
 * calcLevelByShopScrore maps it to one to five copies of one of four icon types. drawLevel then
 * rebuilds the row from those two fields and can append an arrow icon at the end. Hearts,
 * diamonds, blue crowns and gold crowns each cover five rising score bands.
 */
package com.wellatra.indiana.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

/**
 * 显示店铺等级控件
 */
public class ShopLevelView extends LinearLayout {

    /**
     * Kept from init so drawLevel can create ImageViews.
     */
    private Context context = null;

    /**
     * Written by calcLevelByShopScrore and read right after it in drawLevel; the values remain
     * from the previous call.
     */
    private int imageViewNumber = 0; // 绘制图标的个数
    private int imageViewName = 0; // 绘制图标的资源id

    public ShopLevelView(Context context) {
        this(context, null);
    }

    public ShopLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The four-argument parent constructor is only available from API 21, which the annotation
     * marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopLevelView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {

        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    public void init(Context context) {

        this.context = context;
    }

    /**
     * 绘制级别
     *
     * @param shopScore 店铺分数
     */
    public void drawLevel(String shopScore) {

        // The arrow is shown by default.
        drawLevel(shopScore, true);
    }

    public void drawLevel(String shopScore, boolean isShowArrow) {

        // 清除之前绘制的图标

        removeAllViews();

        // An empty score draws no level icons, though the arrow may still be added; text that is
        // not a number makes Float.parseFloat throw NumberFormatException.
        if (!Util.isEmpty(shopScore)) {

            // 根据ShopScrore 算出图标的数目以及样式
            calcLevelByShopScrore(Float.parseFloat(shopScore));

            // 动态绘制
            for (int i = 0; i < imageViewNumber; i++) {
                // Each icon gets 10 px of right padding, which spaces the row.
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                iv.setImageResource(this.imageViewName);
                iv.setPadding(0, 0, 10, 0);

                addView(iv);
            }
        }

        // 追加">"

        if(isShowArrow) {

            // The arrow goes after the level icons because views are added in order.
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setImageResource(R.drawable.bz_tbjt);
            iv.setPadding(0, 0, 10, 0);

            addView(iv);
        }
    }

    /**
     * 根据店铺分数计算绘制等级
     *
     * @param shopScore 店铺分数
     */
    private void calcLevelByShopScrore(float shopScore) {

        // Bounds are inclusive: 10 gives one heart, 35 gives two hearts, and 600 falls in the 1000
        // band and gives two diamonds; zero or negative scores also give one heart.
        if (shopScore <= 10) {

            this.imageViewNumber = 1;
            this.imageViewName = R.drawable.icon_shop_level_heart;

        } else if (shopScore <= 40) {

            this.imageViewNumber = 2;
            this.imageViewName = R.drawable.icon_shop_level_heart;
        } else if (shopScore <= 90) {

            this.imageViewNumber = 3;
            this.imageViewName = R.drawable.icon_shop_level_heart;
        } else if (shopScore <= 150) {

            this.imageViewNumber = 4;
            this.imageViewName = R.drawable.icon_shop_level_heart;
        } else if (shopScore <= 250) {

            this.imageViewNumber = 5;
            this.imageViewName = R.drawable.icon_shop_level_heart;
        } else if (shopScore <= 500) {

            // The count starts again at one each time the icon type changes.
            this.imageViewNumber = 1;
            this.imageViewName = R.drawable.icon_shop_level_diamond;
        } else if (shopScore <= 1000) {

            this.imageViewNumber = 2;
            this.imageViewName = R.drawable.icon_shop_level_diamond;
        } else if (shopScore <= 2000) {

            this.imageViewNumber = 3;
            this.imageViewName = R.drawable.icon_shop_level_diamond;
        } else if (shopScore <= 5000) {

            this.imageViewNumber = 4;
            this.imageViewName = R.drawable.icon_shop_level_diamond;
        } else if (shopScore <= 10000) {

            this.imageViewNumber = 5;
            this.imageViewName = R.drawable.icon_shop_level_diamond;
        } else if (shopScore <= 20000) {

            // Blue crowns cover scores above 10000 up to 500000.
            this.imageViewNumber = 1;
            this.imageViewName = R.drawable.icon_shop_level_grade_blue_crown;
        } else if (shopScore <= 50000) {

            this.imageViewNumber = 2;
            this.imageViewName = R.drawable.icon_shop_level_grade_blue_crown;
        } else if (shopScore <= 100000) {

            this.imageViewNumber = 3;
            this.imageViewName = R.drawable.icon_shop_level_grade_blue_crown;
        } else if (shopScore <= 200000) {

            this.imageViewNumber = 4;
            this.imageViewName = R.drawable.icon_shop_level_grade_blue_crown;
        } else if (shopScore <= 500000) {

            this.imageViewNumber = 5;
            this.imageViewName = R.drawable.icon_shop_level_grade_blue_crown;
        } else if (shopScore <= 1000000) {

            // Gold crowns start above 500000.
            this.imageViewNumber = 1;
            this.imageViewName = R.drawable.icon_shop_level_grade_gold_crown;
        } else if (shopScore <= 2000000) {

            this.imageViewNumber = 2;
            this.imageViewName = R.drawable.icon_shop_level_grade_gold_crown;
        } else if (shopScore <= 5000000) {

            this.imageViewNumber = 3;
            this.imageViewName = R.drawable.icon_shop_level_grade_gold_crown;
        } else if (shopScore <= 10000000) {

            this.imageViewNumber = 4;
            this.imageViewName = R.drawable.icon_shop_level_grade_gold_crown;
        } else {

            // Any score above 10000000 gives the maximum of five gold crowns, and so does NaN,
            // since it fails every comparison.
            this.imageViewNumber = 5;
            this.imageViewName = R.drawable.icon_shop_level_grade_gold_crown;
        }
    }
}
