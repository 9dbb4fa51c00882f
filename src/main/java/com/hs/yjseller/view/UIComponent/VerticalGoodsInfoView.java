/*
 * Builds a vertical product card from an inflated layout: a picture with a mask on top, then a
 * name, a separator, a commission amount and a price-and-sales row. The init method must run
 * before any setter, because every setter works on child views found there. Most setters return
 * this so calls can be chained. The setGoodsInfo overloads fill the whole card from a product or
 * from marketing material. Picture, mask and label work is delegated to the embedded
 * GoodsMaskView.
 */
package com.hs.yjseller.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DoubleEleven;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;

import java.util.List;

public class VerticalGoodsInfoView extends RelativeLayout
{

	
	private Context context=null;
	
	private GoodsMaskView goodsMaskView=null;
	
	private RelativeLayout layoutInfo=null;
	
	private TextView name=null;
	
	private View seperate=null;
	
	private LinearLayout rootLinLay= null;
	
	private LinearLayout layoutCommission=null;
	
	private TextView  labelCommission=null;
	
	private  MoneyView moneyView=null;
	
	private TextView promotionTag=null;
	
	private RelativeLayout layoutSellInfo=null;
	
	private TextView tvPrice=null;
	
	private TextView tvSells=null;
	
	public VerticalGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public VerticalGoodsInfoView(Context context)
	{
		this(context, null);
	}

