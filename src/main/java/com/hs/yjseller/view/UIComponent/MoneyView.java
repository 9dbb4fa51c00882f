/*
 * Shows a money amount as three text pieces in a row: the "¥" sign, the integer part with its
 * point, and the fractional part, each with its own size and colour. setText strips the sign,
 * checks that the rest parses as a number, and formats it through checkValue and withDEC, which
 * divide amounts of 10000 or more by 10000 and add "万". It then splits the result at the point
 * between the two text views. The decimal flag and scale only affect later setText calls, so set
 * them before the value. A thin grey line, hidden by default, can be laid across the amount to
 * strike it through.
 */
package com.hs.yjseller.view.UIComponent;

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

import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

import java.math.BigDecimal;

public class MoneyView extends RelativeLayout {

    private final String RMB_SYMBOL = "¥";
    private final int DEFAULT_DECIMAL_NUM = 2;
    /**
     * Digits kept after the point when needDicimalNum is true; with 2, a value of 3.1 shows as
     * "3.10".
     */
    private int decimalNum = DEFAULT_DECIMAL_NUM;
    private boolean needDicimalNum = true;
    private boolean needStrikeThrough = false;
    private final float DEFAULT_SMALL_SIZE = 14f;
    private final float DEFAULT_BIG_SIZE = 20f;
    /**
     * Sizes are in sp, as TextView.setTextSize(float) reads them; they are applied when the views
     * are built and again by setAttr.
     */
    private float symbolSize = DEFAULT_SMALL_SIZE;
    private float preSize = DEFAULT_BIG_SIZE;
    private float postSize = DEFAULT_SMALL_SIZE;

    private final int ORANGE = Color.parseColor("#ff534c");
    private int symbolColor = ORANGE;
    private int preColor = ORANGE;
    private int postColor = ORANGE;

