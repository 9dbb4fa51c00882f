package com.hs.yjseller.module.treasure;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p/>
 * The calls to {@link #onTick(long)} are synchronized to this object so that
 * one call to {@link #onTick(long)} won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * {@link #onTick(long)} takes an amount of time to execute that is significant
 * compared to the countdown interval.
 */
public abstract class ICountDownTimer {


    /**
     * Absolute wall-clock stop time in milliseconds, from Calendar. Changing the device clock
     * shifts the remaining time.
     */
    private long mStopTimeInFuture;
    private boolean mCancelled = false;
    private static final int MSG = 1;

    private final long mCountdownInterval;

    /**
     * @param countDownInterval 回调间隔时间 milliseconds
     */
    public ICountDownTimer(long countDownInterval) {
        // Must be greater than zero, because the catch-up loop in the handler adds it to a
        // negative delay until that delay is no longer negative.
        mCountdownInterval = countDownInterval;
    }

    /**
     * 指定时间结束状态
     */
    public void setStopTimeAndRun(long stopTimestamp) {
        // Cancel first so any message from a previous run is removed, then clear the flag so this
        // run can proceed.
        this.cancel();
        mCancelled = false;
        mStopTimeInFuture = stopTimestamp;
        long realtime = Calendar.getInstance().getTimeInMillis();
        // A stop time at or before now calls onFinish synchronously, with no tick.
        if (mStopTimeInFuture <= realtime) {
            this.onFinish();
        } else {
            // The first tick is posted, not run inline, so it runs on the handler's looper.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    /**
     * 剩余毫秒倒计时状态
     *
     * @param findInMillis
     */
    public void setMillTimeAndRun(long findInMillis) {
        this.cancel();
        mCancelled = false;
        if (findInMillis <= 0) {
            this.onFinish();
        } else {
            // Converts the remaining time into an absolute stop time. For example, 90000 ms at
            // time T gives a stop time of T + 90000.
            mStopTimeInFuture = Calendar.getInstance().getTimeInMillis() + findInMillis;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * timer; that thread must have one.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (ICountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - Calendar.getInstance().getTimeInMillis();

                // Below one interval, no tick is sent. For example, 400 ms left with a 1000 ms
                // interval waits 400 ms and then finishes. onFinish schedules nothing further.
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // Example with a 1000 ms interval: if onTick takes 300 ms, the delay is 700.
                    // If it takes 2300 ms, the delay is -1300, and two loop passes bring it to
                    // 700.
                    long lastTickStart = Calendar.getInstance().getTimeInMillis();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - Calendar.getInstance().getTimeInMillis();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }

        }
    };
}
