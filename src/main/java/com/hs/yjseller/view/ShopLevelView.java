/*
 * Draws a shop score as a row of repeated level icons, optionally followed by an arrow icon.
 * drawLevel clears the row, parses the score string and calls calcLevelByShopScrore, which stores
 * an icon count and a drawable in two fields that the drawing loop then reads, so the calculation
 * must run before the loop. Scores map onto four icon tiers of five steps each: heart, diamond,
 * blue crown and gold crown.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;

public class ShopLevelView extends LinearLayout {

	private Context context = null;
	/**
	 * Icon count and drawable resource set by calcLevelByShopScrore; they keep the last computed
	 * values between calls but are only read right after a new calculation.
	 */
	private int imageViewNumber = 0;
	private int imageViewName = 0;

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

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ShopLevelView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * 显示等级
	 * 
	 * @param shopScore
	 */
	public void drawLevel(String shopScore) {
		drawLevel(shopScore, true);
	}

	/**
	 * 显示等级
	 * 
	 * @param shopScore
	 * @param isShowArrow
	 */
	public void drawLevel(String shopScore, boolean isShowArrow) {
		// Clears icons from any earlier call, so redrawing replaces the row instead of appending
		// to it.
		removeAllViews();
		// An empty score draws no icons, though the arrow can still appear alone; a non-numeric
		// string makes Float.parseFloat throw NumberFormatException, which is not caught here.
		if (!Util.isEmpty(shopScore)) {
			calcLevelByShopScrore(Float.parseFloat(shopScore));
			for (int i = 0; i < imageViewNumber; i++) {
				ImageView iv = new ImageView(context);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				iv.setImageResource(imageViewName);
				// The 10 pixel right padding puts a gap between adjacent icons.
				iv.setPadding(0, 0, 10, 0);
				addView(iv);
			}
		}

		// The arrow is added after the level icons, so it always sits at the end of the row.
		if (isShowArrow) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setImageResource(R.drawable.bz_tbjt);
			iv.setPadding(0, 0, 10, 0);
			addView(iv);
		}
	}

	/**
	 * Each bound is inclusive and checked in ascending order, so the first match wins. For
	 * example, 45 passes 40 and stops at 90, giving 3 hearts; 300 gives 1 diamond; anything above
	 * 10000000 gives 5 gold crowns. Zero and negative scores fall into the first branch and show 1
	 * heart.
	 */
	private void calcLevelByShopScrore(float shopScore) {
		if (shopScore <= 10) {
			imageViewNumber = 1;
			imageViewName = R.drawable.icon_shop_level_heart;
		} else if (shopScore <= 40) {
			imageViewNumber = 2;
			imageViewName = R.drawable.icon_shop_level_heart;
		} else if (shopScore <= 90) {
			imageViewNumber = 3;
			imageViewName = R.drawable.icon_shop_level_heart;
		} else if (shopScore <= 150) {
			imageViewNumber = 4;
			imageViewName = R.drawable.icon_shop_level_heart;
		} else if (shopScore <= 250) {
			imageViewNumber = 5;
			imageViewName = R.drawable.icon_shop_level_heart;
		} else if (shopScore <= 500) {
			// When the icon changes to the next tier, the count restarts at 1.
			imageViewNumber = 1;
			imageViewName = R.drawable.icon_shop_level_diamond;
		} else if (shopScore <= 1000) {
			imageViewNumber = 2;
			imageViewName = R.drawable.icon_shop_level_diamond;
		} else if (shopScore <= 2000) {
			imageViewNumber = 3;
			imageViewName = R.drawable.icon_shop_level_diamond;
		} else if (shopScore <= 5000) {
			imageViewNumber = 4;
			imageViewName = R.drawable.icon_shop_level_diamond;
		} else if (shopScore <= 10000) {
			imageViewNumber = 5;
			imageViewName = R.drawable.icon_shop_level_diamond;
		} else if (shopScore <= 20000) {
			imageViewNumber = 1;
			imageViewName = R.drawable.icon_shop_level_grade_blue_crown;
		} else if (shopScore <= 50000) {
			imageViewNumber = 2;
			imageViewName = R.drawable.icon_shop_level_grade_blue_crown;
		} else if (shopScore <= 100000) {
			imageViewNumber = 3;
			imageViewName = R.drawable.icon_shop_level_grade_blue_crown;
		} else if (shopScore <= 200000) {
			imageViewNumber = 4;
			imageViewName = R.drawable.icon_shop_level_grade_blue_crown;
		} else if (shopScore <= 500000) {
			imageViewNumber = 5;
			imageViewName = R.drawable.icon_shop_level_grade_blue_crown;
		} else if (shopScore <= 1000000) {
			imageViewNumber = 1;
			imageViewName = R.drawable.icon_shop_level_grade_gold_crown;
		} else if (shopScore <= 2000000) {
			imageViewNumber = 2;
			imageViewName = R.drawable.icon_shop_level_grade_gold_crown;
		} else if (shopScore <= 5000000) {
			imageViewNumber = 3;
			imageViewName = R.drawable.icon_shop_level_grade_gold_crown;
		} else if (shopScore <= 10000000) {
			imageViewNumber = 4;
			imageViewName = R.drawable.icon_shop_level_grade_gold_crown;
		} else {
			imageViewNumber = 5;
			imageViewName = R.drawable.icon_shop_level_grade_gold_crown;
		}
	}
}
