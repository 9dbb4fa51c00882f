package com.wellatra.indiana.webview.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

/**
 * The app's web view: JavaScript on, the native bridge (WebViewNativeMethodController) added, and
 * the app named in the user agent.
 */
public class MdAppWebView extends WebView {
    public static final String JS_INTERFACE_NAME = "mdapp";
    private static final String USER_AGENT_MARK = " mdapp";

    private WebViewNativeMethodController nativeMethodController = null;
    private OnWebListener onWebListener = null;

    public MdAppWebView(Context context) {
        super(context);
        init(context);
    }

    public MdAppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MdAppWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUserAgentString(settings.getUserAgentString() + USER_AGENT_MARK);
        nativeMethodController = new WebViewNativeMethodController(context, this);
        addJavascriptInterface(nativeMethodController, JS_INTERFACE_NAME);
    }

    /**
     * Calls md.method(json) in the page; data that is not a String goes as its JSON.
     */
    public void callNativeMethod(String method, Object data) {
        String json = data == null || data instanceof String ? (String) data : new Gson().toJson(data);
        nativeMethodController.callJavaScript(method, json);
    }

    /**
     * Back to the system's user agent, without the app's mark.
     */
    public void resetUserAgent() {
        getSettings().setUserAgentString(null);
    }

    public void setOnWebListener(OnWebListener onWebListener) {
        this.onWebListener = onWebListener;
    }

    /**
     * Hands data the page sent (webVerifyCode) to the listener.
     */
    public void callWebListener(String data) {
        if (onWebListener != null) {
            onWebListener.onWebCallback(data);
        }
    }

    public interface OnWebListener {
        void onWebCallback(String data);
    }
}
