/*
 * Wraps a Dialog that hosts an MdAppWebView, choosing one of two layouts at construction. The
 * rounded variant also makes the web view background transparent and shows a loading layout
 * between page start and page finish. The plain variant has no loading view, so those callbacks
 * change nothing. Callers reach the web view through getWebView to load content, then call show
 * and dismiss.
 */
package com.wellatra.indiana.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.webview.View.MdAppWebView;

public class WebViewDialog {
	private Dialog dialog;
	private Activity activity;
	private MdAppWebView webView;
	private boolean isRoundBg = false;
	/**加载进度条*/
	private LinearLayout loading = null;

	public WebViewDialog(Activity activity){
		this.activity = activity;
		init();
	}
	public WebViewDialog(Activity activity,boolean isRoundBg){
		this.activity = activity;
		// isRoundBg must be set before init, since init reads it to pick the layout and the
		// loading view.
		this.isRoundBg = isRoundBg;
		init();
	}

	private void init() {
		dialog = new Dialog(activity, R.style.Dialog);
		if (isRoundBg){
			dialog.setContentView(R.layout.fxfd_login_webview_indiana);
			loading = (LinearLayout) dialog.findViewById(R.id.loading);
		}else {
			dialog.setContentView(R.layout.dialog_webview_indiana);
		}
		// Touches outside the dialog do not close it, but the back key still cancels it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		webView = (MdAppWebView) dialog.findViewById(R.id.dialog_webView);

		if (isRoundBg){
			webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			webView.getBackground().setAlpha(0);
		}
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (loading != null)
					loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (loading != null)
					loading.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	public MdAppWebView getWebView(){
		return webView;
	}
	public Dialog getDialog(){
		return dialog;
	}

	public void show() {
		// The guards make show and dismiss idempotent, so repeated calls do nothing extra.
		if(dialog!=null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if(dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
