package com.hs.yjseller.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.hs.yjseller.utils.BitmapPreProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over dataList, built from the screen (or the fragment) that shows it.
 */
public abstract class CustomBaseAdapter<T> extends android.widget.BaseAdapter {

	protected Activity context;
	protected Fragment fragment;
	protected LayoutInflater inflater;
	protected List<T> dataList = new ArrayList<T>();
	private DisplayImageOptions displayImageOptions;

	public CustomBaseAdapter(Activity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public CustomBaseAdapter(Fragment fragment) {
		this(fragment.getActivity());
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		if (position < 0 || position >= dataList.size()) {
			return null;
		}
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * Fades in network and disk loads, caches in memory and on disk and honours EXIF orientation.
	 */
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

	/**
	 * Shows defaultImgRes while loading and when the address is empty or the load fails.
	 */
	protected DisplayImageOptions getDisplayImageOptions(int defaultImgRes) {
		return getBaseDisplayImageOptions().showImageOnLoading(defaultImgRes).showImageForEmptyUri(defaultImgRes)
				.showImageOnFail(defaultImgRes).build();
	}

	/**
	 * Scales the decoded image to the given size before it is shown.
	 */
	protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight) {
		return getBaseDisplayImageOptions().preProcessor(new BitmapPreProcessor(targetWidth, targetHeight)).build();
	}

	/**
	 * As getDisplayImageOptions(int, int), with corners rounded by radiusPixels.
	 */
	protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight, int radiusPixels) {
		return getBaseDisplayImageOptions()
				.preProcessor(new BitmapPreProcessor(targetWidth, targetHeight, radiusPixels)).build();
	}
}
