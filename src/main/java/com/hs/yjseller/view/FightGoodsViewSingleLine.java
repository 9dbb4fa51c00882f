/*
 * Shows one product card: an image area (GoodsMaskView), a name, a separator, a price row with
 * current and struck-through old price, and a two-tag bar. The layout is inflated once in the
 * constructor, and the public setters then act on the child views found there. Most setters return
 * this so calls can be chained. setGoodsInfo(MarketProduct) fills the card from a product, while
 * setGoodsInfo(MaterialInfo) hides the whole info block and shows only the picture. Image, mask
 * and tag settings are forwarded to GoodsMaskView and DoubleTxView unchanged.
 */
package com.hs.yjseller.view;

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

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DoubleEleven;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.GoodsMaskView;
import com.hs.yjseller.view.UIComponent.MoneyView;

import java.util.List;

/**
 *  商品栏
 */
public class FightGoodsViewSingleLine extends RelativeLayout {
	/**
	 * Used for inflating the layout and for resources in the dp conversions.
	 */
	private final Context context;

	private GoodsMaskView goodsMaskView;
    private RelativeLayout layoutInfo;
    //商品名称
    private TextView name;
    //商品名称下分割线
    private View seperate;
    private LinearLayout layoutPrice;
    private TextView labelPrice;
    //价格
    private MoneyView moneyView;
    //左右标签
    private DoubleTxView doubleTxtView;
    //划线价格
    private TextView oldPrice;

	public FightGoodsViewSingleLine(Context context) {
		// Both short constructors chain to the three-argument one, so init runs exactly once per
		// instance.
		this(context, null);
	}

