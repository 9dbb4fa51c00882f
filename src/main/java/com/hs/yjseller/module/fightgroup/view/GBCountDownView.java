/*
 * Countdown widget that stacks an inflated hours, minutes and seconds layout and a plain finish
 * TextView in one FrameLayout. A MyCountDownTimer built with interval 1000 calls formatTime with
 * the milliseconds from each tick, which shows whole days, rounded up, when at least one day is
 * left and zero-padded hours, minutes and seconds otherwise. When the timer ends, the countdown is
 * hidden, the finish text shown and the optional listener told. setViewHasBg picks one of two
 * color styles and also decides how the day count is split between tvHour and tvLastTips, so it
 * should be set before the timer starts.
 */
package com.hs.yjseller.module.fightgroup.view;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class GBCountDownView extends FrameLayout {

    private String endStr = "已结束";
    /**
     * Millisecond lengths of a second, minute, hour and day: 1000, 60000, 3600000 and 86400000,
     * all within int range.
     */
    private int ss = 1000;
    private int mi = ss * 60;
    private int hh = mi * 60;
    private int dd = hh * 24;
    private int mm = ss/1000;

    private View countDownView;
    private final TextView tvPreTips;
    private final TextView tvHour;
    private final TextView tvMinute;
    private final TextView tvSecond;
    private final TextView tvMaohao1;
    private final TextView tvMaohao2;
    private final TextView tvLastTips;
    private TextView tvFinish;
    private boolean isHasBg;
    private String lastTips;

    private OnTimerListener onTimerListener;

    private ICountDownTimer countDownTimer;

    public GBCountDownView(Context context) {
        this(context, null);
    }

    public GBCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without attaching so it can be added explicitly; tvFinish is added after it and
        // so is drawn on top in the same frame.
        countDownView = LayoutInflater.from(context).inflate(R.layout.layout_gdetail_count_down,this,false);
        tvPreTips = (TextView) countDownView.findViewById(R.id.tvPreTips);
        tvHour = (TextView) countDownView.findViewById(R.id.tvHour);
        tvMinute = (TextView) countDownView.findViewById(R.id.tvMinute);
        tvSecond = (TextView) countDownView.findViewById(R.id.tvSecond);
        tvMaohao1 = (TextView) countDownView.findViewById(R.id.tvMaohao1);
        tvMaohao2 = (TextView) countDownView.findViewById(R.id.tvMaohao2);
        tvLastTips = (TextView) countDownView.findViewById(R.id.tvLastTips);
        tvFinish = new TextView(context);

        addView(countDownView);
        addView(tvFinish);

        initView();

        countDownTimer = new MyCountDownTimer(1000);
    }

    public void hidenTipsView() {
        tvPreTips.setVisibility(GONE);
    }

    private void initView() {
        tvFinish.setVisibility(INVISIBLE);
        tvFinish.setGravity(Gravity.CENTER);
        tvFinish.setTextSize(14);
        tvFinish.setTextColor(Color.DKGRAY);
        tvFinish.setBackgroundColor(Color.TRANSPARENT);
    }

    public void stopTimer(){
        countDownTimer.cancel();
    }

    public void setTipsText(String string){
        tvPreTips.setText(string);
    }

    public void setTextColor(int color){
        tvPreTips.setTextColor(color);
    }

    public void setTextSize(float textSize){
        tvPreTips.setTextSize(textSize);
    }

    /**
     * Both branches set every color, padding and background, so the style can be switched either
     * way; formatTime also reads isHasBg when choosing the day layout.
     */
    public void setViewHasBg(boolean hasBg){
        isHasBg = hasBg;
        if(isHasBg){
            tvPreTips.setTextColor(Color.parseColor("#333333"));
            tvHour.setTextColor(Color.WHITE);
            tvMinute.setTextColor(Color.WHITE);
            tvSecond.setTextColor(Color.WHITE);

            tvMaohao1.setTextColor(Color.parseColor("#333333"));
            tvMaohao2.setTextColor(Color.parseColor("#333333"));

            tvMaohao1.setPadding(5, 0, 5, 0);
            tvMaohao2.setPadding(5,0,5,0);

            tvHour.setBackgroundResource(R.drawable.gdetail_light_gray_shape);
            tvMinute.setBackgroundResource(R.drawable.gdetail_light_gray_shape);
            tvSecond.setBackgroundResource(R.drawable.gdetail_light_gray_shape);

            tvLastTips.setTextColor(Color.parseColor("#333333"));
        }else{
            tvPreTips.setTextColor(Color.parseColor("#333333"));
            tvHour.setTextColor(Color.parseColor("#feb111"));
            tvMinute.setTextColor(Color.parseColor("#feb111"));
            tvSecond.setTextColor(Color.parseColor("#feb111"));

            tvMaohao1.setTextColor(Color.parseColor("#feb111"));
            tvMaohao2.setTextColor(Color.parseColor("#feb111"));

            tvMaohao1.setPadding(0, 0, 0, 0);
            tvMaohao2.setPadding(0, 0, 0, 0);

            tvHour.setBackgroundColor(Color.TRANSPARENT);
            tvMinute.setBackgroundColor(Color.TRANSPARENT);
            tvSecond.setBackgroundColor(Color.TRANSPARENT);

            tvLastTips.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Resets the view to counting state before handing the value to the timer; lastTips is kept so
     * formatTime can restore it after day mode overwrote tvLastTips.
     */
    public void setStopTimeAndRun(long stopTimeInFuture,String preTipsStr,String lastTipsStr) {
        tvFinish.setVisibility(INVISIBLE);
        countDownView.setVisibility(VISIBLE);
        tvPreTips.setText(preTipsStr);
        lastTips = lastTipsStr;
        tvLastTips.setText(lastTipsStr);
        countDownTimer.setStopTimeAndRun(stopTimeInFuture);
    }

    public void setMillTimeAndRun(long millisInFuture,String preTipsStr,String lastTipsStr) {
        tvFinish.setVisibility(INVISIBLE);
        countDownView.setVisibility(VISIBLE);
        tvPreTips.setText(preTipsStr);
        lastTips = lastTipsStr;
        tvLastTips.setText(lastTipsStr);
        countDownTimer.setMillTimeAndRun(millisInFuture);
    }

    /**
     * The quoted 'Z' is matched as a literal letter, so the text is read in the default time zone;
     * an unparsable string returns 0.
     */
    private long formatDate(String date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        long stopTimeInFuture = 0;
        try {
            stopTimeInFuture = simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stopTimeInFuture;
    }

    /**
     * Splits ms into day, hour, minute and second by unit division; e.g. 90061000 gives 1, 1, 1,
     * 1, and since 3661000 ms remain past the day it shows 2 days. Exactly 86400000 stays 1 day,
     * 86399999 shows 23:59:59, and seconds are truncated, so 1500 shows 00:00:01.
     */
    public void formatTime(long ms){
        long day = ms/dd;
        long hour = (ms-day*dd)/hh;
        long minute = (ms-day*dd-hour*hh)/mi;
        long second = (ms-day*dd-hour*hh-minute*mi)/ss;

        if(day>0){
            tvMinute.setVisibility(GONE);
            tvSecond.setVisibility(GONE);
            tvMaohao1.setVisibility(GONE);
            tvMaohao2.setVisibility(GONE);
            // Any remainder past whole days counts as one more day, so a partial day is never
            // shown as fewer days.
            if(ms%dd>0){
                day=day + 1;
            }
            // With a background the number and the unit go in separate views; without one they
            // share tvHour.
            if(isHasBg){
                tvHour.setText(""+day);
                tvLastTips.setText("天");
            }else{
                tvHour.setText(day+"天");
            }
        }else{
            // Minute, second and colon views are made visible again because day mode hid them.
            tvMinute.setVisibility(VISIBLE);
            tvSecond.setVisibility(VISIBLE);
            tvMaohao1.setVisibility(VISIBLE);
            tvMaohao2.setVisibility(VISIBLE);
            // Only the background style puts the unit into tvLastTips, so only it needs the saved
            // text put back.
            if(isHasBg && lastTips != null){
                tvLastTips.setText(lastTips);
            }
            hour = hour+day*24;
            // Values under 10 get a leading zero so each field shows two digits.
            if(hour<10){
                tvHour.setText("0"+hour);
            }else{
                tvHour.setText(""+hour);
            }
            if(minute<10){
                tvMinute.setText("0"+minute);
            }else{
                tvMinute.setText(""+minute);
            }
            if(second<10){
                tvSecond.setText("0"+second);
            }else{
                tvSecond.setText(""+second);
            }
        }
    }

    public interface OnTimerListener{
        void onTimerFinish();
    }

    public void setOnTimerListener(OnTimerListener onTimerListener){
        this.onTimerListener = onTimerListener;
    }

    public class MyCountDownTimer extends ICountDownTimer {

        public MyCountDownTimer(long countDownInterval) {
            super(countDownInterval);
        }

        @Override
        public void onTick(long ms) {
            formatTime(ms);
        }

        /**
         * countDownView becomes INVISIBLE rather than GONE, so it still takes part in layout and
         * the frame keeps its size.
         */
        @Override
        public void onFinish() {
            tvFinish.setVisibility(VISIBLE);
            tvFinish.setText(endStr);
            countDownView.setVisibility(INVISIBLE);
            // The listener is optional; with none set the view only switches to the finish text.
            if (onTimerListener != null) {
                onTimerListener.onTimerFinish();
            }
        }

    }

    StringBuffer bf = new StringBuffer();
}
