/*
 * Shows a running minutes, seconds and fraction countdown in a FrameLayout, with a finish label
 * stacked over it. MyCountDownTimer, built on ICountDownTimer with an 80 ms interval, calls
 * formatTime on each tick. When it finishes it swaps the countdown layout for the finish label
 * with the stored endStr and calls the OnTimerListener. Both run methods first bring the countdown
 * layout back and hide the label, so the view can be restarted after it has finished. hidenTipView
 * switches the default red rounded style to a plain orange-text style.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.viewholder.ICountDownTimer;
import com.hs.yjseller.utils.DisplayUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DbCountDownView extends FrameLayout {
    private TextView tv_time;
    private TextView tv_Tips;
    private View ic_clock;
    private TextView tvFinish;
    private ICountDownTimer countDownTimer;
    private String endStr;
    private OnTimerListener onTimerListener;
    /**
     * Milliseconds per second, minute, hour and day, used by formatTime to split a remaining time.
     * A day is 86,400,000 ms, which fits in an int.
     */
    private int ss = 1000;
    private int mi = ss * 60;
    private int hh = mi * 60;
    private int dd = hh * 24;
    /**
     * Works out to 1, so dividing by it leaves the value unchanged.
     */
    private int mm = ss / 1000;
    /**
     * Reused on every tick so the text is built without a new buffer each time.
     */
    StringBuffer bf = new StringBuffer();
    private View countDownView;


    public DbCountDownView(Context context) {
        this(context, null, 0);
    }

    public DbCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DbCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching, then added explicitly; tvFinish is added after it and so
        // sits on top in the frame.
        countDownView = LayoutInflater.from(context).inflate(R.layout.layout_db_count_down_indiana, this, false);
        ic_clock = countDownView.findViewById(R.id.ic_clock);
        tv_time = (TextView) countDownView.findViewById(R.id.tv_time);
        tv_Tips = (TextView) countDownView.findViewById(R.id.tv_Tips);
        tvFinish = new TextView(context);
        addView(countDownView);
        addView(tvFinish);
        initView();
        // Passes 80 ms as countDownInterval to ICountDownTimer.
        countDownTimer = new MyCountDownTimer(80L);

    }

    /**
     * 隐藏计时器tip信息
     */
    public void hidenTipView() {
        // Drops the red rounded background and the clock and tip views, leaving only the time
        // text.
        setBackgroundColor(Color.TRANSPARENT);
        ic_clock.setVisibility(GONE);
        tv_Tips.setVisibility(GONE);

        tv_time.setGravity(0x13);
        tv_time.setTextColor(Color.parseColor("#ff5f27"));
        tv_time.setTextSize(14);
        int pading = DisplayUtil.dip2px(getContext(), 8);
        // Padding on every side but the left.
        setPadding(0, pading, pading, pading);

        // Also restyles the finish label to match the smaller orange time text.
        tvFinish.setTextSize(11);
        tvFinish.setGravity(Gravity.CENTER);
        tvFinish.setTextColor(Color.parseColor("#ff5f27"));
    }

    private void initView() {
        // The finish label starts hidden and is shown only by MyCountDownTimer.onFinish.
        tvFinish.setVisibility(INVISIBLE);
        tvFinish.setGravity(Gravity.CENTER);
        tvFinish.setTextSize(13);
        tvFinish.setTextColor(Color.WHITE);
        tvFinish.setBackgroundColor(Color.TRANSPARENT);

        setBackgroundResource(R.drawable.bg_red_round);
        int pading = DisplayUtil.dip2px(getContext(), 8);
        setPadding(pading, pading, pading, pading);
    }

    public void setTipsText(String text) {
        tv_Tips.setText(text);
    }


    public void stopTimer() {
        countDownTimer.cancel();
    }

    public void setStopTimeAndRun(long stopTimeInFuture, String endStr) {
        // Puts the countdown back in view in case an earlier run had finished and hidden it.
        // endStr is kept for onFinish.
        tvFinish.setVisibility(INVISIBLE);
        countDownView.setVisibility(VISIBLE);
        this.endStr = endStr;
        countDownTimer.setStopTimeAndRun(stopTimeInFuture);
    }

    public void setMillTimeAndRun(long millisInFuture, String endStr) {
        // Same reset as setStopTimeAndRun, but hands ICountDownTimer a duration instead of a stop
        // time.
        tvFinish.setVisibility(INVISIBLE);
        countDownView.setVisibility(VISIBLE);
        this.endStr = endStr;
        countDownTimer.setMillTimeAndRun(millisInFuture);
    }

    private long formatDate(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        long timeStamp = 0;
        try {
            Date date = format.parse(dateStr);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Removes days and hours first but does not print them, so only minutes, seconds and a
     * fraction appear. The fraction is the leftover milliseconds divided by 17, which gives 0 to
     * 58. Example: 125,340 ms gives 2 min, 5 s and 340 / 17 = 20, shown as "02 : 05 : 20".
     */
    public void formatTime(long ms) {
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long min = ((ms - day * dd - hour * hh) / mi);
        long second = ((ms - day * dd - hour * hh - min * mi) / ss);
        long mill = ((ms - day * dd - hour * hh - min * mi - second * ss) / mm / 17);
        bf.setLength(0);
        // Each part is zero-padded to two digits.
        if (min < 10) {
            bf.append("0").append(min).append(" : ");
        } else {
            bf.append("").append(min).append(" : ");
        }

        if (second < 10) {
            bf.append("0").append(second).append(" : ");
        } else {
            bf.append("").append(second).append(" : ");
        }

        if (mill < 10) {
            bf.append("0").append(mill);
        } else {
            bf.append("").append(mill);
        }
        tv_time.setText(bf.toString());
    }

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    public interface OnTimerListener {
        void onTimerFinish();
    }

    public class MyCountDownTimer extends ICountDownTimer {
        public MyCountDownTimer(long countDownInterval) {
            super(countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            formatTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Shows endStr in place of the countdown, then tells the listener.
            tvFinish.setVisibility(VISIBLE);
            tvFinish.setText(endStr);
            countDownView.setVisibility(INVISIBLE);
            if (onTimerListener != null) {
                onTimerListener.onTimerFinish();
            }
        }
    }
}
