/*
 * Displays a yuan price as three bottom-aligned text pieces in one horizontal row: the currency
 * sign, the integer part with its decimal point, and the fraction, with an optional gray line
 * drawn across the amount. The constructors build the row once, and setAttr, setBackground and the
 * decimal and strike-through setters return the view so calls can be chained. setText strips the
 * sign and checks that the text parses as a number. It then rounds or trims the value, scales
 * amounts of 10000 or more to units of 万, and splits the result at the decimal point. The decimal
 * settings are read only inside setText, so they must be set before it is called.
 */
package com.wellatra.indiana.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

import java.math.BigDecimal;

public class MoneyView extends RelativeLayout {
    private Context             context;
    private LinearLayout        layoutParent;
    private TextView            symbol, preText, postText;
    private View                strikeThrough;
    private final String RMB_SYMBOL = "¥";

    private final int       DEFAULT_DECIMAL_NUM = 2;
    private int             decimalNum = DEFAULT_DECIMAL_NUM;
    /**
     * When false, withDEC trims trailing zeros from the float's own string instead of rounding to
     * decimalNum places.
     */
    private boolean         needDicimalNum = true;
    private boolean         needStrikeThrough = false;

    private final float     DEFAULT_SMALL_SIZE = 14;
    private final float     DEFAULT_BIG_SIZE = 20;

    /**
     * Text sizes in the TextView default unit (sp), kept so a later setAttr call can change single
     * values and leave the others as they are.
     */
    private float           symbolSize = DEFAULT_SMALL_SIZE;
    private float           preSize = DEFAULT_BIG_SIZE;
    private float           postSize = DEFAULT_SMALL_SIZE;

    private final int ORANGE = Color.parseColor("#fd6847");
    private int             symbolColor = ORANGE;
    private int             preColor = ORANGE;
    private int             postColor = ORANGE;

    public MoneyView(Context context) {
        this(context, null);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MoneyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The white background stays until setBackground is given a non-empty color string.
        setBackgroundColor(Color.WHITE);
        initView();
    }

    private void initView() {
        // The parent row must exist, with its id, before addStrikeThrough aligns to it, and its
        // children are added left to right as sign, integer, fraction.
        createParentView();
        createSymbolTextView();
        createPreTextView();
        createPostTextView();
        addStrikeThrough();
    }

    private void createParentView() {
        layoutParent = new LinearLayout(context);
        // The generated id lets the strike-through's ALIGN_RIGHT rule refer to this row inside the
        // RelativeLayout.
        layoutParent.setId(ViewUtils.generateViewId());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParent.setLayoutParams(params);
        layoutParent.setOrientation(LinearLayout.HORIZONTAL);
        addView(layoutParent);
    }

    private void createSymbolTextView() {
        symbol = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Both the layout gravity and the text gravity are BOTTOM, so the smaller sign and
        // fraction line up along the bottom edge of the larger integer text.
        params.gravity = Gravity.BOTTOM;
        symbol.setLayoutParams(params);
        symbol.setGravity(Gravity.BOTTOM);
        symbol.setText(RMB_SYMBOL);
        symbol.setTextSize(symbolSize);
        symbol.setTextColor(symbolColor);
        layoutParent.addView(symbol);
    }

    private void createPreTextView() {
        preText = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        preText.setLayoutParams(params);
        preText.setGravity(Gravity.BOTTOM);
        preText.setTextSize(preSize);
        preText.setTextColor(preColor);
        layoutParent.addView(preText);
    }

    private void createPostTextView() {
        postText = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        postText.setLayoutParams(params);
        postText.setGravity(Gravity.BOTTOM);
        postText.setTextSize(postSize);
        postText.setTextColor(postColor);
        layoutParent.addView(postText);
    }

    private void addStrikeThrough() {
        strikeThrough = new View(context);
        // The line is 1dp high and MATCH_PARENT wide, with its right edge tied to the row's right
        // edge and centered vertically, so it crosses the amount through the middle.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 1));
        params.addRule(ALIGN_RIGHT, layoutParent.getId());
        params.addRule(CENTER_VERTICAL);
        strikeThrough.setLayoutParams(params);
        strikeThrough.setBackgroundColor(Color.parseColor("#9a9a9a"));
        addView(strikeThrough);
        // Hidden until isNeedStrikeThrough(true) is called.
        strikeThrough.setVisibility(GONE);
    }


    /**
     * @param symbolSize 货币符号的大小
     * @param symbolColor 货币符号的颜色
     * @param preSize 货币整数部分的大小
     * @param preColor 货币整数部分的颜色
     * @param postSize 货币小数部分的大小
     * @param postColor 货币小数部分的颜色
     */
    public MoneyView setAttr(float symbolSize,
                                 int symbolColor,
                                 float preSize,
                                 int preColor,
                                 float postSize,
                                 int postColor) {
        // A value is applied only when it is positive (sizes) or non-zero (colors), so passing 0
        // keeps the current one; a color whose int value is 0 cannot be set through this method.
        if (symbolSize > 0) {
            this.symbolSize = symbolSize;
            symbol.setTextSize(symbolSize);
        }
        if (symbolColor != 0) {
            this.symbolColor = symbolColor;
            symbol.setTextColor(symbolColor);
        }
        if (preSize > 0) {
            this.preSize = preSize;
            preText.setTextSize(preSize);
        }
        if (preColor != 0) {
            this.preColor = preColor;
            preText.setTextColor(preColor);
        }
        if (postSize > 0) {
            this.postSize = postSize;
            postText.setTextSize(postSize);
        }
        if (postColor != 0) {
            this.postColor = postColor;
            postText.setTextColor(postColor);
        }
        return this;
    }

