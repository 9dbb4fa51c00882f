/*
 * Wraps a ScrollView directly on PullToRefreshBase, so it has pull to refresh but no end-of-list
 * callback. Readiness to pull comes from the ScrollView's own scroll limits.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull to refresh around a ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView view = new ScrollView(context, attrs);
        // generateViewId gives a fresh id, so each instance's scroll position can be saved
        // separately.
        view.setId(android.view.View.generateViewId());
        return view;
    }
}
