/*
 * Lays a text mask over a product image with labels: all product, label and size setters are
 * passed straight to the inner GoodsWithLabelView. The layout is inflated during construction, so
 * every setter can be called right away. The mask starts hidden and is shown only by setMaskInfo
 * with a non-empty description.
 */
package com.hs.yjseller.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DoubleEleven;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.Util;

public class GoodsMaskView extends RelativeLayout {

    private Context context = null;
    private GoodsWithLabelView goodsWithLabelView = null;
    private TextView tvMask = null;

    public GoodsMaskView(Context context) {
        this(context, null);
    }

    public GoodsMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodsMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.goods_mask_view_layout, null);
        // Wraps its content in both directions, so the view's size comes from the inner product
        // view.
        this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        goodsWithLabelView = (GoodsWithLabelView) view.findViewById(R.id.goodsWithLabelView);
        tvMask = (TextView) view.findViewById(R.id.tvMask);
        tvMask.setVisibility(View.GONE);

    }

    /**
     * An empty description hides the mask, leaving its old text and background in place. A
     * non-empty one shows it and applies the color only when the color string is non-empty and
     * Color.parseColor accepts it; a malformed color such as one missing its leading '#' throws,
     * the error is swallowed, and the previous background stays.
     */
    public void setMaskInfo(String maskBgColor, String maskDescription) {
        if (!Util.isEmpty(maskDescription)) {
            tvMask.setVisibility(View.VISIBLE);
            tvMask.setText(maskDescription);
            if (!Util.isEmpty(maskBgColor)) {
                try {
                    tvMask.setBackgroundColor(Color.parseColor(maskBgColor));
                } catch (Exception e) {
                }
            }
        } else {
            tvMask.setVisibility(View.GONE);
        }
    }

    public void setGoodsImageRatioByWidth(int width, float ratio) {
        goodsWithLabelView.setGoodsImageRatioByWidth(width, ratio);
    }

    public void setGoods(MarketProduct product) {
        goodsWithLabelView.setGoods(product);
    }

    public void setGoods(String imgUrl, String overseasTagName, String overseasTagUrl) {
        goodsWithLabelView.setGoods(imgUrl, overseasTagName, overseasTagUrl);
    }

    public void setActiveLabel(float type, DoubleEleven eleven) {
        goodsWithLabelView.setActiveLabel(type, eleven);
    }

    public void setGoodsNumber(String goodsNumber) {
        goodsWithLabelView.setGoodsNumber(goodsNumber);
    }

}
