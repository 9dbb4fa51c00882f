/*
 * Shows one goods card: a `GoodsMaskView` picture area plus an info block with the name, a
 * separator, a money amount, a price and a seller count, all inflated from one layout in `init`.
 * Setters return `this` for chaining and change text, visibility or layout params of those child
 * views, while picture, mask, label and number calls go straight to `GoodsMaskView`. The
 * `setGoodsInfo` overloads decide what appears: a `MarketProduct` fills the full block, a
 * `MaterialInfo` shows only the picture, and a `PictureInfo` shows picture, title and subtitle
 * without sell info. Every constructor runs `init`, so the child fields are set before any setter
 * can be called.
 */
package com.wellatra.indiana.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.hs.yjseller.entities.DoubleEleven;
import com.wellatra.indiana.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.Util;

import java.util.List;

public class VerticalGoodsInfoView extends RelativeLayout{
	/**
	 * Kept from `init` for the dp-to-pixel conversions and the tag image loading.
	 */
	private Context context=null;
	private GoodsMaskView goodsMaskView=null;
	
	private RelativeLayout layoutInfo=null;
	private TextView name=null;
	private View seperate=null;
	private LinearLayout layoutCommission=null;
	private TextView labelCommission=null;
	private MoneyView moneyView=null;
	private RelativeLayout layoutSellInfo=null;
	private TextView tvPrice=null;
	private TextView tvSells=null;
	
	public VerticalGoodsInfoView(Context context) {
		this(context, null);
	}

	public VerticalGoodsInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalGoodsInfoView(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public VerticalGoodsInfoView(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	public void init(Context context){
		this.context=context;
		// Inflated with no root and then added with `MATCH_PARENT` params, so the layout's root
		// fills this view.
		View view = inflate(context, R.layout.vertical_goods_info_view_layout_indiana, null);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		addView(view,params);
		goodsMaskView = (GoodsMaskView)view.findViewById(R.id.goodsMaskView);
		
		layoutInfo=(RelativeLayout)view.findViewById(R.id.layoutInfo);
		name=(TextView)view.findViewById(R.id.name);
		seperate=view.findViewById(R.id.seperate);
		layoutCommission=(LinearLayout)view.findViewById(R.id.layoutCommission);
		labelCommission=(TextView)view.findViewById(R.id.labelCommission);
		moneyView=(MoneyView)view.findViewById(R.id.moneyView);
		layoutSellInfo=(RelativeLayout)view.findViewById(R.id.layoutSellInfo);
		tvPrice=(TextView)view.findViewById(R.id.tvPrice);
		tvSells=(TextView)view.findViewById(R.id.tvSells);
	}
	
	/**
	 * Sets the name box height to `maxLines*20+4` dp: 2 lines give 44 dp, and 1 line gives 24 dp
	 * with bottom-aligned text and a 2 dp top margin. A value of zero or less changes nothing.
	 */
	public VerticalGoodsInfoView setGoodsNameMaxLines(int maxLines){
		if(maxLines>0){
			name.setMaxLines(maxLines);
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)name.getLayoutParams();
			params.width=LayoutParams.WRAP_CONTENT;
			params.height=Util.dpToPx(context.getResources(), maxLines*20+4);
			if(maxLines==1){
				name.setGravity(Gravity.BOTTOM);
				params.setMargins(0,Util.dpToPx(context.getResources(), 2.0F),0,0);
			}else{
				name.setGravity(Gravity.CENTER_VERTICAL);
				params.setMargins(0,0,0,0);
			}
			name.setLayoutParams(params);
		}
		return this;
	}
	
	public VerticalGoodsInfoView needShowName(boolean isNeed){
		if(!isNeed)name.setVisibility(View.GONE);
		else name.setVisibility(View.VISIBLE);
		return this;
	}
	
	public VerticalGoodsInfoView needShowSeperate(boolean isNeed){
		if(isNeed)seperate.setVisibility(View.VISIBLE);
		else seperate.setVisibility(View.GONE);
		return this;
	}
	
	public VerticalGoodsInfoView needShowCommissionLayout(boolean isNeed){
		if(isNeed)layoutCommission.setVisibility(View.VISIBLE);
		else layoutCommission.setVisibility(View.GONE);
		return this;
	}
	
	/**
	 * With 1, sell info sits right of the commission row with their bottoms aligned; otherwise it
	 * sits below that row. Rules are added to the existing params and never removed, so rules from
	 * an earlier call stay in place. A layout pass is requested even when `lines` is zero or less.
	 */
	public VerticalGoodsInfoView setLayoutsLines(int lines){
		if(lines>0){
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)layoutSellInfo.getLayoutParams();			
			if(lines==1){
				params.addRule(RelativeLayout.ALIGN_BOTTOM, layoutCommission.getId());
				params.addRule(RelativeLayout.RIGHT_OF, layoutCommission.getId());
			}else{
				params.addRule(RelativeLayout.BELOW, layoutCommission.getId());
			}
			layoutSellInfo.setLayoutParams(params);
		}
		this.requestLayout();
		return this;
	}
	
