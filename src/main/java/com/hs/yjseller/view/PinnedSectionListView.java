package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows (the item view types the adapter calls pinned) stay at the top
 * while the rows of their section scroll under them. With setNotRecycle the pinned row is made
 * anew for each drawing, so a timer in it shows the current time.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);

        /**
         * Whether the pinned row shows a running timer, so it must be drawn again every second.
         */
        boolean isStratTimer(View pinnedView);
    }

    private View pinnedView;
    private int pinnedPosition = -1;
    private boolean notRecycle;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When set, the pinned row is made anew by the adapter each time instead of reusing the last one.
     */
    public void setNotRecycle(boolean notRecycle) {
        this.notRecycle = notRecycle;
    }

    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return position >= 0 && position < adapter.getCount()
                && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0) {
            return;
        }
        int section = first;
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        if (section < 0) {
            return;
        }
        View firstChild = getChildAt(0);
        if (section == first && firstChild.getTop() >= getPaddingTop()) {
            return;
        }
        if (pinnedView == null || pinnedPosition != section || notRecycle) {
            pinnedView = adapter.getView(section, notRecycle ? null : pinnedView, this);
            pinnedPosition = section;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        int translateY = 0;
        int pinnedHeight = pinnedView.getHeight();
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (isPinned(adapter, position)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedHeight + getPaddingTop()) {
                    translateY = top - pinnedHeight - getPaddingTop();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
        pinnedView.draw(canvas);
        canvas.restore();
        if (adapter.isStratTimer(pinnedView)) {
            postInvalidateDelayed(1000);
        }
    }
}
