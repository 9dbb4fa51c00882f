package com.hs.yjseller.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.utils.BitmapPreProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter over dataList. Subclasses keep page views either per position in viewMap or, once
 * destroyed, in mCachedItemViews for getCachedView to hand back.
 */
public abstract class CustomPagerAdapter<T> extends PagerAdapter {

	protected Context context;
	protected Fragment fragment;
	protected LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected List<T> dataList = new ArrayList<T>();
	protected Map<Integer, View> viewMap = new HashMap<Integer, View>();
	protected LinkedList<View> mCachedItemViews = new LinkedList<View>();
	/**
	 * The ViewPager this adapter last filled; null before the first update.
	 */
	protected ViewGroup container;
	private DisplayImageOptions displayImageOptions;

	public CustomPagerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public CustomPagerAdapter(Fragment fragment) {
		this(fragment.getActivity());
		this.fragment = fragment;
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
		this.container = container;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public T getItem(int position) {
		if (position < 0 || position >= dataList.size()) {
			return null;
		}
		return dataList.get(position);
	}

	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * Drops the data and the views kept for it, so every page is built anew.
	 */
	public void clear() {
		dataList.clear();
		viewMap.clear();
		mCachedItemViews.clear();
	}

	/**
	 * Takes a view parked by destroyItem, or null when none is left.
	 */
	protected View getCachedView() {
		if (mCachedItemViews.size() > 0) {
			return mCachedItemViews.removeFirst();
		}
		return null;
	}

	protected DisplayImageOptions.Builder getBaseDisplayImageOptions() {
		return new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false))
				.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true);
	}

	protected DisplayImageOptions getDisplayImageOptions() {
		if (displayImageOptions == null) {
			displayImageOptions = getBaseDisplayImageOptions().build();
		}
		return displayImageOptions;
	}

	protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight) {
		return getBaseDisplayImageOptions().preProcessor(new BitmapPreProcessor(targetWidth, targetHeight)).build();
	}
}
