package com.hs.yjseller.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of text items: dragging or flinging it turns it, and it settles on the item in the
 * middle band, which is the current item. Listeners hear each change of the current item and the
 * start and end of each turn.
 */
public class WheelView extends View {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 200;
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#AAAAAA");
    /** Smallest item text size in sp, what dp2px(4) gives at xxhdpi. */
    private static final int MIN_TEXT_SIZE_SP = 12;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /** Pixels the wheel is turned past the current item, positive towards the next items. */
    private float scrollOffset;
    private boolean scrollingPerformed;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private Runnable settleRunnable;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(1);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollOffset = 0;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Sets the item text size in scaled pixels (sp), as TextView.setTextSize(float) reads its value,
     * but never below MIN_TEXT_SIZE_SP: callers pass sizes already turned into pixels (dp2px(4) is
     * 4 at mdpi, 12 at xxhdpi), which read as sp would be too small to read on low-density screens.
     */
    public void setTextSize(int textSizeSp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Math.max(textSizeSp, MIN_TEXT_SIZE_SP), getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes the item at index current. Animated, the change is a turn of the wheel: scrolling
     * listeners hear it start now, and the wheel lands on the item in a later pass of the main
     * thread, telling the changing listeners and then the end of the turn. Until it lands,
     * getCurrentItem() gives the item before the turn; a later animated change replaces it.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (animated) {
            if (settleRunnable != null) {
                removeCallbacks(settleRunnable);
            }
            scrollingPerformed = true;
            notifyScrollingListenersAboutStart();
            final int target = index;
            settleRunnable = new Runnable() {
                @Override
                public void run() {
                    settleRunnable = null;
                    scrollingPerformed = false;
                    if (target < getItemsCount()) {
                        setCurrentItem(target, false);
                    }
                    notifyScrollingListenersAboutEnd();
                }
            };
            post(settleRunnable);
            return;
        }
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * Tells the changing listeners that the current item is the given one.
     */
    public void notifyChangingListeners(int newValue) {
        notifyChangingListeners(currentItem, newValue);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new LinkedList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void clearScrollListener() {
        scrollingListeners.clear();
    }

    private void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    public boolean isScrollingPerformed() {
        return scrollingPerformed;
    }

    /**
     * Draws the item texts again, after the adapter's items changed.
     */
    public void invalidateTxt() {
        invalidate();
    }

    private int getItemHeight() {
        return (int) ((textPaint.descent() - textPaint.ascent()) * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        int width = (int) (textPaint.measureText("0") * Math.max(maxLength, 4) * 2) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        float textSize = textPaint.getTextSize();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            textPaint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2f ? SELECTED_COLOR : NORMAL_COLOR);
            // A name wider than the wheel is drawn smaller, so none is cut at the sides.
            textPaint.setTextSize(Math.min(textSize, textSize * getWidth() * 0.9f / textPaint.measureText(text)));
            canvas.drawText(text, centerX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            textPaint.setTextSize(textSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleRunnable != null) {
                    removeCallbacks(settleRunnable);
                    settleRunnable = null;
                }
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!scrollingPerformed) {
                    scrollingPerformed = true;
                    notifyScrollingListenersAboutStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastTouchY - event.getY();
                lastTouchY = event.getY();
                scrollBy(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int itemHeight = getItemHeight();
                int flingItems = (int) (-velocity / 3000f * VISIBLE_ITEMS);
                settle(Math.round(scrollOffset / itemHeight) + flingItems);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Turns the wheel by dy pixels, changing the current item each time a whole item passes.
     */
    private void scrollBy(float dy) {
        int itemHeight = getItemHeight();
        scrollOffset += dy;
        int count = getItemsCount();
        while (Math.abs(scrollOffset) >= itemHeight) {
            int step = scrollOffset > 0 ? 1 : -1;
            int next = currentItem + step;
            if (next < 0 || next >= count) {
                if (!cyclic) {
                    scrollOffset = step > 0 ? Math.min(scrollOffset, itemHeight / 2f) : Math.max(scrollOffset, -itemHeight / 2f);
                    break;
                }
                next = ((next % count) + count) % count;
            }
            scrollOffset -= step * itemHeight;
            int old = currentItem;
            currentItem = next;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /**
     * Turns the wheel by the given number of items from the current one and lets it rest there.
     */
    private void settle(int items) {
        final int itemHeight = getItemHeight();
        final float distance = items * itemHeight - scrollOffset;
        final long start = System.currentTimeMillis();
        settleRunnable = new Runnable() {
            private float done;

            @Override
            public void run() {
                float fraction = Math.min(1f, (System.currentTimeMillis() - start) / (float) SETTLE_DURATION);
                float target = distance * fraction;
                scrollBy(target - done);
                done = target;
                if (fraction < 1f) {
                    postDelayed(this, 16);
                } else {
                    scrollOffset = 0;
                    invalidate();
                    settleRunnable = null;
                    scrollingPerformed = false;
                    notifyScrollingListenersAboutEnd();
                }
            }
        };
        post(settleRunnable);
    }
}
