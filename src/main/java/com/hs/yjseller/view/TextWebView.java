/*
 * A web view that, on each touch event, tells its hosting context whether the page is scrolled to
 * the top, if that context implements WebScrollTopListener. It also forwards every scroll change
 * to an optional ScrollInterface. setListenerClose switches off only the at-top notification.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.hs.yjseller.webview.View.MdAppWebView;

public class TextWebView extends MdAppWebView{
	
	private WebScrollTopListener listener;
	private boolean isListener= true;
	public ScrollInterface mScrollInterface;

	public TextWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
	}

	public TextWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListener();
	}

	public TextWebView(Context context) {
		this(context, null);
	}

	/**
	 * After this call, touches at scrollY 0 no longer notify, but touches below the top still send
	 * false.
	 */
	public void setListenerClose() {	
		isListener=false;
	}
	private void initListener() {
		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (((WebView) view).getScrollY() == 0) {
					if (getContext() instanceof WebScrollTopListener && getContext()!=null && isListener) {
						((WebScrollTopListener) getContext()).OnWebViewScroll(true);
					}
				}
				else {
					if (getContext() instanceof WebScrollTopListener && getContext()!=null) {
						((WebScrollTopListener) getContext()).OnWebViewScroll(false);
					}
				}
				// Returning false leaves the touch unconsumed, so the web view still scrolls and
				// handles clicks.
				return false;
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs after super, so the view's own scroll handling comes first; with no ScrollInterface
		// set, nothing is forwarded.
		if (mScrollInterface != null) {
			mScrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}
	
	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
		this.mScrollInterface = scrollInterface;
	}

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}

	public void setListener(WebScrollTopListener listener) {
		this.listener = listener;
	}
	public interface WebScrollTopListener {
		void OnWebViewScroll(boolean isTop);
	}

}
