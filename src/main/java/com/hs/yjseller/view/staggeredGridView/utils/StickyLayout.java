package com.hs.yjseller.view.staggeredGridView.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hs.yjseller.R;

/**
 * A header (child R.id.sticky_header) and a content (child R.id.sticky_content), both laid out
 * from the top: the host scrolls the content down below the header and moves it by each change of
 * the header height (StickyScroll). Pushing the content up folds the header away, and pulling
 * down when the content is at its top (as the OnGiveUpTouchEventListener says) unfolds it. On
 * release the header goes fully open or shut.
 */
public class StickyLayout extends FrameLayout {

    public static final int STATUS_EXPANDED = 1;
    public static final int STATUS_COLLAPSED = 2;

    public interface OnGiveUpTouchEventListener {
        /**
         * Whether the content is at its top, so that a pull down may unfold the header.
         */
        boolean giveUpTouchEvent(MotionEvent event);
    }

    public interface StickyScroll {
        /**
         * The header height changed by offset pixels (negative while folding).
         */
        void stickyScroll(int offset);
    }

    private View header;
    private int originalHeaderHeight;
    private int headerHeight;
    private int status = STATUS_EXPANDED;
    private final int touchSlop;
    private float lastY;
    private float interceptX;
    private float interceptY;
    private OnGiveUpTouchEventListener giveUpTouchEventListener;
    private StickyScroll stickyScroll;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        giveUpTouchEventListener = listener;
    }

    public void setStickyScroll(StickyScroll stickyScroll) {
        this.stickyScroll = stickyScroll;
    }

    public int getStatus() {
        return status;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    private boolean initHeader() {
        if (header == null) {
            header = findViewById(R.id.sticky_header);
        }
        if (header != null && originalHeaderHeight == 0) {
            originalHeaderHeight = header.getMeasuredHeight();
            headerHeight = originalHeaderHeight;
        }
        return header != null && originalHeaderHeight > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!initHeader()) {
            return false;
        }
        boolean intercepted = false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                interceptX = x;
                interceptY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - interceptY;
                float deltaX = x - interceptX;
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    if (status == STATUS_EXPANDED && deltaY <= -touchSlop) {
                        intercepted = true;
                    } else if (giveUpTouchEventListener != null && deltaY >= touchSlop
                            && giveUpTouchEventListener.giveUpTouchEvent(event)) {
                        intercepted = true;
                    }
                }
                if (intercepted) {
                    lastY = y;
                }
                break;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!initHeader()) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(headerHeight + (int) (y - lastY));
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setHeaderHeight(headerHeight <= originalHeaderHeight * 0.5f ? 0 : originalHeaderHeight);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setHeaderHeight(int height) {
        height = Math.max(0, Math.min(height, originalHeaderHeight));
        int offset = height - headerHeight;
        status = height == 0 ? STATUS_COLLAPSED : STATUS_EXPANDED;
        if (offset == 0) {
            return;
        }
        headerHeight = height;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
        if (stickyScroll != null) {
            stickyScroll.stickyScroll(offset);
        }
    }
}
