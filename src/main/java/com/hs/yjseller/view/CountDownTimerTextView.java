/*
 * A TextView that counts down once per second to a given end time, writing the remaining days,
 * hours, minutes and seconds, and finally a caller-supplied end text. Each setter cancels any
 * running timer before starting a new one, and detaching from the window cancels it too;
 * reattaching does not restart it.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class CountDownTimerTextView extends TextView {
	private CustomCountDownTimer timer;
	private String endStr;

	public CountDownTimerTextView(Context context) {
		super(context);
	}

	public CountDownTimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountDownTimerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 *
	 * @param millisInFuture
	 *            倒计时结束时刻的总毫秒Long型数
	 * @param endStr
	 */
	public void setMillisInFuture(long millisInFuture, String endStr) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Remaining time is measured against the device clock; the overload below takes the
		// current time from the caller instead.
		Long now =Calendar.getInstance().getTimeInMillis();
		long time = millisInFuture - now;
		// When the end time has already passed, no timer starts, the text is left as it was and
		// endStr is not stored.
		if (time > 0) {
			timer = new CustomCountDownTimer(time, 1000);
			timer.start();
			this.endStr = endStr;
		}

	}
    public void setMillisInFuture(long millisInFuture, long ctime,  String endStr) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        long time = millisInFuture - ctime;
        if (time > 0) {
            timer = new CustomCountDownTimer(time, 1000);
            timer.start();
            this.endStr = endStr;
        }
        
    }

    public void setSecondInFuture(long secondInFuture, long currentServerTimeInSecond,String endStr) {
    	// Both values are scaled to milliseconds, so only their difference matters.
    	setMillisInFuture(secondInFuture * 1000, currentServerTimeInSecond * 1000, endStr);
    }

	private class CustomCountDownTimer extends CountDownTimer {

		public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
            CountDownTimerTextView.this.setText(endStr);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			CountDownTimerTextView.this.setText(formatTime(millisUntilFinished));
		}
	}

	/**
	 * Splits ms into whole units by successive remainders; e.g. 90061000 ms is one day, one hour,
	 * one minute and one second, giving 剩余1天1时1分1秒.
	 */
	public String formatTime(Long ms) {
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;
		Long day = ms / dd;
		Long hour = (ms - day * dd) / hh;
		Long minute = (ms - day * dd - hour * hh) / mi;
		Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		StringBuffer sb = new StringBuffer();
		sb.append("剩余");
		sb.append(day);
		sb.append("天");
		sb.append(hour);
		sb.append("时");
		sb.append(minute);
		sb.append("分");
		sb.append(second);
		sb.append("秒");
		return sb.toString();
	}


}
