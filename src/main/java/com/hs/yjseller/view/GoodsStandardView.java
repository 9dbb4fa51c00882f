/*
 * Shows one product card: an image with labels, the name, the sale price, the struck-through
 * market price and the commission. init inflates the layout and keeps the child views in public
 * fields, and setGoods fills them from a MarketProduct. setGoodsSquare can resize the image area
 * before or after setGoods.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.GoodsWithLabelView;

public class GoodsStandardView extends FrameLayout{

	private Context context=null;

	/**
	 * These child views are public and are set only after init has run.
	 */
	public GoodsWithLabelView goodsWithLabelView=null;
	public TextView tv_goods_name=null;
	public MoneyTextView tv_goods_price=null;
	public TextView tv_goods_market_price=null;
	public TextView tv_goods_commission=null;
	
	public GoodsStandardView(Context context) {
		this(context,null);
	}
	
	public GoodsStandardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsStandardView(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GoodsStandardView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	public void init(Context context){
		this.context=context;
		// The inflated view is added to fill this frame, so the frame's own size controls the
		// card.
		View view=inflate(context,R.layout.goods_standard_view_layout,null);
		addView(view, new ViewGroup.LayoutParams(
			    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		goodsWithLabelView=(GoodsWithLabelView)view.findViewById(R.id.goodsWithLabelView);
		tv_goods_name=(TextView)view.findViewById(R.id.tv_goods_name);
		tv_goods_price=(MoneyTextView)view.findViewById(R.id.tv_goods_price);
		tv_goods_market_price=(TextView)view.findViewById(R.id.tv_goods_market_price);
		tv_goods_commission=(TextView)view.findViewById(R.id.tv_goods_commission);
		
	}
	
	/**
	 * The screen width comes from casting the stored context to Activity, so type 1 needs a view
	 * created with an Activity context. Any other type changes nothing.
	 */
	public void setGoodsSquare(int type){
		//type==1: image height is half the screen width
		if(type==1){
			// A missing LayoutParams is built new; existing ones are changed in place. Either way
			// they are set again below so the layout is redone.
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)goodsWithLabelView.getLayoutParams();
			if(lp==null)
			{
				lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getScreenWidth((Activity)context) / 2);
			} else {
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = Util.getScreenWidth((Activity)context) / 2;
			}
			
			goodsWithLabelView.setLayoutParams(lp);
		}
	}
	
	/**
	 * item must not be null; both helpers read it without a check.
	 */
	public void setGoods(MarketProduct item){
		setGoodsWithLabelView(item);
		setGoodsInfo(item);
	}
	
	private void setGoodsWithLabelView(MarketProduct item){
		goodsWithLabelView.setGoods(item);
		goodsWithLabelView.setActiveLabel(0.3f,item.getDoubleEleven());
	}
	
	private void setGoodsInfo(MarketProduct item){
		tv_goods_name.setText(item.getTitle());
		// The market price stays visible only when the sale price is lower. For example, sale "99"
		// and market "129" show it, while "129" and "99" hide it. If either value can't be parsed,
		// the exception is swallowed and the price stays visible.
		boolean saleVisible = true;
		try{
			float sale_price = Float.parseFloat(item.getSale_price());
			float market_price = Float.parseFloat(item.getMarket_price());
			if(sale_price >= market_price){
				saleVisible = false;
			}
		}catch (Exception e) {
		}
		tv_goods_price.setShowMoney(item.getSale_price());
		tv_goods_market_price.setText("￥" + item.getMarket_price());
		tv_goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// INVISIBLE keeps the market price's space, so the card layout does not shift between
		// products.
		tv_goods_market_price.setVisibility(!saleVisible?View.INVISIBLE:View.VISIBLE);
		tv_goods_commission.setText("￥" + item.getCommission());
		
	}
	
}
