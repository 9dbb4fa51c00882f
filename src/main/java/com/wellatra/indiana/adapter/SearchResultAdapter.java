/*
 * Abstract base for adapters that can be built from an activity or a fragment and hold a
 * display-type string that subclasses can read when binding.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.hs.yjseller.base.CustomBaseAdapter;

public abstract class SearchResultAdapter<T> extends CustomBaseAdapter<T> {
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
