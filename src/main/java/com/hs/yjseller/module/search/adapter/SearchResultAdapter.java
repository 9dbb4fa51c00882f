/*
 * Base for search result list adapters that adds the display-mode string currExhiBitType for
 * subclasses to read when choosing layouts; GlobalSearchResultAdapter treats "list" as rows and
 * every other value as a grid.
 */
package com.hs.yjseller.module.search.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.hs.yjseller.base.CustomBaseAdapter;

public abstract class SearchResultAdapter<T> extends
		CustomBaseAdapter<T> {

	protected String currExhiBitType;

	public SearchResultAdapter(Activity context) {
		super(context);
	}

	public SearchResultAdapter(Fragment fragment) {
		super(fragment);
	}

	public void setCurrExhiBitType(String currExhiBitType) {
		this.currExhiBitType = currExhiBitType;
	}


}
