/*
 * Turns a numeric string into a money label in which the currency mark, the integer part with its
 * point, and the decimals each get their own pixel size through a SpannableString. setShowMoney
 * and setShowMoneyAndUnit check the input, format it through getFormatMoney, prefix the mark, set
 * the spans and measure each part with the view's paint into markSize, integersSize and
 * decimalSize. When isAutoWrap is on, onSizeChanged calls refitText, which rebuilds the text and
 * shrinks the three sizes until the last measured widths fit. The flag setters only store values,
 * so they affect the next setShowMoney call.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

import java.math.BigDecimal;

/**
 * 解决每个地方的小数点都有用的不一致，
 * 让小数点在各个地方都保持同一种显示形式，
 * 保留两位小数点会自动输入两个0，
 * 不足两位的会自动补0
 */
public class MoneyTextView extends TextView {

    /**
     * Only the first character, the mark, gets the mark span and is measured; the trailing space
     * falls inside the integer span.
     */
    private final String RMB_SYMBOL = "¥ ";         // 货币符号

    /**
     * 原始的金额字符串
     */
    private String originStr = null;
    /**
     * Kept so that refitText can format the same amount and unit again when the width changes.
     */
    private String originUnitStr = null;
    /**
     * 默认保留两位小数点
     */
    private final int DEFAULT_DECIMAL_NUM = 2;

    /**
     * 是否显示前缀，默认显示
     */
    private boolean isShowMark = true;
    /**
     * 格式化，显示单位W，默认为true
     */
    private boolean isFormatW = true;
    /**
     * 是否显示删除线样式
     */
    private boolean isShowStrikeThru;
    /**
     * 显示的小数点位数，默认保留两位小数点
     */
    private int decimalNum = DEFAULT_DECIMAL_NUM;
    /**
     * 是否显示小数点，默认为true
     */
    private boolean isDecimals = true;
    /**
     * 是否允许字体根据View的大小自动变化，默认为false
     */
    private boolean isAutoWrap = false;

    /**
     * Pixel sizes for the three parts, each defaulting to the view's text size. refitText lowers
     * them in place, and the smaller sizes stay for later calls.
     */
    private int markTextSize;
    private int integersTextSize;
    private int decimalTextSize;

    /**
     * Widths measured during the last render; refitText compares their sum with the available
     * width.
     */
    private float markSize = 0f;
    private float integersSize = 0f;
    private float decimalSize = 0f;

    /**
     * 字体最小尺寸
     */
    private float DEFAULT_MIN_TEXT_SIZE;


