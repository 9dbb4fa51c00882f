/*
 * Counts down to an end time in epoch seconds and shows it as hour, minute and second digits. Each
 * setDestTime variant rebuilds the hour digit views (their count set by limit), applies colours
 * and backgrounds, and calls start. start stops any running CountDownThread and starts a new one
 * for the remaining seconds. The thread posts the remaining count to mHandler once per second, and
 * showTime splits it into digits. At zero, showTime calls onFinish on the context if it implements
 * ICountListener, otherwise on the registered listener.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;

import java.util.Calendar;

public class HmsCountDownView extends LinearLayout {
	/**
	 * Seconds in one hour; every time value in this class is in seconds, not milliseconds.
	 */
	private final long HOUR_1 = 3600;
	/**
	 * Cleared when the hour count needs three or more digits, so those digits sit without the 2 dp
	 * gap.
	 */
	private boolean needMargin = true;
	private Context context = null;
	private LinearLayout layout_hour = null;
	private LinearLayout layout_min = null;
	private LinearLayout layout_sec = null;
	private int dptopx2;
	private TextView text_hour_point, text_min_point;

	private TextView [] mHourTextView = null;
	/**
	 * Minute tens, minute units, second tens and second units, in that order.
	 */
	private TextView[] mTextView = new TextView[4];
	private ICountListener mCountListener;
	public static interface ICountListener {
		public void onFinish();
	}
	
	private long mDestEndTime = 0;
	private CountDownThread mThread = null;
	/**
	 * Number of hour digit views; addHourTextView rebuilds mHourTextView with this many.
	 */
	private int limit = 2;
	public void setCountDownFinishListener(ICountListener countDownFinishListener) {
		this.mCountListener = countDownFinishListener;
	}

	public HmsCountDownView(Context context) {
		this(context, null);
	}

	public HmsCountDownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HmsCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HmsCountDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Minute and second digits come from the inflated layout, but hour digits are built later by
	 * addHourTextView, so mHourTextView stays null until a setDestTime variant runs.
	 */
	public void init(Context context) {
		this.context = context;
		dptopx2 = Util.dpToPx(context.getResources(), 2);
		View view = inflate(context, R.layout.hms_count_down_view_layout, null);
		addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout_hour = (LinearLayout) view.findViewById(R.id.layout_hour);
		layout_min = (LinearLayout) view.findViewById(R.id.layout_min);
		layout_sec = (LinearLayout) view.findViewById(R.id.layout_sec);
		mTextView[0] = (TextView) view.findViewById(R.id.tv_min_pre);
		mTextView[1] = (TextView) view.findViewById(R.id.tv_min_post);
		mTextView[2] = (TextView) view.findViewById(R.id.tv_sec_pre);
		mTextView[3] = (TextView) view.findViewById(R.id.tv_sec_post);
		text_hour_point = (TextView) view.findViewById(R.id.text_hour_point);
		text_min_point = (TextView) view.findViewById(R.id.text_min_point);

	}
	
	/**
	 * Builds one hour digit with 2 dp padding for the goods-detail style and 4 dp otherwise. It
	 * gets a 2 dp left gap only when margin is requested and needMargin is set.
	 */
	private TextView getTextView(boolean isGoodsDetail, boolean margin){
		TextView tv = new TextView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		if(needMargin && margin)
			lp.setMargins(Util.dpToPx(context.getResources(), 2),0,0,0);
		tv.setLayoutParams(lp);
		tv.setPadding(Util.dpToPx(context.getResources(), isGoodsDetail? 2 : 4),
				Util.dpToPx(context.getResources(), isGoodsDetail? 2 : 4),
				Util.dpToPx(context.getResources(), isGoodsDetail? 2 : 4),
				Util.dpToPx(context.getResources(), isGoodsDetail? 2 : 4));
		tv.setText("0");
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(10);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.bg_black_round);
		return tv;
	}

	private void addHourTextView(boolean isGoodsDetail){
		layout_hour.removeAllViews();
		mHourTextView = new TextView[limit];
		for(int i = 0; i < limit; i++){
			// The first digit gets no left margin, so gaps appear only between digits.
			mHourTextView[i] = getTextView(isGoodsDetail, i > 0);
			layout_hour.addView(mHourTextView[i]);
		}
	}

	public void setDestTime(long endTime) {
		setDestTime(endTime, 2);
	}
	public void setDestTime(long endTime, int limit) {
		this.limit = limit;
		addHourTextView(false);
		mDestEndTime = endTime;
		start();
	}
	public void setDestTime(long endTime, int layoutBg, int textSize, int color, int pointViewColor) {
		// Despite its name, min holds the remaining seconds. Example: 150 hours left is 540000 s,
		// which is at least 100 hours, so hour = 150 gives limit 3. Under 100 hours the limit
		// stays 2.
		long min = (endTime - Calendar.getInstance().getTimeInMillis() / 1000);
		int limit = 2;
		if(min >= 100*HOUR_1){
			long hour = min / HOUR_1;
			limit = String.valueOf(hour).length();
			needMargin = false;
		}else{
			limit = 2;
			needMargin = true;
		}
		this.limit = limit;
		addHourTextView(true);
		mDestEndTime = endTime;
		setTextViewColor(color);
		setPointViewColor(pointViewColor);
		setLayoutBackground(layoutBg, textSize);
		start();
	}
	public void setDestTimeGoodsDetail(long endTime, int color, int drawableResId) {
		// Three hour digits, but showTime hides a leading zero among them, so fewer than 100 hours
		// still shows two.
		this.limit = 3;
		addHourTextView(true);
		mDestEndTime = endTime;
		setTextViewColor(color);
		setPointViewColor(R.color.common_orange);
		setLayoutBackground(drawableResId);
		start();
	}
	public void setDestTimeGroupBuying(long endTime,int layoutBg,int textSize,int color,int pointViewColor) {
		this.limit = 2;
		addHourTextView(true);
		mDestEndTime = endTime;
		setTextViewColor(color);
		setPointViewColor(pointViewColor);
		setLayoutBackground(layoutBg, textSize);
		start();
	}
	
	public void start() {
		// Compared in seconds, matching mDestEndTime.
		long current = Calendar.getInstance().getTimeInMillis() / 1000;
		timeout = mDestEndTime - current;
		// Stopping first makes each start replace the previous thread, so two threads never post
		// to mHandler at once.
		stop();
		// An end time already passed starts no thread, so showTime is not called and onFinish does
		// not fire.
		if (timeout > 0 && mThread == null) {
			mThread = new CountDownThread(timeout);
			mThread.start();
		}
	}
	
	public boolean isRunTimer(){
		// timeout is set only by start, so this reports whether time remained at the last start,
		// not whether the count is still going.
		return timeout > 0;
	}

	public void stop() {
		if (mThread != null) {
			mThread.close();
			// mThread is cleared before the interrupt, so the null check in start sees no thread.
			Thread moribund = mThread;
			mThread = null;
			moribund.interrupt();
		}
	}
	long timeout;

	private class CountDownThread extends Thread {
		private long lTime = 0;

		public CountDownThread(long time) {
			if (time > 0) {
				lTime = time;
			}
		}

		public void close() {
			// Zeroing the count makes the decrement after the current sleep take it below zero,
			// which ends the loop.
			lTime = 0;
		}

		@Override
		public void run() {
			// The loop also posts 0, and that message makes showTime call onFinish.
			while (lTime >= 0 && !isInterrupted()) {
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				msg.obj = lTime;
				mHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				lTime--;
			}
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that builds the view, so showTime runs
	 * there and may touch the TextViews.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				long ms = (Long) msg.obj;
				showTime(ms);
				break;
			}
		}
	};

	private void showTime(long timeout) {
		// After onFinish the method still falls through and draws the zero digits.
		if (timeout == 0) {
			if (context instanceof ICountListener && context != null){
				((ICountListener) context).onFinish();
			}else if(mCountListener != null){
				mCountListener.onFinish();
			}
		}
		long hour = timeout / 3600;
		int temp = 1;
		for(int i = 1; i < mHourTextView.length; i++){
			temp *= 10;
		}
		// temp is 10 to the power of the digit count minus one, and this keeps only that many
		// trailing hour digits: with three digits temp is 100, and 1234 hours becomes 1234 - 1 *
		// 1000 = 234.
		hour = hour - hour / (temp * 10) * (temp * 10);
		boolean head = true;
		// Covers every hour digit except the last, and hides leading zeros while at least two
		// digits remain. With three digits and 5 hours, the first digit is GONE and the others
		// read 0 and 5.
		for(int i = 0; i < mHourTextView.length - 1; i++){
			long elem = hour / temp;
			if(elem == 0 && mHourTextView.length - i > 2 && head){
				mHourTextView[i].setVisibility(GONE);
			}else{
				head = false;
				mHourTextView[i].setText(String.valueOf(elem));
				mHourTextView[i].setVisibility(VISIBLE);
				LayoutParams lp = (LayoutParams) mHourTextView[i].getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
			}
			hour -= temp * elem;
			temp /= 10;
		}
		// The last hour digit is always the units of the full hour count.
		mHourTextView[mHourTextView.length - 1].setText(String.valueOf(((timeout / 3600) % 10)));
		// (timeout - hour * 3600) / 60 / 10 % 10
		long min = timeout % 3600;
		mTextView[0].setText(String.valueOf((min / 60 / 10)));
		// (timeout - hour * 3600) / 60 % 10
		mTextView[1].setText(String.valueOf((min / 60 % 10)));
		// (timeout - hour * 3600) % 60 / 10
		long sec = min % 60;
		mTextView[2].setText(String.valueOf(sec / 10));
		// (timeout - hour * 3600) % 60 % 10
		mTextView[3].setText(String.valueOf(sec % 10));
	}
	
	private int textColor = getResources().getColor(R.color.black);
	private int drawbleResId = R.drawable.bg_timer_gray;
	public void setTextViewColor(int color) {
		// -1 and 0 keep the current colour, which starts as black; any other value is treated as a
		// colour resource id.
		if(color != -1 && color != 0){
			textColor = getResources().getColor(color);
		}
		for (int i = 0; i < mTextView.length; i++) {
			mTextView[i].setTextColor(textColor);
		}
		// Hour digits exist only after a setDestTime variant has run.
		if(mHourTextView != null)
		for (int i = 0; i < mHourTextView.length; i++) {
			mHourTextView[i].setTextColor(textColor);
		}
	}
	
	public void setTextViewBackgroundResId(int backgroundResId){
		// The same rule applies: -1 or 0 keeps the gray default or the last id given.
		if(backgroundResId != -1 && backgroundResId != 0){
			drawbleResId = backgroundResId;
		}
		for (int i = 0; i < mTextView.length; i++) {
			 mTextView[i].setBackgroundResource(drawbleResId);
		}
		if(mHourTextView != null)
		for (int i = 0; i < mHourTextView.length; i++) {
			mHourTextView[i].setBackgroundResource(drawbleResId);
		}
	}
	
	private void setPointViewColor(int pointViewColor){
		// pointViewColor is a colour resource id, not a colour value.
		int pointcolor = getResources().getColor(pointViewColor);
		text_hour_point.setTextColor(pointcolor);
		text_min_point.setTextColor(pointcolor);
	}
	
	private void setLayoutBackground(int drawbleResId) {
		// Each digit loses its own background and padding and uses 12 sp text, and the drawable
		// goes on the hour, minute and second groups instead.
		int textBackgroud = getResources().getColor(R.color.transparent);
		for (int i = 0; i < mTextView.length; i++) {
			mTextView[i].setBackgroundColor(textBackgroud);
			mTextView[i].setPadding(0, 0, 0, 0);
			mTextView[i].setTextSize(12);
		}
		if(mHourTextView != null)
		for (int i = 0; i < mHourTextView.length; i++) {
			mHourTextView[i].setBackgroundColor(textBackgroud);
			mHourTextView[i].setPadding(0, 0, 0, 0);
			mHourTextView[i].setTextSize(12);
		}
		
		layout_hour.setBackgroundResource(drawbleResId);
		layout_min.setBackgroundResource(drawbleResId);
		layout_sec.setBackgroundResource(drawbleResId);
		setMargin();
	}

	/**
	 * Same as the one-argument form, but with the given text size.
	 */
	private void setLayoutBackground(int drawbleResId,int textSize) {
		int textBackgroud = getResources().getColor(R.color.transparent);
		for (int i = 0; i < mTextView.length; i++) {
			mTextView[i].setBackgroundColor(textBackgroud);
			mTextView[i].setPadding(0, 0, 0, 0);
			mTextView[i].setTextSize(textSize);
		}
		if(mHourTextView != null)
			for (int i = 0; i < mHourTextView.length; i++) {
				mHourTextView[i].setBackgroundColor(textBackgroud);
				mHourTextView[i].setPadding(0, 0, 0, 0);
				mHourTextView[i].setTextSize(textSize);
			}
		
		layout_hour.setBackgroundResource(drawbleResId);
		layout_min.setBackgroundResource(drawbleResId);
		layout_sec.setBackgroundResource(drawbleResId);
		setMargin();
	}
	
	private void setMargin(){
		layout_hour.setPadding(dptopx2, dptopx2, dptopx2, dptopx2);
		layout_min.setPadding(dptopx2, dptopx2, dptopx2, dptopx2);
		layout_sec.setPadding(dptopx2, dptopx2, dptopx2, dptopx2);

		// A right margin on hours, both margins on minutes and a left margin on seconds put 4 dp
		// between neighbouring groups.
		LinearLayout.LayoutParams layout_hour_params = (LinearLayout.LayoutParams) layout_hour.getLayoutParams();
		layout_hour_params.rightMargin = dptopx2;
		LinearLayout.LayoutParams layout_min_params = (LinearLayout.LayoutParams) layout_min.getLayoutParams();
		layout_min_params.leftMargin = dptopx2;
		layout_min_params.rightMargin = dptopx2;
		LinearLayout.LayoutParams layout_sec_params = (LinearLayout.LayoutParams) layout_sec.getLayoutParams();
		layout_sec_params.leftMargin = dptopx2;
	}
}