    private Context context = null;
    private LinearLayout layoutParent = null;
    private TextView symbol = null;
    private TextView preText = null;
    private TextView postText = null;
    private View strikeThrough = null;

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
        this.setBackgroundColor(Color.WHITE);
        initView();
    }

    /**
     * Order matters: the parent row must exist before the three text views are added to it, left
     * to right in this order, and the strike line comes last because its layout rule reads the
     * parent's id.
     */
    private void initView() {
        createParentView();
        createSymbolTextView();
        createPreTextView();
        createPostTextView();
        addStrikeThrough();
    }

    private void createParentView() {
        layoutParent = new LinearLayout(context);
        // The id is needed so addStrikeThrough can align the line's right edge to this row.
        layoutParent.setId(ViewUtils.generateViewId());
        layoutParent.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutParent.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(layoutParent);
    }

    private void createSymbolTextView() {
        symbol = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity on both the params and the text lines up the small sign, the big integer
        // part and the small fraction along their bottoms.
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
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        preText.setLayoutParams(params);
        preText.setGravity(Gravity.BOTTOM);
        preText.setTextSize(preSize);
        preText.setSingleLine(true);
        preText.setTextColor(preColor);
        layoutParent.addView(preText);
    }

    private void createPostTextView() {
        postText = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        postText.setLayoutParams(params);
        postText.setGravity(Gravity.BOTTOM);
        postText.setTextSize(postSize);
        postText.setSingleLine(true);
        postText.setTextColor(postColor);
        layoutParent.addView(postText);
    }

    private void addStrikeThrough() {
        strikeThrough = new View(context);
        // MATCH_PARENT plus ALIGN_RIGHT makes the 1dp line run from this view's left edge to the
        // right edge of the amount row, and CENTER_VERTICAL puts it across the middle.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 1));
        params.addRule(RelativeLayout.ALIGN_RIGHT, layoutParent.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        strikeThrough.setLayoutParams(params);
        strikeThrough.setBackgroundColor(Color.parseColor("#9a9a9a"));
        this.addView(strikeThrough);
        // Stays hidden until isNeedStrikeThrough(true) is called.
        strikeThrough.setVisibility(View.GONE);
    }

    /**
     * 不大于0的尺寸和等于0的颜色不做修改,保持原值
     */
    public MoneyView setAttr(float symbolSize, int symbolColor, float preSize, int preColor, float postSize,
                             int postColor) {
        // Each value is checked on its own, so setAttr(0, 0, 24, 0, 0, 0) changes only the integer
        // part, to 24sp.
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

    public MoneyView setBackground(String color) {
        // An empty string keeps the current background, which is white from init; any other string
        // goes to Color.parseColor, which throws on a format it can't read.
        if (!Util.isEmpty(color)) {
            this.setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }

    /**
     * Only later setText calls use this; text already shown is not reformatted.
     */
    public MoneyView isNeedDecimalNum(boolean isNeed) {
        needDicimalNum = isNeed;
        return this;
    }

    public MoneyView setDecimalNum(int decimalNum) {
        this.decimalNum = decimalNum;
        return this;
    }

    /**
     * Passing false hides a line that is already shown.
     */
    public MoneyView isNeedStrikeThrough(boolean isNeed) {
        needStrikeThrough = isNeed;
        if (needStrikeThrough) {
            strikeThrough.setVisibility(View.VISIBLE);
        }
        else {
            strikeThrough.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Besides testing, this has a side effect: when parsing fails it writes the raw text into
     * preText and returns false, so setText then leaves postText as it was.
     */
    private boolean isNumber(String text) {
        boolean ret = false;
        try {
            Float.parseFloat(text);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            // 如果不是数字,直接显示数据
            preText.setText(text);
        }
        return ret;
    }

    /**
     * Example with two decimals: "12345" is at least 10000, so 12345/10000 = 1.2345 is formatted
     * to "1.23" and "万" is added, giving "1.23万"; "987.6" stays below and becomes "987.60".
     */
    private String checkValue(String value) {
        float money = 0;
        try {
            money = Float.parseFloat(value);
        } catch (Exception e) {
            ;
        }
        if (money < 10000) {
            return withDEC(money);
        }
        else {
            return withDEC(money / 10000) + "万";
        }
    }

    /**
     * With decimals off, trailing zeros are dropped by floatTrans; with decimals on, the value is
     * rounded half-up to decimalNum places.
     */
    private String withDEC(float value) {
        String ret = "";
        if (!needDicimalNum) {
            ret = floatTrans(value);
        }
        else {
            try {
                // The float goes through its string form, so 2.345f becomes "2.35" and 5f becomes
                // "5.00".
                ret = new BigDecimal(value + "").setScale(decimalNum, BigDecimal.ROUND_HALF_UP).toString();
            } catch (Exception e) {
                // A float whose string form BigDecimal can't read, such as NaN or Infinity, is
                // shown as zero at the same scale.
                ret = new BigDecimal("0").setScale(decimalNum, BigDecimal.ROUND_HALF_UP).toString();
            }
        }
        return ret;
    }

    private String floatTrans(float value) {
        String str = String.valueOf(value);
        // Strings without a point, such as "NaN", are returned unchanged.
        if (str.length() > 0 && str.indexOf(".") > 0) {
            // First trailing zeros, then a point left at the end, are removed: 5.0f gives "5.0",
            // then "5.", then "5", while 2.5f stays "2.5".
            str = str.replaceAll("0+?$", "");
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }

    public void setText(float value) {
        // The float's string form goes through the same path, so 12.5f is handled as "12.5".
        setText(String.valueOf(value));
    }

    public void setText(String value) {
        if (Util.isEmpty(value)) {
            // Empty input shows zero, which with the default settings becomes "0." and "00".
            setText(0f);
        }
        else {
            // The symbol is removed wherever it stands, in front of the number or after it.
            if (value.contains(RMB_SYMBOL)) {
                value = value.replace(RMB_SYMBOL, "");
            }
            // When this is false, isNumber has already put the raw text in preText.
            if (isNumber(value)) {
                value = checkValue(value);
                // The integer piece keeps the point: "1.23万" shows "1." and "23万"; a result with
                // no point, such as "5" with decimals off, goes whole into preText and postText is
                // cleared.
                int split = value.indexOf(".");
                if (split > 0) {
                    preText.setText(value.substring(0, split + 1));
                    postText.setText(value.substring(split + 1, value.length()));
                }
                else {
                    preText.setText(value);
                    postText.setText("");
                }
            }
        }
    }

}
