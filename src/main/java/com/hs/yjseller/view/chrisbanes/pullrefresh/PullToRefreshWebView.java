/*
 * Wraps an MdAppWebView directly on PullToRefreshBase. A pull from the top works when the page
 * cannot scroll further up, and there is no end-of-list callback.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.hs.yjseller.webview.View.MdAppWebView;

/**
 * Pull to refresh around a MdAppWebView.
 */
public class PullToRefreshWebView extends PullToRefreshBase<MdAppWebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected MdAppWebView createRefreshableView(Context context, AttributeSet attrs) {
        MdAppWebView view = new MdAppWebView(context, attrs);
        // A generated id keeps each instance's saved state apart.
        view.setId(android.view.View.generateViewId());
        return view;
    }
}
