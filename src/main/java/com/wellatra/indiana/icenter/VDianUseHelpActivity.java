/*
 * Loads the handbook page under the configured hbase URL, whatever URL the caller passes, and
 * shows a share image as the right button. A custom web view client sets the title from a page's
 * "title" URL parameter when the page starts loading.
 */
package com.wellatra.indiana.icenter;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.IWebView.IWebViewClient;

/**
 * @description 使用帮助
 */
public class VDianUseHelpActivity extends BaseWebViewActivity {

    /**
     * Built when the activity object is created, so the config must already be loaded at that
     * point.
     */
    private String mRootUrl = IndApplication.getInstance().getConfig().getHbase_url() + "/seller/handbook";

    @Override
    public void willLoading(String url) {
        // The incoming url is dropped and the handbook root is loaded instead.
        super.willLoading(mRootUrl);
        hideRightBtn(false);
        setRightBtnOnlyImage(0, R.drawable.icon_black_share, 0, 0);
        hideMoreDropDownView(true);
    }

    @Override
    public void setWebViewClient() {
        getWebview().setWebViewClient(new IWebViewClient() {

            @Override
            public void pageFinished(WebView view, String url) {

            }

            @Override
            public void pageStarted(WebView view, String url, Bitmap favicon) {
                // The root page keeps its title. For other pages, the "title" substring check is a
                // cheap filter before the URL is parsed for its parameters.
                if (!Util.isEmpty(url) && !url.equals(mRootUrl) && url.contains("title")) {
                    setTitle(AnalysisURLUtil.getUrlParam(url).get("title"));
                }
            }

            @Override
            public boolean needOverrideUrlLoading(WebView webView, String url) {
                // Returns false for every URL.
                return false;
            }
        });
    }
}
