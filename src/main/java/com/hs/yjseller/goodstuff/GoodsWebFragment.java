/*
 * Shows a goods detail page in a web view, either from a URL or from an HTML string. newInstance
 * stores both values in the fragment arguments, turning null or empty ones into "". initUI reads
 * them back and loads the URL when there is one, otherwise the HTML. The isInited flag keeps this
 * setup to a single run per fragment instance.
 */
package com.hs.yjseller.goodstuff;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.TextWebView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_goods_detail_webview)
public class GoodsWebFragment extends BaseFragment{

    @ViewById
    TextWebView goods_detail_webview;

    private boolean isVisibleToUser;
    private boolean isInited;

    public static GoodsWebFragment newInstance(String data, String url) {
        // Creates the subclass that AndroidAnnotations generates for @EFragment; that subclass
        // inflates the layout and injects goods_detail_webview.
        GoodsWebFragment fragment = new GoodsWebFragment_();
        Bundle bundle = new Bundle();
        // Normalizing to "" means getString later returns "" rather than null for a value that was
        // not supplied.
        if (Util.isEmpty(data)) {
            data = "";
        }
        if (Util.isEmpty(url)) {
            url = "";
        }
        bundle.putString("loadData", data);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initUI() {
        super.initUI();
        // isInited stops repeated initUI calls from reloading the page or replacing the client.
        if (getArguments() != null && !isInited) {
            String loadData = getArguments().getString("loadData");
            String url = getArguments().getString("url");
            ViewUtils.setWebView(goods_detail_webview);
            goods_detail_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 大视图模式
            goods_detail_webview.getSettings().setLoadWithOverviewMode(true);
            // A non-empty url always wins, and data is rendered only when url is empty. For
            // example, newInstance("<p>x</p>", null) stores url "" and so takes the loadData
            // branch.
            if (!Util.isEmpty(url)) {
                goods_detail_webview.loadUrl(url);
            } else {
                // 中文乱码
                goods_detail_webview.getSettings().setDefaultTextEncodingName("UTF -8");
                goods_detail_webview.loadData(loadData, "text/html; charset=UTF-8", null);
            }

            //WebView加载web资源
            goods_detail_webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;
                }
            });
            isInited = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }
}
