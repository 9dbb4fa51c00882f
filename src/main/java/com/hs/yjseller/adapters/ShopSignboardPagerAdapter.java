/*
 * Shows a list of image URLs as ImageViews in a pager. It maps each position to a list index by
 * modulo and keeps one view per index in viewMap. Destroyed pages are only detached and keep their
 * loaded images.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hs.yjseller.base.CustomPagerAdapter;

/**
 * 店铺幻灯轮播适配器
 */
public class ShopSignboardPagerAdapter extends CustomPagerAdapter<String> {
	private int imgHeight;
	private int imgWidth;
	/**
	 * Stored only for the isCycle and setCycle accessors.
	 */
	private boolean isCycle;
	private final int MAX_REAL_COUNT = 1000;

	public ShopSignboardPagerAdapter(Context context, boolean isCycle) {
		super(context);
		this.isCycle = isCycle;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	public int getDataCount() {
		return dataList.size();
	}

	/**
	 * Example: with 3 URLs, position 7 maps to index 1. An empty list maps every position to 0.
	 */
	public int getPageIndexByPosition(int position) {
		return dataList.size() == 0 ? 0 : position % dataList.size();
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in viewMap, so re-showing this index reuses it without reloading the
		// image.
		final int pageIndex = getPageIndexByPosition(position);
		View view = viewMap.get(pageIndex);
		container.removeView(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int pageIndex = getPageIndexByPosition(position);
		// Takes the container's measured size the first time it is non-zero. While the container
		// is unmeasured the size stays 0 and is checked again on the next call.
		if (imgWidth == 0) {
			imgWidth = container.getMeasuredWidth();
		}
		if (imgHeight == 0) {
			imgHeight = container.getMeasuredHeight();
		}
		View view = viewMap.get(pageIndex);
		// Each index's ImageView is created and its image requested only once.
		if (view == null) {
			view = new ImageView(context);
			String imgUrl = dataList.get(pageIndex);
			((ImageView) view).setImageBitmap(null);
			imageLoader.displayImage(imgUrl, (ImageView) view, getDisplayImageOptions(imgWidth, imgHeight));
			viewMap.put(pageIndex, view);
		}
		if (view.getParent() == null) {
			container.addView(view, new ViewGroup.LayoutParams(imgWidth, imgHeight));
		}
		return view;
	}

}
