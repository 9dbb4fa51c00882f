/*
 * A ScrollView that reports whether it is at the top, at the bottom or in between, once scrolling
 * has paused for 300 ms. The first child is captured on layout, and its measured height is
 * compared with the scroll position. Events go to a single OnScrollListener, and touch handling
 * can be turned off with setTouch.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 延迟滚动显示视图控件
 */
public class LazyScrollView extends ScrollView {
	private OnScrollListener onScrollListener;
	private View view;
	private boolean isTouch = true;// 是否响应触摸

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeHorizontalScrollRange();
	}
	
	
	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {// 视图重新布局
		// The content child is looked up before super.onLayout, on passes until one is found;
		// scroll changes before that produce no events.
		if (view == null) {
			getView();
		}
		super.onLayout(changed, l, t, r, b);
	}

	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {// 滚动的回调方法，当滚动的时候,判断当前的状态
		super.onScrollChanged(l, t, oldl, oldt);
		if (view == null || onScrollListener == null) {
			return;
		}
		// Removing the pending check first debounces scrolling: only a change followed by 300 ms
		// without further changes is evaluated.
		handler.removeCallbacks(scrollRunnable);
		handler.postDelayed(scrollRunnable, 300);// 延迟300毫秒后判断滚动位置
	}

	
	/**
	 * Runs the same top and bottom test as scrollRunnable for messages sent to this handler, which
	 * is bound to the looper of the thread that builds the view and also runs the posted runnable.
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
		}
	};

	
	
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// At the bottom when the child's height fits within the scroll offset plus the visible
			// height, e.g. child 2000, view 800 and scrollY 1200 give 2000 <= 2000. The top test
			// runs only if the bottom test fails, so content shorter than the view always reports
			// bottom.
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

	private void init() {

	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The non-short-circuit & still lets the ScrollView process every event, but the event is
		// reported as unconsumed when touch is turned off.
		return super.onTouchEvent(ev) & isTouch;
	}

	
	private void getView() {// 获取滚动视图中的内容
		view = getChildAt(0);
		if (view != null) {
			init();
		}
	}

	
	/**
	 * 添加滚动监听
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	
	/**
	 * 是否支持触摸，滚动
	 */
	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}

	
	/**
	 * 滚动监听器 top 滚动到顶部 bottom 滚动到底部 scroll 滚动
	 */
	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}
}
