/*
 * Hosts an Alipay web payment page and closes as soon as the page navigates to the caller's notify
 * URL. afterInitSetting reads the notify URL from the intent, and the web view client checks each
 * navigation against it. It then reads the paystate query parameter and finishes with RESULT_OK
 * for 1 and RESULT_CANCELED for any other value.
 */
package com.hs.yjseller.payapi.ali;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.IWebView.IWebViewClient;

public class AliPayWebViewActivity extends BaseWebViewActivity {
	private static final String EXTRA_NOTIFY_URL_KEY = "notify_url";
	private String notifyUrl;
	
	public static void startActivityForResult(Context context, int requestCode, String url, String notifyUrl) {
		Intent intent = new Intent(context, AliPayWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra(EXTRA_NOTIFY_URL_KEY, notifyUrl);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void afterInitSetting() {
		super.afterInitSetting();
		notifyUrl = getIntent().getStringExtra(EXTRA_NOTIFY_URL_KEY);
		resetUserAgent();
	}

	@Override
	public void setWebViewClient() {
		getWebview().setWebViewClient(new IWebViewClient() {

			@Override
			public boolean needOverrideUrlLoading(WebView view, String url) {
				boolean flag = false;
				// A prefix match lets notify URLs with extra query parameters still match; if
				// paystate is absent, the navigation is not intercepted and loads normally.
				if(!Util.isEmpty(url) && !Util.isEmpty(notifyUrl) && url.startsWith(notifyUrl)) {
					String payState = AnalysisURLUtil.getUrlParam(url).get("paystate");
					if(!Util.isEmpty(payState)) {
						if("1".equals(payState)) {
							setResult(RESULT_OK);
						} else {
							setResult(RESULT_CANCELED);
						}
						finish();
						flag = true;
					}
				}
				return flag;
			}

			@Override
			public void pageStarted(WebView view, String url, Bitmap favicon) {
				
			}

			@Override
			public void pageFinished(WebView view, String url) {
				
			}
		});
	}
}
