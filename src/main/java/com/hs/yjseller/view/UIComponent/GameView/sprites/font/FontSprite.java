/*
 * Base for sprites that draw text over a background bitmap. It holds a black paint and a red paint
 * of one density-scaled size, plus the last measured text sizes that subclasses read when placing
 * their text.
 */
package com.hs.yjseller.view.UIComponent.GameView.sprites.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.hs.yjseller.view.UIComponent.GameView.sprites.base.BaseSprite;

public class FontSprite extends BaseSprite {

	protected Paint blackTextPaint = null;
	protected Paint redTextPaint = null;
	protected int textTotalWidth = 0;
	protected int textTotalHeight = 0;
	protected int redTextWidth = 0;
	protected int redTextHeight = 0;
	
	public FontSprite(Context context, Bitmap bg) {
		super(context, bg);
		blackTextPaint = initFontPaint(Color.BLACK);
		redTextPaint = initFontPaint(Color.RED);
	}
	
	private Paint initFontPaint(int color){
		Paint paint = new Paint();
		paint.setTextSize(getTruthFontSize(51.0f));
		paint.setFakeBoldText(true);
		paint.setAntiAlias(false);
		paint.setColor(color);
		return paint;
	}
	
	/**
	 * Takes the width from the chosen paint but always takes the height from the black paint's
	 * bounds; both paints share one text size, so the heights match.
	 */
	protected void measureTextWH(String str,boolean isBlackPaint){
		Rect rect = new Rect();
		blackTextPaint.getTextBounds(str, 0, str.length(), rect);
		if(isBlackPaint){
			textTotalWidth = (int) blackTextPaint.measureText(str);
			textTotalHeight = rect.height();
		}else{
			redTextWidth = (int) redTextPaint.measureText(str);
			redTextHeight = rect.height();
		}
	}
	
	/**
	 * Scales a size given for density 3, so at density 2 a size of 51 becomes 34.
	 */
	protected float getTruthFontSize(float deviceFontSize) {
		return (density * deviceFontSize / 3.0f);
	}
}
