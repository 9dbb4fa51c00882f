/*
 * Extends ViewPager's page-change listener with calls to attach a ViewPager, optionally at a
 * starting position. It also refreshes after data changes, selects an item and forwards
 * page-change events to another listener.
 */
package com.hs.yjseller.view.jakewharton.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{
	public void setViewPager(ViewPager view);
	public void setViewPager(ViewPager view, int initialPosition);
    public void notifyDataSetChanged();
	public void setCurrentItem(int item);
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
