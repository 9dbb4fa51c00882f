/*
 * Hosts a web login page in an activity. The caller passes a URL through showForResult, and the
 * page is loaded into MdAppWebView. The first non-empty string the page sends through the web
 * listener is returned under the "result" extra with RESULT_OK, and then the activity closes. The
 * WebViewClient overrides only call super.
 */
package com.hs.yjseller.module.financial.fixedfund;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.View.MdAppWebView;

public class FxFdLoginDialog extends BaseActivity{
    /**
     * The key callers read in onActivityResult to get the page's result string.
     */
    public static final String EXTRA_RESULT_KEY = "result";
    
    private final String SUCCESS = "success";
    private final String FAILED = "failed";
    private final String CANCEL = "cancel";
    private final String SHOWLOGIN = "showLogin";
    
    private static final String URL = "url"; 
    
    private MdAppWebView webView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxfd_login_webview);
        init();
    }
    
    private void init(){
        Intent intent = getIntent();
        if(intent==null){
            showToastMsgAndFinish("数据异常");
        }
        String url = intent.getStringExtra(URL);
        webView = (MdAppWebView)findViewById(R.id.dialog_webView);
        // Setting a WebViewClient keeps page navigations inside this web view instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setOnWebListener(new MdAppWebView.OnWebListener() {
            @Override
            public void onWebCallback(String result) {
            	// Empty callbacks are ignored and the page stays open. Going back returns
            	// RESULT_CANCELED with no data.
            	if(!Util.isEmpty(result)){
            		Intent intent = new Intent();
                    intent.putExtra(EXTRA_RESULT_KEY, result);
                    setResult(RESULT_OK, intent);
                    finish();
            	}
            }
        });
        // The URL comes from the extra set in showForResult.
        webView.loadUrl(url);
    }
    
    public static void showForResult(Activity activity, int requestCode, String url) {
        Intent intent = new Intent(activity, FxFdLoginDialog.class);
        intent.putExtra(URL, url);
        // requestCode comes back unchanged in the caller's onActivityResult, together with the
        // result extra.
        activity.startActivityForResult(intent, requestCode);
    }
    
}
