package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * A TextView whose number, once set as text, counts up from zero to itself on startRun.
 */
public class NumberRunView extends TextView {

    private static final long DURATION = 1000;
    private static final long FRAME = 30;
    private Runnable runner;

    public NumberRunView(Context context) {
        super(context);
    }

    public NumberRunView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberRunView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Counts from zero to the number now shown, keeping its decimal places. Text that is not a
     * number stays as it is.
     */
    public void startRun() {
        final String text = getText().toString().trim();
        final BigDecimal target;
        try {
            target = new BigDecimal(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return;
        }
        final int scale = Math.max(0, target.scale());
        if (runner != null) {
            removeCallbacks(runner);
        }
        final long start = System.currentTimeMillis();
        runner = new Runnable() {
            @Override
            public void run() {
                float fraction = Math.min(1f, (System.currentTimeMillis() - start) / (float) DURATION);
                if (fraction >= 1f) {
                    NumberRunView.super.setText(text, BufferType.NORMAL);
                    runner = null;
                    return;
                }
                BigDecimal value = target.multiply(new BigDecimal(fraction)).setScale(scale, BigDecimal.ROUND_DOWN);
                NumberRunView.super.setText(value.toPlainString(), BufferType.NORMAL);
                postDelayed(this, FRAME);
            }
        };
        post(runner);
    }

    /**
     * Text set from outside ends a count still running, so it is not overwritten.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (runner != null) {
            removeCallbacks(runner);
            runner = null;
        }
        super.setText(text, type);
    }
}
