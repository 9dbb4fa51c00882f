/*
 * Shows a countdown formatted as "MM : SS : xx" inside a FrameLayout that stacks the inflated
 * countdown layout and a finish TextView. setStopTimeAndRun and setMillTimeAndRun both hide the
 * finish text, show the countdown, store endStr and start the ICountDownTimer, whose ticks feed
 * formatTime. When the timer finishes, the countdown layout is hidden, tvFinish shows endStr, and
 * the optional OnTimerListener is told. hidenTipView switches to a compact style with no
 * background, clock or tips.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.module.treasure.ICountDownTimer;
import com.hs.yjseller.utils.DisplayUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DbCountDownView extends FrameLayout {

    /**
     * 倒计时布局
     */
    private View countDownView;
    /**
     * 钟
     */
    private View ic_clock;
    /**
     * 时间
     */
    private TextView tv_time;
    /**
     * 提示语
     */
    private TextView tv_Tips;
    /**
     * 倒计时完成后的提示语
     */
    private TextView tvFinish;


    /**
     * Milliseconds per second, minute, hour and day; one day is 86,400,000, which fits in an int.
     */
    private int ss = 1000;
    private int mi = ss * 60;
    private int hh = mi * 60;
    private int dd = hh * 24;
    /**
     * ss / 1000 is 1, so dividing by mm in formatTime leaves the value unchanged.
     */
    private int mm = ss / 1000;

    private ICountDownTimer countDownTimer;

    /**
     * Reused by formatTime on every tick and cleared at the start of each call.
     */
    StringBuffer bf = new StringBuffer();


    private OnTimerListener onTimerListener;

    private String endStr;


    public DbCountDownView(Context context) {
        this(context, null);
    }

    public DbCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DbCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching and then added below; tvFinish is added after
        // it, so it is drawn on top in the same frame, and only one of the two is visible at a
        // time.
        countDownView = LayoutInflater.from(context).inflate(R.layout.layout_db_count_down, this, false);
        ic_clock = countDownView.findViewById(R.id.ic_clock);
        tv_time = (TextView) countDownView.findViewById(R.id.tv_time);
        tv_Tips = (TextView) countDownView.findViewById(R.id.tv_Tips);

        tvFinish = new TextView(context);

        addView(countDownView);
        addView(tvFinish);


        initView();

        // A 17 ms tick gives roughly 60 updates a second; formatTime also divides by 17 to make
        // the last field.
        countDownTimer = new MyCountDownTimer(17);
    }

    public void hidenTipView() {

        // Drops the red rounded background set in initView.
        setBackgroundColor(Color.TRANSPARENT);

        ic_clock.setVisibility(GONE);
        tv_Tips.setVisibility(GONE);

        tv_time.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv_time.setTextColor(Color.parseColor("#ff5f27"));
        tv_time.setTextSize(14);


        int pading = DisplayUtil.dip2px(getContext(), 8);
        // No left padding, so the left-aligned time text starts at the edge.
        setPadding(0, pading, pading, pading);

        tvFinish.setTextSize(10);
        tvFinish.setGravity(Gravity.CENTER);
        tvFinish.setTextColor(Color.parseColor("#ff5f27"));
    }

    private void initView() {
        // The finish text stays hidden until onFinish shows it.
        tvFinish.setVisibility(INVISIBLE);
        tvFinish.setGravity(Gravity.CENTER);
        tvFinish.setTextSize(14);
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

    public void setStopTimeAndRun(long stopTime, String endStr) {
        tvFinish.setVisibility(INVISIBLE);
        countDownView.setVisibility(VISIBLE);
        this.endStr = endStr;
        countDownTimer.setStopTimeAndRun(stopTime);
    }

    public void setMillTimeAndRun(long stopTime, String endStr) {
        tvFinish.setVisibility(INVISIBLE);
        countDownView.setVisibility(VISIBLE);
        this.endStr = endStr;
        countDownTimer.setMillTimeAndRun(stopTime);
    }

    private long formatDate(String stopTime) {
        long m = 0;
        // 'Z' is quoted, so it is matched as a literal and the time is read in the default time
        // zone; a parse failure is logged and the method returns 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {
            m = dateFormat.parse(stopTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return m;
    }

    public void formatTime(long ms) {
        // 把毫秒级别的剩余时间拆成天、小时、分、秒和毫秒段，显示为 分 : 秒 : 毫秒段 样式
        long day = ms / dd;
        long hour = (ms - dd * day) / hh;
        long minute = (ms - dd * day - hh * hour) / mi;
        long second = (ms - dd * day - hh * hour - mi * minute) / ss;
        // The leftover milliseconds divided by 17 give 0 to 58; for example, ms = 125,500 gives
        // minute 2, second 5 and 500 / 17 = 29, shown as "02 : 05 : 29".
        long mill = (ms - dd * day - hh * hour - mi * minute - ss * second) / mm / 17;

        bf.setLength(0);
        // Days and hours are subtracted but not shown, so 1 h 2 min displays as "02"; each field
        // is zero-padded to at least two digits.
        if (minute < 10) {
            bf.append(0).append(minute).append(" : ");
        } else {
            bf.append(minute).append(" : ");
        }

        if (second < 10) {
            bf.append(0).append(second).append(" : ");
        } else {
            bf.append(second).append(" : ");
        }

        if (mill < 10) {
            bf.append(0).append(mill);
        } else {
            bf.append(mill);
        }

        tv_time.setText(bf.toString());
    }

    public class MyCountDownTimer extends ICountDownTimer {

        /**
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long countDownInterval) {
            super(countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            formatTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Swaps the countdown for the finish text; endStr is whatever the last run call
            // stored.
            tvFinish.setVisibility(VISIBLE);
            tvFinish.setText(endStr);

            countDownView.setVisibility(INVISIBLE);

            if (onTimerListener != null) {
                onTimerListener.onTimerFinish();
            }

        }
    }

    public void setOnTimerListener(OnTimerListener listener) {
        onTimerListener = listener;
    }

    public interface OnTimerListener {
        void onTimerFinish();
    }

}
