/*
 * Shows a dark overlay with an icon and a countdown text made of a localized title followed by the
 * remaining seconds and "S". Attaching to a window starts a 2-second countdown. Handler message
 * 200 then decrements the count once per second and updates the text. At zero, timerOver is called
 * on the hosting context if it implements OnTimerOverListener. Detaching removes pending ticks and
 * drops the handler. The overlay also consumes clicks.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

public class ReceiveGuideTaskLayout extends LinearLayout {

	/**
	 * Delay between ticks in milliseconds.
	 */
	private int TIMER_DURATION = 1000;
	private int count;
	/**
	 * Set on the first start so the countdown runs at most once per instance.
	 */
	private boolean isSetTimer;
	private String title;
	private TextView mTextView;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 200 is the tick code used by send, handle and remove alike.
			if(msg.what == 200){
				count -- ;
				// Trace for startViewTimer(2): it shows title plus "2S"; after 2000 ms the count
				// becomes 1 and the text shows "1S"; after 1000 ms more the count is 0 and
				// timerOver fires. That is 3 s in total, and "0S" is never shown.
				if (count <= 0) {
					Context context = getContext();
					// The listener is the view's context, which is normally the hosting Activity;
					// any other context ends the countdown silently.
					if(context instanceof OnTimerOverListener 
							&& context != null){
						( (OnTimerOverListener)context ).timerOver(); 
					}
				}else{
					mTextView.setText(title + count + "S");
					handler.sendEmptyMessageDelayed(200, TIMER_DURATION);					
				}
			}
		}
	};

	public interface OnTimerOverListener{
		public void timerOver();
	}
	
	public ReceiveGuideTaskLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ReceiveGuideTaskLayout(Context context) {
		this(context, null);
	}

	public ReceiveGuideTaskLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context) {
		
		title = context.getString(R.string.renwulingquchenggong);
		setBackgroundColor(getResources().getColor(R.color.transparent_deep));
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.icon_renling);
		LayoutParams imageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageViewParams.setMargins(0, Util.dpToPx(getResources(), 150), 0, Util.dpToPx(getResources(), 10));
		addView(imageView, imageViewParams);
		
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTextSize(22);
		mTextView.setLineSpacing(8, 1.2f);
		addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// swallow clicks so they don't reach the views underneath
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts the fixed 2-second countdown each time the view is attached. isSetTimer makes
		// every attach after the first do nothing.
		startViewTimer(2);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(handler != null){
			handler.removeMessages(200);
			// Dropping the handler stops further ticks. isSetTimer stays true, so a later reattach
			// skips startViewTimer and never touches the null handler.
			handler = null;
		}
	}
	
	public void startViewTimer(int count){
		// Only the first call takes effect; later calls are ignored even with a different count.
		if(!isSetTimer){
			isSetTimer = true;
			this.count = count;
			mTextView.setText(title + count + "S");
			// The first tick waits twice the interval, so the starting number stays on screen for
			// 2 s.
			handler.sendEmptyMessageDelayed(200, TIMER_DURATION * 2);
		}
	}
}
