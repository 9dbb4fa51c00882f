/*
 * Shows a countdown as minutes and seconds in tv_time beside tv_second, which an animator runs
 * from 99 down to 10 every second. At the end it shows endStr, hides tv_clock and tv_second, and,
 * when an OnFinishListenner is set, passes it the shopType, goodsId and pid of the tagged goods.
 * setStopTimeAndRun drives the text with the reusable MyCountDownTimer, setTimeDataAndRun with a
 * one-shot CountDownTimer, and each starts a fresh animator. endTime is shared by both paths and
 * the window callbacks: finishing or stopTimer sets it to 0, and onAttachedToWindow restarts
 * MyCountDownTimer only while it is positive.
 */
package com.hs.yjseller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.module.treasure.ICountDownTimer;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;
import com.wellatra.library.net.bean.model.XpictureInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Countdown view: tv_time shows the minutes and seconds left, and tv_second shows a number
 * animated from 99 down to 10 once per second. Two timers can drive it: the ICountDownTimer
 * (setStopTimeAndRun, stopTimer) and a one-shot CountDownTimer (setTimeDataAndRun). Taken off its window,
 * the view stops the timers and pauses the animator; put back, it resumes the animator and runs the
 * ICountDownTimer on to the same end.
 */
public class DbDownTimeView extends FrameLayout {

    private TextView tv_time;
    private TextView tv_clock;
    private TextView tv_second;
    private CountDownTimer timer;
    private ValueAnimator valueAnimator;
    private int mill = 99;
    private String endStr;
    private OnFinishListenner mLisenter;
    /**
     * Set by the first setTimeDataAndRun call that starts a timer and never cleared, so later
     * calls on the same view start nothing.
     */
    private boolean isRun;
    private ICountDownTimer countDownTimer;
    /**
     * Wall-clock end of the countdown shown, to run on to when the view is put back; 0 once it has
     * finished or stopTimer has stopped it.
     */
    private long endTime;

    public void setOnEndLisenter(OnFinishListenner mOnFinishListenner) {
        mLisenter = mOnFinishListenner;
    }

    public DbDownTimeView(Context context) {
        this(context, null);
    }

