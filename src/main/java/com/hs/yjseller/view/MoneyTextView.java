/*
 * Formats a numeric string as a price. getFormatMoney rounds or trims the number and may switch it
 * to units of 万, the ¥ mark is prefixed, and setMoneyTxtSpan sizes the mark, the integer part and
 * the decimals separately while caching each part's measured width. With auto-wrap on, a width
 * change calls refitText, which shrinks the three sizes until the cached widths fit.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;

import java.math.BigDecimal;

public class MoneyTextView extends TextView {
	private final String RMB_SYMBOL = "¥ ";
	private final int DEFAULT_DECIMAL_NUM = 2;
	private boolean isShowMark = true;
	private boolean isFormatW = true;
	private int decimalNum = DEFAULT_DECIMAL_NUM;
	private boolean isDecimals = true;
	private boolean isAutoWrap = false;
	private float DEFAULT_MIN_TEXT_SIZE;
	private float markSize = 0;
	private float integersSize = 0;
	private float decimalSize = 0;
	private int markTextSize;
	private int markSpaceTextSize;
	private int decimalTextSize;
	private int integersTextSize;
	private boolean isShowStrikeThru;
	private String originStr = null;
	private String originUnitStr = null;
	public MoneyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * Attributes are read by index within the moneyTxt styleable. The three part sizes default to
	 * the current text size, and the shrink floor is 6 sp in pixels.
	 */
	private void init(AttributeSet attrs) {
		DEFAULT_MIN_TEXT_SIZE = Util.sp2px(getContext(), 6);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.moneyTxt);
		isAutoWrap = typedArray.getBoolean(0, isAutoWrap);
		isShowMark = typedArray.getBoolean(2, isShowMark);
        isFormatW = typedArray.getBoolean(3, isFormatW);
		isShowStrikeThru = typedArray.getBoolean(1, isShowStrikeThru);
		isDecimals = typedArray.getBoolean(4, isDecimals);
		markTextSize = typedArray.getDimensionPixelSize(5, (int)getTextSize());
		markSpaceTextSize = typedArray.getDimensionPixelSize(9, (int)getTextSize());
		integersTextSize = typedArray.getDimensionPixelSize(6, (int)getTextSize());
		decimalTextSize = typedArray.getDimensionPixelSize(7, (int)getTextSize());
		decimalNum = typedArray.getInt(8, DEFAULT_DECIMAL_NUM);
		typedArray.recycle();
		getPaint().setAntiAlias(true);
		setShowStrikeThru(isShowStrikeThru);
		if (getText() != null && !"".equals(getText().toString())) {
			setShowMoney(getText().toString());
		}
	}

    public void setShowMoney(float money){
        setShowMoney(String.valueOf(money));
    }

	/**
	 * Text that Float cannot parse is shown as is, with no spans, but it is still kept in
	 * originStr. Setters such as setShowMark take effect only on the next call here.
	 */
	public void setShowMoney(String moneyStr){
        originStr = moneyStr;
		try{
			Float.parseFloat(moneyStr);
		}catch(Exception e){
            e.printStackTrace();
			setText(moneyStr);
            return;
		}
		String contentStr = getFormatMoney(moneyStr, null);
		if(isShowMark){
			contentStr = RMB_SYMBOL + contentStr;
		}
		SpannableString moneyTxtSpan = new SpannableString(contentStr);
		Paint paint = this.getPaint();
		setMoneyTxtSpan(moneyTxtSpan, paint);
		setText(moneyTxtSpan);
	}

    /**
     * For "¥ 12.35" the point is at index 4, so the sizes cover [0,1) "¥", [1,5) " 12." and [5,7)
     * "35". The view's paint is left at the last size measured.
     */
    private void setMoneyTxtSpan(SpannableString moneyTxtSpan, Paint paint) {
        String contentStr = moneyTxtSpan.toString();
        int pointIndex = contentStr.indexOf(".");
        if(isShowMark){
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(markTextSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setTextSize(markTextSize);
            markSize = paint.measureText(RMB_SYMBOL.substring(0, 1));
        }
        int start = isShowMark ? 1 : 0;
        if (pointIndex == -1) {// 没有小数
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(integersTextSize), start, contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setTextSize(integersTextSize);
            integersSize = paint.measureText(contentStr.substring(start, contentStr.length()));
        } else {
            int end = pointIndex + 1;
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(integersTextSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(decimalTextSize), end, contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setTextSize(integersTextSize);
            integersSize = paint.measureText(contentStr.substring(start, end));
            paint.setTextSize(decimalTextSize);
            decimalSize = paint.measureText(contentStr.substring(end, contentStr.length()));
        }
    }
	
	
	/**
	 * With isFormatW, values of 10000 or more are divided by 10000 and suffixed with 万, so
	 * "123456" becomes 12.3456 and then "12.35万" at two decimals. Input that cannot be parsed
	 * counts as 0 here.
	 */
	private String getFormatMoney(String money,String unitStr){
		float moneyFloat = 0;
		try{
			moneyFloat = Float.parseFloat(money);
		}catch(Exception e){}
		String result;
        if(isFormatW) {
            if (moneyFloat < 10000) {
                result = withDEC(money) + Util.isEmptyString(unitStr);
            } else {
                String moneyWFloatStr = withDEC(moneyFloat / 10000 + "");
                result = moneyWFloatStr + "万" + Util.isEmptyString(unitStr);
            }
        } else {
            result = withDEC(money) + Util.isEmptyString(unitStr);
        }
		return result;
	}
	
	/**
	 * With decimals on, BigDecimal rounds half up to decimalNum places: "3.145" gives "3.15" and
	 * "7" gives "7.00". Input that cannot be parsed gives zero at that scale.
	 */
	private String withDEC(String num){
		String result;
		if(!isDecimals){
			result = floatTrans(num);
		}else{
			try{
				result = new BigDecimal(num).setScale(decimalNum, BigDecimal.ROUND_HALF_UP).toString();
			}catch(Exception e){
				result = new BigDecimal("0").setScale(decimalNum, BigDecimal.ROUND_HALF_UP).toString();
			}
		}
		return result;
	}
	
	/**
	 * 去尾‘零’
	 */
	private String floatTrans(String numStr ){
		// Only strings with a point after the first character are trimmed, so "100" keeps its
		// zeros while "12.500" becomes "12.5" and "12.0" becomes "12".
		if(numStr!=null&&numStr.indexOf(".")>0){
			numStr = numStr.replaceAll("0+?$", "");
			numStr = numStr.replaceAll("[.]$", "");
		}
		return numStr;
	}
	
	/**
	 * setFlags replaces the whole flag set rather than toggling a single flag.
	 */
	public void setShowStrikeThru(boolean isShowStrikeThru){
		if(getPaint()!=null){
			if(isShowStrikeThru){
				getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG |Paint. ANTI_ALIAS_FLAG);
			}else{
				getPaint().setFlags(1281);
			}
		}
	}
	
	public void setShowMark(boolean isShowMark){
		this.isShowMark = isShowMark;
	}

    public void setFormatW(boolean isFormatW) {
        this.isFormatW = isFormatW;
    }

    public void setDecimalNum(int decimalNum){
		this.decimalNum = decimalNum;
	}
	

    /**
     * Works from the widths cached by the last setMoneyTxtSpan; if they already fit the width
     * minus horizontal padding, nothing changes. Otherwise each size above the floor drops 1 px
     * per pass, with remeasuring, until the parts fit or every size reaches the floor; for example
     * 20 + 90 + 30 = 140 px shrinks toward 100 px. The reduced sizes persist for later
     * setShowMoney calls.
     */
    private void refitText(int textWidth) {
        if (textWidth <= 0) {
            return;
        }
        if(Util.isEmpty(originStr)){
            return;
        }
        Paint paint = getPaint();
        int targetWidth = textWidth - getPaddingLeft() - getPaddingRight();
        String contentStr = getFormatMoney(originStr,originUnitStr);
        if (isShowMark) {
            contentStr = RMB_SYMBOL + contentStr;
        }
        SpannableString moneyTxtSpan = new SpannableString(contentStr);
        if ((markSize + integersSize + decimalSize) <= targetWidth) {
            return;
        }
        while (((markTextSize > DEFAULT_MIN_TEXT_SIZE) || (integersTextSize > DEFAULT_MIN_TEXT_SIZE) || (decimalTextSize > DEFAULT_MIN_TEXT_SIZE)) && (markSize + integersSize + decimalSize) > targetWidth) {
            if (markTextSize > DEFAULT_MIN_TEXT_SIZE) {
                markTextSize--;
            }
            if (integersTextSize > DEFAULT_MIN_TEXT_SIZE) {
                integersTextSize--;
            }
            if (decimalTextSize > DEFAULT_MIN_TEXT_SIZE) {
                decimalTextSize--;
            }
            setMoneyTxtSpan(moneyTxtSpan, paint);
        }
        setText(moneyTxtSpan);
    }
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes trigger a refit, and only with auto-wrap on.
        if (w != oldw && isAutoWrap) {
        	refitText(w);
        }
    }
}
