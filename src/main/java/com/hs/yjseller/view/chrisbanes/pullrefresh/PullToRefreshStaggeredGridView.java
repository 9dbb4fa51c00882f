/*
 * Builds the StaggeredGridView that PullToRefreshAdapterViewBase wraps. It adds no spacer rows, so
 * pulling starts as soon as that view reports it cannot scroll further.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.hs.yjseller.view.staggeredGridView.StaggeredGridView;

/**
 * Pull to refresh around a StaggeredGridView.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshAdapterViewBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStaggeredGridView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
        StaggeredGridView view = new StaggeredGridView(context, attrs);
        // All instances share the standard list id.
        view.setId(android.R.id.list);
        return view;
    }
}