	public FightGoodsViewSingleLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FightGoodsViewSingleLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Inflated without a parent and then added with explicit match_parent size, since the
		// inflated root gets no parent layout params this way.
		View view = inflate(context, R.layout.fight_goods_view_singleline_layout, null);
		this.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        goodsMaskView = (GoodsMaskView)view.findViewById(R.id.goodsMaskView);
        layoutInfo = (RelativeLayout)view.findViewById(R.id.layoutInfo);
        name = (TextView)view.findViewById(R.id.name);
        seperate = view.findViewById(R.id.seperate);
        layoutPrice = (LinearLayout)view.findViewById(R.id.layoutPrice);
        labelPrice = (TextView)view.findViewById(R.id.labelPrice);
        moneyView = (MoneyView)view.findViewById(R.id.moneyView);
        doubleTxtView = (DoubleTxView)view.findViewById(R.id.doubleTxtView);
        oldPrice = (TextView)view.findViewById(R.id.oldPrice);
	}

	/**
	 * @param maxLine   name的最大行数,不大于0时不做处理
	 */
	public FightGoodsViewSingleLine setGoodsNameMaxLines(int maxLine) {
		// Height is maxLine * 20 + 4 dp: for example, 2 lines gives 44dp with centered text and no
		// margin, and 1 line gives 24dp, bottom gravity and a 2dp top margin.
		if (maxLine > 0) {
			name.setMaxLines(maxLine);
			// 控制name的最大高度
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) name.getLayoutParams();
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			layoutParams.height = Util.dpToPx(context.getResources(), maxLine * 20 + 4);
			if (maxLine == 1) {
				name.setGravity(Gravity.BOTTOM);
				layoutParams.setMargins(0, Util.dpToPx(context.getResources(), 2.0F), 0, 0);
			} else {
				name.setGravity(Gravity.CENTER_VERTICAL);
				layoutParams.setMargins(0, 0, 0, 0);
			}
			name.setLayoutParams(layoutParams);
		}
		return this;
	}

	public FightGoodsViewSingleLine needShowName(boolean isNeedShowName) {
		if (!isNeedShowName) {
			name.setVisibility(View.GONE);
		} else {
			name.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public FightGoodsViewSingleLine needShowSeperate(boolean isNeedShowSeperate) {
		if (isNeedShowSeperate) {
			seperate.setVisibility(View.VISIBLE);
		} else {
			seperate.setVisibility(View.GONE);
		}
		return this;
	}

	public FightGoodsViewSingleLine needShowPriceLayout(boolean isNeedShowPriceLayout) {
		if (isNeedShowPriceLayout) {
			layoutPrice.setVisibility(View.VISIBLE);
		} else {
			layoutPrice.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * @param text  商品名称
	 */
	public FightGoodsViewSingleLine setGoodsName(String text) {
		name.setText(text);
		return this;
	}

    public GoodsMaskView getGoodsMaskView() {
        return goodsMaskView;
    }

	public FightGoodsViewSingleLine setGoodsNameAndTag(String goodsName, List<String> tagUrlList) {
		// A null or empty tag list shows plain text; otherwise ImageLoaderUtil renders the name
		// together with the tag images.
		if (tagUrlList != null && tagUrlList.size() > 0) {
			ImageLoaderUtil.displayGoodsTagImage(context, name, goodsName, tagUrlList);
		} else {
			name.setText(goodsName);
		}
		return this;
	}

	/**
	 * @param priceString  价格
	 */
	public FightGoodsViewSingleLine setPrice(String priceString) {
		// Each call forces two decimals and no strike-through on the price before setting its
		// text.
		moneyView.isNeedDecimalNum(true)
				.setDecimalNum(2)
				.isNeedStrikeThrough(false)
				.setText(priceString);
		return this;
	}

	public FightGoodsViewSingleLine setOldPrice(String priceString) {
		String text = "";
		// For example, "99" is shown as "¥99" and "¥99" as it is. A null or empty price clears the
		// old price text.
		if (!Util.isEmpty(priceString)) {
			text = priceString.contains("¥") ? priceString : String.format("¥%s", priceString);
		}
		oldPrice.setText(text);

		return this;
	}

	public FightGoodsViewSingleLine setGoodsNameTextAttr(float textSize, String textColor) {
		// A size of zero or less, or an empty color, leaves that attribute as it was; a malformed
		// color string makes Color.parseColor throw IllegalArgumentException.
		if (textSize > 0) {
			name.setTextSize(textSize);
		}
		if (!Util.isEmpty(textColor)) {
			int color = Color.parseColor(textColor);
			name.setTextColor(color);
		}
		return this;
	}

	public FightGoodsViewSingleLine setLabelPriceAttr(float textSize, String textColor, int visible) {
		if (textSize > 0) {
			labelPrice.setTextSize(textSize);
		}
		if (!Util.isEmpty(textColor)) {
			labelPrice.setTextColor(Color.parseColor(textColor));
		}
		// visible is passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or
		// GONE.
		labelPrice.setVisibility(visible);
		return this;
	}

	/**
	 * 设置infoLayout的margin
	 */
	public FightGoodsViewSingleLine setInfoMargin(int left, int top, int right, int bottom) {
		// Replaces layoutInfo's params entirely, so any size or rules from the XML are lost apart
		// from match_parent width, wrap_content height and these margins.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, right, bottom);
		layoutInfo.setLayoutParams(layoutParams);
		return this;
	}

	/**
	 * 设置money布局的margin
	 */
	public FightGoodsViewSingleLine setMoneyMargin(int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, right, bottom);
		// New params carry no rules, so the BELOW rule is added again to keep the price row under
		// the separator.
		layoutParams.addRule(RelativeLayout.BELOW, R.id.seperate);
		layoutPrice.setLayoutParams(layoutParams);
		return this;
	}

	/**
	 * 价格控件
	 * @param newSymbolTextSize 价格符号的文字大小
	 * @param newSymbolTextColor 价格符号文字颜色
	 * @param newTextSize 价格整数的文字大小
	 * @param newTextColor 价格整数文字颜色
	 * @param decimalSize 价格小数点后文字的大小
	 * @param decimalColor 价格小数点后文字的颜色
	 */
	public FightGoodsViewSingleLine setMoneyViewAttr(float newSymbolTextSize,
										 String newSymbolTextColor,
										 float newTextSize,
										 String newTextColor,
										 float decimalSize,
										 String decimalColor) {
		// All three colors go through Color.parseColor with no empty check, unlike the other
		// attribute setters, so a null or malformed string throws.
		moneyView.setAttr(newSymbolTextSize, Color.parseColor(newSymbolTextColor), newTextSize,
				Color.parseColor(newTextColor), decimalSize, Color.parseColor(decimalColor));
		return this;
	}

	/**
	 * For example, a product with high market price "129" shows a struck-through "¥129" next to
	 * its sale price, with the price label hidden.
	 */
	public void setGoodsInfo(MarketProduct item) {
		setGoods(item);
		setGoodsNameAndTag(item.getTitle(), item.getTagImgUrlList());
		// Sets the text directly without setPrice's decimal settings, so the MoneyView keeps
		// whatever format it last had.
		moneyView.setText(item.getSale_price());
		setOldPrice(item.getHighMarketPrice());
		labelPrice.setVisibility(View.GONE);
		// setFlags replaces every paint flag on oldPrice, not only adding strike-through.
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	public void setGoodsInfo(MaterialInfo materialInfo) {
		// Hides name, separator and price together; the overseas tag values are passed as null.
		layoutInfo.setVisibility(GONE);
		setGoods(materialInfo.getPictureUrl(),null,null);

	}

	/**
	 * 设置goodsMaskView的mask
	 * @param maskBgColor mask的背景色
	 * @param maskDescription mask的描述
	 */
	public void setMaskInfo(String maskBgColor, String maskDescription) {
		goodsMaskView.setMaskInfo(maskBgColor, maskDescription);
	}

	public void setGoodsImageRatioByWidth(int width, float ratio) {
		goodsMaskView.setGoodsImageRatioByWidth(width, ratio);
	}

	private void setGoods(MarketProduct product) {
		goodsMaskView.setGoods(product);
	}

	public void setGoods(String imageUrl, String overseasTagName, String overseasTagUrl) {
		goodsMaskView.setGoods(imageUrl, overseasTagName, overseasTagUrl);
	}

    public void setActiveLabel(float scale, DoubleEleven eleven){
        goodsMaskView.setActiveLabel(scale, eleven);
    }

    public void setGoodsNumber(String number) {
		goodsMaskView.setGoodsNumber(number);
	}
	

	/**
	 * Only this setter checks doubleTxtView for null; the tag setters below call it directly.
	 */
	public void setOnTagClickListener(DoubleTxView.OnTagClickListener onTagClickListener) {
		if (doubleTxtView != null) {
			doubleTxtView.setOnTagClickListener(onTagClickListener);
		}
	}

	/**
	 * 设置左侧按钮文字
	 */
	public FightGoodsViewSingleLine setLeftTagTxT(String leftTagTxT) {
		doubleTxtView.setLeftTagTxT(leftTagTxT);
		return this;
	}

	/**
	 * 设置右侧文字
	 */
	public FightGoodsViewSingleLine setRightTagTxt(String rightTagTxt) {
		doubleTxtView.setRightTagTxt(rightTagTxt);
		return this;
	}

	/**
	 * 设置左侧按钮文字大小
	 */
	public FightGoodsViewSingleLine setLeftTagTxTSize(float leftTagTxTSize) {
		doubleTxtView.setLeftTagTxTSize(leftTagTxTSize);
		return this;
	}

	/**
	 * 设置右侧按钮文字大小
	 */
	public FightGoodsViewSingleLine setRightTagTxtSize(float secondTagTxTSize) {
		doubleTxtView.setRightTagTxtSize(secondTagTxTSize);
		return this;
	}

	/**
	 * 设置左侧按钮文字颜色
	 */
	public FightGoodsViewSingleLine setLeftTagTxTColor(int leftTagTxTColor) {
		doubleTxtView.setLeftTagTxTColor(leftTagTxTColor);
		return this;
	}

	/**
	 * 设置右侧文字颜色
	 */
	public FightGoodsViewSingleLine setRightTagTxtColor(int secondTagTxTColor) {
		doubleTxtView.setRightTagTxtColor(secondTagTxTColor);
		return this;
	}

	/**
	 * 设置左侧按钮背景颜色
	 */
	public FightGoodsViewSingleLine setLeftBgColor(int leftTagTxTColor) {
		doubleTxtView.setLeftBgColor(leftTagTxTColor);
		return this;
	}

	/**
	 * 设置右侧按钮背景颜色
	 */
	public FightGoodsViewSingleLine setRightBgColor(int secondTagTxTColor) {
		doubleTxtView.setRightBgColor(secondTagTxTColor);
		return this;
	}


	/**
	 * 设置leftLable图片
	 */
	public FightGoodsViewSingleLine setLeftTagLable(int labelResId) {
		doubleTxtView.setLeftTagLable(labelResId);
		return this;
	}
	/**
	 * 设置leftLable图片
	 */
	public FightGoodsViewSingleLine setLeftTagLable(String imgUrl){
		doubleTxtView.setLeftTagLable(imgUrl);
		return this;
	}
	/**
	 * 设置rightLable图片
	 */
	public FightGoodsViewSingleLine setRightTagLable(int labelResId){
		doubleTxtView.setRightTagLable(labelResId);
		return this;
	}
	/**
	 * 设置rightLable图片
	 */
	public FightGoodsViewSingleLine setRightTagLable(String imgUrl){
		doubleTxtView.setRightTagLable(imgUrl);
		return this;
	}
}