	public VerticalGoodsInfoView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VerticalGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	public void init(Context context)
	{	
		this.context=context;
		
		// The layout is inflated with no parent and then added to fill this view, so every child
		// lookup below depends on the ids defined in that layout.
		View view=inflate(context,R.layout.vertical_goods_info_view_layout,null);
		
		VerticalGoodsInfoView.this.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		
		rootLinLay=(LinearLayout)view.findViewById(R.id.rootLinLay);
		
		//商品图
		goodsMaskView=(GoodsMaskView)view.findViewById(R.id.goodsMaskView);
		
		layoutInfo=(RelativeLayout)view.findViewById(R.id.layoutInfo);
		
		name=(TextView)view.findViewById(R.id.name);
		
		//分割线
		seperate=view.findViewById(R.id.seperate);
		
		//佣金的布局
		layoutCommission=(LinearLayout)view.findViewById(R.id.layoutCommission);
		
		//佣金
		labelCommission=(TextView)view.findViewById(R.id.labelCommission);
		
		moneyView=(MoneyView)view.findViewById(R.id.moneyView);
		
		promotionTag=(TextView)view.findViewById(R.id.promotionTag);
		
		//卖出的信息的布局
		layoutSellInfo=(RelativeLayout)view.findViewById(R.id.layoutSellInfo);
		//价格
		tvPrice=(TextView)view.findViewById(R.id.tvPrice);
		
		//卖出的数量
		tvSells=(TextView)view.findViewById(R.id.tvSells);
	}
	
	
	/**
	 * 设置商品名最大显示行数
	 * @param maxlines 最大显示行数
	 * @return
	 */
	public VerticalGoodsInfoView setGoodsNameMaxLines(int maxlines){
		
		// Zero or a negative count leaves the name view untouched.
		if(maxlines>0){
			
			name.setMaxLines(maxlines);
			
			RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)name.getLayoutParams();
			param.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
			// The height reserves 20dp per line plus 4dp. For example, 2 lines give 44dp and 1
			// line gives 24dp.
			param.height=Util.dpToPx(context.getResources(),maxlines*20+4);
			// A single line sits at the bottom of its box, 2dp below the top. Several lines are
			// centred vertically with no margin.
			if(maxlines==1){
				name.setGravity(Gravity.BOTTOM);
				param.setMargins(0,Util.dpToPx(context.getResources(),2.0f), 0, 0);
			}else{
				name.setGravity(Gravity.CENTER_VERTICAL);
				param.setMargins(0,0, 0, 0);
			}
			name.setLayoutParams(param);		
		}
		return this;
	}
	
	
	
	/**
	 * 需要显示商品标题
	 * @param isneed 是否需要
	 * @return
	 */
	public VerticalGoodsInfoView needShowName(boolean isneed){
		
		if(!isneed){
			
			name.setVisibility(View.GONE);
			
		}else{
			
			name.setVisibility(View.VISIBLE);
		}
		
		return this;
	}
	

	/**
	 * 需要显示分割线
	 * @param isneed 是否需要
	 * @return
	 */
	public VerticalGoodsInfoView needShowSeperate(boolean isneed){
		
		if(isneed){
			
			seperate.setVisibility(View.VISIBLE);
			
		}else{
			
			seperate.setVisibility(View.GONE);
		}
		
		return this;
	}
	
	
	/**
	 * 需要显示佣金区域的图层
	 * @param isneed 是否需要
	 * @return
	 */
	
	public VerticalGoodsInfoView needShowCommissionLayout(boolean isneed){
		
		if(isneed){
			
			layoutCommission.setVisibility(View.VISIBLE);
		
		}else{
			
			layoutCommission.setVisibility(View.GONE);
		}
		
		
		return this;
	}
	
	/**
	 * 设置价格和销量是否需要与佣金放在同一行
	 * @param lines 为1时放在同一行，否则放在佣金下方
	 * @return
	 */
	public VerticalGoodsInfoView setLayoutsLines(int lines){
		
		// Values of 0 or less change nothing except the layout request. Any value above 1 places
		// the row below the commission.
		if(lines>0){
	
			RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)layoutSellInfo.getLayoutParams();
			
			if(lines==1){
				
				// Rules are only added here and never removed, so rules set by an earlier call
				// stay on the same params.
				param.addRule(RelativeLayout.ALIGN_BOTTOM,layoutCommission.getId());
				
				param.addRule(RelativeLayout.RIGHT_OF,layoutCommission.getId());
				
			}else{
				
				param.addRule(RelativeLayout.BELOW,layoutCommission.getId());
				
			}
			
			layoutSellInfo.setLayoutParams(param);
			
		}
		
		requestLayout();
		
		return this;
	}
	
	
	/**
	 * 设置商品名称
	 * @param goodsname
	 * @return
	 */
	public VerticalGoodsInfoView setGoodsName(String goodsname)
	{	
		this.name.setText(goodsname);
		
		return this;
	}
	
	/**
	 * 设置商品名称和商品名称左边的标签
	 * @param name 商品名称
	 * @param tagImgUrlList 标签的imgurl列表
	 */
	public VerticalGoodsInfoView setGoodsNameAndTag(String name, List<String> tagImgUrlList)
	{		
		
		// Tag images are drawn only when at least one URL is given. Otherwise the name is shown as
		// plain text.
		if(tagImgUrlList!=null&&tagImgUrlList.size()>0){
			
			ImageLoaderUtil.displayGoodsTagImage(context,this.name,name,tagImgUrlList);
			
		}else{
			
			this.name.setText(name);
		}
		
		return this;
	}
	
	
	/**
	 * 设置佣金
	 * @param commision 佣金
	 * @return
	 */
	public VerticalGoodsInfoView setCommission(String commision){
		
		// Always shows the amount with two decimals and without strike-through.
		moneyView.isNeedDecimalNum(true).setDecimalNum(2).isNeedStrikeThrough(false).setText(commision);
		return this;
	}
	
	
	
	/**
	 * 设置促销标签
	 * @param name 名称
	 * @param tagcolor 标签颜色
	 * @return
	 */
	public VerticalGoodsInfoView setPromotionTagName(String name,String tagcolor){
		
		if(!Util.isEmpty(name))
		{
			promotionTag.setVisibility(View.VISIBLE);
			promotionTag.setText(name);
			
		}else{
			
			promotionTag.setVisibility(View.GONE);
		}
		
		// The tag colour is applied only when one is given, so a null colour leaves the earlier
		// colour in place. Color.parseColor throws IllegalArgumentException on a string it cannot
		// parse.
		if(!Util.isEmpty(tagcolor)){
			
			// Assumes the tag background is a GradientDrawable. mutate() gives this view its own
			// drawable state, so recolouring does not affect other views sharing the same resource
			// drawable.
			GradientDrawable myGrad = (GradientDrawable) promotionTag.getBackground();
			myGrad.mutate();
			myGrad.setColor(Color.parseColor(tagcolor));
			promotionTag.setBackgroundDrawable(myGrad);
			// Text and background get the same colour.
			promotionTag.setTextColor(Color.parseColor(tagcolor));
		}
			
		return this;
	}
	
	
	
	/**
	 * 设置原价
	 */
	public VerticalGoodsInfoView setPrice(String price){
		
		String sprice="";
		
		// Adds the yuan sign only when it is missing. For example, "12.5" becomes "¥12.5", while
		// "¥12.5" is kept as is. An empty price clears the text.
		if(!Util.isEmpty(price)&&!price.contains("¥")){
			
			sprice=String.format("¥%s",price);
		}else if(!Util.isEmpty(price)){
			
			sprice=price;
		}
		
		tvPrice.setText(sprice);
		
		return this;
	}
	
	
	/**
	 * 设置销量
	 */
	public VerticalGoodsInfoView setSells(String sells){
		
		String text="";
		
		// Counts above 9999 go through MathUtil.getFormatMoney, and smaller counts are shown as
		// given, e.g. "35" becomes "35人在卖". A non-empty, non-integer string makes Integer.parseInt
		// throw NumberFormatException.
		if(!Util.isEmpty(sells)&&Integer.parseInt(sells)>9999){
			
			text=MathUtil.getFormatMoney(sells);
			
		}else{
			
			text=sells;
		}
		
		text=String.format("%s人在卖",text);
		
		tvSells.setText(text);
		
		return this;
	}
	
	/**
	 * 设置销量
	 */
	public void setSellNum(String gsell_num){
		
		// Unlike setSells, this sets the raw text with no suffix. It only ever makes the view
		// visible and never hides it.
		if (!Util.isEmpty(gsell_num)) {//销量
			this.tvSells.setText(gsell_num);
			this.tvSells.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void setSellNumTextAttr(float textSizeSp,String textColor){
		
		if(textSizeSp>0){
			
			tvSells.setTextSize(textSizeSp);
		}
		
		if(!Util.isEmpty(textColor)){
			
			tvSells.setTextColor(Color.parseColor(textColor));
		}
		
	}
	
	public void setTvPriceTextAttr(float textSizeSp,String textColor){
		
		if(textSizeSp>0){
			
			tvPrice.setTextSize(textSizeSp);
		}
		
		if(!Util.isEmpty(textColor)){
			
			tvPrice.setTextColor(Color.parseColor(textColor));
		}
	}
	
	public VerticalGoodsInfoView setGoodsNameTextAttr(float textSizeSp,String textColor){
		
		if(textSizeSp>0){
			
			name.setTextSize(textSizeSp);
		}
		
		if(!Util.isEmpty(textColor)){
			
			name.setTextColor(Color.parseColor(textColor));
		}
	
		return this;
	}
	
	public VerticalGoodsInfoView setLabelCommissionAttr(float textSizeSp,String textColor,int visible){
		
		if(textSizeSp>0){
			
			labelCommission.setTextSize(textSizeSp);
		}
		
		if(!Util.isEmpty(textColor)){
			
			labelCommission.setTextColor(Color.parseColor(textColor));
		}
		
		labelCommission.setVisibility(visible);
		
		return this;
	}
	

	public VerticalGoodsInfoView setInfoMargin(int l,int t,int r,int b){
		
		// Replaces the params with new LinearLayout params, so the parent of layoutInfo must be a
		// LinearLayout. Width becomes match-parent and height wrap-content.
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		param.setMargins(l,t,r,b);
		layoutInfo.setLayoutParams(param);
		return this;
	}


	public VerticalGoodsInfoView setMoneyMargin(int left,int top,int right,int bottom){
		
		// The params are built fresh, so any rule set before, including those from setLayoutsLines
		// on other views, is not carried over here. Only BELOW the separator is added back.
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		param.setMargins(left,top,right,bottom);
		
		param.addRule(RelativeLayout.BELOW,R.id.seperate);
		
		layoutCommission.setLayoutParams(param);
		
		return this;
	}
	
	
	public  VerticalGoodsInfoView setMoneyViewAttr(float leftSymbolSizeSp,String leftSymbolColor,
			 float rightNumberSizeSp,String rightNumberColor,
			 float rightSymbolSizeSp,String rightSymbolColor){
		
		
		// All three colours are parsed, so each must be a valid colour string.
		moneyView.setAttr(leftSymbolSizeSp,Color.parseColor(leftSymbolColor), rightNumberSizeSp, Color.parseColor(rightNumberColor),
				rightSymbolSizeSp, Color.parseColor(rightSymbolColor));
		
		return this;
	}
	
	
	public void setSellInfoVisible(boolean isShow){
		
		if(layoutSellInfo!=null){
			if(isShow){
				layoutSellInfo.setVisibility(View.VISIBLE);
			}else{
				layoutSellInfo.setVisibility(View.GONE);
			}
		}
		
	}
	
	public void setRootViewBackground(Drawable drawable){
		
		int sdkInt=Build.VERSION.SDK_INT;
		
		// View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if(sdkInt>=16){
			
			rootLinLay.setBackground(drawable);
			
		}else{
			
			rootLinLay.setBackgroundDrawable(drawable);
		}
		
	}
	
	/**
	 * 同时设置商品详情和遮罩
	 * @param product
	 */
	public void setGoodsInfo(MarketProduct product)
	{	
		layoutInfo.setVisibility(View.VISIBLE);
		
		// Clears all paint flags, including strike-through, before the sell-type branches decide
		// how the price looks.
		tvPrice.getPaint().setFlags(0);
		
		setGoods(product);
		
		setGoodsNameAndTag(product.getTitle(), product.getTagImgUrlList());
		
		// Passes a null colour, so only the tag text and its visibility change here.
		setPromotionTagName(product.getPromotionTagName(),null);
		
		//显示销量
		if(!Util.isEmpty(product.getSellerCount())){
			
			setSells(product.getSellerCount());
			
		}else{
			
			setSells(product.getSales_num());
		}
		
		
		// Type 1 or lower shows the commission as the amount and the sale price in plain text.
		// Type 2 shows the sale price as the amount and a struck-through market price. Any type
		// above 2 runs neither branch, so the amount, price, sales and label keep their earlier
		// state.
		if(product.getSellTypeInt()<=1){
		
			moneyView.setText(product.getCommission());
			tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			
			setPrice(product.getSale_price());
		
			tvSells.setVisibility(View.VISIBLE);
			
			labelCommission.setVisibility(View.VISIBLE);
			
		}else 
			if (product.getSellTypeInt() == 2) {
				
			moneyView.setText(product.getSale_price());
	    	
	    	// Uses the market price first, then the high market price. When both are empty,
	    	// setPrice is not called and the price text stays as it was.
	    	if(!Util.isEmpty(product.getMarket_price())){
	    		
	    		setPrice(product.getMarket_price());
	    		
	    	}else if(!Util.isEmpty(product.getHighMarketPrice())){
	    		
	    		setPrice(product.getHighMarketPrice());
	    	}
	    	
	    	tvPrice.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG);
	    	
	    	tvSells.setVisibility(View.GONE);
			
			labelCommission.setVisibility(View.GONE);
		}
	}
	
	public void setGoodsInfo(MaterialInfo  materialInfo)
	{	
		// Marketing material shows only its picture. The whole info block is hidden, and no
		// overseas tag is passed.
		layoutInfo.setVisibility(View.GONE);
		
		setGoods(materialInfo.getPictureUrl(),null,null);
	}
	
	
	/**
	 * 遮罩的信息
	 * @param maskcolor 遮罩颜色
	 * @param description 遮罩描述
	 */
	public void setMaskInfo(String maskcolor,String  description){
		
		goodsMaskView.setMaskInfo(maskcolor, description);
	}
	
	
	/**
	 * 根据宽度设置图片的宽高
	 * @param screenwidth 宽度
	 * @param widthradio 宽的比重
	 */
	public void setGoodsImageRatioByWidth(int screenwidth,float widthradio){
		
		goodsMaskView.setGoodsImageRatioByWidth(screenwidth, widthradio);
	}
	
	/**
	 *  设置商品图
	 * @param product
	 */
	public void setGoods(MarketProduct product){
		
		goodsMaskView.setGoods(product);
	}
	/**
	 *  设置商品图及海外标签
	 * @param imgUrl
	 * @param overseasTagName
	 * @param overseasTagUrl
	 */
	public void setGoods(String imgUrl,String overseasTagName,String overseasTagUrl){
		
		goodsMaskView.setGoods( imgUrl, overseasTagName, overseasTagUrl);
	}
	/**
	 * 设置活动标签
	 * @param ratio
	 * @param doubleEleven
	 */
	public void setActiveLabel(float ratio,DoubleEleven doubleEleven){
		
		goodsMaskView.setActiveLabel(ratio, doubleEleven);
	}
	
	
	/**
	 * 设置商品可卖份数量
	 */
	public void setGoodsNumber(String goodsnumber){
		
		goodsMaskView.setGoodsNumber(goodsnumber);
	}
}
