/*
 * Declares two setters that each take a View to use as the empty view: a public one and an
 * internal one, both for implementers to supply.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {	
	
	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
