/*
 * Wraps a ViewPager on PullToRefreshBase. Readiness to pull comes from the pager's vertical scroll
 * limits, and horizontal swipes are not intercepted as pulls.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;

/**
 * Pull to refresh around a ViewPager.
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshViewPager(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
        ViewPager view = new ViewPager(context, attrs);
        // generateViewId gives each pager its own id, which the ViewPager uses when saving its
        // page state.
        view.setId(android.view.View.generateViewId());
        return view;
    }
}
