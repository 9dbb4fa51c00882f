/*
 * Stacks an inflated minute, second and fraction countdown under a centered status text, and
 * toggles which one is visible: creating a timer shows the countdown, while finishing shows the
 * text and notifies the optional OnTimerListener. Timers tick every 17 ms, and each tick rewrites
 * the three TextViews through formatTime. Starting a new timer cancels the previous one;
 * cancelTimer stops it without calling onFinish and leaves the views as they are.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hs.yjseller.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CountDownTimerView extends FrameLayout {
    private TextView tvResultMillSecond;
    private TextView tvResultSecond;
    private TextView tvResultMinute;
    private final View timerView;
    private final TextView tvDesc;
    private CustomCountDownTimer timer;
    /**
     * Milliseconds per second, minute, hour and day; a day is 86,400,000, still within int range.
     * mm is 1, so dividing by it leaves milliseconds unchanged.
     */
    private int ss = 1 * 1000;
    private int mi = ss * 60;
    private int hh = mi * 60;
    private int dd = hh * 24;
    private int mm = ss / 1000;

    private OnTimerListener onTimerListener;

    private StringBuffer buffer = new StringBuffer();

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timerView = LayoutInflater.from(context).inflate(R.layout.layout_ind_goods_timer_view, null);
        tvDesc = new TextView(context);
        tvDesc.setText("努力开奖中...");
        tvDesc.setTextColor(Color.parseColor("#ff5d37"));
        tvDesc.setTextSize(16);
        tvDesc.setBackgroundColor(Color.parseColor("#f7f7f7"));
        tvDesc.setGravity(Gravity.CENTER);
        addView(timerView);
        // Added after timerView, so the status text is drawn over it whenever both are visible.
        addView(tvDesc);
        findViews();
        setListener();
    }

    private void findViews() {
        tvResultMillSecond = (TextView) findViewById(R.id.tvResultMillSecond);
        tvResultMinute = (TextView) findViewById(R.id.tvResultMinute);
        tvResultSecond = (TextView) findViewById(R.id.tvResultSecond);
    }

    private void setListener() {

    }

    private long formatDate(String date) {
        // The trailing Z is a literal, so both strings are parsed in the device's default time
        // zone and their difference is unaffected; a parse failure yields 0.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        long end = 0;
        try {
            end = inputFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return end;
    }

    /**
     * Takes a duration in milliseconds, not an end time.
     */
    public void setTimerDate(long date) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CustomCountDownTimer(date, 17);
        timer.start();
    }
    public void setTimerDate(String endStr,String curdate) {
    	
        long end = formatDate(endStr);
        long cur = formatDate(curdate);
        // e.g. an unparsable end gives end 0 and a negative duration, which CountDownTimer treats
        // as already finished, so the status text shows at once.
        long time = end - cur;
        if (timer != null) {
            timer.cancel();
        }
        timer = new CustomCountDownTimer(time, 17);
        timer.start();
    }

    /**
     * Days and hours are computed but not shown, so only the minutes within the current hour
     * appear. e.g. 125500 ms gives 02, 05 and 500/17 = 29; the fraction therefore runs from 0 to
     * 58 rather than in hundredths.
     */
    public void formatTime(long ms) {
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = (ms - day * dd - hour * hh - minute * mi - second * ss) / mm;
        milliSecond = milliSecond / 17;
        String minuteStr = minute + "";
        String secondStr = second + "";
        String millStr = milliSecond + "";
        if (minute < 10) {
            minuteStr = "0" + minute;
        }
        if (second < 10) {
            secondStr = "0" + second;
        }
        if (milliSecond < 10) {
            millStr = "0" + milliSecond;
        }

        tvResultMinute.setText(minuteStr);
        tvResultSecond.setText(secondStr);
        tvResultMillSecond.setText(millStr);
    }

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    public interface OnTimerListener {
        public void onTimerFinish();
    }

    private class CustomCountDownTimer extends CountDownTimer {

        public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The constructor itself switches the views, so the countdown shows as soon as a timer
            // is created, before start() is called.
            tvDesc.setVisibility(View.INVISIBLE);
            timerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            tvDesc.setVisibility(View.VISIBLE);
            timerView.setVisibility(View.INVISIBLE);
            if (onTimerListener != null) {
                onTimerListener.onTimerFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            formatTime(millisUntilFinished);
        }
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

}
