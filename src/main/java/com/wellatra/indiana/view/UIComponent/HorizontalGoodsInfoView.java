/*
 * Inflates a product-card layout into this RelativeLayout and fills it with a product's image,
 * name (optionally with tag images), seller count, price, commission and an optional proxy block.
 * Every constructor ends in init, which looks up the child views and hides the proxy block.
 * Callers then set content through setGoodsInfo or the individual setters, several of which return
 * this for chaining. The type field, set by resetLayouts, is read later by setGoodsInfo, so
 * resetLayouts has to run first for the sold-out label to be handled. Image, mask and label calls
 * are passed on to GoodsMaskView.
 */
package com.wellatra.indiana.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.DoubleEleven;
import com.wellatra.indiana.entities.MarketProduct;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.Util;

import java.util.List;

/**
 * 商品信息显示view
 * setGoodsInfo接口必须调用
 */

public class HorizontalGoodsInfoView extends RelativeLayout{
    private Context context = null;
    /**
     * Starts at 0, and only the value 2 has an effect: an extra bottom margin on the commission
     * row, and sold-out label handling in setGoodsInfo.
     */
    private int type = 0;

    private GoodsMaskView goodsMaskView = null;
    private TextView name = null;//商品名字
    private TextView tvOver = null;//售罄

    private LinearLayout layoutCommission = null;//赚取佣金
    private TextView labelCommission = null;//赚取佣金字样
    private MoneyView moneyView = null;//赚取佣金

    private RelativeLayout layoutSellInfo = null;
    private TextView tvPrice = null;//价格
    private TextView tvSells = null;//销量

    private RelativeLayout layoutProxy = null;//代理信息布局
    private TextView tvTotalCommission = null;//总佣金
    private TextView tvTotalSell = null;//总销售


    public HorizontalGoodsInfoView(Context context) {
        this(context, null);
    }

    public HorizontalGoodsInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // The layout is inflated with a null root, so it gets no parent params; addView supplies
        // MATCH_PARENT params so it fills this view.
        View view = inflate(context, R.layout.horizontal_goods_info_view_layout_indiana, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        goodsMaskView = (GoodsMaskView)view.findViewById(R.id.goodsMaskView);

        name = (TextView) view.findViewById(R.id.name);
        tvOver = (TextView) view.findViewById(R.id.tvOver);

        layoutCommission = (LinearLayout) view.findViewById(R.id.layoutCommission);
        labelCommission = (TextView) view.findViewById(R.id.labelCommission);
        moneyView = (MoneyView) view.findViewById(R.id.moneyView);

        layoutSellInfo = (RelativeLayout)view.findViewById(R.id.layoutSellInfo);
        tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        tvSells = (TextView) view.findViewById(R.id.tvSells);

        layoutProxy = (RelativeLayout)view.findViewById(R.id.layoutProxy);
        tvTotalCommission = (TextView)view.findViewById(R.id.tvTotalCommission);
        tvTotalSell = (TextView)view.findViewById(R.id.tvTotalSell);

        // The proxy block starts hidden, and only showProxyInfo makes it visible; nothing here
        // hides it again.
        layoutProxy.setVisibility(GONE);
    }

    public HorizontalGoodsInfoView setGoodsNameMaxLines(int lines){
        // Zero or negative values are ignored, and the current max-lines setting stays.
        if(lines > 0){
            name.setMaxLines(lines);
        }

        return this;
    }

    public HorizontalGoodsInfoView resetLayouts(int type){
        this.type = type;

        // The grey seller-count colour is applied only while the proxy block is still hidden, that
        // is, before showProxyInfo has run.
        if(layoutProxy.getVisibility() == GONE){
            tvSells.setTextColor(Color.parseColor("#929292"));
        }
        if(type == 2){
            // The cast requires the commission row's current params to be
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)layoutCommission.getLayoutParams();
            param.setMargins(0, 0, 0, Util.dpToPx(context.getResources(), 4.0f));
            layoutCommission.setLayoutParams(param);
        }

