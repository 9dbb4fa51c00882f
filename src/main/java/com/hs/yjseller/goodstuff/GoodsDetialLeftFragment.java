/*
 * Shows goods detail in two stacked web views inside a ScrollViewContainerNew. The top view loads
 * a URL or, when none is given, raw HTML; the bottom view loads an optional URL. newInstance
 * stores the three strings as arguments, turning null or empty ones into "", and initUI reads them
 * only once. A line view grows with the top page's load progress, and the container is told the
 * top page's on-screen height. Each finished page gets a single footer appended by script.
 */
package com.hs.yjseller.goodstuff;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.DrawlineView;
import com.hs.yjseller.view.ScrollViewContainerNew;
import com.hs.yjseller.view.TextWebView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_goods_detail_left)
public class GoodsDetialLeftFragment extends BaseFragment {

    @ViewById
    ScrollViewContainerNew goods_detail_webview_container;
    @ViewById
    DrawlineView drawlineView;
    @ViewById
    TextWebView goods_detail_webview_b;
    @ViewById
    TextWebView goods_detail_webview_t;

    private boolean isVisibleToUser;
    /**
     * Keeps later initUI calls from setting up and reloading the web views a second time.
     */
    private boolean isInited;

    public static GoodsDetialLeftFragment newInstance(String top_webview_data, String bottom_webview_url, String url_content) {
        GoodsDetialLeftFragment f = new GoodsDetialLeftFragment_();
        Bundle b = new Bundle();
        // Null or empty inputs are stored as "", so initUI reads empty strings rather than null.
        String top = Util.isEmpty(top_webview_data) ? "" : top_webview_data;
        String bottom = Util.isEmpty(bottom_webview_url) ? "" : bottom_webview_url;
        String url = Util.isEmpty(url_content) ? "" : url_content;

        b.putString("top", top);
        b.putString("bottom", bottom);
        b.putString("url", url);

        f.setArguments(b);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //用于标记fragment可见状态
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }


    @Override
    public void initUI() {
        super.initUI();
        if (getArguments() != null && !isInited) {
            String top_webview_data = getArguments().getString("top");
            String bottom_webview_data = getArguments().getString("bottom");
            String url_content = getArguments().getString("url");

            ViewUtils.setWebView(goods_detail_webview_t);
            goods_detail_webview_t.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            goods_detail_webview_t.getSettings().setLoadWithOverviewMode(true);

            // Stays 0 when there is no activity, and 0 turns off the progress line below.
            int width = 0;
            if (getActivity() != null) {
                width = Util.getScreenWidth(getActivity());
            }

            // Without a bottom URL the bottom view is not loaded, and the container is told it has
            // no bottom view.
            if (!Util.isEmpty(bottom_webview_data)) {
                ViewUtils.setWebView(goods_detail_webview_b);
                goods_detail_webview_b.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                goods_detail_webview_b.getSettings().setLoadWithOverviewMode(true);
                goods_detail_webview_b.setListenerClose();

                goods_detail_webview_b.loadUrl(bottom_webview_data);
                goods_detail_webview_b.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loads each followed link in this same view; returning true tells the
                        // WebView the link is already handled.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        addWebViewBottomText(view);
                    }

                });
            } else {
                goods_detail_webview_container.setHaveBottomView(false);
            }


            // A URL takes precedence; the top HTML is used only when no URL was given.
            if (!Util.isEmpty(url_content)) {
                goods_detail_webview_t.loadUrl(url_content);
            } else {
                goods_detail_webview_t.getSettings().setDefaultTextEncodingName("UTF -8");
                goods_detail_webview_t.loadData(top_webview_data, "text/html; charset=UTF-8", null);
            }

            final int _width = width;
            goods_detail_webview_t.setWebChromeClient(new WebChromeClient() {

                public void onProgressChanged(WebView view, int progress) {
                    if (_width != 0) {
                        // The line length is a share of the screen width: at width 1080 and
                        // progress 40 it reaches 1080 * 40 / 100 = 432.
                        drawlineView.updateLine(0, 0, _width * progress / 100, 3);

                        // Hidden once loading reaches 100.
                        if (progress == 100) {
                            drawlineView.setVisibility(View.GONE);
                        }
                    }
                }

            });

            goods_detail_webview_t.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads each followed link in this same top view.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    // Content height is in page units; multiplying it by the scale gives the
                    // on-screen height the container needs for scrolling.
                    goods_detail_webview_container.setTopWebViewContentHeight(view.getContentHeight() * view.getScale());
                    addWebViewBottomText(view);
                }

            });

            isInited = true;
        }
    }


    //产品下面的文字
    private void addWebViewBottomText(WebView webView) {
        if (webView != null) {
            // The script appends a centered footer div with id footerAppDiv and returns early if
            // that id already exists, so repeated page-finished calls add only one footer.
            StringBuffer js = new StringBuffer();
            js.append("(function(){");
            js.append("var footerAppDiv = document.getElementById(\"footerAppDiv\");");
            js.append("if(footerAppDiv != null){");
            js.append("return ;");
            js.append("}");
            js.append("var _div = document.createElement(\"div\");");
            js.append("_div.setAttribute(\"id\", \"footerAppDiv\");");
            js.append("_div.setAttribute(\"style\", \"margin-top:10px;\");");
            js.append("_div.innerHTML = \"<font color='999999' size='3px'>—————到底啦—————</font>\";");
            js.append("var _center = document.createElement(\"center\");");
            js.append("_center.appendChild(_div);");
            js.append("document.body.appendChild(_center);");
            js.append("})();");
            // The script runs through a javascript: URL against the page currently loaded.
            webView.loadUrl("javascript:" + js);
        }
    }
}
