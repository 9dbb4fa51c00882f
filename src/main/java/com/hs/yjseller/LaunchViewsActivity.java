/*
 * Shows a swipeable set of full-screen launch images with a dot indicator, then moves on either to
 * the home screen or back to the caller. afterViews picks one of three image sets from stored
 * flags and an intent extra. The pager adapter, the touch listener and the page-change listener
 * all read that choice, plus the shared currentIndex and lastX, to decide when the indicator hides
 * and when the screen closes. A tap on the close text, the button on the last page, or an
 * over-swipe past the last page can each close the screen, and all three go through
 * launch_views_close.
 */
package com.hs.yjseller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.CirclePageIndicator;

public class LaunchViewsActivity extends BaseActivity implements View.OnTouchListener {
	private ViewPager viewPager;
	PagerAdapter pagerAdapter = null;
	int[] firstImgId = { R.drawable.launch_1, R.drawable.launch_2, R.drawable.launch_3, R.drawable.launch_4, R.drawable.launch_5 };

	/**
	 * All three rows point at the same array, so updateImgId.length equals the page count of
	 * whichever row is chosen; the last-page checks below depend on that.
	 */
	int[] aboutImgId = firstImgId;
	int[] updateImgId = firstImgId;
	int[][] mImages = { firstImgId, updateImgId, aboutImgId };

	/**
	 * Page last reported by onPageSelected; it stays 0 until the first page change.
	 */
	private int currentIndex;
	private CirclePageIndicator launch_views_page_indicator;
	private TextView closeTxtView;
	/**
	 * X of the current touch-down, or -1 when no finger is down; onPageScrolled uses it to tell a
	 * finger drag from a settling scroll.
	 */
	private int lastX = -1;
	/**
	 * Set once closing starts, so repeated ACTION_MOVE events on the last page do not store the
	 * flags or start the home screen a second time.
	 */
	private boolean bClose = false;
	/**
	 * Row of mImages: 0 for first launch, 1 after a version upgrade, 2 when opened from about-us.
	 */
	private int mLaunchIndex = 0;
	private int width = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_layout);
		findViewById();
		afterViews();
	}

	private void findViewById() {
		viewPager = (ViewPager) findViewById(R.id.launch_viewpager);
		launch_views_page_indicator = (CirclePageIndicator) findViewById(R.id.launch_views_page_indicator);
		closeTxtView = (TextView) findViewById(R.id.launch_views_close);
		closeTxtView.setOnClickListener(this);
	}

	private void afterViews() {
		width = getResources().getDisplayMetrics().widthPixels;
		boolean bFrist = GlobalSimpleDB.getBoolean(this, "FIRST_LOGIN");
		// True when the stored version code is lower than the installed app's version code.
		boolean bUpdate = GlobalSimpleDB.getInt(this, "SAVED_VERSION") < Util.getVersionCode(this);
		boolean bAboutUs = getIntent().getBooleanExtra("isFromAboutUs", false);
		// First launch takes priority over upgrade, and upgrade over about-us; if none holds, the
		// index keeps its default 0 and the first-launch set is shown.
		if (bFrist) {
			mLaunchIndex = 0;
		} else if (bUpdate) {
			mLaunchIndex = 1;
		} else if (bAboutUs) {
			mLaunchIndex = 2;
		}

		viewPager.setOnTouchListener(this);

		pagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return mImages[mLaunchIndex].length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = inflateView(R.layout.launch_item_layout);
				((ImageView) view.findViewById(R.id.launch_item_image)).setImageResource(mImages[mLaunchIndex][position]);
				container.addView(view, 0);

				// Only the first-launch and upgrade sets get a visible button on their final page,
				// which is position 4 with five images; the button closes the screen.
				if ((mLaunchIndex == 0 || mLaunchIndex == 1) && position == (updateImgId.length - 1)) {
					view.findViewById(R.id.launch_item_next).setVisibility(View.VISIBLE);
					view.findViewById(R.id.launch_item_next).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							launch_views_close();
						}
					});
				}
				return view;
			}

		};
		viewPager.setAdapter(pagerAdapter);
		launch_views_page_indicator.setFillColor(0xff999999);
		launch_views_page_indicator.setPageColor(0xffe0e0e0);
		launch_views_page_indicator.setViewPager(viewPager);
		launch_views_page_indicator.setOnPageChangeListener(onPageChangeListener);
		pushChannelInfo("activate");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			hideOrShow((int) event.getX());
			// 在最后一页继续向左滑动超过阈值时，结束当前的activity
			if (lastX - event.getX() > 100.0F && currentIndex == mImages[mLaunchIndex].length - 1) {
				launch_views_close();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting to -1 hands indicator control back to onPageScrolled for the settle after
			// the finger lifts.
			lastX = -1;
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * For sets 0 and 1, toggles the indicator by comparing the distance moved since touch-down
	 * with half the screen width. Example with width 1080 and five images: on page 3, moving left
	 * by 540 px or more hides it; on page 4, moving right by 540 px or more shows it again.
	 */
	private void hideOrShow(int x) {
		if (mLaunchIndex == 0 || mLaunchIndex == 1) {
			int moveXValue = lastX - x;
			if (currentIndex == updateImgId.length - 2 && moveXValue >= width / 2)// 滑至倒数第二项，再向左时隐藏指示器
			{
				launch_views_page_indicator.setVisibility(View.GONE);
			} else if (currentIndex == updateImgId.length - 1 && moveXValue <= -width / 2)// 滑至倒数第一项，再向右时显示指示器
			{
				launch_views_page_indicator.setVisibility(View.VISIBLE);
			}
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		/**
		 * 配合其他功能，可实现向右滑动自动显示指示器
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (mLaunchIndex == 0 || mLaunchIndex == 1) {
				// While a finger is down, hideOrShow controls visibility, so scroll offsets are
				// ignored here and the two checks do not fight.
				if (lastX > 0) {
					return;
				}
				if (positionOffset > 0) {
					// Example: while scrolling from page 3 toward page 4, an offset of 0.5 or more
					// hides the dots.
					if (position == updateImgId.length - 2 && positionOffset >= 0.5f) {
						launch_views_page_indicator.setVisibility(View.GONE);
					} else if (position == updateImgId.length - 1 && positionOffset <= 0.5f) {
						launch_views_page_indicator.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling stops, the final page hides the dots and any other page shows them,
			// which corrects any in-between state left by the drag checks.
			if (mLaunchIndex == 0 || mLaunchIndex == 1) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (currentIndex == updateImgId.length - 1) {
						launch_views_page_indicator.setVisibility(View.GONE);
					} else {
						launch_views_page_indicator.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	};

	/**
	 * Stores FIRST_LAUNCH false for every set, but stores FIRST_LOGIN false only for the
	 * first-launch set, so afterViews stops choosing row 0 on later starts.
	 */
	private void launch_views_close() {
		if (!bClose) {
			bClose = true;
			GlobalSimpleDB.store(this, "FIRST_LAUNCH", false);
			if (mLaunchIndex == 0) {
				GlobalSimpleDB.store(this, "FIRST_LOGIN", false);
			}
			// For sets 0 and 1, the home screen is started and this activity finishes 2000 ms
			// later through the pager's handler; the about-us set just finishes and returns to the
			// caller.
			if (mLaunchIndex != 2) {
				startActivity(new Intent(this, VDNewMainActivity.class));
				viewPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 2000);
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.launch_views_close:
			launch_views_close();
			break;
		default:
			break;
		}
	}

}
