/*
 * A WebView that reports its scroll state in two ways. A touch listener tells the hosting Context,
 * if it implements WebScrollTopListener, on each touch whether the page is scrolled to the top.
 * onScrollChanged forwards every scroll offset change to the ScrollInterface set through
 * setOnCustomScroolChangeListener. The touch listener never consumes events, so normal WebView
 * touch handling goes on.
 */
package com.wellatra.indiana.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.wellatra.indiana.webview.View.MdAppWebView;

/**
 * 详情介绍的webview
 * 
 */
public class TextWebView extends MdAppWebView {

	@SuppressWarnings("unused")
	private WebScrollTopListener listener;

	// 是否启动监听
	private boolean isListener = true;

	public TextWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initListener();
	}

	public TextWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initListener();
	}

	public TextWebView(Context context) {
		// Goes through the two-argument constructor, so every constructor installs the touch
		// listener.
		this(context, null);
	}

	/**
	 * 关闭滚动到头部的监听
	 */
	public void setListenerClose() {
		// Stops only the "at top" (true) reports; the false reports on touches away from the top
		// continue.
		isListener = false;
	}

	/**
	 * 启动监听器
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initListener() {
		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				WebView sv = (WebView) v;

				// 当滚动该值为0的时候说明滚动到头部了
				if (sv.getScrollY() == 0) {
					// A scrollY of 0 means the page is at its top. The Context is notified only
					// when it implements the interface and listening is still on.
					if (getContext() instanceof WebScrollTopListener
							&& getContext() != null && isListener) {
						((WebScrollTopListener) getContext())
								.OnWebViewScroll(true);
					}
				} else {
					if (getContext() instanceof WebScrollTopListener
							&& getContext() != null) {
						((WebScrollTopListener) getContext())
								.OnWebViewScroll(false);
					}
				}
				// 返回false，触摸事件继续向下传递
				return false;
			}
		});
	}

	public void setListener(WebScrollTopListener listener) {
		this.listener = listener;
	}

	public interface WebScrollTopListener {
		void OnWebViewScroll(boolean isScroll);
	}

	/**
	 * 监控 WebView 滚动状态
	 */
	public ScrollInterface mScrollInterface;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollInterface != null) {
			// l and t are the new horizontal and vertical offsets; oldl and oldt are the previous
			// ones.
			mScrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}

	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
		this.mScrollInterface = scrollInterface;
	}

	/**
	 * 接口监控
	 */
	public interface ScrollInterface {

		public void onSChanged(int l, int t, int oldl, int oldt);

	}
}
