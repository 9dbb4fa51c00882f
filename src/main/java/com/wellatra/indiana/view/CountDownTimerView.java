/*
 * Shows a minute:second:fraction countdown that swaps to a fixed status label when time runs out.
 * Each setTimerDate overload replaces any running timer with one that ticks every 17 ms. Building
 * that timer hides the label and shows the timer layout; finishing reverses that and notifies the
 * OnTimerListener. The String overload derives the duration from two timestamps parsed with the
 * same pattern.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CountDownTimerView extends FrameLayout {

	private int ss = 1000;
	private int mi = ss * 60;
	private int hh = mi * 60;
	private int dd = hh * 24;
	/**
	 * Equals 1, so dividing by it leaves the milliseconds unchanged.
	 */
	private int mm = ss/1000;
	private CustomCountDownTimer timer;
	private StringBuffer buffer = new StringBuffer();
	private final View timerView;
	private final TextView tvDesc;
	private TextView tvResultMillSecond; // 毫秒
	private TextView tvResultMinute; // 分钟
	private TextView tvResultSecond; // 秒

	public CountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a parent so it can be added as a child below; both children overlap in
		// this FrameLayout, and only their visibility decides which one shows.
		timerView = LayoutInflater.from(context).inflate(R.layout.layout_ind_goods_timer_view, null);
		tvDesc = new TextView(context);
		tvDesc.setText("努力开奖中...");
		tvDesc.setTextColor(Color.parseColor("#ff5d37"));
		tvDesc.setTextSize(16.0f);
		tvDesc.setBackgroundColor(Color.parseColor("#f7f7f7"));
		tvDesc.setGravity(Gravity.CENTER);
		addView(timerView);
		addView(tvDesc);
		// findViews must follow addView, since it searches this view's children for the inflated
		// ids.
		findViews();
		setListener();
	}

	private void findViews(){
		tvResultMillSecond = (TextView) findViewById(R.id.tvResultMillSecond);
		tvResultMinute = (TextView) findViewById(R.id.tvResultMinute);
		tvResultSecond = (TextView) findViewById(R.id.tvResultSecond);
	}

	private void setListener(){

	}

	private long formatDate(String time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		Date date ;
		long mills = 0;
		try {
			date = format.parse(time);
			mills = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns 0 when parsing fails, so a bad endTime yields a negative duration, and a bad
		// serverTime yields the full epoch value of endTime.
		return mills;
	}
	
	public void setTimerDate(long msInFuture){
		if(timer != null){
			timer.cancel();
		}
		timer = new CustomCountDownTimer(msInFuture, 17);
		timer.start();
	}
	
	public void setTimerDate(String endTime, String serverTime){
		long endMills = formatDate(endTime);
		long currentMills = formatDate(serverTime);
		// When this is zero or negative, CountDownTimer.start() calls onFinish at once, so the
		// status label shows immediately.
		long msInFuture = endMills - currentMills;
		if(timer != null){
			timer.cancel();
		}
		timer = new CustomCountDownTimer(msInFuture, 17);
		timer.start();
	}

	/**
	 * Days and hours only reduce the remainder and are not displayed. The fraction is the leftover
	 * milliseconds divided by the 17 ms tick: 754321 ms gives minute 12, second 34 and remainder
	 * 321, and 321/17 = 18, so the view shows 12, 34, 18.
	 */
	public void formatTime(long ms) {

		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

		String strMinute = minute + "";
		String strSecond = second + "";
		String strMilliSecond = milliSecond/mm/17 + "";

		if (minute < 10) {
			strMinute = "0" + minute;
		}
		if (second < 10) {
			strSecond = "0" + second;
		}
		if (milliSecond/mm/17 < 10) {
			strMilliSecond = "0" + milliSecond/mm/17;
		}

		tvResultMinute.setText(strMinute);
		tvResultSecond.setText(strSecond);
		tvResultMillSecond.setText(strMilliSecond);
	}
	
	private class CustomCountDownTimer extends CountDownTimer{
		public CustomCountDownTimer(long msInFuture, long countDownInterval) {
			super(msInFuture, countDownInterval);
			// The visibility switches when the timer is constructed, before start() is called.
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

	private OnTimerListener onTimerListener;

	public void setOnTimerListener(OnTimerListener onTimerListener) {
		this.onTimerListener = onTimerListener;
	}

	public interface OnTimerListener {
		public void onTimerFinish();
	}

	/**
	 * Canceling does not call onFinish, so the views stay in the timer state and the listener is
	 * not notified.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
