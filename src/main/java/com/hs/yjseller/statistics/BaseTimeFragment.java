/*
 * Shows one time range of the statistics screen as a swipeable pager of five charts, with a circle
 * indicator and a title naming the range. The pager holds one BaseProjectFragment per metric, in
 * metric index order. The range comes from getTimeIndex and the starting page from getmPageIndex.
 * Each page change is stored in mPageIndex and passed to StatisticsMainActivity.setPageIndex. The
 * top and bottom arrows call the activity's turnFragment with true and false.
 */
package com.hs.yjseller.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.view.JazzyViewPager.JazzyViewPager;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BaseTimeFragment extends StatisticsBaseFragment implements
		View.OnTouchListener, View.OnClickListener {

	JazzyViewPager viewPager;
	CirclePageIndicator indicator;

	private StatisticsGraphPagerAdapter adapter;
	/**
	 * The adapter reads this list for getItem and getCount, so it must be filled before
	 * setAdapter.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	ImageView img_arrow_top;

	ImageView img_arrow_bottom;

	private TextView tv_title;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast assumes the host activity is a StatisticsMainActivity.
		case R.id.img_arrow_top:
			((StatisticsMainActivity) getActivity()).turnFragment(true);
			break;
		case R.id.img_arrow_bottom:
			((StatisticsMainActivity) getActivity()).turnFragment(false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event to the view.
		return false;
	}

	/**
	 * 根布局
	 */
	private View mRoot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.statistics_time_fragment_layout,
				container, false);
		return mRoot;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// Clearing stops a repeated onActivityCreated on the same instance from appending a second
		// set of five pages.
		if (fragments.size() > 0) {
			fragments.clear();
		}
		// Builds five pages, where i equals the metric index 0 to 4, each bound to this fragment's
		// time range before it is attached.
		for (int i = 0; i < 5; i++) {
			BaseProjectFragment bf = new BaseProjectFragment();
			bf.setCurrentFragmentType(BaseProjectFragment.INDEX_SHOP_INCOME);
			switch (i) {
			case 0:
				bf.setCurrentFragmentType(BaseProjectFragment.INDEX_SHOP_INCOME);
				bf.setCurrentTimeType(this.getTimeIndex());
				fragments.add(bf);
				break;
			case 1:
				bf.setCurrentFragmentType(BaseProjectFragment.INDEX_SHOP_ORDER_COUNT);
				bf.setCurrentTimeType(this.getTimeIndex());
				fragments.add(bf);
				break;
			case 2:
				bf.setCurrentFragmentType(BaseProjectFragment.INDEX_SHOP_TRADING_VOLUME);
				bf.setCurrentTimeType(this.getTimeIndex());
				fragments.add(bf);
				break;
			case 3:
				bf.setCurrentFragmentType(BaseProjectFragment.INDEX_SHOP_VISITOR_COUNT);
				bf.setCurrentTimeType(this.getTimeIndex());
				fragments.add(bf);
				break;
			case 4:
				bf.setCurrentFragmentType(BaseProjectFragment.INDEX_SHOP_SCANNED_COUNT);
				bf.setCurrentTimeType(this.getTimeIndex());
				fragments.add(bf);
				break;
			default:
				break;
			}
		}
		viewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						L.d("mPageIndex = position:    mPageIndex:"
								+ mPageIndex + ",   position:" + position);
						// mPageIndex is updated before the activity is told, so both hold the
						// selected page.
						mPageIndex = position;
						((StatisticsMainActivity) getActivity())
								.setPageIndex(position);
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
		// The page margin is given in pixels.
		viewPager.setPageMargin(30);
		// The child fragment manager is used because the chart fragments are nested inside this
		// fragment.
		adapter = new StatisticsGraphPagerAdapter(getChildFragmentManager());
		// Returning false lets the pager still handle swipes.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// The adapter must be set before setCurrentItem and indicator.setViewPager, since both
		// work from the pager's adapter.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(getmPageIndex());
		indicator.setViewPager(viewPager);
	}

	/**
	 * 初始化默认View
	 */
	void initView() {
		viewPager = (JazzyViewPager) mRoot.findViewById(R.id.main_viewpager);
		indicator = (CirclePageIndicator) mRoot
				.findViewById(R.id.main_circlepageindiactor);
		img_arrow_top = (ImageView) mRoot.findViewById(R.id.img_arrow_top);
		img_arrow_top.setOnClickListener(this);
		img_arrow_bottom = (ImageView) mRoot
				.findViewById(R.id.img_arrow_bottom);
		img_arrow_bottom.setOnClickListener(this);
        tv_title = (TextView) mRoot.findViewById(R.id.tv_title);
        
        // Titles for time types 1 to 6; any other value leaves the layout's text unchanged.
        switch (this.getTimeIndex()) {
		case 1:
			tv_title.setText("本周");
			break;
		case 2:
			tv_title.setText("本月");
			break;
		case 3:
			tv_title.setText("今年");
			break;
		case 4:
			tv_title.setText("近一周");
			break;
		case 5:
			tv_title.setText("近一月");
			break;
		case 6:
			tv_title.setText("近一年");
			break;
		default:
			break;
		}
	}

	/**
	 * A state-saving pager adapter over the prebuilt fragments list. Besides the default
	 * instantiation, it registers each page object with the JazzyViewPager by position.
	 */
	private class StatisticsGraphPagerAdapter extends FragmentStatePagerAdapter {

		private StatisticsGraphPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			// The object is registered under its position after the superclass has created or
			// restored the fragment.
			viewPager.setObjectForPosition(obj, position);
			return obj;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches a view only when the fragment's root view is that view; a null object
			// never matches.
			return object != null && ((Fragment) object).getView() == view;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
}
