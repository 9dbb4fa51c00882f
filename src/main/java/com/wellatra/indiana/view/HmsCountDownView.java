/*
 * Shows a countdown as hour, minute and second digits. setDestTime takes an end time in seconds
 * since the epoch, rebuilds `limit` hour digit views and starts a thread. Once per second the
 * thread posts the remaining seconds to a Handler, and showTime splits them into digits. When the
 * tick reaches 0, the hosting Context is notified if it implements ICountListener. start always
 * stops any earlier thread first, and the two setDestTime variants and setDestTimeGoodsDetail
 * differ in hour-digit count and styling.
 */
package com.wellatra.indiana.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

import java.util.Calendar;

/**
 * 倒计时Ui组件
 */
public class HmsCountDownView extends LinearLayout {
	/**
	 * Kept for building hour views in getTextView and for the onFinish check in showTime.
	 */
	private Context context = null;

	private LinearLayout layout_hour = null;
	private LinearLayout layout_min = null;
	private LinearLayout layout_sec = null; // 横向分别显示时分秒数字的布局

	private TextView[] mHourTextView = null; // 时数字显示的位置
	/**
	 * The minute and second views come from the layout. Hour views are built in code by
	 * addHourTextView.
	 */
	private TextView[] mTextView = new TextView[4]; // 0,1,2,3分别显示分的2位，秒2位数字

	private TextView text_hour_point; //时冒号
	private TextView text_min_point; //分冒号

	/**
	 * Seconds since the epoch, because start subtracts the current time in millis divided by 1000.
	 */
	private long mDestEndTime = 0; // 倒计时结束时间
	private CountDownThread mThread = null; // 倒计时刷新UI的线程
	/**
	 * Holds 2dp in pixels, used for the paddings and margins in setLayoutBackground.
	 */
	private int dptopx2;

	public HmsCountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public HmsCountDownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(21)
	public HmsCountDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public HmsCountDownView(Context context) {
		this(context, null);
	}


	/**
	 * Each call inflates and adds another copy of the layout and rebinds the fields to it.
	 */
	public void init(Context context){
		this.context = context;
		dptopx2 = Util.dpToPx(context.getResources(), 2);
		View TimerView = inflate(context,
				R.layout.hms_count_down_view_layout, null);
		this.addView(TimerView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout_hour = (LinearLayout) TimerView.findViewById(R.id.layout_hour);
		layout_min = (LinearLayout) TimerView.findViewById(R.id.layout_min);
		layout_sec = (LinearLayout) TimerView.findViewById(R.id.layout_sec);

		// 分的十位数，个位数，秒的十位数，个位数的TextView
		mTextView[0] = (TextView) TimerView.findViewById(R.id.tv_min_pre);
		mTextView[1] = (TextView) TimerView.findViewById(R.id.tv_min_post);
		mTextView[2] = (TextView) TimerView.findViewById(R.id.tv_sec_pre);
		mTextView[3] = (TextView) TimerView.findViewById(R.id.tv_sec_post);

		text_hour_point = (TextView) TimerView.findViewById(R.id.text_hour_point);
		text_min_point = (TextView) TimerView.findViewById(R.id.text_min_point);
	}

	/**
	 * margin gives a 2dp left gap, used for every hour digit after the first. The goods-detail
	 * page uses 2dp padding instead of 4dp.
	 */
	private TextView getTextView(boolean isGoodsDetail, boolean margin) {
		TextView textView = new TextView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (margin) layoutParams.setMargins(Util.dpToPx(context.getResources(), 2), 0, 0, 0);
		textView.setLayoutParams(layoutParams);
		textView.setPadding(Util.dpToPx(context.getResources(), isGoodsDetail ? 2 : 4), Util.dpToPx(context.getResources(), isGoodsDetail ? 2 : 4), Util.dpToPx(context.getResources(), isGoodsDetail ? 2 : 4), Util.dpToPx(context.getResources(), isGoodsDetail ? 2 : 4));
		textView.setText("0");
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(10);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.bg_black_round);
		return textView;
	}