	public VerticalGoodsInfoView setGoodsName(String text){
		name.setText(text);
		return this;
	}
	
	/**
	 * When the tag list has entries, `ImageLoaderUtil` builds the name together with the tag
	 * images; an empty or null list gives plain text.
	 */
	public VerticalGoodsInfoView setGoodsNameAndTag(String text,List<String> tagImgUrlList){   
		if(tagImgUrlList!=null && tagImgUrlList.size()>0){
			ImageLoaderUtil.displayGoodsTagImage(context, name, text,tagImgUrlList);
		}else{
			name.setText(text);
		}
		return this;
	}
	
	public VerticalGoodsInfoView setCommission(String text){
		// The amount is always shown with two decimals and without strike-through.
		moneyView.isNeedDecimalNum(true).setDecimalNum(2).isNeedStrikeThrough(false).setText(text);
		return this;
	}
	
	public VerticalGoodsInfoView setPrice(String text){
		// Empty text shows nothing, and text that already holds ¥ shows as it is. "12.5" shows "¥12.5".
		tvPrice.setText(Util.isEmpty(text) ? "" : text.contains("¥") ? text : String.format("¥%s",text));
		return this;
	}
	
	public VerticalGoodsInfoView setSells(String text){
		// A non-empty value must parse as an int, or `parseInt` throws `NumberFormatException`.
		// Counts of 10000 or more are reformatted by `MathUtil.getFormatMoney`, while smaller
		// values pass unchanged; for example, "500" shows "500人在卖".
		text= (!Util.isEmpty(text) && Integer.parseInt(text)>=10000)?MathUtil.getFormatMoney(text):text;
		tvSells.setText(String.format("%s人在卖",text));
		return this;
	}
	
	/**
	 * A size of zero or less, or an empty colour, leaves that attribute as it was; a non-empty
	 * colour must be in a format `Color.parseColor` accepts, or it throws.
	 */
	public VerticalGoodsInfoView setGoodsNameTextAttr(float textSize,String textColor){
		if(textSize>0) name.setTextSize(textSize);
		if(!Util.isEmpty(textColor)) name.setTextColor(Color.parseColor(textColor));
		return this;
	}
	
	/**
	 * `visible` goes straight to `setVisibility`, so it should be one of the `View` visibility
	 * constants.
	 */
	public VerticalGoodsInfoView setLabelCommissionAttr(float textSize,String textColor,int visible){
		if(textSize>0) labelCommission.setTextSize(textSize);
		if(!Util.isEmpty(textColor)) labelCommission.setTextColor(Color.parseColor(textColor));
		labelCommission.setVisibility(visible);
		return this;
	}
	
	/**
	 * These fresh `LinearLayout` params replace all earlier params of `layoutInfo`: full width,
	 * wrap height, plus the given margins in pixels.
	 */
	public VerticalGoodsInfoView setInfoMargin(int left,int top,int right,int bottom){
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(left, top, right, bottom);
		layoutInfo.setLayoutParams(param);
		return this;
	}
	
	/**
	 * Fresh params replace any rules set earlier, for example by `setLayoutsLines` on the
	 * commission row's neighbours, and only the rule to sit below the separator is put back.
	 */
	public VerticalGoodsInfoView setMoneyMargin(int left,int top,int right,int bottom){
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(left, top, right, bottom);
		param.addRule(RelativeLayout.BELOW, R.id.seperate);
		layoutCommission.setLayoutParams(param);
		return this;
	}
	
