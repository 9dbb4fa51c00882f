package com.hs.yjseller.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface IWebView {

    /**
     * A WebViewClient whose page callbacks are handed to three short methods.
     */
    abstract class IWebViewClient extends WebViewClient {

        public abstract void pageStarted(WebView view, String url, Bitmap favicon);

        public abstract void pageFinished(WebView view, String url);

        /**
         * True when the url is handled here and the WebView must not load it.
         */
        public abstract boolean needOverrideUrlLoading(WebView view, String url);

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return needOverrideUrlLoading(view, url);
        }
    }

    /**
     * The steps a page hosting a web view goes through: settings, client, then loading.
     */
    interface IWebViewLife {

        void afterInitSetting();

        void setWebViewClient();

        void willLoading(String url);
    }
}
