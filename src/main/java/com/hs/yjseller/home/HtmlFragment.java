/*
 * Shows a web page inside the home screen, with the page's title in a TextView above it.
 * newInstance stores the URL in the arguments; onActivityCreated reads it back, and initView sets
 * up the chrome and page clients before loading it. URLs starting with "mdapp" that the page
 * navigates to go to ResultUtils.processResult, and each load records a web page statistic.
 */
package com.hs.yjseller.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.IWebView.IWebViewClient;
import com.hs.yjseller.webview.IWebView.IWebViewLife;
import com.hs.yjseller.webview.View.MdAppWebView;

public class HtmlFragment extends AbsHomeFragment implements IWebViewLife {

	private MdAppWebView webview;
	private TextView titleView;
	private View mRootView = null;
	private String webUrl;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_html, container, false);
		return mRootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Expects arguments holding "webUrl", as newInstance sets them; a null or empty URL leaves
		// the view unloaded.
		webUrl = getArguments().getString("webUrl");
		initView();
	}
	
	private void initView() {
		webview = (MdAppWebView) mRootView.findViewById(R.id.webView);
		titleView = (TextView) mRootView.findViewById(R.id.title);
		// Clients are set before the first load so its title and any mdapp links are handled.
		initWebChromeClient();
		afterInitSetting();
		setWebViewClient();
        if(!Util.isEmpty(webUrl))
        {
            willLoading(webUrl);
        }
	}
    private void setTitle(String title)
    {
        titleView.setText(title);
    }

	private void initWebChromeClient() {
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
                setTitle(title);
			}
		});
	}
	
	@Override
	public void afterInitSetting() {

	}
	@Override
	public void setWebViewClient() {
		webview.setWebViewClient(new IWebViewClient() {

			@Override
			public void pageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void pageFinished(WebView view, String url) {
			}

			@Override
			public boolean needOverrideUrlLoading(WebView view, String url) {
				// Only mdapp-prefixed URLs go to ResultUtils; the method returns false in every
				// case.
				if (url != null && url.length() > 0 && url.startsWith("mdapp")) {
					ResultUtils.processResult(getActivity(), url);
				}
				return false;
			}
		});
	}

	@Override
	public void willLoading(String url) {
		// A null URL loads nothing and records no statistic.
		if(url != null)
		{
			// The test reduces to a "file" prefix, since a string starting with "file" cannot
			// start with "http". For such local pages, UTF-8 becomes the default text encoding
			// before loading.
			if(url.indexOf("http") != 0&&url.indexOf("https") != 0
					&&url.indexOf("file")==0){
				webview.getSettings().setDefaultTextEncodingName("UTF-8");
			}
			webview.loadUrl(url);
			IStatistics.getInstance(getActivity()).pageStatisticWithWeb("web", "pv", "view", url);
		}
	}
	public static HtmlFragment newInstance(String url){
		HtmlFragment htmlFragment = new HtmlFragment();
		Bundle bundle = new Bundle();
		bundle.putString("webUrl", url);
		htmlFragment.setArguments(bundle);
		return htmlFragment;
	}
}