    public DbDownTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DbDownTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Ticks every 1000 ms; setStopTimeAndRun and a return to the window restart it, and stopTimer
        // and leaving the window cancel it.
        countDownTimer = new MyCountDownTimer(1000);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.countdown_time_layout, null);
        tv_clock = (TextView) view.findViewById(R.id.tv_clock);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        addView(view);
    }

    public void setClockText(String txt) {
        tv_clock.setText(txt);
    }

    /**
     * Only MyCountDownTimer is cancelled; the one-shot timer and the animator keep running.
     */
    public void stopTimer() {
        countDownTimer.cancel();
        endTime = 0;
    }

    /**
     * The value becomes endTime, which onAttachedToWindow later passes unchanged to
     * countDownTimer.setStopTimeAndRun, so a reattached view runs on to the same end.
     */
    public void setStopTimeAndRun(long millisInFutur, String endStr) {
        this.endStr = endStr;
        endTime = millisInFutur;

        // Cancelling fires the old animator's listeners, which hide tv_clock and tv_second, so
        // they are made visible again after the cancel.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            tv_clock.setVisibility(View.VISIBLE);
            tv_second.setVisibility(View.VISIBLE);
        }
        countDownTimer.setStopTimeAndRun(millisInFutur);

        // Each cycle goes from 99 to 10 in 1000 ms; 30000 repeats make 30001 cycles, about 8 h 20
        // min, unless a finish or a later call cancels it first.
        valueAnimator = ValueAnimator.ofInt(mill, 10);
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(30000);
        // cancel() also fires onAnimationEnd, so either way both views end up INVISIBLE, still
        // holding their layout space.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_clock.setVisibility(View.INVISIBLE);
                tv_second.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                tv_clock.setVisibility(View.INVISIBLE);
                tv_second.setVisibility(View.INVISIBLE);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int keyValue = (int) animation.getAnimatedValue();
                tv_second.setText(String.valueOf(keyValue));
            }
        });
        valueAnimator.start();
    }

    public void setTimeDataAndRun(long millisInFuture, String endStr) {
        // A zero or negative duration, or any call after the first one that started, does nothing
        // at all, not even storing endStr.
        if (millisInFuture > 0 && !isRun) {
            isRun = true;
            // Unlike setStopTimeAndRun, endTime here is computed as now plus the duration, e.g.
            // now + 60000 for a one-minute countdown.
            endTime = System.currentTimeMillis() + millisInFuture;
            timer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tv_time.setText(formatTime(millisUntilFinished));

                }

                @Override
                public void onFinish() {
                    //数据的处理
                    Object object = DbDownTimeView.this.getTag();
                    if (mLisenter != null) {
                        XpictureInfo xpictureInfo = (XpictureInfo) object;
                        if (xpictureInfo.getSegue() != null && xpictureInfo.getSegue().getSegue() != null && xpictureInfo.getSegue().getSegue().getLinkInfo() != null) {
                            HashMap<String, String> datas = new HashMap<>();
                            String obType = (String) xpictureInfo.getSegue().getSegue().getLinkInfo().get("shopType");
                            String goodsId = xpictureInfo.getSegue().getSegue().getGoods_id();
                            String pId = xpictureInfo.getSegue().getSegue().getPid();
                            datas.put("shopType", obType);
                            datas.put("goodsId", goodsId);
                            datas.put("pid", pId);
                            mLisenter.refreshTheseGoods(datas);
                        }
                    }

                    // Clearing endTime keeps a later reattach from restarting a finished
                    // countdown; tv_clock goes GONE here, giving up its space, whereas
                    // MyCountDownTimer's finish leaves it INVISIBLE.
                    tv_time.setText(getEndStr());
                    endTime = 0;
                    tv_clock.setVisibility(View.GONE);
                    tv_second.setVisibility(View.INVISIBLE);
                    valueAnimator.cancel();
                }
            };

            timer.start();
            this.endStr = endStr;

            // The old animator's listeners hide tv_clock and tv_second on cancel, and this path
            // does not make them visible again.
            if (valueAnimator != null) {
                valueAnimator.cancel();
                valueAnimator = null;
            }

            valueAnimator = ValueAnimator.ofInt(mill, 10);
            valueAnimator.setDuration(1000);
            valueAnimator.setRepeatCount(30000);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tv_clock.setVisibility(View.GONE);
                    tv_second.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    tv_clock.setVisibility(View.GONE);
                    tv_second.setVisibility(View.INVISIBLE);
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int keyValue = (int) animation.getAnimatedValue();
                    tv_second.setText(String.valueOf(keyValue));
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts MyCountDownTimer only for a countdown still running whose animator
        // onDetachedFromWindow paused, ending at the stored endTime; the one-shot timer is not
        // restarted.
        if (endTime > 0 && valueAnimator.isPaused()) {
            countDownTimer.setStopTimeAndRun(endTime);
        }
        if (valueAnimator != null) {
            valueAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // pause(), unlike cancel(), does not run the hiding listeners, so resume() carries on with
        // the counter shown; the timers are cancelled so their ticks stop while the view is off
        // the window.
        super.onDetachedFromWindow();
        countDownTimer.cancel();
        if (timer != null) {
            timer.cancel();
        }
        if (valueAnimator != null) {
            valueAnimator.pause();
        }
    }

    public void setTimeData(String stopTime, String currentTIme) {
        formatDate(stopTime);
        formatDate(currentTIme);
    }

    private long formatDate(String time) {
        // Quoted 'T' and 'Z' are literal text, so the string is read in the default time zone; a
        // string that fails to parse gives 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        long result = 0;
        try {
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Splits ms into whole minutes and leftover seconds and ends with a colon, e.g. 125000 ms
     * gives "02:05:"; hours fold into minutes, so 3725000 ms gives minute 62.
     */
    public String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Long minute = ms / mi;
        Long second = (ms - minute * mi) / ss;
        if (second >= 10) {
            return "0" + minute + ":" + second + ":";
        } else {
            return "0" + minute + ":0" + second + ":";
        }
    }

    public String getEndStr() {
        return endStr;
    }

    /**
     * Writes the same field as setOnEndLisenter; whichever is called last wins.
     */
    public void setListenner(OnFinishListenner mOnFinishListenner) {
        mLisenter = mOnFinishListenner;
    }

    /**
     * Inner class so its callbacks reach the view's text views, listener, endStr and endTime.
     */
    public class MyCountDownTimer extends ICountDownTimer {

        public MyCountDownTimer(long countDownInterval) {
            super(countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setText(formatTime(millisUntilFinished));
        }

        /**
         * Same finish steps as the one-shot timer in setTimeDataAndRun, except that tv_clock
         * becomes INVISIBLE rather than GONE and the animator is null-checked.
         */
        @Override
        public void onFinish() {
            //数据的处理
            Object object = DbDownTimeView.this.getTag();
            if (mLisenter != null) {
                XpictureInfo xpictureInfo = (XpictureInfo) object;
                if (xpictureInfo.getSegue() != null && xpictureInfo.getSegue().getSegue() != null && xpictureInfo.getSegue().getSegue().getLinkInfo() != null) {
                    HashMap<String, String> datas = new HashMap<>();
                    String obType = (String) xpictureInfo.getSegue().getSegue().getLinkInfo().get("shopType");
                    String goodsId = xpictureInfo.getSegue().getSegue().getGoods_id();
                    String pId = xpictureInfo.getSegue().getSegue().getPid();
                    datas.put("shopType", obType);
                    datas.put("goodsId", goodsId);
                    datas.put("pid", pId);
                    mLisenter.refreshTheseGoods(datas);
                }
            }

            tv_time.setText(getEndStr());
            endTime = 0;
            tv_clock.setVisibility(View.INVISIBLE);
            tv_second.setVisibility(View.INVISIBLE);
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
        }
    }
}