	public VerticalGoodsInfoView setMoneyViewAttr(float symbolTextSize,String symbolTextColor, 
			float preTextSize,String preTextColor, 
			float postTextSize, String postTextColor){
		// All three colours go through `Color.parseColor` with no empty check, so each must be a
		// valid colour string.
		moneyView.setAttr(symbolTextSize, Color.parseColor(symbolTextColor), preTextSize, Color.parseColor(preTextColor), postTextSize, Color.parseColor(postTextColor));
		return this;
	}
	
	public void setSellInfoVisible(boolean isShow){
		if(layoutSellInfo!=null){
			if(isShow) layoutSellInfo.setVisibility(View.VISIBLE);
			else layoutSellInfo.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The seller count is preferred over `sales_num` when non-empty. A sell type of 1 or less
	 * shows commission, the plain sale price, sells and the label. Type 2 shows the sale price as
	 * the amount, with a struck-through market price and no sells or label. Any other type sets
	 * only the picture, name and sells, so the amount and price keep what an earlier call showed.
	 */
	public void setGoodsInfo(MarketProduct product){
		setGoods(product);
		setGoodsNameAndTag(product.getTitle(),product.getTagImgUrlList());
		if(!Util.isEmpty(product.getSellerCount())){
			setSells(product.getSellerCount());
		}else{
			setSells(product.getSales_num());
		}
		if(product.getSellTypeInt()<=1){
			moneyView.setText(product.getCommission());
			// Only the strike-through bit is cleared, and the other paint flags are kept, so a
			// view that earlier showed a type 2 product is reset.
			tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			setPrice(product.getSale_price());
			tvSells.setVisibility(View.VISIBLE);
			labelCommission.setVisibility(View.VISIBLE);
		}else if(product.getSellTypeInt()==2){
			moneyView.setText(product.getSale_price());
			if(!Util.isEmpty(product.getMarket_price())){
				// If both market prices are empty, `setPrice` is not called and the price text
				// from any earlier call stays.
				setPrice(product.getMarket_price());
			}else if(!Util.isEmpty(product.getHighMarketPrice())){			   
				setPrice(product.getHighMarketPrice());
			}
			// The flags are set to strike-through alone, replacing any other paint flags present
			// before.
			tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
			tvSells.setVisibility(View.GONE);
			labelCommission.setVisibility(View.GONE);
		}
	}
	
	public void setGoodsInfo(MaterialInfo materialInfo){
		layoutInfo.setVisibility(View.GONE);
		setGoods(materialInfo.getPictureUrl(),null,null);
	}

	/**
	 * The info block is hidden while it is filled and shown again at the end. The subtitle goes
	 * into the money view as a two-decimal amount, while the label and sell info stay hidden.
	 */
	public void setGoodsInfo(PictureInfo pictureInfo){
		layoutInfo.setVisibility(View.GONE);
		setGoods(Util.isEmptyString(pictureInfo.getPictureUrl()),null,null);
		layoutInfo.setBackgroundColor(Color.WHITE);		
		setGoodsName(Util.isEmptyString(pictureInfo.getTitle()));
		needShowSeperate(true);
		setCommission(Util.isEmptyString(pictureInfo.getSubtitle()));
		labelCommission.setVisibility(View.GONE);
		layoutSellInfo.setVisibility(View.GONE);
		layoutInfo.setVisibility(View.VISIBLE);
	}
	
	public void setMaskInfo(String maskBgColor,String maskDescription){
		goodsMaskView.setMaskInfo(maskBgColor, maskDescription);
	}
	
	public void setGoodsImageRatioByWidth(int width,float ratio){
		goodsMaskView.setGoodsImageRatioByWidth(width, ratio);
	}
	
	/**
	 * Used only by the `MarketProduct` overload of `setGoodsInfo`, which hands the whole product
	 * to the mask view.
	 */
	private void setGoods(MarketProduct product){
		goodsMaskView.setGoods(product);
	}
    
	public void setGoods(String imgUrl,String overseasTagName,String overseasTagUrl){
		goodsMaskView.setGoods(imgUrl,overseasTagName, overseasTagUrl);
	}
	
	public void setActiveLabel(float scale,DoubleEleven doubleEleven){
		goodsMaskView.setActiveLabel(scale,doubleEleven);
	}
	
	public void setGoodsNumber(String goodsNumber){
		goodsMaskView.setGoodsNumber(goodsNumber);
	}
	


}
