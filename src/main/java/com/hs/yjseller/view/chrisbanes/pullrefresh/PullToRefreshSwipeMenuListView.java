/*
 * Builds the SwipeMenuListView that PullToRefreshAdapterViewBase wraps, with the list id and an
 * unselectable empty row at each end. Pulls and the end-of-list callback then behave as for the
 * other list views.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;

/**
 * Pull to refresh around a SwipeMenuListView.
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipeMenuListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        // The shared android.R.id.list id means two of these in one layout collide on that id.
        listView.setId(android.R.id.list);
        // As in a pull list, one empty row stands above and below the adapter's rows.
        listView.addHeaderView(new FrameLayout(context), null, false);
        // Both spacer rows are added before any adapter is set, as ListView requires, and pass
        // null data with false so they cannot be selected.
        listView.addFooterView(new FrameLayout(context), null, false);
        return listView;
    }
}
