/*
 * Builds the PinnedSectionListView that PullToRefreshAdapterViewBase wraps, giving it the list id
 * and an empty row at each end. The base class creates it once, during construction.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hs.yjseller.view.PinnedSectionListView;

/**
 * Pull to refresh around a PinnedSectionListView.
 */
public class PullToRefreshAndPinnedListView extends PullToRefreshAdapterViewBase<PinnedSectionListView> {

    /**
     * Each constructor only passes on to the base, which calls createRefreshableView before this
     * class's constructor body runs.
     */
    public PullToRefreshAndPinnedListView(Context context) {
        super(context);
    }

    public PullToRefreshAndPinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAndPinnedListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedSectionListView listView = new PinnedSectionListView(context, attrs);
        // Every list built here gets the same android.R.id.list id, so two of these views in one
        // layout share that id.
        listView.setId(android.R.id.list);
        // As in a pull list, one empty row stands above and below the adapter's rows.
        listView.addHeaderView(new FrameLayout(context), null, false);
        // The null data and false flag make both spacer rows unselectable.
        listView.addFooterView(new FrameLayout(context), null, false);
        return listView;
    }
}
