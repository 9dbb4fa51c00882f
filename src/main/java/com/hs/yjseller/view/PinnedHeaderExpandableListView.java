/*
 * Draws a copy of the current group's header over the list after the normal drawing. dispatchDraw
 * finds the group of the first visible row and skips pinning when that group is collapsed or its
 * own header row is still fully in view. Otherwise it builds or reuses a header view from the
 * adapter and pushes it up as the next group header approaches, so one header slides out as the
 * next arrives.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose open group's header stays at the top while its children scroll
 * under it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    /**
     * Cached header and the group it was built for, rebuilt only when the group changes.
     */
    private View pinnedView;
    private int pinnedGroup = -1;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || group < 0 || !isGroupExpanded(group)) {
            return;
        }
        // The first row is the group's own header and has not scrolled past the top padding, so
        // the real row already shows.
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        if (pinnedView == null || pinnedGroup != group) {
            // The old view is handed back for the adapter to reuse, then measured to the list's
            // inner width with free height and laid out at the origin.
            pinnedView = adapter.getGroupView(group, true, pinnedView, this);
            pinnedGroup = group;
            pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        int translateY = 0;
        int height = pinnedView.getHeight();
        for (int i = 1; i < getChildCount(); i++) {
            long next = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP) {
                int top = getChildAt(i).getTop();
                if (top < height + getPaddingTop()) {
                    // Gives a negative offset: with a header 40 tall, no padding and the next
                    // group's top at 25, the header is drawn at -15.
                    translateY = top - height - getPaddingTop();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
