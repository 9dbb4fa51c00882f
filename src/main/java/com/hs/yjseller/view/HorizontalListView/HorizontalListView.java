/*
 * Shows all of an adapter's views side by side in a LinearLayout inside a HorizontalScrollView,
 * with one child per item and no recycling of off-screen views. setAdapter registers an observer,
 * so each change reported by the adapter runs rebuild, which updates the children in place. Every
 * touch event is reported to the OnScrollListener with its offset from the latest press. onBottom
 * fires when a scroll moving right brings the visible right edge to the end of the items.
 */
package com.hs.yjseller.view.HorizontalListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's item views that scrolls sideways. The OnScrollListener hears how far each
 * touch has moved, and when the row is scrolled to its end.
 */
public class HorizontalListView extends HorizontalScrollView {

    public interface OnScrollListener {
        /**
         * Called for every touch event before the scroll view handles it. The distances are
         * measured from the most recent ACTION_DOWN.
         */
        void onScrollOrientationChange(float distanceX, float distanceY, MotionEvent event);

        /**
         * Called when a scroll toward the right brings the view's right edge to or past the end of
         * the items.
         */
        void onBottom();
    }

    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnScrollListener onScrollListener;
    private float downX;
    private float downY;
    /**
     * A single shared observer lets setAdapter unregister it from the old adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its width, so it can grow wider than this view, which is what gives
        // the scroll range.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * The width of all the items together, when the owner knows it before they are laid out.
     */
    public void setmTotalX(int totalX) {
        // The minimum width keeps the container, and so the scroll range and the end check in
        // onScrollChanged, at least this wide.
        container.setMinimumWidth(totalX);
    }

    /**
     * Passes the child at each index as convertView. When the adapter returns a different view, it
     * replaces the old one at that index, and extra children are removed from the end. For
     * example, 5 children and a new count of 3 remove indices 4 and 3.
     */
    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            final View child = adapter.getView(i, old, container);
            final int position = i;
            // The listener is set again on every rebuild and captures the item's index. It passes
            // null as the AdapterView, since this view is not one.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, child, position, adapter.getItemId(position));
                    }
                }
            });
            if (child != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                container.addView(child, i);
            }
        }
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded at each press, so later MOVE and UP events report distances from this point;
        // the DOWN itself reports 0, 0.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollOrientationChange(ev.getX() - downX, ev.getY() - downY, ev);
        }
        // The listener is called before super, so it sees each event even when the scroll view
        // consumes it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int contentWidth = container.getWidth();
        // l + getWidth() is the right edge of the visible area in content coordinates. For
        // example, with width 400 and content 1000, this fires once l reaches 600 while moving
        // right.
        if (onScrollListener != null && l > oldl && l + getWidth() >= contentWidth) {
            onScrollListener.onBottom();
        }
    }
}
