/*
 * Bridges a page loaded in a WebView to native app features: the page calls the
 * @JavascriptInterface methods, and natively triggered navigation uses the public segue methods.
 * Android runs interface methods on a WebView background thread, so every UI action is posted to
 * the WebView's message queue. Query-style calls answer asynchronously, because runOnMainThread
 * posts callJavaScript, which evaluates md.<method>(<json>) in the page. Share data goes through
 * the WebViewNativeHelperController.INSTANCE singleton: it is stored on the JavaScript thread and
 * read back inside the posted task. The context and WebView given to the constructor are used by
 * every method for the controller's whole lifetime.
 */
package com.hs.yjseller.webview.Controller;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.icenter.settings.CheckNameAuthTool;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Model.Notification.MNotification;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;
import com.hs.yjseller.webview.Model.WebViewClipBoard;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.hs.yjseller.webview.View.MdAppWebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * <p/>
 * 主要负责webview与native的接口控制
 *
 */
public class WebViewNativeMethodController implements Serializable {

    /**
     * Used both as a plain Context (clipboard, activity launch) and, after instanceof checks, as
     * BaseWebViewActivity or Activity; with any other context those UI calls do nothing.
     */
    private Context context = null;
    private WebView webView = null;
    private HashMap<String, WebViewShare> shareMap = null;

