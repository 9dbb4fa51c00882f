package com.hs.yjseller.view.jakewharton.viewpagerindicator;

/**
 * Interface for a PagerAdapter to supply icons for each page.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at <code>index</code> in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}
