/*
 * A product tile: a FrameLayout that inflates goods_standard_view_layout_indiana and exposes its
 * name, price, market-price and commission text views as public fields. setGoods fills them from a
 * MarketProduct. It shows the market price struck through, and hides it when the sale price is not
 * lower. init runs on every constructor path, so the fields are bound before setGoods can be
 * called.
 */
package com.wellatra.indiana.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatra.indiana.entities.MarketProduct;
import com.wellatra.indiana.library.R;

/*
 * 功能:类似标准的商品小格子框
 */
public class GoodsStandardView extends FrameLayout {
    private Context context = null;
    public TextView tv_goods_name = null;// 商品名称
    /**
     * 商品价格
     */
    public MoneyTextView tv_goods_price = null;
    public TextView tv_goods_market_price = null;
    public TextView tv_goods_commission = null;// 佣金

    public GoodsStandardView(Context context) {
        this(context, null);
    }

    public GoodsStandardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsStandardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public GoodsStandardView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflated without a parent, then added with explicit MATCH_PARENT params, which replace
        // any size set on the layout's root.
        View view = inflate(context, R.layout.goods_standard_view_layout_indiana, null);
        addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
        tv_goods_price = (MoneyTextView) view.findViewById(R.id.tv_goods_price);
        tv_goods_market_price = (TextView) view.findViewById(R.id.tv_goods_market_price);
        tv_goods_commission = (TextView) view.findViewById(R.id.tv_goods_commission);
    }

    public void setGoodsSquare(int sizeType) {
    }

    /**
     * 加载商品标签和广告名和商品信息
     */
    public void setGoods(MarketProduct product) {
        // The label step runs first, then the text fields are filled.
        setGoodsWithLabelView(product);
        setGoodsInfo(product);
    }

    private void setGoodsWithLabelView(MarketProduct item) {

    }

    private void setGoodsInfo(MarketProduct item) {

        tv_goods_name.setText(item.getTitle());

        /**
         * 判断市场价加中间划线是否隐藏
         */
        boolean isShowPriceAndLine = true;
        try {
            // Both prices are parsed from strings. A null or non-numeric value throws, and the
            // catch keeps the market price visible. For example, sale "9.9" with market "9.9"
            // hides it, while market "" shows it.
            float price = Float.parseFloat(item.getSale_price());
            float marketPrice = Float.parseFloat(item.getMarket_price());
            if(price>=marketPrice){
            	isShowPriceAndLine = false;
            }
        } catch (Exception e) {
            isShowPriceAndLine = true;
        }
        
        // The sale price goes through MoneyTextView.setShowMoney, while the market price and
        // commission get a plain "￥" prefix.
        tv_goods_price.setShowMoney(item.getSale_price());
        tv_goods_market_price.setText("￥" + item.getMarket_price());
        tv_goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (!isShowPriceAndLine) {
            // INVISIBLE keeps the market-price line's space in the layout, unlike GONE.
            tv_goods_market_price.setVisibility(INVISIBLE);
        }else {
        	tv_goods_market_price.setVisibility(VISIBLE);
        }
        tv_goods_commission.setText("￥" + item.getCommission());
    }
}
