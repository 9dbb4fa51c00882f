/*
 * Lays a text mask over a GoodsWithLabelView. init inflates a layout holding both, looks them up
 * and hides the mask. Every goods, image-size, label and count setter is passed straight to the
 * inner view. Only setMaskInfo acts here, showing the mask text over the goods with an optional
 * background color.
 */
package com.wellatra.indiana.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.DoubleEleven;
import com.wellatra.indiana.entities.MarketProduct;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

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

    public GoodsMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodsMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflating with a null root and adding the result at wrap-content size makes this view
        // take the size of the inflated content.
        View view = inflate(context, R.layout.goods_mask_view_layout_indiana, null);
        this.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        goodsWithLabelView = (GoodsWithLabelView) view.findViewById(R.id.goodsWithLabelView);
        tvMask = (TextView) view.findViewById(R.id.tvMask);
        // Starts hidden, so a view never given mask text shows only the goods.
        tvMask.setVisibility(View.GONE);
    }

    public void setMaskInfo(String maskBgColor, String maskDescription) {
        // An empty description hides the mask, so a reused view drops text left from an earlier
        // item.
        if (!Util.isEmpty(maskDescription)) {
            tvMask.setVisibility(View.VISIBLE);
            tvMask.setText(maskDescription);
            if (!Util.isEmpty(maskBgColor)) {
                // Color.parseColor throws on a string it cannot read, such as a malformed hex
                // value. The exception is dropped and the mask keeps its current background.
                try {
                    tvMask.setBackgroundColor(Color.parseColor(maskBgColor));
                } catch (Exception ignore) {
                }
            }
        } else {
            tvMask.setVisibility(View.GONE);
        }
    }

    public void setGoodsImageRatioByWidth(int width, float ratio) {
        goodsWithLabelView.setGoodsImageRatioByWidth(width, ratio);
    }

    public void setGoods(MarketProduct marketProduct) {
        goodsWithLabelView.setGoods(marketProduct);
    }

    public void setGoods(String goodsImageUrl, String overseasTagName, String overseasTagUrl) {
        goodsWithLabelView.setGoods(goodsImageUrl, overseasTagName, overseasTagUrl);
    }

    public void setActiveLabel(float price, DoubleEleven doubleEleven) {
        goodsWithLabelView.setActiveLabel(price, doubleEleven);
    }

    public void setGoodsNumber(String goodsNumber) {
        goodsWithLabelView.setGoodsNumber(goodsNumber);
    }
}