        return this;
    }

    public HorizontalGoodsInfoView needShowCommissionLayout(boolean isShow){
        if(isShow)
            layoutCommission.setVisibility(VISIBLE);
        else
            layoutCommission.setVisibility(GONE);

        return this;
    }

    public void setGoodsName(String strName){
        name.setText(strName);

    }

    public HorizontalGoodsInfoView setGoodsNameAndTag(String strName,List<String> nameTagList){
        if(nameTagList != null && nameTagList.size()>0){
            // Tag images are drawn into the name TextView by ImageLoaderUtil; a null or empty list
            // falls back to plain text.
            ImageLoaderUtil.displayGoodsTagImage(context,name,strName,nameTagList);
        }else{
            name.setText(strName);
        }

        return this;
    }

    public void setCommission(String commission){
        // Each call configures two decimal places and no strike-through before the text is set.
        moneyView.isNeedDecimalNum(true).setDecimalNum(2).isNeedStrikeThrough(false).setText(commission);
    }

    //设置佣金对齐外边距
    public HorizontalGoodsInfoView setMoneyMargin(int left, int top, int right, int bottom){
        // Builds fresh params, so any margins or rules set earlier are replaced; the row is placed
        // below the view with id seperate.
        RelativeLayout.LayoutParams moneyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        moneyParams.setMargins(left, top, right, bottom);
        moneyParams.addRule(RelativeLayout.BELOW, R.id.seperate);
        layoutCommission.setLayoutParams(moneyParams);

        return this;

    }

    public void setPrice(String price){
        String result = price;
        // The ¥ prefix is added only when missing, so both "9.9" and "¥9.9" display as "¥9.9".
        if(!price.contains("¥")){
            result = String.format("¥%s", price);
        }

        tvPrice.setText(result);
    }

    public void setSells(String sells){
        String result = sells;
        // An empty value skips formatting and shows just "人在卖". Non-integer text makes parseInt
        // throw NumberFormatException. Counts of 10000 or more go through MathUtil.getFormatMoney,
        // while "250" shows as "250人在卖".
        if(!Util.isEmpty(sells) && Integer.parseInt(sells) >= 10000){
            result = MathUtil.getFormatMoney(sells);
        }
        tvSells.setText(String.format("%s人在卖", result));
    }

    //显示代理信息
    public void showProxyInfo(String commission, String sell){
        // The block is made visible on the first call; every call writes the texts, so a reused
        // view shows the values it is given now.
        if(layoutProxy.getVisibility() != VISIBLE){
            layoutProxy.setVisibility(VISIBLE);
            // The sell-info padding is cleared once, when the proxy block first becomes visible.
            layoutSellInfo.setPadding(0, 0, 0, 0);
        }
        tvTotalCommission.setText(commission);
        tvTotalSell.setText(sell);
    }

    public void setGoodsInfo(MarketProduct goods){
        // The mask image is bound first; the text fields follow.
        setGoods(goods);

        setGoodsNameAndTag(goods.getTitle(),goods.getTagImgUrlList());
        // The seller count is preferred, and sales_num is used only when the seller count is
        // empty.
        if(!Util.isEmpty(goods.getSellerCount())){
            setSells(goods.getSellerCount());
        }else{
            setSells(goods.getSales_num());
        }


        // Sell type 1 or below shows the commission with a plain sale price. Type 2 shows the sale
        // price in the money view and the market price struck through. Any other type leaves these
        // views as an earlier call set them.
        if(goods.getSellTypeInt() <= 1){
            moneyView.setText(goods.getCommission());
            setPrice(goods.getSale_price());
            // Setting flags to 0 removes a strike-through left on the price paint by an earlier
            // type-2 binding.
            tvPrice.getPaint().setFlags(0);//设置字体没有删除线
            tvSells.setVisibility(VISIBLE);
            labelCommission.setVisibility(VISIBLE);
        }else if(goods.getSellTypeInt() == 2){
            moneyView.setText(goods.getSale_price());
            // Market price is preferred, then high market price; if both are empty the previous
            // price text stays, but it is still struck through.
            if(!Util.isEmpty(goods.getMarket_price())){
                setPrice(goods.getMarket_price());
            }else if(!Util.isEmpty(goods.getHighMarketPrice())){
                setPrice(goods.getHighMarketPrice());
            }
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置字体删除线
            tvSells.setVisibility(GONE);
            labelCommission.setVisibility(GONE);
        }

        if(type == 2){
            // Only "1" shows the sold-out label; when type is not 2 its visibility is not touched.
            if(!Util.isEmpty(goods.getIs_lose()) && goods.getIs_lose().equals("1") ){
                tvOver.setVisibility(VISIBLE);
            }else{
                tvOver.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置遮罩信息
     * @param color 颜色
     * @param desc 描述
     */
    public void setMaskInfo(String color, String desc){
        goodsMaskView.setMaskInfo(color, desc);
    }


    /*设置专区商品图片比例*/
    public void setGoodsImageRatioByWidth(int width, float scale){

        // The cast requires the mask view's parent to be a LinearLayout. Height is width × scale
        // truncated, for example 300 × 0.5 gives 150; the same sizes are then passed to the mask
        // view itself.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)goodsMaskView.getLayoutParams();
        params.width = width;
        params.height = (int)(width * scale);
        goodsMaskView.setLayoutParams(params);

        goodsMaskView.setGoodsImageRatioByWidth(width, scale);
    }


    /**
     * 设置跨境
     * @param product
     */
    public void setGoods(MarketProduct product){
        goodsMaskView.setGoods(product);
    }

    public void setGoods(String imgUrl, String tagName, String tagUrl){
        goodsMaskView.setGoods(imgUrl, tagName, tagUrl);
    }

    /**
     * 设置活动标签
     * @param scale
     * @param eleven
     */
    public void setActiveLabel(float scale, DoubleEleven eleven){
        goodsMaskView.setActiveLabel( scale, eleven);
    }

    /**
     * 设置商品编号
     * @param goodsNumber
     */
    public void setGoodsNumber(String goodsNumber){
        goodsMaskView.setGoodsNumber(goodsNumber);
    }

}
