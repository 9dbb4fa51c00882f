/*
 * A TextView that counts down to a target time. Each second it rewrites its own text with the
 * remaining days, hours, minutes and seconds, and it shows a caller-given string when the time
 * runs out. Each setter cancels any running timer before deciding whether to start a new one, and
 * detaching from the window also cancels it.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class CountDownTimerTextView extends TextView{
	private CustomCountDownTimer timer;
    private String endStr;
	public CountDownTimerTextView(Context context) {
		super(context);
	}
	
	public CountDownTimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /** {@inheritDoc} */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /** {@inheritDoc} */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A countdown canceled here is not restarted on reattach; a setter must be called again.
        if(timer != null){
        	timer.cancel();
        	timer = null;
        }
    }

	public CountDownTimerTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setMillisInFuture(long millisInFuture, String endStr){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		// Measures against the device clock; use the overload with currentTIme when the target
		// comes from another clock.
		long now = Calendar.getInstance().getTimeInMillis();
		long offset = millisInFuture - now;
		// A target at or before now leaves the old timer canceled and starts nothing, so the
		// previous text and endStr stay.
		if(offset > 0){
			timer = new CustomCountDownTimer(offset, 1000);
			timer.start();
			this.endStr = endStr;
		}
	}

    public void setMillisInFuture(long millisInFuture, long currentTIme, String endStr){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        long offset = millisInFuture - currentTIme;
        if(offset > 0){
            timer = new CustomCountDownTimer(offset, 1000);
            timer.start();
            this.endStr = endStr;
        }
    }

    public void setSecondInFuture(long secondInFuture, long currentTIme, String endStr){
        // Both arguments are in seconds; for example 1700 and 1640 become a 60000 ms countdown.
        setMillisInFuture(secondInFuture*1000, currentTIme*1000, endStr);
    }

    /**
     * Splits the value by successive subtraction; for example 90061000 ms gives 1 day, 1 hour, 1
     * minute and 1 second. Leftover milliseconds are dropped and fields are not zero-padded.
     */
    public String formatTime(Long ms) {
        Long ss = 1000L;
        Long mi = ss * 60;
        Long hh = mi * 60;
        Long dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        StringBuilder sb = new StringBuilder();
        sb.append("剩余").append(day).append("天").append(hour).append("时").append(minute).append("分").append(second).append("秒");
        return sb.toString();
    }
	

	private class CustomCountDownTimer extends CountDownTimer{

		public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// endStr is read at finish time, so it holds the value stored by the setter that
			// started this timer.
			setText(endStr);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setText(formatTime(millisUntilFinished));
		}
	}

}
