/*
 * Runs a repeating countdown on an Android Handler. A start method cancels any pending run, stores
 * an end time on the SystemClock.elapsedRealtime() clock and posts one message. Each handled
 * message then calls onFinish, waits out a final partial interval, or calls onTick and reposts
 * itself. cancel() and the handler share the instance lock and the mCancelled flag, so a cancel
 * also stops a message that has already been taken off the queue.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class ICountDownTimer {
    /**
     * Milliseconds between onTick calls; when less time than this remains, the handler waits it
     * out without a tick.
     */
    private final long mCountdownInterval;
    /**
     * 终止时间：以 SystemClock.elapsedRealtime() 为基准的毫秒数
     */
    private long mStopTimeInFuture;

    private boolean mCancelled = false;
    /**
     * Every scheduled message uses this one code, so removeMessages in cancel() clears the whole
     * chain.
     */
    private static final int MSG = 1;

    /**
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public ICountDownTimer(long countDownInterval) {
        mCountdownInterval = countDownInterval;
    }

    /**
     * 开始运行
     * 设置终止时间，到达终止时间前按间隔回调。
     */
    public void setStopTimeAndRun(long stopTimeInFuture) {
        cancel();
        // cancel() sets the flag to true, so it must be cleared here or the first message would
        // return at once.
        mCancelled = false;
        this.mStopTimeInFuture = stopTimeInFuture;
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        if (mStopTimeInFuture <= elapsedRealtime) {
            onFinish();
        } else {
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    public void setMillTimeAndRun(long millisInFuture) {
        cancel();
        mCancelled = false;
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            this.mStopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    /**
     * 终止计时器
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * 回调方法，每隔一段时间回调一次
     *
     * @param millisUntilFinished 距离计时器停止的时间
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 回调方法，计时器完成的回调
     */
    public abstract void onFinish();

    /**
     * Built without a Looper, so it binds to the Looper of the thread that constructs the timer,
     * and all callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (ICountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    //倒计时结束
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    //发延时消息
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    //记录上个计时完成的时间
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    //保证计时的准确度
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    // Removes the time onTick took and skips any ticks it overran: with a 1000 ms
                    // interval and an onTick of 2300 ms, delay goes -1300, -300, then 700.
                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }
                    //发延时消息 实现定时调用
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
