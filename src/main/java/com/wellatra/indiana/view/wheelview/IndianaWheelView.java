package com.wellatra.indiana.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the adapter's items stacked, the current one in the middle between two
 * lines. Dragging moves the wheel an item at a time; each change is reported to the changing
 * listeners. With cyclic on, the items wrap around at both ends.
 */
public class IndianaWheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_TEXT_SIZE_DP = 16;
    private static final int CENTER_TEXT_COLOR = Color.BLACK;
    private static final int ITEM_TEXT_COLOR = Color.GRAY;
    private static final int LINE_COLOR = Color.LTGRAY;

    private WheelAdapter adapter = null;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private int textSize;
    private float scrollingOffset = 0;
    private float lastTouchY = 0;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public IndianaWheelView(Context context) {
        super(context);
        init(context);
    }

    public IndianaWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndianaWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE_DP,
                context.getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(1);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        invalidateTxt();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes are wrapped when cyclic, otherwise ignored. The wheel moves at once;
     * animated only says the caller would like it shown moving.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * Text size in pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidateTxt();
    }

    /**
     * Redraws the items after the adapter's data changed.
     */
    public void invalidateTxt() {
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * Tells the listeners the wheel stands at newValue (from the current item).
     */
    public void notifyChangingListeners(int newValue) {
        notifyChangingListeners(currentItem, newValue);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        return textSize * 2;
    }

    private String getItemText(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;

        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        if (getItemsCount() == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            String text = getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            textPaint.setColor(i == 0 && Math.abs(scrollingOffset) < itemHeight / 2f ? CENTER_TEXT_COLOR : ITEM_TEXT_COLOR);
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                scrollByOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollByOffset();
                scrollingOffset = 0;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Turns every half item dragged into a step of the current item; at the ends of a non-cyclic
     * wheel the drag stops.
     */
    private void scrollByOffset() {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        while (scrollingOffset > itemHeight / 2f) {
            if (!isCyclic && currentItem == 0) {
                scrollingOffset = 0;
                break;
            }
            scrollingOffset -= itemHeight;
            stepTo(currentItem - 1, count);
        }
        while (scrollingOffset < -itemHeight / 2f) {
            if (!isCyclic && currentItem == count - 1) {
                scrollingOffset = 0;
                break;
            }
            scrollingOffset += itemHeight;
            stepTo(currentItem + 1, count);
        }
    }

    private void stepTo(int index, int count) {
        int old = currentItem;
        currentItem = ((index % count) + count) % count;
        if (old != currentItem) {
            notifyChangingListeners(old, currentItem);
        }
    }

    public interface OnWheelChangedListener {
        void onChanged(IndianaWheelView wheel, int oldValue, int newValue);
    }
}
