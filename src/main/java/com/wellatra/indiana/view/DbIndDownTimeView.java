/*
 * Shows a minutes:seconds countdown driven by an ICountDownTimer with a one-second interval, next
 * to a ValueAnimator that counts tv_second from 99 down to 10 each second as a running fraction.
 * setStopTimeAndRun starts both and keeps the end time in endTime. Leaving the window cancels the
 * timer and pauses the animator, and returning restarts the timer from endTime. On finish, if a
 * listener is set, it reads the view's tag as an XpictureInfo and passes its shopType, goodsId and
 * pid to the listener. It then shows endStr.
 */
package com.wellatra.indiana.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.XpictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.viewholder.ICountDownTimer;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DbIndDownTimeView extends FrameLayout
{
    private TextView tv_time;
    private ValueAnimator valueAnimator;
    private CountDownTimer timer;
    private TextView tv_second;
    /**
     * Start value of each animator cycle.
     */
    private int mill = 99;
    private String endStr;
    /**
     * Set by both setOnEndLisenter and setListenner, and called only from onFinish.
     */
    private OnFinishListenner mLisenter;
    private ICountDownTimer countDownTimer;
    /**
     * elapsedRealtime end of the countdown shown, to run on to when the view is put back on its
     * window; 0 once it has finished.
     */
    private long endTime;


    public DbIndDownTimeView(Context context) {
        this(context, null);
    }

    public DbIndDownTimeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DbIndDownTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Ticks once a second, so tv_time changes once a second.
        countDownTimer = new MyCountDownTimer((1 * 1000));
    }

    public void setOnEndLisenter(OnFinishListenner mOnFinishListenner) {
        this.mLisenter = mOnFinishListenner;
    }

    private void initView() {
        // Inflated with no parent, then added to this frame.
        View countView = View.inflate(getContext(), R.layout.count_time_layout,null);
        tv_time =(TextView) countView.findViewById(R.id.tv_time);
        tv_second =(TextView) countView.findViewById(R.id.tv_second);
        addView(countView);
    }

    /**
     * Cancels both the timer and the animator. endTime is not cleared.
     */
    public void stopTimer(){
        countDownTimer.cancel();
        if (valueAnimator!=null)valueAnimator.cancel();
    }

    public void setStopTimeAndRun(long stopTimeInFuture,String endStr){
        this.endStr = endStr;
        endTime = stopTimeInFuture;

        // Cancelling the old animator fires its cancel callback, which hides tv_second, so the
        // view is made visible again right after.
        if (valueAnimator!=null)valueAnimator.cancel();
        tv_second.setVisibility(VISIBLE);
        countDownTimer.setStopTimeAndRun(stopTimeInFuture);
        valueAnimator = ValueAnimator.ofInt(mill, 10);
        valueAnimator.setDuration(1000);
        // Each cycle counts from 99 down to 10 in one second. 30,000 repeats last about 8 hours 20
        // minutes, after which tv_second is hidden. stopTimer also cancels this animator, and
        // leaving the window pauses it until the view is put back.
        valueAnimator.setRepeatCount(30000);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_second.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                tv_second.setVisibility(INVISIBLE);
            }
        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int text =  (Integer) animation.getAnimatedValue();
                tv_second.setText(String.valueOf(text));
            }
        });
        valueAnimator.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // endTime is above 0 only after setStopTimeAndRun has created the animator, so the
        // short-circuit never reads a null animator. The timer is restarted only if the animator
        // was paused, that is, if the view left its window while running.
        if (endTime>0&&valueAnimator.isPaused())countDownTimer.setStopTimeAndRun(endTime);
        if (valueAnimator!=null)valueAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is cancelled rather than paused, and onAttachedToWindow restarts it from
        // endTime.
        countDownTimer.cancel();
        if (valueAnimator!=null)valueAnimator.pause();
    }

    public void setTimeData(String millisInFuture,String currentTIme){
        long mill = formatDate(millisInFuture);
        long current = formatDate(currentTIme);
    }

    private long formatDate(String dateStr){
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
     * The result ends with a colon and puts a leading 0 before the minutes. Example: 75,000 ms
     * gives 1 min and 15 s, so "01:15:"; 65,000 ms gives 1 min and 5 s, so "01:05:".
     */
    public String formatTime(Long ms) {

        Integer ss = 1000;
        Integer mi = ss * 60;

        Long min = ms / mi;
        Long second =((ms-min*mi)/ss);
        StringBuffer sb = new StringBuffer();
        if(second >=10){
            sb.append("0").append(min).append(":").append(second).append(":");
        }else {
            sb.append("0").append(min).append(":").append("0").append(second).append(":");
        }

        return  sb.toString();
    }

    public String getEndStr(){
        return endStr;
    }

    public void setListenner(OnFinishListenner mOnFinishListenner) {
        this.mLisenter = mOnFinishListenner;
    }

    public class MyCountDownTimer extends ICountDownTimer {
        public MyCountDownTimer(long countDownInterval) {
        super(countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setText(formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // When a listener is set, the tag must hold an XpictureInfo because it is cast and
            // used directly. The listener is called only if the segue chain and its link info are
            // all non-null.
            Object tag = getTag();
            if(mLisenter!=null){
                XpictureInfo xpictureInfo = (XpictureInfo)tag;
                if(xpictureInfo.getSegue()!=null&&xpictureInfo.getSegue().getSegue()!=null&&xpictureInfo.getSegue().getSegue().getLinkInfo()!=null) {
                    HashMap<String,String> map = new HashMap<String,String>();
                    String shopType = (String) xpictureInfo.getSegue().getSegue().getLinkInfo().get("shopType");
                    String goodsId = xpictureInfo.getSegue().getSegue().getGoods_id();
                    String pid = xpictureInfo.getSegue().getSegue().getPid();
                    map.put("shopType", shopType);
                    map.put("goodsId", goodsId);
                    map.put("pid", pid);
                    mLisenter.refreshTheseGoods(map);
                }
            }
            // Clearing endTime stops a later reattach from restarting the finished countdown.
            tv_time.setText(getEndStr());
            endTime = 0;
            tv_second.setVisibility(INVISIBLE);
        }
    }
}
