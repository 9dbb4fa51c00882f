/*
 * ScrollView that reports where scrolling came to rest. Each scroll change cancels the pending
 * runnable and posts it again 300 ms ahead, so it runs only after 300 ms with no further change.
 * It then calls onBottom, onTop or onScroll, based on the first child's height and the scroll
 * offset. The child is picked up at the first layout, and until then scroll changes trigger
 * nothing. setTouch can make onTouchEvent report touches as unhandled.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动停止300毫秒后回调 onTop onBottom onScroll
 * 
 * @see OnScrollListener onTop onBottom onScroll
 */
public class LazyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    private View view;
    private boolean isTouch = true;

    public LazyScrollView(Context context) {
        super(context);
    }

    public LazyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * 返回父类的垂直滚动范围
     */
    @Override
    public int computeVerticalScrollRange() {
        // These overrides widen both methods from protected to public, so other classes can read
        // the scroll range and offset.
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    /*
     * 布局时若尚未获取子视图则先获取
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (view == null) {
            getView();
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Nothing is posted without a child or a listener, since the runnable reads the child's
        // height.
        if (view != null && onScrollListener != null) {
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 300);
        }
    }

    private void init() {
    }

    /**
     * Created with the looper of the thread that constructs the view, and scrollRunnable is posted
     * on it. handleMessage applies the same classification to any message it receives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view.getMeasuredHeight() <= getScrollY() + getHeight()) {
                if (onScrollListener != null) {
                    onScrollListener.onBottom();
                }
            } else if (getScrollY() == 0) {
                if (onScrollListener != null) {
                    onScrollListener.onTop();
                }
            } else {
                if (onScrollListener != null) {
                    onScrollListener.onScroll();
                }
            }
        };
    };


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The non-short-circuit & always lets ScrollView handle the event; when isTouch is false,
        // only the returned value becomes false.
        return super.onTouchEvent(ev) & isTouch;

    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Bottom is checked first. With a child of 2000 px, a view of 800 px and scrollY 1200,
            // 2000 <= 2000 gives onBottom. Content shorter than the view also counts as bottom,
            // even at scrollY 0.
            if (view.getMeasuredHeight() <= getScrollY() + getHeight()) {
                if (onScrollListener != null) {
                    onScrollListener.onBottom();
                }
            } else if (getScrollY() == 0) {
                if (onScrollListener != null) {
                    onScrollListener.onTop();
                }
            } else {
                if (onScrollListener != null) {
                    onScrollListener.onScroll();
                }
            }
        }
    };

    /**
     * 获取子视图
     */
    private void getView() {
        // Only the first child is tracked, as a ScrollView holds a single child.
        view = getChildAt(0);
        if (view != null) {
            init();
        }
    }

    /**
     * 滚动位置监听
     */
    public interface OnScrollListener {
        /**
         * 位于Top
         */
        void onTop();

        /**
         * 位于Bottom
         */
        void onBottom();

        /**
         * 不位于Top也不位于Bottom
         */
        void onScroll();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 设置是否可进行触摸
     * 
     * @param isTouch
     */
    public void setTouch(boolean isTouch) {
        this.isTouch = isTouch;
    }
}