	/**
	 * Old hour views are removed, so the digit count always follows limit.
	 */
	private void addHourTextView(boolean isGoodsDetail) {
		layout_hour.removeAllViews();
		mHourTextView = new TextView[limit];

		for (int i = 0; i < limit; i++) {
			mHourTextView[i] = getTextView(isGoodsDetail, i > 0);
			layout_hour.addView(mHourTextView[i]);
		}
	}

	/**
	 * The number of hour digits: 2 by default, and 3 for the goods-detail page.
	 */
	private int limit = 2;
	public void setDestTime(long left_time){
		setDestTime(left_time, 2);
	}

	public void setDestTime(long left_time, int limit){
		this.limit = limit;
		addHourTextView(false);
		mDestEndTime = left_time;
		start();
	}

	/*
	 * 商品详情页面倒计时
	 * colorResId 字体颜色
	 * backgroudResId 背景资源
	 * */
	public void setDestTimeGoodsDetail(long left_time, int colorResId, int backgroudResId) {
		limit = 3;
		addHourTextView(true);
		mDestEndTime = left_time;
		setTextViewColor(colorResId);
		setPointViewColor();
		setLayoutBackground(backgroudResId);
		start();
	}

	public void start(){
		// For example, an end time 1000 seconds ahead gives last_time 1000, so ticks run from 1000
		// down to 0. A past end time starts no thread.
		long diff = Calendar.getInstance().getTimeInMillis() / 1000;

		long last_time = mDestEndTime - diff;
		// Any running thread is stopped first, also for a passed end time, so only one thread
		// posts ticks and none is left from the previous end time.
		stop();
		if(last_time > 0){
			if(mThread == null){
				mThread = new CountDownThread(last_time);
				mThread.start();
			}
		}
	}

	public void stop(){
		if(mThread != null){
			// interrupt wakes the sleep, but catching InterruptedException clears the flag. The
			// loop then ends because close set lTime to 0 and the decrement takes it to -1.
			mThread .close();
			Thread tmp = mThread ;
			mThread = null ;
			tmp.interrupt();
		}
	}

	/**
	 * Implemented by the Context the view was created with, which is told when the tick 0 arrives.
	 */
	public interface ICountListener {
		void onFinish();
	}

	private class CountDownThread extends Thread {
		/**
		 * A non-positive timer leaves 0, which still posts one tick of 0.
		 */
		private long lTime = 0;

		public CountDownThread(long timer){
			if(timer > 0)
				lTime = timer;
		}

		public void close() {
			lTime = 0;
		}

