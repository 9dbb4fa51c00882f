/*
 * Web help screen that always opens the handbook path under the configured base URL and shows only
 * a share image on its right button. Its WebView client sets the screen title from the "title"
 * query parameter of any other page that starts loading.
 */
package com.hs.yjseller.icenter;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.IWebView.IWebViewClient;

public class VDianUseHelpActivity extends BaseWebViewActivity {
    /**
     * Built once, when the activity is created, from the config's base URL. pageStarted uses the
     * same value to tell the root page apart from inner pages.
     */
    private String mRootUrl = VkerApplication.getInstance().getConfig().getHbase_url() + "/seller/handbook";
    @Override
    public void willLoading(String url) {
        super.willLoading(mRootUrl);
        hideRightBtn(false);
        setRightBtnOnlyImage(0, R.drawable.icon_black_share, 0, 0);
        hideMoreDropDownView(true);
    }

    @Override
    public void setWebViewClient() {
        getWebview().setWebViewClient(new IWebViewClient() {
            @Override
            public void pageStarted(WebView view, String url, Bitmap favicon) {
                // The root page keeps its title. For another URL that contains "title", the title
                // comes from that query parameter as AnalysisURLUtil parses it.
                if(!Util.isEmpty(url) && !url.equals(mRootUrl) && url.contains("title")) {
                    setTitle(AnalysisURLUtil.getUrlParam(url).get("title"));
                }
            }

            @Override
            public void pageFinished(WebView view, String url) {

            }

            @Override
            public boolean needOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself.
                return false;
            }
        });
    }
}
