/*
 * A ListView whose rows slide left to show a menu of buttons. It wraps the given adapter so that
 * each row is a SwipeMenuLayout holding the row's own view and a menu. onInterceptTouchEvent
 * records where the down landed and which row it hit. It takes over the gesture once the move is
 * mainly horizontal, and onTouchEvent then moves that row and, on release, either opens the menu
 * or closes it. openView tracks the one open row: it is cleared when that row closes, is recycled
 * or has a button tapped, and a down elsewhere closes it. While the menu is disabled, every touch
 * goes straight to the plain ListView.
 */
package com.hs.yjseller.view.ISwipeMenuListview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows open a menu of buttons when swiped to the left. The menu of each row is
 * made by the SwipeMenuCreator; a tap on a button tells the OnMenuItemClickListener, and the menu
 * closes unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private boolean enableSwipeMenu = true;
    private ListAdapter baseAdapter;

    /**
     * Pixels a finger may move before the motion counts as a drag; each constructor sets it from
     * ViewConfiguration.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's offset at the down, so dragging an already open row continues from where it is:
     * open at 200, dragged 50 px right, gives 200 - 50 = 150.
     */
    private int downOffset;
    private boolean swiping;
    /**
     * Row under the last down; null when the down hit no row or a child that is not a
     * SwipeMenuLayout, such as a header, and then no swipe starts.
     */
    private SwipeMenuLayout touchView;
    /**
     * The single row left open, or null.
     */
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setEnableSwipeMenu(boolean enableSwipeMenu) {
        this.enableSwipeMenu = enableSwipeMenu;
        // Closing here means no row stays open while touches bypass the swipe handling.
        if (!enableSwipeMenu) {
            closeOpenMenu();
        }
    }

    /**
     * The adapter given to setAdapter, without the wrapper that adds the menus.
     */
    public ListAdapter getBaseAdapter() {
        return baseAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        baseAdapter = adapter;
        // A null adapter stays null so ListView can clear its adapter; getBaseAdapter still
        // returns the unwrapped one.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Whether a row's menu is open.
     */
    public boolean isOpen() {
        return openView != null && openView.isOpen();
    }

    /**
     * Closes the row whose menu is open.
     */
    public void smoothCloseMenu() {
        closeOpenMenu();
    }

    private void closeOpenMenu() {
        if (openView != null) {
            openView.closeMenu();
            openView = null;
        }
    }

    private SwipeMenuLayout findRowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, and child indexes count from the first
        // visible row: position 12 with row 10 first visible is child 2.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwipeMenu) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchView = findRowAt(downX, downY);
                downOffset = touchView != null ? touchView.getOffset() : 0;
                // A down anywhere but the open row, including on no row, closes that menu and
                // claims the gesture, so the tap does not reach the row's children. super still
                // sees the down so ListView keeps its touch state.
                if (openView != null && openView != touchView) {
                    closeOpenMenu();
                    super.onInterceptTouchEvent(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A swipe needs |dx| above touchSlop and above twice |dy|. With slop 16, dx 30 and
                // dy 10 is a swipe; dx 30 and dy 20 is not, so the list keeps scrolling.
                // Disallowing intercept stops parents from taking the drag.
                if (touchView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableSwipeMenu) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The same test is repeated here for moves that reach onTouchEvent without passing
                // through onInterceptTouchEvent, as happens after the list itself took the down.
                if (!swiping && touchView != null) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                        swiping = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (swiping) {
                    // Dragging left raises the offset: downOffset 0, downX 300 and x 220 give 80.
                    touchView.setOffset(downOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Release snaps by half the menu width: with width 200, an offset of 101 opens
                    // and 100 closes.
                    if (touchView.getOffset() > touchView.getMenuWidth() / 2) {
                        touchView.openMenu();
                        openView = touchView;
                    } else {
                        touchView.closeMenu();
                        if (openView == touchView) {
                            openView = null;
                        }
                    }
                    // ListView gets a cancel copy instead of the up so the swipe does not end in a
                    // row click; the copy from obtain is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Forwards every call to the wrapped adapter except getView, which wraps rows in
     * SwipeMenuLayouts, and receives menu button taps.
     */
    private class MenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuItemClickListener {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled layout now shows another position, so its menu is closed and it stops
                // being the open row.
                if (layout == openView) {
                    openView = null;
                }
                layout.closeMenu();
                layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
            } else {
                // Each new layout gets its own menu, built once from the row's view type; a
                // recycled layout keeps that menu, which still fits because ListView only reuses
                // views of the same type.
                View contentView = adapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), contentView, menu, this);
            }
            // Set on every bind so a menu tap reports the row's current position.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            // Without a listener the menu always closes after a tap.
            boolean keepOpen = onMenuItemClickListener != null
                    && onMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
            if (!keepOpen) {
                layout.closeMenu();
                if (openView == layout) {
                    openView = null;
                }
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
