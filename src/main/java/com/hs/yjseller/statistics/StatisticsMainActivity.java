package com.hs.yjseller.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hs.yjseller.base.BaseFragmentActivity;

/**
 * 店铺统计: one BaseTimeFragment per time range (1 本周 … 6 近一年). The fragment's arrows step to
 * the previous or next range, wrapping around, and the metric page shown is kept across ranges.
 */
public class StatisticsMainActivity extends BaseFragmentActivity {

	private static final String EXTRA_TIME_INDEX = "timeIndex";
	private static final String EXTRA_PAGE_INDEX = "pageIndex";
	private static final int MIN_TIME_INDEX = 1;
	private static final int MAX_TIME_INDEX = 6;

	private int timeIndex = MIN_TIME_INDEX;
	private int pageIndex = 0;
	private int containerId;

	public static void startActivity(Context context) {
		startActivity(context, MIN_TIME_INDEX, 0);
	}

	/**
	 * @param timeIndex time range, 1 to 6
	 * @param pageIndex metric page, 0 to 4
	 */
	public static void startActivity(Context context, int timeIndex, int pageIndex) {
		Intent intent = new Intent(context, StatisticsMainActivity.class);
		intent.putExtra(EXTRA_TIME_INDEX, timeIndex);
		intent.putExtra(EXTRA_PAGE_INDEX, pageIndex);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		timeIndex = getIntent().getIntExtra(EXTRA_TIME_INDEX, MIN_TIME_INDEX);
		if (timeIndex < MIN_TIME_INDEX || timeIndex > MAX_TIME_INDEX) {
			timeIndex = MIN_TIME_INDEX;
		}
		pageIndex = getIntent().getIntExtra(EXTRA_PAGE_INDEX, 0);
		FrameLayout container = new FrameLayout(this);
		containerId = View.generateViewId();
		container.setId(containerId);
		setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		showTimeFragment();
	}

	/**
	 * true steps to the previous time range, false to the next.
	 */
	public void turnFragment(boolean isUp) {
		if (isUp) {
			timeIndex = timeIndex <= MIN_TIME_INDEX ? MAX_TIME_INDEX : timeIndex - 1;
			showTimeFragment();
		} else {
			timeIndex = timeIndex >= MAX_TIME_INDEX ? MIN_TIME_INDEX : timeIndex + 1;
			showTimeFragment();
		}
	}

	/**
	 * The metric page the current fragment shows; the next range opens on it.
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	private void showTimeFragment() {
		BaseTimeFragment fragment = new BaseTimeFragment();
		fragment.setTimeIndex(timeIndex);
		fragment.setmPageIndex(pageIndex);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment);
		transaction.commitAllowingStateLoss();
	}
}