    /**
     * @param color 背景颜色
     */
    public MoneyView setBackground(String color) {
        // Null or empty strings are ignored; anything else goes to Color.parseColor, for example
        // "#ffffff".
        if (!Util.isEmpty(color)) {
            setBackgroundColor(Color.parseColor(color));
        }

        return this;
    }

    /**
     * 是否需要小数点后的数据
     * true: 展示
     * @param isNeed
     */
    public MoneyView isNeedDecimalNum(boolean isNeed) {
        needDicimalNum = isNeed;
        return this;
    }

    /**
     * 小数点后的显示位数
     * @param decimalNum
     */
    public MoneyView setDecimalNum(int decimalNum) {
        // Used as the BigDecimal scale at the next setText, so 1 turns 8.46 into "8.5".
        this.decimalNum = decimalNum;
        return this;
    }

    public MoneyView isNeedStrikeThrough(boolean isNeed) {
        needStrikeThrough = isNeed;
        // Unlike the decimal settings, visibility changes at once and does not wait for setText.
        if (needStrikeThrough) {
            strikeThrough.setVisibility(VISIBLE);
        } else {
            strikeThrough.setVisibility(GONE);
        }

        return this;
    }

    /**
     * Parses only to test the text; on failure it also writes the raw text into the integer
     * TextView, so setText shows a non-number whole, without splitting it.
     */
    private boolean isNumber(String text) {
        boolean isNumber = true;
        try {
            Float.parseFloat(text);
        } catch (Exception e) {
            e.printStackTrace();
            isNumber = false;
            // non-numeric text is shown as it is
            preText.setText(text);
        }
        return isNumber;
    }

    private String checkValue(String text) {
        // A parse failure leaves value at 0, but setText only calls this after isNumber has
        // succeeded.
        float value = 0;
        try {
            value = Float.parseFloat(text);
        } catch (Exception e) {

        }

        String tempValue;
        // Values below 10000, negatives included, are formatted directly; larger ones are divided
        // by 10000 and tagged 万, so 12345 becomes withDEC(1.2345) = "1.23" and then "1.23万".
        if (value < 10000) {
            tempValue = withDEC(value);
        } else {
            tempValue = withDEC(value / 10000) + "万";
        }
        return tempValue;
    }

    private String withDEC(float num) {
        String valueNum;
        if (!needDicimalNum) {
            valueNum = floatTrans(num);
        } else {
            try {
                // Building from the float's printed string gives BigDecimal the short form,
                // 1.2345, and HALF_UP then rounds 1.2345 to 1.23 and pads 8.5 to 8.50.
                BigDecimal bigDecimal = new BigDecimal(num + "");
                valueNum = bigDecimal.setScale(decimalNum, BigDecimal.ROUND_HALF_UP) + "";
            } catch (Exception e) {
                BigDecimal bigDecimal = new BigDecimal("0");
                valueNum = bigDecimal.setScale(decimalNum, BigDecimal.ROUND_HALF_UP) + "";
            }
        }
        return valueNum;
    }

    private String floatTrans(float num) {
        String valueNum = String.valueOf(num);
        // The point check keeps the zeros of a string that has no point; 8.0 prints as "8.0",
        // loses the trailing zero to "8." and then the point to "8", while 12.5 stays "12.5".
        if (valueNum.length() > 0 && valueNum.indexOf(".") > 0) {
            valueNum = valueNum.replaceAll("0+?$", "");//去掉后面无用的零
            valueNum = valueNum.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return valueNum;
    }

    public void setText(final float text) {
        // String.valueOf formats 0 as "0.0", which then runs through the string path.
        setText(String.valueOf(text));
    }

    public void setText(String text) {
        if (!Util.isEmpty(text)) {
            // The sign is removed because it has its own TextView, which is already showing it.
            if (text.contains(RMB_SYMBOL)) {
                text = text.replace(RMB_SYMBOL, "");
            }
            if (isNumber(text)) {
                String value = checkValue(text);
                // The point stays on the integer side: "1.23万" shows "1." in preText and "23万" in
                // postText; a whole value with decimals off has no point, so the fraction is
                // cleared.
                int index = value.indexOf(".");
                if (index > 0) {
                    int nextIndex = index + 1;
                    preText.setText(value.substring(0, nextIndex));
                    postText.setText(value.substring(nextIndex, value.length()));
                } else {
                    preText.setText(value);
                    postText.setText("");
                }
            }
        } else {
            // Null or empty text shows zero, which is "0." and "00" with the default two decimals.
            setText(0);
        }
    }
}