		@Override
		public void run(){
			// lTime 3 posts 3, 2, 1 and 0 a second apart, then stops at -1, so the final tick is
			// 0.
			while(lTime >= 0 && !isInterrupted()){
				Message message = mHandler.obtainMessage();
				message.what = 0;
				message.obj = lTime;
				mHandler.sendMessage(message);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException itx) {
					itx.printStackTrace();
				}
				lTime--;
			}
		}
	}

	/**
	 * 将剩余多少秒格式化成小时，分钟以及秒的字符串显示，最后设置进对应显示时间位置的TextView上，然后显示出来
	 * @param t          剩余秒数
	 */
	private void showTime(long t) {
		// onFinish runs before the zero digits are drawn.
		if(t == 0 && context instanceof  ICountListener && context != null){
			((ICountListener) context).onFinish();
		}

		// hourLeftLen becomes 10^(digits-1), and the hours are cut to that many digits. With 2
		// digits, 123 hours show as 23. For t=45296: 12 hours, 2096 seconds left, 34 minutes and
		// 56 seconds.
		long hour = t / 3600;
		int hourLeftLen = 1;
		for (int i = 1; i < mHourTextView.length; i++) hourLeftLen = hourLeftLen * 10;

		hour = hour - hour / (hourLeftLen * 10) * (hourLeftLen * 10);
		for (int i = 0; i < mHourTextView.length - 1; i++) {
			long currHour = hour / hourLeftLen;
			// A leading zero is hidden only while more than two digits remain. For example, limit
			// 3 with 5 hours hides the first digit and shows "05".
			if (currHour == 0 && (mHourTextView.length - i) > 2) {
				mHourTextView[i].setVisibility(View.GONE);
			} else {
				mHourTextView[i].setText(String.valueOf(currHour));
				mHourTextView[i].setVisibility(View.VISIBLE);
				// 清除外边距
				LayoutParams lp = (LayoutParams)mHourTextView[i].getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
			}
			hour = hour - hourLeftLen * currHour;
			hourLeftLen = hourLeftLen / 10;
		}
		// The loop stops before the last digit, which is taken from the full hour count modulo 10.
		mHourTextView[mHourTextView.length - 1].setText(String.valueOf(t / 3600 % 10));

		long min = (t % 3600);
		mTextView[0].setText(String.valueOf(min / 60 / 10));
		mTextView[1].setText(String.valueOf(min / 60 % 10));

		long sec = (min % 60);
		mTextView[2].setText(String.valueOf(sec / 10));
		mTextView[3].setText(String.valueOf(sec % 10));
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view. showTime
	 * then runs there, not on the counting thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					long lTime = (Long)msg.obj;
					showTime(lTime);
					break;
				default:
					break;
			}
		}
	};


	/**
	 * Field initializers run after the superclass constructor, so getResources works here. Both
	 * values persist between calls and are kept when -1 or 0 is passed.
	 */
	private int textColor = getResources().getColor(R.color.black);//字体颜色
	private int drawbleResId = R.drawable.bg_timer_gray;

	/*
	设置倒计时字体颜色
	 */
	public void setTextViewColor(int colorResId) {
		if(colorResId != -1 && colorResId != 0) textColor = getResources().getColor(colorResId);
		for (int i = 0; i < mTextView.length; i++)
			mTextView[i].setTextColor(textColor);
		if (mHourTextView != null)
			for (int i = 0; i < mHourTextView.length; i++)
				mHourTextView[i].setTextColor(textColor);
	}

	public void setTextViewBackgroundResId(int resId) {
		if (resId != -1 && resId != 0) drawbleResId = resId;
		for (int i = 0; i < mTextView.length; i++)
			mTextView[i].setBackgroundResource(drawbleResId);
		if (mHourTextView != null)
			for (int i = 0; i < mHourTextView.length; i++)
				mHourTextView[i].setBackgroundResource(drawbleResId);
	}

	//设置冒号颜色
	private void setPointViewColor() {
		int color = getResources().getColor(R.color.common_orange);
		text_hour_point.setTextColor(color);
		text_min_point.setTextColor(color);
	}


	/**
	 * Moves the background from each digit onto the three group layouts. Digits become
	 * transparent, unpadded and 12sp, and the groups get 2dp padding and 2dp gaps between them.
	 */
	private void setLayoutBackground(int drawbleResId) {
		int textBackgroud = getResources().getColor(R.color.transparent);
		for (int i = 0; i < mTextView.length; i++) {
			mTextView[i].setBackgroundColor(textBackgroud);
			mTextView[i].setPadding(0, 0, 0, 0);
			mTextView[i].setTextSize(12);
		}
		if (mHourTextView != null)
			for (int i = 0; i < mHourTextView.length; i++) {
				mHourTextView[i].setBackgroundColor(textBackgroud);
				mHourTextView[i].setPadding(0, 0, 0, 0);
				mHourTextView[i].setTextSize(12);
			}

		layout_hour.setBackgroundResource(drawbleResId);
		layout_min.setBackgroundResource(drawbleResId);
		layout_sec.setBackgroundResource(drawbleResId);

		layout_hour.setPadding(dptopx2, dptopx2, dptopx2, dptopx2);
		layout_min.setPadding(dptopx2, dptopx2, dptopx2, dptopx2);
		layout_sec.setPadding(dptopx2, dptopx2, dptopx2, dptopx2);

		// The casts assume the three group layouts sit in a LinearLayout. Their margins are
		// changed in place.
		LayoutParams hour_lp = (LayoutParams) layout_hour.getLayoutParams();
		hour_lp.rightMargin = dptopx2;

		LayoutParams min_ip = (LayoutParams) layout_min.getLayoutParams();
		min_ip.leftMargin = dptopx2;
		min_ip.rightMargin = dptopx2;

		LayoutParams sec_ip = (LayoutParams) layout_sec.getLayoutParams();
		sec_ip.leftMargin = dptopx2;
	}

}
