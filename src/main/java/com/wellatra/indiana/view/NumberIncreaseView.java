/*
 * A minus and plus counter with no listener, kept inside minValue to maxValue, where minValue is
 * 1, or 0 when the max is 0. Taps and setMaxValue end in changeButtonBackGround, which dims the
 * button at a limit and shows the number. Until setMaxValue is called, maxValue is 0, so a plus
 * tap turns the initial 1 into 0. The text shows the layout's own value until the first change.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

/**
 * 增减数量的控件
 */
public class NumberIncreaseView extends RelativeLayout implements View.OnClickListener {

    private int currentValue = 1;
    private int minValue = 1;
    private int maxValue;

    private ImageView left;
    private ImageView right;

    private Resources resources;

    private TextView numberTxt;

    public NumberIncreaseView(Context context) {
        super(context);
        init(context);
    }

    public NumberIncreaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberIncreaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, so the params built below replace the root's own.
        View view = LayoutInflater.from(context).inflate(R.layout.number_view_layout, null);
        left = (ImageView) view.findViewById(R.id.btn_left);
        right = (ImageView) view.findViewById(R.id.btn_right);
        numberTxt = (TextView) view.findViewById(R.id.number_txt);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        resources = getResources();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button lowers the count toward minValue and the right button raises it toward
        // maxValue.
        if (id == R.id.btn_left) {
            if (currentValue <= minValue) {
                currentValue = minValue;
            } else {
                currentValue--;
            }
            changeButtonBackGround();

        } else if (id == R.id.btn_right) {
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

        // The min check comes first, so when min and max are both 0 only the left button dims. The
        // other button keeps its last alpha until the value is strictly inside the range.
        if (currentValue <= minValue) {
            left.setAlpha(0.5f);
        } else if (currentValue >= maxValue) {
            right.setAlpha(0.5f);
        } else {
            left.setAlpha(1f);
            right.setAlpha(1f);
        }
        numberTxt.setText("" + currentValue);
    }

    public int getMaxValue() {
        return maxValue;
    }

    //设置最大的数值
    public void setMaxValue(int maxValue) {
        // Negative limits become 0, and a max of 0 turns the range into 0 to 0. For example,
        // setMaxValue(5) with a count of 8 gives 5, and setMaxValue(3) after a max of 0 raises the
        // count from 0 to 1.
        if ( maxValue < 0 ){
            maxValue = 0;
        }
        if ( maxValue == 0 ){
            minValue = 0;
        }else{
            minValue = 1;
        }
        this.maxValue = maxValue;
        if (currentValue > maxValue) {
            currentValue = maxValue;
        }
        if (currentValue < minValue) {
            currentValue = minValue;
        }
        changeButtonBackGround();
    }

    //获取当前的数值
    public int getCurrentValue() {
        return currentValue;
    }

}