    /**
     * Neither argument is checked; only runOnMainThread and callJavaScript tolerate a null
     * webView, and the other methods call webView.post directly.
     */
    public WebViewNativeMethodController(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * [webView -> native] toShare
     */
    @JavascriptInterface
    public void toShare(final String json) {
        // The parsed share data is stored on the calling thread, and the posted task reads it back
        // from the same singleton on the UI thread, where the share UI is started.
        if (!Util.isEmpty(json)) {
            L.e("{WebViewNativeMethodController}.[toShare]=" + json);
            WebViewNativeHelperController.INSTANCE.setShareMap(json);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ShareUtil.directShare(context, null, WebViewNativeHelperController.INSTANCE.getShareMap());
                }
            });
        }
    }

    @JavascriptInterface
    public void toShareInvite(final String json) {
        if (!Util.isEmpty(json)) {
            L.e("{WebViewNativeMethodController}.[toShareInvite]=" + json);
            WebViewNativeHelperController.INSTANCE.setShareMap(json);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // This flag is the only difference from toShare and is set right before
                    // sharing starts.
                    ShareUtil.haveGreenQrCode(true);
                    ShareUtil.directShare(context, null, WebViewNativeHelperController.INSTANCE.getShareMap());
                }
            });
        }
    }

    /*** [webView -> native] hideTitleBar **/
    @JavascriptInterface
    public void hideTitleBar() {
        // Posted because views may only be touched on the main thread, while this method is
        // invoked on the JavaScript bridge thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) context).hideTitleBar();
                }
            }
        });
    }

    /*** [webView -> native] setTitleBarBgColor **/
    @JavascriptInterface
    public void setTitleBarBgColor(final String color) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) context).setTitleBarBgColor(color);
                }
            }
        });
    }

    /*** [webView -> native] setRightBtn   1(menuImgBtn),2(shareImgBtn),3(menuImgBtn and shareImgBtn) **/
    @JavascriptInterface
    public void setRightBtn(final String btn) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Defaults to 0 when the string is empty or not an integer; e.g. "3" gives 3 (menu
                // and share buttons, per the method's doc), while "x" stays 0.
                int button = 0;

                if (!Util.isEmpty(btn)) {
                    try {
                        button = Integer.parseInt(btn);
                    } catch (Exception e) {
                    }
                }

                if (context instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) context).setRightBtn(button);
                }
            }
        });
    }

    /***
     * js回调back()方法
     */
    @JavascriptInterface
    public void back() {
        L.e("{WebViewNativeMethodController}.[back]");
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Closes the hosting screen only when the context really is an Activity; otherwise
                // the call is ignored.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /***
     * js回调clipBoard(String json)方法{‘type’:”string”, 'data':"xxx"}
     */
    @JavascriptInterface
    public void clipBoard(final String json){
        if (!Util.isEmpty(json)) {
            L.e("{WebViewNativeMethodController}.[clipBoard]="+json);

            // The anonymous TypeToken subclass keeps the target type available to the deserializer
            // at runtime. Unlike most bridge calls, the clipboard write happens directly on the
            // bridge thread.
            WebViewClipBoard webViewClipBoard = (WebViewClipBoard) WebViewNativeHelperController.INSTANCE.jsonDeserialize(json, new TypeToken<WebViewClipBoard>() {});
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData myClip;
            // The page's "type" becomes the clip label and "data" the text; e.g.
            // {'type':'string','data':'abc'} puts plain text "abc" under label "string".
            myClip = ClipData.newPlainText(webViewClipBoard.getType(), webViewClipBoard.getData());
            myClipboard.setPrimaryClip(myClip);
        }
    }

    /**
     * [webView -> native] getUserInfo
     */
    @JavascriptInterface
    public void getUserInfo() {
        L.e("{WebViewNativeMethodController}.[getUserInfo]");
        // The user info is built on the bridge thread, and only the delivery to md.setUserInfo is
        // posted to the UI thread.
        runOnMainThread("setUserInfo", WebViewNativeHelperController.INSTANCE.getInfo(context));
    }

    /**
     * [webView -> native] getEnvironment
     */
    @JavascriptInterface
    public void getEnvironment() {
        L.e("{WebViewNativeMethodController}.[getEnvironment]");
        // Same pattern as getUserInfo; the answer arrives later through md.setEnvironment, not as
        // a return value.
        runOnMainThread("setEnvironment", WebViewNativeHelperController.INSTANCE.getAppEnv(context));
    }

    /**
     * [webView -> native] segueAppSpecifiedPages
     */
    @JavascriptInterface
    public void segueAppSpecifiedPage(final String json) {
        if (!Util.isEmpty(json)) {
            // An empty string skips navigation entirely, so the page gets no signal in that case.
            GlobalPageSegue globalPageSegue = (GlobalPageSegue) WebViewNativeHelperController.INSTANCE.jsonDeserialize(json, new TypeToken<GlobalPageSegue>() {
            });
            segueAppSpecifiedPages(globalPageSegue);
        }
    }

    /**
     * native interface  segueAppSpecifiedPages
     */
    public boolean segueAppSpecifiedPages(final GlobalPageSegue globalPageSegue) {
        // Returns true once the target class loads and a launch has been issued or handed to a
        // check tool. Returns false when both dest and destClassName are empty, when no declared
        // activity matches, or when the class cannot be loaded.
        boolean result = false;

        if (globalPageSegue != null && (!Util.isEmpty(globalPageSegue.getDest()) || !Util.isEmpty(globalPageSegue.getDestClassName()))) {
            // dest wins when both are given; otherwise destClassName is copied into dest, so every
            // later step reads only dest.
            if (Util.isEmpty(globalPageSegue.getDest())) {
                globalPageSegue.setDest(globalPageSegue.getDestClassName());
            }

            if (globalPageSegue.getSegue() != null) {
                BaseSegueParams params = globalPageSegue.getSegue();

                // A goods object is guaranteed first, and goodsDetail then replaces it when
                // present. The top-level ids and topic are copied onto whichever object ends up as
                // goods, so top-level values win.
                if (params.getGoods() == null) {
                    params.setGoods(new GoodsDetail());
                }

                if (params.getGoodsDetail() != null) {
                    params.setGoods(params.getGoodsDetail());
                }

                if (!Util.isEmpty(params.getWp_goods_id())) {
                    params.getGoods().setWp_goods_id(params.getWp_goods_id());
                }

                if (!Util.isEmpty(params.getGoods_id())) {
                    params.getGoods().setGoods_id(params.getGoods_id());
                }

                if (!Util.isEmpty(params.getTopic())) {
                    params.getGoods().setTopic(params.getTopic());
                }

                // A btn of 0 means the page chose no buttons, so one is derived from the hide
                // flags: bit 2 is share and bit 1 is menu. E.g. neither hidden gives 0|2|1 = 3,
                // and hideShareBtn alone gives 1.
                if (params.getWeb() != null && params.getWeb().getBtn() == 0) {
                    if (!params.getWeb().isHideShareBtn()) {
                        params.getWeb().setBtn(params.getWeb().getBtn() | 2);
                    }

                    if (!params.getWeb().isHideMoreBtn()) {
                        params.getWeb().setBtn(params.getWeb().getBtn() | 1);
                    }
                }
            }

            String clzName = null;
            // Several alternatives may be given separated by '|'; each is lowercased and cut at
            // its first "activity". E.g. "GoodsDetailActivity|Main" becomes ["goodsdetail",
            // "main"]; a part without "activity" is kept whole.
            String[] destClassName = globalPageSegue.getDest().toLowerCase().split("\\|");
            for (int i = 0; i < destClassName.length; i++) {
                if (destClassName[i].contains("activity")) {
                    destClassName[i] = destClassName[i].substring(0, destClassName[i].indexOf("activity"));
                }
            }

            // The declared activities are scanned in list order against every candidate; the first
            // match wins, and the labeled break leaves both loops at once.
            ArrayList<String> list = Util.getActivityNameList(context);
            if (list != null && list.size() > 0) {
                LOOP:
                for (String name : list) {
                    String simpleName = Util.getSimpleName(name);
                    for (String dcn : destClassName) {
                        if (simpleName.toLowerCase().equals(dcn)) {
                            clzName = name;
                            break LOOP;
                        }
                    }
                }
            }

            if (!Util.isEmpty(clzName)) {
                try {
                    // The name comes from the app's own activity list, so the class normally
                    // loads. A ClassNotFoundException is the only failure handled here.
                    final Class<?> clz = Class.forName(clzName);
                    if (globalPageSegue.getSegue() != null) {
                        final GlobalPageSegue gpSegue = globalPageSegue;
                        // log selects a gate: 1 goes through CheckLoginTool, 2 through
                        // CheckNameAuthTool.startActivity, 3 through startActivityCheckLoginAuth.
                        // Any other value launches directly, and each gated launch is wrapped in a
                        // Runnable given to that tool.
                        if (globalPageSegue.getSegue().getLog() == 1) {

                            CheckLoginTool.startActivity(context, new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.startActivity(context, clz, gpSegue.getSegue());
                                }
                            });
                        } else if (globalPageSegue.getSegue().getLog() == 2) {
                            CheckNameAuthTool.startActivity(context, new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.startActivity(context, clz, gpSegue.getSegue());
                                }
                            });
                        } else if (globalPageSegue.getSegue().getLog() == 3) {
                            CheckNameAuthTool.startActivityCheckLoginAuth(context, new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.startActivity(context, clz, gpSegue.getSegue());
                                }
                            });
                        } else {
                            BaseActivity.startActivity(context, clz, globalPageSegue.getSegue());
                        }
                    } else {
                        BaseActivity.startActivity(context, clz, globalPageSegue.getSegue());
                    }
                    // Set even when the launch is only handed to a login or auth tool, so true
                    // does not mean the screen actually opened.
                    result = true;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * native interface  segueAppSpecifiedPagesForResult
     */
    public boolean segueAppSpecifiedPagesForResult(final GlobalPageSegue globalPageSegue, final int requestCode) {
        // Resolves and prepares the destination exactly as segueAppSpecifiedPages does, but every
        // launch path passes requestCode to BaseActivity.startActivityForResult. The return value
        // has the same meaning.
        boolean result = false;

        if (globalPageSegue != null && (!Util.isEmpty(globalPageSegue.getDest()) || !Util.isEmpty(globalPageSegue.getDestClassName()))) {
            if (Util.isEmpty(globalPageSegue.getDest())) {
                globalPageSegue.setDest(globalPageSegue.getDestClassName());
            }

            // Same goods normalisation and button derivation as in segueAppSpecifiedPages; e.g.
            // btn 0 with no hide flags becomes 3.
            if (globalPageSegue.getSegue() != null) {
                BaseSegueParams params = globalPageSegue.getSegue();

                if (params.getGoods() == null) {
                    params.setGoods(new GoodsDetail());
                }

                if (params.getGoodsDetail() != null) {
                    params.setGoods(params.getGoodsDetail());
                }

                if (!Util.isEmpty(params.getWp_goods_id())) {
                    params.getGoods().setWp_goods_id(params.getWp_goods_id());
                }

                if (!Util.isEmpty(params.getGoods_id())) {
                    params.getGoods().setGoods_id(params.getGoods_id());
                }

                if (!Util.isEmpty(params.getTopic())) {
                    params.getGoods().setTopic(params.getTopic());
                }

                if (params.getWeb() != null && params.getWeb().getBtn() == 0) {
                    if (!params.getWeb().isHideShareBtn()) {
                        params.getWeb().setBtn(params.getWeb().getBtn() | 2);
                    }

                    if (!params.getWeb().isHideMoreBtn()) {
                        params.getWeb().setBtn(params.getWeb().getBtn() | 1);
                    }
                }
            }

            String clzName = null;
            // Same '|' split and "activity" truncation; e.g. "MainActivity" yields the candidate
            // "main".
            String[] destClassName = globalPageSegue.getDest().toLowerCase().split("\\|");
            for (int i = 0; i < destClassName.length; i++) {
                if (destClassName[i].contains("activity")) {
                    destClassName[i] = destClassName[i].substring(0, destClassName[i].indexOf("activity"));
                }
            }

            ArrayList<String> list = Util.getActivityNameList(context);
            if (list != null && list.size() > 0) {
                LOOP:
                for (String name : list) {
                    String simpleName = Util.getSimpleName(name);
                    for (String dcn : destClassName) {
                        if (simpleName.toLowerCase().equals(dcn)) {
                            clzName = name;
                            break LOOP;
                        }
                    }
                }
            }

            if (!Util.isEmpty(clzName)) {
                try {
                    final Class<?> clz = Class.forName(clzName);
                    if (globalPageSegue.getSegue() != null) {
                        final GlobalPageSegue gpSegue = globalPageSegue;
                        // Same gate values as in segueAppSpecifiedPages: 1, 2 and 3 choose a check
                        // tool, any other value launches immediately.
                        if (globalPageSegue.getSegue().getLog() == 1) {
                            CheckLoginTool.startActivity(context, new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.startActivityForResult(context, requestCode, clz, gpSegue.getSegue());
                                }
                            });
                        } else if (globalPageSegue.getSegue().getLog() == 2) {
                            CheckNameAuthTool.startActivity(context, new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.startActivityForResult(context, requestCode, clz, gpSegue.getSegue());
                                }
                            });
                        } else if (globalPageSegue.getSegue().getLog() == 3) {
                            CheckNameAuthTool.startActivityCheckLoginAuth(context, new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.startActivityForResult(context, requestCode, clz, gpSegue.getSegue());
                                }
                            });
                        } else {
                            BaseActivity.startActivityForResult(context, requestCode, clz, globalPageSegue.getSegue());
                        }
                    } else {
                        BaseActivity.startActivityForResult(context, requestCode, clz, globalPageSegue.getSegue());
                    }
                    result = true;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * [webView -> native] setAlarmList
     */
    @JavascriptInterface
    public void setAlarmList(final String json) {
        // Ignored unless the user is signed in. setAlarmList passes 1, addAlarmList 2 and
        // deleteAlarmList 3 as the first opNotification argument, together with the raw json.
        if (!Util.isEmpty(json) && GlobalHolder.getHolder().hasSignIn()) {
            L.e("[setAlarmList] json = " + json);
            NotificationCenterController controller = new NotificationCenterController(context);
            controller.opNotification(1, json);
        }
    }

    /**
     * [webView -> native] getAlarmList
     */
    @JavascriptInterface
    public void getAlarmList(final String type) {
        // A null, empty or non-numeric type leaves 0, and so does any value of 0 or below. Such
        // requests are dropped, and the page never gets a setAlarmList callback.
        int notificationType = 0;
        try {
            notificationType = Integer.parseInt(type);
        } catch (Exception ignored) {
        }

        if (notificationType > 0 && GlobalHolder.getHolder().hasSignIn()) {
            L.e("[getAlarmList] = " + notificationType);
            if (notificationType > 0) {
                NotificationCenterController controller = new NotificationCenterController(context);
                MNotification mn = controller.getNotification(notificationType);
                // A missing notification becomes an empty string, so the page runs
                // md.setAlarmList() with no argument rather than receiving null.
                runOnMainThread("setAlarmList", mn == null ? "" : mn.toJson());
            }

        }
    }

    /**
     * [webView -> native] addAlarmList
     */
    @JavascriptInterface
    public void addAlarmList(final String json) {
        if (!Util.isEmpty(json) && GlobalHolder.getHolder().hasSignIn()) {
            L.e("[addAlarmList] json = " + json);
            NotificationCenterController controller = new NotificationCenterController(context);
            // Same sign-in guard as setAlarmList, with operation 2.
            controller.opNotification(2, json);
        }
    }

    /**
     * [webView -> native] deleteAlarmList
     */
    @JavascriptInterface
    public void deleteAlarmList(final String json) {
        if (!Util.isEmpty(json) && GlobalHolder.getHolder().hasSignIn()) {
            L.e("[deleteAlarmList] json = " + json);
            NotificationCenterController controller = new NotificationCenterController(context);
            // Same sign-in guard, with operation 3.
            controller.opNotification(3, json);
        }
    }


    @JavascriptInterface
    public void gotoMainPage(final String tabIdStr) {
        // A numeric id such as "2" is used as a tab priority. Any exception, either from parsing
        // (e.g. "home") or from goTabWithPriority itself, falls back to gotoSpecifidActivity with
        // the raw string.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int priority = Integer.parseInt(tabIdStr);
                    VkerApplication.getInstance().goTabWithPriority(VDNewMainActivity.class, priority);
                } catch (Exception e) {
                    VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class, tabIdStr);
                }
            }
        });

    }


    @JavascriptInterface
    public void webVerifyCode(final String verifyCode) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The code reaches the page's listener only when the WebView is an MdAppWebView;
                // otherwise it is dropped.
                if (webView instanceof MdAppWebView) {
                    ((MdAppWebView) webView).callWebListener(verifyCode);
                }

            }
        });
    }

    @JavascriptInterface
    public void setTitle(final String json) {
        // The raw string is passed unparsed to BaseWebViewActivity.setTitle, and only after the
        // empty check.
        if (!Util.isEmpty(json)) {
            webView.post(new Runnable() {
                @Override
                public void run() {

                    if (context instanceof BaseWebViewActivity) {
                        ((BaseWebViewActivity) context).setTitle(json);
                    }

                }
            });
        }
    }

    /**
     * 统一处理回调
     *
     * @param method
     * @param json
     */
    private void runOnMainThread(final String method, final String json) {
        // Funnels native answers to the page onto the UI thread; with a null webView the answer is
        // silently dropped.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    callJavaScript(method, json);
                }
            });
        }
    }

    /**
     * Calls md.method(json) in the page.
     */
    public void callJavaScript(final String method, final String json) {
        L.e("{WebViewNativeMethodController}");
        if (webView != null) {
            L.e("{WebViewNativeMethodController}.[callJavaScript]=(Method:" + method + ")/(json:" + json + ")");
            // json is spliced in verbatim as a JavaScript expression, so it must already be a
            // valid literal. E.g. method "setEnvironment" with {"a":1} loads
            // javascript:md.setEnvironment({"a":1}). Because loadUrl must run on the UI thread,
            // callers off the main thread should go through runOnMainThread.
            webView.loadUrl("javascript:md." + method + "(" + json + ")");
        }
    }

}
