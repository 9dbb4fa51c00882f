/*
 * Shows a countdown in a white one-line TextView. An inner CountDownTimer ticks about once a
 * second: onTick renders formatTime of the time left, and onFinish shows the stored end text and
 * calls the finish listener. Each setMillisInFuture call cancels any running timer before starting
 * a new one, so only one countdown drives the text at a time. onFinish calls the finish listener
 * with no check, so set it before a countdown can end.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;

public class DownTimerMillTextView extends TextView {
    private OnFinishListenner mOnFinishListenner;
    private CustomCountDownTimer timer;
    private String endStr;


    public DownTimerMillTextView(Context context) {
        this(context, null);

    }

    public DownTimerMillTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownTimerMillTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(Color.WHITE);
        setSingleLine();
    }

    /**
     * 设置倒计时的总时间，以毫秒为基准
     *
     * @param millisInFuture    总时间
     * @param currentTime       当前时间
     * @param endStringOnFinsih 到达终点后的字串
     */
    public void setMillisInFuture(long millisInFuture, long currentTime, String endStringOnFinsih) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The time left is the target minus the given current time; for example, target 10,000 and
        // current 4,000 start a 6,000 ms countdown.
        long finalTime = millisInFuture - currentTime;
        // If nothing is left, no timer starts and the end text is shown at once.
        if (finalTime > 0) {
            // A 1000 ms interval means the text refreshes about once per second.
            timer = new CustomCountDownTimer(finalTime, 1000);
            timer.start();
            endStr = endStringOnFinsih;
        } else {
            endStr = endStringOnFinsih;
            setText(endStr);
        }

    }

    /**
     * 设置倒计时的总时间，以毫秒为基准
     *
     * @param millisInFuture    总时间
     * @param endStringOnFinsih 到达终点后的字串
     */
    public void setMillisInFuture(long millisInFuture, String endStringOnFinsih) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // This overload takes its argument as the time left itself; for zero or less it starts
        // nothing, keeps the current text and does not store the end text.
        if (millisInFuture > 0) {
            timer = new CustomCountDownTimer(millisInFuture, 1000);
            timer.start();
            endStr = endStringOnFinsih;
        }

    }

    public void setOnFinishListenner(OnFinishListenner mOnFinishListenner) {
        this.mOnFinishListenner = mOnFinishListenner;
    }

    /**
     * Splits a millisecond count into whole minutes and seconds below one hour, or into total
     * hours, minutes and seconds from one hour up.
     */
    public String formatTime(Long times) {
        Integer mss = 1000;
        Integer mi = 60 * mss;
        Integer hh = 60 * mi;
        Integer dd = 24 * hh;

        // Worked examples: 3,725,000 ms gives "1:2:5:", and 754,000 ms gives "12:34:". Whole days
        // are counted in the hours, so 90,000,000 ms shows as "25:0:0:".
        Long day = times / dd;
        Long hour = times / hh;
        Long minute = (times - hour * hh) / mi;
        Long second = (times - hour * hh - minute * mi) / mss;

        String strMinute = "";
        String strSecond = "";
        // Below one hour, minutes and seconds are padded to two digits; for example, 65,000 ms
        // gives minute 1 and second 5, which falls to the last branch and prints "01:05:".
        if (hour == 0) {
            if (second < 10 && minute >= 10) {
                strMinute = minute + ":";
                strSecond = "0" + second + ":";
            } else if (second >= 10 && minute >= 10) {
                strMinute = minute + ":";
                strSecond = second + ":";
            } else if (second >= 10 && minute < 10) {
                strMinute = "0" + minute + ":";
                strSecond = second + ":";
            } else {
                strMinute = "0" + minute + ":";
                strSecond = "0" + second + ":";
            }
            return strMinute + strSecond;
        }
        // From one hour up, no part is padded.
        return hour + ":" + minute + ":" + second + ":";
    }

    /**
     * Needs a timer already started by setMillisInFuture. Cancelling does not run onFinish, so the
     * finish listener is not called; the end text appears only when asked for.
     */
    public void stopRunTime(boolean isShowEndStr) {
        timer.cancel();
        if (isShowEndStr) {
            setText(endStr);
        }
    }

    private class CustomCountDownTimer extends CountDownTimer {
        public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Shows the end text stored by the last setMillisInFuture call that started this
            // timer.
            setText(endStr);
            mOnFinishListenner.onEnd();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setText(formatTime(millisUntilFinished));
        }
    }
}
