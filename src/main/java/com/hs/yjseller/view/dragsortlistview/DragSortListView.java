/*
 * Lets the user reorder the rows of a ListView by long-pressing one, dragging a translucent
 * snapshot of it, and releasing it over its new place. A touch-down seen in onInterceptTouchEvent
 * schedules startDrag after the long-press timeout, and moving past the touch slop or lifting the
 * finger cancels it. startDrag snapshots the row, hides it and sets dragPosition. From then on
 * both touch methods consume the events, move touchY and redraw, and dispatchDraw paints the
 * snapshot under the finger. endDrag restores the row, maps the release point to adapter positions
 * and reports the move to the DropListener.
 */
package com.hs.yjseller.view.dragsortlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be reordered: press and hold a row, drag it, and let go where it
 * belongs; the DropListener is told the move. An adapter that is a DropListener (or a
 * RemoveListener) becomes the listener when set.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;

    /**
     * Distance in pixels a finger may wander before a pending long press is cancelled.
     */
    private final int touchSlop;
    /**
     * An alpha of 200 out of 255 makes the floating snapshot slightly see-through.
     */
    private final Paint floatPaint = new Paint();
    private float downX;
    private float downY;
    /**
     * Latest finger Y while dragging; dispatchDraw and endDrag both read it.
     */
    private float touchY;
    /**
     * List position of the dragged row, headers included, or INVALID_POSITION when no drag is
     * active; every touch method branches on this value.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap floatBitmap;
    /**
     * Distance from the row's top to the finger at press time, so the snapshot keeps the same grip
     * instead of jumping its top edge to the finger.
     */
    private float floatOffsetY;
    /**
     * Posted on touch-down and run on the UI thread after the long-press timeout, unless it is
     * removed first.
     */
    private final Runnable startDragRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        floatPaint.setAlpha(200);
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An earlier listener is replaced only when the new adapter implements that interface.
        if (adapter instanceof DropListener) {
            setDropListener((DropListener) adapter);
        }
        if (adapter instanceof RemoveListener) {
            setRemoveListener((RemoveListener) adapter);
        }
    }

    /** The adapter position of a list position, or -1 for a header or footer. */
    private int itemPosition(int listPosition) {
        int position = listPosition - getHeaderViewsCount();
        ListAdapter adapter = getAdapter();
        // The header and footer views are subtracted because the adapter the ListView returns
        // counts them. For example, with 1 header, 1 footer and a count of 12, list positions 1 to
        // 10 map to items 0 to 9, and positions 0 and 11 give -1.
        int itemCount = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return position >= 0 && position < itemCount ? position : -1;
    }

    private void startDrag() {
        // Uses the press point rather than the current finger, since this runs later from the
        // posted runnable.
        int listPosition = pointToPosition((int) downX, (int) downY);
        if (listPosition == INVALID_POSITION || itemPosition(listPosition) < 0) {
            return;
        }
        // getChildAt takes an index among the visible children, hence the subtraction of the first
        // visible position.
        View row = getChildAt(listPosition - getFirstVisiblePosition());
        // A row that has not been laid out cannot be snapshotted, and createBitmap rejects a zero
        // size.
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return;
        }
        dragPosition = listPosition;
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        // For example, a press at y=130 on a row whose top is 100 gives 30, so the snapshot is
        // drawn at touchY - 30.
        floatOffsetY = downY - row.getTop();
        touchY = downY;
        // The real row is hidden, leaving a gap, while the snapshot is drawn over the list.
        row.setVisibility(INVISIBLE);
        if (getParent() != null) {
            // Stops an enclosing scrolling parent from taking over the drag gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void endDrag(boolean drop) {
        // If the row is no longer among the visible children, getChildAt returns null and there is
        // nothing to unhide.
        View row = getChildAt(dragPosition - getFirstVisiblePosition());
        if (row != null) {
            row.setVisibility(VISIBLE);
        }
        if (drop) {
            // The target row is looked up at the press X and the release Y.
            int target = pointToPosition((int) downX, (int) touchY);
            int from = itemPosition(dragPosition);
            int to = target == INVALID_POSITION ? -1 : itemPosition(target);
            // A release outside any item snaps to an end. Above the first visible child, or at a
            // negative y, it goes to item 0; otherwise it goes to the last item, for example 9
            // with 10 items.
            if (to < 0) {
                to = touchY < 0 || (getChildCount() > 0 && touchY < getChildAt(0).getTop()) ? 0
                        : Math.max(0, (getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) - 1);
            }
            // Only real moves are reported: a drop back on the same row, or a drag that did not
            // start on an item, is ignored.
            if (dropListener != null && from >= 0 && from != to) {
                dropListener.drop(from, to);
            }
        }
        dragPosition = INVALID_POSITION;
        // The snapshot is recycled so its pixels are freed at once, and dispatchDraw stops drawing
        // it once it is null.
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Every down starts a pending long press, and the branches below cancel it.
                postDelayed(startDragRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag is running, returning true routes the rest of the gesture to
                // onTouchEvent.
                if (dragPosition != INVALID_POSITION) {
                    return true;
                }
                // Moving more than the slop along either axis means a scroll or swipe, not a hold.
                if (Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop) {
                    removeCallbacks(startDragRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDragRunnable);
                // A drag can start between events, so it is ended here too; only ACTION_UP drops,
                // while CANCEL just restores the row.
                if (dragPosition != INVALID_POSITION) {
                    touchY = ev.getY();
                    endDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
        }
        // Returns true while dragging, so the list's own scrolling never handles these events.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag running, the same cancel checks as in onInterceptTouchEvent are repeated,
        // because once the list itself handles the gesture its events arrive here.
        if (dragPosition == INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE
                    && (Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop)) {
                removeCallbacks(startDragRunnable);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(startDragRunnable);
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchY = ev.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchY = ev.getY();
                endDrag(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag(false);
                return true;
        }
        // Any other action, such as an extra pointer, is swallowed while dragging.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            // Drawn after the children so the snapshot floats above them, at the left edge and
            // offset to keep the grip point under the finger.
            canvas.drawBitmap(floatBitmap, 0, touchY - floatOffsetY, floatPaint);
        }
    }
}