    /**
     * Only the XML constructor exists, so attrs are always read in init.
     */
    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        // Sets the floor that refitText will not shrink sizes below, equal to 6sp in pixels.
        DEFAULT_MIN_TEXT_SIZE = Util.sp2px(getContext(), 6);
        // 获取xml中自定义标签的值
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.moneyTxt);
        this.isAutoWrap = a.getBoolean(R.styleable.moneyTxt_isAutoWrap, this.isAutoWrap);
        this.isShowMark = a.getBoolean(R.styleable.moneyTxt_isShowMark, this.isShowMark);
        this.isFormatW = a.getBoolean(R.styleable.moneyTxt_isFormatW, this.isFormatW);
        this.isShowStrikeThru = a.getBoolean(R.styleable.moneyTxt_isShowStrikeThru, this.isShowStrikeThru);
        this.isDecimals = a.getBoolean(R.styleable.moneyTxt_isDecimals, this.isDecimals);
        markTextSize = a.getDimensionPixelSize(R.styleable.moneyTxt_markTextSize, (int) this.getTextSize());
        integersTextSize = a.getDimensionPixelSize(R.styleable.moneyTxt_integersTextSize, (int) this.getTextSize());
        decimalTextSize = a.getDimensionPixelSize(R.styleable.moneyTxt_decimalTextSize, (int) this.getTextSize());

        // decimalNum feeds setScale in both withDEC methods.
        decimalNum = a.getInt(R.styleable.moneyTxt_decimalNum, DEFAULT_DECIMAL_NUM);
        a.recycle();
        getPaint().setAntiAlias(true);
        // setShowStrikeThru replaces the whole flag set on the paint.
        setShowStrikeThru(isShowStrikeThru);

        // Text given in the layout is reformatted as money at inflation.
        if ( getText() != null && !"".equals(getText().toString()) ){
            setShowMoney(getText().toString());
        }
    }

    /**
     * 显示格式化的price, price一般包括¥和金额，例如：¥120.00,其中各部分使用不同字号
     */
    public void setShowMoney(float money) {
        setShowMoney(String.valueOf(money));
    }

    /**
     * null and non-numeric text such as "--" make parseFloat throw, so the raw string is shown
     * without spans and the stored widths are not updated.
     */
    public void setShowMoney(String moneyStr) {

        originStr = moneyStr;

        // 如果moneyStr不是金钱值 直接显示moneyStr
        try {
            Float.parseFloat(moneyStr);
        } catch (Exception e) {
            e.printStackTrace();
            this.setText(moneyStr);
            return;
        }

        // Example with decimals on and 2 places: "1234.5" becomes "1234.50", then "¥ 1234.50". The
        // point is at index 6, so the integer span covers " 1234." from 1 to 7 and the decimal
        // span covers "50". "25000" becomes "2.50万", so "万" falls into the decimal span.
        String contentStr = getFormatMoney(moneyStr, null);

        if (isShowMark) {
            contentStr = RMB_SYMBOL + contentStr;
        }

        final int pointIndex = contentStr.indexOf(".");        // 小数点的位置

        // 创建SpannableString
        SpannableString moneyTxtSpan = new SpannableString(contentStr); // ¥ 120.00

        Paint paint = this.getPaint();

        if (isShowMark) {  // 显示前缀
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(markTextSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Measuring reuses the view's own paint, so its text size is left at whichever size
            // was set last.
            paint.setTextSize(markTextSize);
            markSize = paint.measureText(RMB_SYMBOL.substring(0, 1));
        }

        int start = isShowMark ? 1 : 0;     // 如果显示前缀，起始位置从1开始

        // There is no point when isDecimals is off or the trimmed value is whole; everything after
        // the mark gets the integer size, and decimalSize keeps its earlier value.
        if (pointIndex == -1) {     // 没有小数点
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(integersTextSize), start, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setTextSize(integersTextSize);
            integersSize = paint.measureText(contentStr.substring(start, contentStr.length()));
        } else { // 如果有小数点
            // 小数点前的文字大小
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(integersTextSize), start, pointIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 小数点后的文字大小
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(decimalTextSize), pointIndex + 1, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            paint.setTextSize(integersTextSize);
            integersSize = paint.measureText(contentStr.substring(start, pointIndex + 1));
            paint.setTextSize(decimalTextSize);
            decimalSize = paint.measureText(contentStr.substring(pointIndex + 1, contentStr.length()));
        }

        this.setText(moneyTxtSpan);
    }

    /**
     * 带单位的显示格式化的price, price一般包括¥和金额，例如：¥120.00,其中各部分使用不同字号
     */
    public void setShowMoneyAndUnit(String moneyStr, String unitStr) {

        originStr = moneyStr;
        originUnitStr = unitStr;

        // 如果moneyStr不是金钱值 直接显示moneyStr
        try {
            Float.parseFloat(moneyStr);
        } catch (Exception e) {
            e.printStackTrace();
            this.setText(moneyStr + unitStr);
            return;
        }

        String contentStr = getFormatMoney(moneyStr, unitStr);

        if (isShowMark) {
            contentStr = RMB_SYMBOL + contentStr;
        }


        final int pointIndex = contentStr.indexOf(".");        // 小数点的位置

        // 创建SpannableString
        SpannableString moneyTxtSpan = new SpannableString(contentStr); // ¥ 120.00

        Paint paint = this.getPaint();

        if (isShowMark) {  // 显示前缀
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(markTextSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setTextSize(markTextSize);
            markSize = paint.measureText(RMB_SYMBOL.substring(0, 1));
        }

        int start = isShowMark ? 1 : 0;     // 如果显示前缀，起始位置从1开始

        if (pointIndex == -1) {     // 没有小数点
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(integersTextSize), start, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setTextSize(integersTextSize);
            integersSize = paint.measureText(contentStr.substring(start, contentStr.length()));
        } else { // 如果有小数点
            // 小数点前的文字大小
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(integersTextSize), start, pointIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 小数点后的文字大小
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(decimalTextSize), pointIndex + 1, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setTextSize(integersTextSize);
            integersSize = paint.measureText(contentStr.substring(start, pointIndex + 1));
            paint.setTextSize(decimalTextSize);
            decimalSize = paint.measureText(contentStr.substring(pointIndex + 1, contentStr.length()));
        }

        this.setText(moneyTxtSpan);
    }

    /**
     * If parsing fails, moneyFloat stays 0 and is formatted as zero.
     */
    private String getFormatMoney(String money, String unitStr) {
        float moneyFloat = 0;
        String result;
        try {
            moneyFloat = Float.parseFloat(money);
        } catch (Exception e) {
        }

        // 开启格式化时，满一万以"万"为单位显示
        if (isFormatW) {
            // Amounts of 10000 and up are divided by 10000. For example, 12345 gives the float
            // 1.2345, which is rounded half up to "1.23", and "万" is added.
            if (moneyFloat < 10000) {
                result = withDEC(moneyFloat) + Util.isEmptyString(unitStr);
            } else {
                String moneyWFloatStr = withDEC(moneyFloat / 10000);
                result = moneyWFloatStr + "万" + Util.isEmptyString(unitStr);
            }
        } else {
            // Without the 万 form, the original string is passed along so BigDecimal can use its
            // exact digits.
            result = withDEC(money, moneyFloat) + Util.isEmptyString(unitStr);
        }
        return result;
    }

    // 对金额进行格式化
    private String withDEC(float num) {
        String s;
        if (!isDecimals) {
            s = floatTrans(num);
        } else {
            try {
                // "" + num uses the float's shortest decimal text, so 0.1f becomes "0.1" and then
                // "0.10" rather than a long binary expansion.
                s = new BigDecimal("" + num).setScale(decimalNum, BigDecimal.ROUND_HALF_UP).toString();
            } catch (Exception e) {
                // BigDecimal rejects "NaN" and "Infinity", which Float accepts, so these print as
                // zero at the chosen scale.
                s = new BigDecimal("0").setScale(decimalNum, BigDecimal.ROUND_HALF_UP).toString();
            }
        }
        return s;
    }

    // Formats the original text when it is a plain decimal, so no cents are lost in a float;
    // anything else goes through the float.
    private String withDEC(String money, float num) {
        try {
            BigDecimal value = new BigDecimal(money.trim());
            if (isDecimals) {
                // For example, with 2 places, "120.555" rounds half up to "120.56".
                return value.setScale(decimalNum, BigDecimal.ROUND_HALF_UP).toString();
            }
            String plain = value.toPlainString();
            // Without decimals, "120.50" becomes "120.5" and "120.00" becomes "120". Text without
            // a point, such as "1e3" written out as "1000", is returned as is.
            return plain.indexOf(".") > 0 ? plain.replaceAll("0+?$", "").replaceAll("[.]$", "") : plain;
        } catch (Exception e) {
        }
        // Reached when BigDecimal rejects text that parseFloat accepts, such as "12.5f" with its
        // type suffix.
        return withDEC(num);
    }

    /**
     * 将浮点型的数字去掉结尾的0及小数点
     */
    public static String floatTrans(float num) {
        String numStr = String.valueOf(num);
        // String.valueOf switches a float to exponent form at 10^7 and above or below 10^-3.
        if (numStr.indexOf("E") > 0) {
            numStr = new BigDecimal(numStr).toPlainString();
        }
        // Only strings with a point after the first character are trimmed: "12.5" stays, "120.0"
        // becomes "120", and exponent forms such as "1.0E7" are first written out in full.
        if (numStr != null && numStr.indexOf(".") > 0) {
            numStr = numStr.replaceAll("0+?$", "");//去掉后面无用的零
            numStr = numStr.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return numStr;
    }

    /**
     * Both branches set the whole flag set rather than adding to it, so any flag set earlier is
     * dropped.
     */
    public void setShowStrikeThru(boolean isShowStrikeThru) {
        if (this.getPaint() != null) {
            if (isShowStrikeThru) {
                this.getPaint().setFlags(android.graphics.Paint.STRIKE_THRU_TEXT_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
            } else {
                // 抗锯齿 | 设备字距 | 内嵌位图字体
                this.getPaint().setFlags(1281);
            }
        }
    }

    /**
     * These setters do not redraw; the current text keeps its old format until setShowMoney is
     * called again.
     */
    public void setShowMark(boolean isShowMark) {
        this.isShowMark = isShowMark;
    }

    public void setFormatW(boolean isFormatW) {
        this.isFormatW = isFormatW;
    }

    public void setDecimalNum(int decimalNum) {
        this.decimalNum = decimalNum;
    }

    /**
     * Example: with 100px available and last widths of 60 + 30 + 20 = 110, each size still above
     * the floor drops by 1px per pass. Each pass re-measures, until the sum is 100 or less or all
     * three sizes reach the floor.
     */
    private void refitText(int textWidth) {
        if (textWidth <= 0 || Util.isEmpty(originStr)) {
            return;
        }
        //判断TextView内容的宽度是否大于TextView的宽度
        Paint paint = this.getPaint();
        // Only the width inside the horizontal padding counts.
        int availableWidth = textWidth - this.getPaddingLeft()
                - this.getPaddingRight();
        String contentStr = getFormatMoney(originStr, originUnitStr);
        if (isShowMark) {
            contentStr = RMB_SYMBOL + contentStr;
        }
        final int pointIndex = contentStr.indexOf(".");        // 小数点的位置
        // 创建SpannableString
        SpannableString moneyTxtSpan = new SpannableString(contentStr); // ¥ 120.00

        // The check uses widths from the previous render, not from the string just rebuilt.
        if (markSize + integersSize + decimalSize <= availableWidth) {
            return;
        }

        while ((markTextSize > DEFAULT_MIN_TEXT_SIZE || integersTextSize > DEFAULT_MIN_TEXT_SIZE
                || decimalTextSize > DEFAULT_MIN_TEXT_SIZE)
                && (markSize + integersSize + decimalSize) > availableWidth) {
            if (markTextSize > DEFAULT_MIN_TEXT_SIZE) {
                markTextSize--;
            }
            if (integersTextSize > DEFAULT_MIN_TEXT_SIZE) {
                integersTextSize--;
            }
            if (decimalTextSize > DEFAULT_MIN_TEXT_SIZE) {
                decimalTextSize--;
            }

            if (isShowMark) {  // 显示前缀
                // Each pass adds new spans over the same SpannableString.
                moneyTxtSpan.setSpan(new AbsoluteSizeSpan(markTextSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paint.setTextSize(markTextSize);
                markSize = paint.measureText(RMB_SYMBOL.substring(0, 1));
            }

            int start = isShowMark ? 1 : 0;     // 如果显示前缀，起始位置从1开始

            if (pointIndex == -1) {     // 没有小数点
                moneyTxtSpan.setSpan(new AbsoluteSizeSpan(integersTextSize), start, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paint.setTextSize(integersTextSize);
                integersSize = paint.measureText(contentStr.substring(start, contentStr.length()));
            } else { // 如果有小数点
                // 小数点前的文字大小
                moneyTxtSpan.setSpan(new AbsoluteSizeSpan(integersTextSize), start, pointIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 小数点后的文字大小
                moneyTxtSpan.setSpan(new AbsoluteSizeSpan(decimalTextSize), pointIndex + 1, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                paint.setTextSize(integersTextSize);
                integersSize = paint.measureText(contentStr.substring(start, pointIndex + 1));
                paint.setTextSize(decimalTextSize);
                decimalSize = paint.measureText(contentStr.substring(pointIndex + 1, contentStr.length()));
            }
        }
        this.setText(moneyTxtSpan);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Height-only changes and views with isAutoWrap off never refit.
        if (w != oldw && isAutoWrap) {
            refitText(w);
        }
    }

}
