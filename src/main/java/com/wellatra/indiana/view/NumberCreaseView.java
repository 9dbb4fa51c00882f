/*
 * A minus and plus counter inflated from a layout, whose taps move currentValue by one inside the
 * range 0 to maxValue. Every change, including setCurrentValue and setMaxValue, goes through
 * changeButtonBackGround. That method clamps the value, dims the button at a limit, shows the
 * number and tells the listener. The listener is called even when a tap at a limit leaves the
 * count unchanged.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.hs.yjseller.view.DrawableCenterTextView;

/**
 * 增减数量的控件
 */
public class NumberCreaseView extends LinearLayout implements View.OnClickListener {

    private int currentValue = 0;
    /**
     * With Integer.MAX_VALUE as the default, the plus button has no practical limit until
     * setMaxValue is called, and the clamp at the limit prevents overflow.
     */
    private int maxValue = Integer.MAX_VALUE;

    private DrawableCenterTextView btn_dec = null;
    private DrawableCenterTextView btn_inc = null;
    private TextView tv_number = null;
    private OnChangedListener listener = null;

    public NumberCreaseView(Context context) {
        super(context);
        init(context);
    }

    public NumberCreaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberCreaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated without a parent, so its root gets the params built below: full
        // width and wrapped height.
        View view = LayoutInflater.from(context).inflate(R.layout.number_crease_layout, null);
        btn_dec = (DrawableCenterTextView) view.findViewById(R.id.btn_dec);
        btn_inc = (DrawableCenterTextView) view.findViewById(R.id.btn_inc);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        btn_dec.setOnClickListener(this);
        btn_inc.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, params);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dec) {
            // A minus tap at 0 keeps 0 but still runs changeButtonBackGround, so the listener
            // hears the same count again.
            if (currentValue <= 0) {
                currentValue = 0;
            } else {
                currentValue--;
            }
            changeButtonBackGround();
        } else if (id == R.id.btn_inc) {
            if (currentValue >= maxValue) {
                currentValue = maxValue;
            } else {
                currentValue++;
            }
            changeButtonBackGround();
        }
    }

    /**
     * 根据当前值的变化，判断加减号的灰色状态。
     * 最小值的时候减号置灰，最大值的时候加号置灰。
     */
    private void changeButtonBackGround() {
        // Clamps values from the setters too. For example, setCurrentValue(-3) gives 0, and
        // setCurrentValue(12) with a max of 10 gives 10. At a limit only that button's alpha is
        // set; both return to full only for a value strictly inside the range. When maxValue is 0
        // or less, the zero branch wins.
        if (currentValue <= 0) {
            currentValue = 0;
            btn_dec.setAlpha(0.5f);
        } else if (currentValue >= maxValue) {
            currentValue = maxValue;
            btn_inc.setAlpha(0.5f);
        } else {
            btn_dec.setAlpha(1f);
            btn_inc.setAlpha(1f);
        }
        tv_number.setText("" + currentValue);
        if (listener != null) {
            listener.onChanged(this, currentValue);
        }
    }

    //设置默认值
    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        changeButtonBackGround();
    }

    public int getMaxValue() {
        return maxValue;
    }

    //设置最大的数值
    public void setMaxValue(int maxValue) {
        // A lower max clamps the current value and calls the listener.
        this.maxValue = maxValue;
        changeButtonBackGround();
    }

    //获取当前的数值
    public int getCurrentValue() {
        return currentValue;
    }


    public interface OnChangedListener {
        void onChanged(View v, int count);
    }

}
