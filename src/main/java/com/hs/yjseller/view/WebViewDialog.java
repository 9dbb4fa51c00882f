/*
 * Wraps a Dialog holding an MdAppWebView for showing web pages over an activity. init picks one of
 * two layouts. With isRoundBg it uses a layout that has a loading panel and makes the web view
 * background transparent; otherwise it uses the plain layout with no loading panel. A
 * WebViewClient shows the loading panel when a page starts and hides it when the page finishes.
 * Callers load content through getWebView and control visibility with show and dismiss.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.webview.View.MdAppWebView;

public class WebViewDialog {

	private Dialog dialog;
	private MdAppWebView webView;
	private Activity activity;
	private boolean isRoundBg = false;
	/**
	 * Set only from the round-background layout and null otherwise, which is why the page
	 * callbacks check it before use.
	 */
	private LinearLayout loading = null;

	public WebViewDialog(Activity activity) {
		this.activity = activity;
		init();
	}

	public WebViewDialog(Activity activity, boolean isRoundBg) {
		this.activity = activity;
		this.isRoundBg = isRoundBg;
		init();
	}

	private void init() {
		dialog = new Dialog(activity, R.style.Dialog);
        if (isRoundBg){
            dialog.setContentView(R.layout.fxfd_login_webview);
            loading = (LinearLayout) dialog.findViewById(R.id.loading);
        } else
            dialog.setContentView(R.layout.dialog_webview);
        
		// The back key closes the dialog, but a tap outside it does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
        
		webView = (MdAppWebView) dialog.findViewById(R.id.dialog_webView);
		if (isRoundBg) {
			webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
			webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(loading!=null){
					loading.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(loading!=null){
					loading.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		
	}
	
	public MdAppWebView getWebView() {
		return webView;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void show(){
		// The isShowing guard means repeated calls never show the dialog twice; dismiss likewise
		// skips a dialog that is not showing.
		if(dialog!=null && !dialog.isShowing())
			dialog.show();
	}
	
	public void dismiss(){
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
	}
	
}
