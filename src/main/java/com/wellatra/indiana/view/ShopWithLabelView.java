/*
 * Shows a shop type label: it inflates a layout containing a text view and stays hidden until
 * setShopLabel gets a non-empty type and name. It then shows the name over a background chosen
 * from the numeric type. getMeasureText reports the label text's width, or 0 when there is nothing
 * shown.
 */
package com.wellatra.indiana.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

/**
 * 展示店铺标签
 */
public class ShopWithLabelView extends RelativeLayout {

    private Context context = null;

    /**
     * Found in the inflated layout; the methods below use it without a null check.
     */
    private TextView tv_label_name = null;

    public ShopWithLabelView(Context context) {
        this(context, null);
    }

    public ShopWithLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopWithLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopWithLabelView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    public void init(Context context) {

        this.context = context;

        // 加载控件
        View view = inflate(context, R.layout.confim_layout_indiana, null);
        // The layout is inflated with no root and then added as a wrap_content child.
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 注入属性
        tv_label_name = (TextView) view.findViewById(R.id.tv_label_name);

        // 设置默认隐藏
        setVisibility(View.GONE);
    }

    /**
     * 绑定信息到控件
     */
    public void setShopLabel(Shop shop) {

    }

    /**
     * 设置商铺标签
     */
    public void setShopLabel(String shopTypeStr, String shopTypeName) {

        // Both strings must be non-empty; the type is parsed again in getShopTypeBg to pick the
        // background.
        if (!Util.isEmpty(shopTypeStr) && getShopTypeBg(shopTypeStr) > 0 && !Util.isEmpty(shopTypeName)) {

            // 展示出来 顺便设置一下文字

            setVisibility(View.VISIBLE);
            tv_label_name.setVisibility(View.VISIBLE);

            tv_label_name.setText(shopTypeName);
            tv_label_name.setBackgroundResource(getShopTypeBg(shopTypeStr));

        } else {

            // shopType 或 shopTypeName 为空 将控件设置为不可见

            tv_label_name.setVisibility(View.GONE);

            // Hides both the text and the container, so the view takes no space.
            setVisibility(View.GONE);
        }
    }

    /**
     * 获得shopType的背景图
     */
    private int getShopTypeBg(String shopTypeStr) {

        // Example: "2" gives v2_bg, while "7", "abc" or "" stay outside 1..3 and get the global
        // buy background.
        int bgResourceId = -1;

        // Type 为 int 类型，无法解析时为 -1

        int intTyep = -1;
        if (!Util.isEmpty(shopTypeStr)) {
            try {
                // A parse failure is ignored and leaves -1, which falls into the default
                // background.
                intTyep = Integer.parseInt(shopTypeStr);
            } catch (Exception e) {
            }
        }

        if (intTyep >= 1 && intTyep <= 3) {

            bgResourceId = R.drawable.v2_bg;

        } else {

            bgResourceId = R.drawable.icon_global_buy_v2_bg; // 全球购
        }
        return bgResourceId;
    }

    /**
     * 获得文字宽度
     */

    public float getMeasureText() {

        // Returns the text width in pixels as measured by the TextView's own paint, or 0 when the
        // text is empty or the view is gone.
        if (!Util.isEmpty(tv_label_name.getText())
                && getVisibility() != View.GONE)
            return tv_label_name.getPaint().measureText(tv_label_name.getText().toString());

        return 0F;
    }
}
