/*
 * Shows a web page inside an activity with a native title bar, a progress bar and a set of
 * right-side buttons. onCreate reads the title, the url and a button bit mask from the inherited
 * segue, or from intent extras when there is no segue, and turns the mask into hidden flags. It
 * then calls initTitleBar to bind the bar views and apply those flags, and initView to install
 * both web clients before willLoading starts the load. File-chooser requests from the page are
 * parked in mUploadMessage or mUploadMsg and answered in onActivityResult. The back key and the
 * bar buttons either drive native history and finish, or hand the event to the page through
 * callNativeMethod.
 */
package com.hs.yjseller.webview;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FxFdCheckLogin;
import com.hs.yjseller.module.financial.fixedfund.profile.FxFdMyRewardActivity;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MediaUtility;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.webview.IWebView.IWebViewClient;
import com.hs.yjseller.webview.IWebView.IWebViewLife;
import com.hs.yjseller.webview.Model.BaseModel.WebBtnIndex;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.WebParam;
import com.hs.yjseller.webview.View.MdAppWebView;

import java.io.File;

public class BaseWebViewActivity extends BaseActivity implements IWebViewLife {
    /**
     * Keys read by onCreate only when the segue has no web parameters; EXTRA_BTN carries the bit
     * mask decoded by WebBtnIndex.
     */
    protected static final String EXTRA_TITLE = "title";
    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_BTN = "btn";
    protected static final String EXTRA_SHOP = "shop";
    private ProgressBar webProgressBar = null;
    private MdAppWebView webView = null;
    private RelativeLayout layout_container = null;
    /**
     * One request code is shared by every file-chooser path, so onActivityResult cannot tell the
     * single-Uri and array forms apart by code and instead checks which callback is pending.
     */
    protected static final int FILECHOOSER_RESULTCODE = 101;
    /**
     * Pending callback from the openFileChooser overloads; it is held until onActivityResult
     * delivers a result and sets it back to null.
     */
    protected ValueCallback<Uri> mUploadMessage = null;
    /**
     * Pending callback from onShowFileChooser; onActivityResult only uses it when mUploadMessage
     * is null.
     */
    protected ValueCallback<Uri[]> mUploadMsg = null;

    /***********************
     * 标题
     */
    private RelativeLayout topReLay = null;
    private Button backBtn = null;
    private TextView tv_close = null;
    private TextView titleTxtView = null;
    private MoreDropDownView moreDropDownView = null;
    protected TextView settingTxtView = null;
    private TextView rightTxtView = null;

    private TextView sharedProfitTxtView = null;
    private TextView myRewardTxtView = null;
    protected static final String EXTRA_IS_HIDDEN_SHARE_BTN_KEY = "isHiddenShareBtn";
    protected static final String EXTRA_IS_HIDDEN_MORE_MENU_KEY = "isHiddenMoreMenu";
    protected static final String EXTRA_IS_HIDDEN_SHARED_PROFIT_BTN_KEY = "isHiddenSharedProfitBtn";

    /**
     * Packs url, title and button mask into a WebParam inside BaseSegueParams and launches this
     * class through the inherited startActivity overload instead of setting intent extras.
     */
    public static void startActivity(Context context, String url, String title, int btn) {

        BaseSegueParams params = new BaseSegueParams();
        WebParam web = new WebParam();
        web.setTitle(title);
        web.setUrl(url);
        web.setBtn(btn);
        params.setWeb(web);
        startActivity(context, BaseWebViewActivity.class, params);
    }

    protected String title = null;
    protected String url = null;
    /**
     * When true, the back key uses back(), which steps through history or finishes, even while the
     * title bar is hidden.
     */
    private boolean childHasBackBtn = false; // 子类是否显示返回按钮

    protected boolean isHiddenShareBtn = false; // 是否隐藏分享按钮
    protected boolean isHiddenMoreMenu = true; // 是否隐藏更多菜单
    protected static final String EXTRA_IS_HIDDEN_SHARE = "isHiddenShareBtn";
    protected boolean isHiddenSharedProfitBtn = true; // 是否隐藏分享赢利按钮
    protected boolean isHiddenMyRewardBtn = true; // 是否隐藏我的奖励按钮
    /**
     * Starts true so the close text stays hidden; back() sets it to false after a history step,
     * and pageFinished then shows tv_close.
     */
    protected boolean isHiddenCloseBtn = true; // 是否隐藏关闭按钮
    /**
     * Read only in onCreate, on KitKat and newer, to choose setContentViewRes over setContentView,
     * so a subclass must change it before super.onCreate runs.
     */
    protected boolean isNeedSteepStatus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isNeedSteepStatus) {
            setContentViewRes(R.layout.activity_base_webview, "#00000000");
        } else {
            setContentView(R.layout.activity_base_webview);
        }
        // Segue parameters take precedence over intent extras, and each hidden flag tests the same
        // btn value against a different mask.
        if (null != segue && null != segue.getWeb()) {
            title = segue.getWeb().getTitle();
            url = segue.getWeb().getUrl();
            // The result of isBtnShow is stored directly as a hidden flag for each mask of the same
            // btn value.
            isHiddenShareBtn = WebBtnIndex.isBtnShow(segue.getWeb().getBtn(), WebBtnIndex.BTN_MASK_SHARE);
            isHiddenMoreMenu = WebBtnIndex.isBtnShow(segue.getWeb().getBtn(), WebBtnIndex.BTN_MASK_MORE);
            isHiddenSharedProfitBtn = WebBtnIndex.isBtnShow(segue.getWeb().getBtn(), WebBtnIndex.BTN_MASK_EARN_SHARE);
            isHiddenMyRewardBtn = WebBtnIndex
                    .isBtnShow(segue.getWeb().getBtn(), WebBtnIndex.BTN_MASK_MY_REWARD);
        } else {
            Intent intent = getIntent();
            title = intent.getStringExtra(EXTRA_TITLE);
            url = intent.getStringExtra(EXTRA_URL);
            // A missing EXTRA_BTN defaults to 1 for the share mask test but to 0 for the other
            // three tests.
            isHiddenShareBtn = WebBtnIndex.isBtnShow(intent.getIntExtra(EXTRA_BTN, 1), WebBtnIndex.BTN_MASK_SHARE);
            isHiddenMoreMenu = WebBtnIndex.isBtnShow(intent.getIntExtra(EXTRA_BTN, 0), WebBtnIndex.BTN_MASK_MORE);
            isHiddenSharedProfitBtn = WebBtnIndex.isBtnShow(intent.getIntExtra(EXTRA_BTN, 0), WebBtnIndex.BTN_MASK_EARN_SHARE);
            isHiddenMyRewardBtn = WebBtnIndex.isBtnShow(intent.getIntExtra(EXTRA_BTN, 0), WebBtnIndex.BTN_MASK_MY_REWARD);
        }
        // initTitleBar reads the flags and title set above through setRightBtn and setTitle, so it
        // must come after them; initView then starts the load.
        initTitleBar();
        initView();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        layout_container = (RelativeLayout) findViewById(R.id.layout_container);
        topReLay = (RelativeLayout) findViewById(R.id.topReLay);
        backBtn = (Button) findViewById(R.id.backBtn);
        tv_close = (TextView) findViewById(R.id.tv_close);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        settingTxtView = (TextView) findViewById(R.id.settingTxtView);
        rightTxtView = (TextView) findViewById(R.id.rightTxtView);
        sharedProfitTxtView = (TextView) findViewById(R.id.sharedProfitTxtView);
        myRewardTxtView = (TextView) findViewById(R.id.myRewardTxtView);
        // Hidden at start; it stays protected so a subclass can show it and override settingClick.
        settingTxtView.setVisibility(View.GONE);
        setRightBtn();
        setTitle(title);
        rightTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        sharedProfitTxtView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharedProfitClick();
            }
        });
        myRewardTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myRewardClick();
            }
        });
        // Hidden at start; pageFinished sets its visibility from isHiddenCloseBtn after every
        // load.
        tv_close.setVisibility(View.GONE);
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Finishes the activity at once, skipping any web history, unlike back().
                finish();
            }
        });
        settingTxtView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                settingClick();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        webView = (MdAppWebView) findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        // The chrome client, the afterInitSetting hook and the web view client are all in place
        // before willLoading, so progress, title and file-chooser events of the first load are
        // handled; the hook runs before the web view client is set.
        initWebChromeClient();// 初始化WebChromeClient
        afterInitSetting();
        setWebViewClient();
        willLoading(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed, and returning true stops the default
        // finish; with the title bar hidden and no child back button, the page itself receives
        // "back".
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (topReLay.getVisibility() == View.VISIBLE || childHasBackBtn) {
                        back();
                    } else {
                        webView.callNativeMethod("back", "");
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With history, goes back one page and marks the close text for display on the next
     * pageFinished; with empty history, finishes the activity.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
            isHiddenCloseBtn = false;
        } else {
            finish();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Application-wide pending action parameters go to the page once and are then cleared, so
        // a later onStart does not send them again.
        if (null != VkerApplication.getInstance().getAppActionParams()) {
            // 应用中动作
            webView.callNativeMethod("appAction",
                    VkerApplication.getInstance().getAppActionParams());
            VkerApplication.getInstance().setAppActionParams(null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume on to the web view, then sends "changeAlarm" to the page on each
        // resume.
        webView.onResume();
        webView.callNativeMethod("changeAlarm", "");
    }

    protected final WebView getWebview() {
        return webView;
    }

    /**
     * 获取布局容器以在容器中添加子View
     *
     * @return
     */
    protected final RelativeLayout getLayoutContainer() {
        return layout_container;
    }

    public final void hideTitleBar() {
        topReLay.setVisibility(View.GONE);
    }

    /**
     * 子类是否显示返回按钮，true:显示
     */
    protected final void childHasBackBtn(boolean isShow) {
        childHasBackBtn = isShow;
    }

    @Override
    public void setTitle(int titleId) {
        titleTxtView.setText(titleId);
    }

    public void setTitle(String title) {
        titleTxtView.setText(title);
    }

    /**
     * 设置右边点击按钮，默认令分享按钮显示
     */
    public void setRightBtn() {
        // Each view follows its flag: true gives GONE, false gives VISIBLE.
        rightTxtView.setVisibility(isHiddenShareBtn ? View.GONE : View.VISIBLE);
        moreDropDownView.setVisibility(isHiddenMoreMenu ? View.GONE : View.VISIBLE);
        sharedProfitTxtView.setVisibility(isHiddenSharedProfitBtn ? View.GONE : View.VISIBLE);
        myRewardTxtView.setVisibility(isHiddenMyRewardBtn ? View.GONE : View.VISIBLE);
    }

    /**
     * Recomputes all four flags from a new mask with the same tests as onCreate, then reapplies
     * visibility through setRightBtn().
     */
    public void setRightBtn(int btn) {
        isHiddenShareBtn = WebBtnIndex.isBtnShow(btn, WebBtnIndex.BTN_MASK_SHARE);
        isHiddenMoreMenu = WebBtnIndex.isBtnShow(btn, WebBtnIndex.BTN_MASK_MORE);
        isHiddenSharedProfitBtn = WebBtnIndex.isBtnShow(btn, WebBtnIndex.BTN_MASK_EARN_SHARE);
        isHiddenMyRewardBtn = WebBtnIndex.isBtnShow(btn, WebBtnIndex.BTN_MASK_MY_REWARD);
        setRightBtn();
    }

    protected String getTitleText() {
        return titleTxtView.getText().toString();
    }

    protected void setLeftBtnText(int id) {
        backBtn.setText(id);
    }

    protected void setLeftBtnText(String text) {
        backBtn.setText(text);
    }

    protected String getLeftBtnText() {
        return backBtn.getText().toString();
    }

    protected void hideRightBtn(boolean isHide) {
        rightTxtView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    public final void setTitleBarBgColor(String color) {
        setColorViewBackgroudColor(color);
    }

    protected void setRightBtnText(int id) {
        rightTxtView.setText(id);
    }

    protected void setRightBtnText(String text) {
        rightTxtView.setText(text);
    }

    /**
     * setCompoundDrawables takes left, top, right, bottom, so img0 goes left, img2 top, img1 right
     * and img3 bottom; clearing the text leaves only the images, and an id of zero or less leaves
     * that side empty.
     */
    protected void setRightBtnOnlyImage(int img0, int img1, int img2, int img3) {
        setRightBtnText(null);
        rightTxtView.setCompoundDrawables(getDrawableByResId(img0), getDrawableByResId(img2),
                getDrawableByResId(img1), getDrawableByResId(img3));
    }

    /**
     * 设置是否隐藏分享赢利按钮
     *
     * @param isHide
     */
    protected void hideSharedProfitBtn(boolean isHide) {
        sharedProfitTxtView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置是否隐藏我的奖励按钮
     *
     * @param isHide
     */
    protected void hideMyRewardBtn(boolean isHide) {
        myRewardTxtView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }


    protected void setSharedProfitBtnText(int id) {
        sharedProfitTxtView.setText(id);
    }

    /**
     * 设置分享赢利按钮的文字
     *
     * @param text
     */
    protected void setSharedProfitBtnText(String text) {
        sharedProfitTxtView.setText(text);
    }

    /**
     * 设置我的奖励按钮的文字
     * @param text
     */
    protected void setMyRewardBtnText(int text){
        myRewardTxtView.setText(text);
    }

    /**
     * 设置我的奖励按钮的文字
     * @param text
     */
    protected void setMyRewardBtnText(String text){
        myRewardTxtView.setText(text);
    }


    /**
     * 设置是否隐藏更多菜单
     *
     * @param isHide
     */
    protected void hideMoreDropDownView(boolean isHide) {
        moreDropDownView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }


    private Drawable getDrawableByResId(int resid) {
        Drawable ret = null;
        // Ids of zero or less give null; API 21 and up use the overload with a null theme, and
        // bounds are set to the minimum size because setCompoundDrawables draws nothing without
        // bounds.
        if (resid > 0) {
            if (android.os.Build.VERSION.SDK_INT < 21)
                ret = getResources().getDrawable(resid);
            else
                ret = getResources().getDrawable(resid, null);
            ret.setBounds(0, 0, ret.getMinimumWidth(), ret.getMinimumHeight());
        }
        return ret;
    }

    /**
     * 初始化WebChromeClient
     */
    private void initWebChromeClient() {
        getWebview().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webProgressBar != null) {
                    // At 100 the bar is filled, hidden, then reset to 0, so the next load starts
                    // from an empty bar and the rising check below accepts its first value, e.g.
                    // 10 after an earlier 100.
                    if (newProgress == 100) {
                        webProgressBar.setProgress(newProgress);
                        webProgressBar.setVisibility(View.GONE);
                        webProgressBar.setProgress(0);
                    } else {
                        if (webProgressBar.getVisibility() == View.GONE) {// 因为网页加载进度条已经做了隐藏处理
                            webProgressBar.setVisibility(View.VISIBLE);
                        }
                        // 当所加载的值比之前任何时候的都大时
                        if (webProgressBar.getProgress() < newProgress) {
                            webProgressBar.setProgress(newProgress);
                        }
                    }
                }
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Page console output goes to the error log with its line number; sourceID is not
                // logged.
                L.e("onConsoleMessage========>  " + message + "  " + lineNumber);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            // Uses the intent the platform builds from fileChooserParams; if no activity can
            // handle it, the pending callback is dropped and false tells the WebView that the
            // callback will not be called.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadMsg = filePathCallback;
                try {
                    startActivityForResult(fileChooserParams.createIntent(), FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    mUploadMsg = null;
                    return false;
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title only fills in when no title came from the segue or intent;
                // pageFinished still sets the document title after every load.
                if (Util.isEmpty(BaseWebViewActivity.this.title)) {
                    BaseWebViewActivity.this.setTitle(title);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no pending callback there is nothing to answer.
            if (null == mUploadMessage && null == mUploadMsg)
                return;
            // Cancel or missing data gives null, which is still delivered so the page's request
            // ends; a picked content Uri whose path MediaUtility can resolve becomes a file Uri,
            // otherwise the Uri is kept as returned.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                String filename = MediaUtility.getPath(this, result);
                if (filename != null) {
                    File f = new File(filename);
                    if (f != null) {
                        result = Uri.fromFile(f);
                    }
                }
            }
            // The single-Uri callback is answered when set, otherwise the array one gets a
            // one-element array or null; each is cleared after delivery so a later result with
            // this code is ignored.
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                mUploadMsg.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadMsg = null;
            }
        }
    }

    protected final void resetUserAgent() {
        webView.resetUserAgent();
    }

    @Override
    public void afterInitSetting() {

    }

    /**
     * 设置webViewClient
     */
    public void setWebViewClient() {
        webView.setWebViewClient(new IWebViewClient() {


            @Override
            public void pageStarted(WebView view, String url, Bitmap bitmap) {

            }

            @Override
            public void pageFinished(WebView webView, String url) {
                // Replaces the bar title with the document title after each load, whatever title
                // was passed in.
                setTitle(webView.getTitle());

                if (!isHiddenCloseBtn) {
                    tv_close.setVisibility(View.VISIBLE);
                } else {
                    tv_close.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean needOverrideUrlLoading(WebView webView, String url) {

                // Urls beginning with "mdapp" go to ResultUtils.processResult; every url,
                // including those, returns false.
                if (url != null && url.length() > 0 && url.startsWith("mdapp")) {
                    ResultUtils.processResult(BaseWebViewActivity.this, url);
                }
                return false;
            }

        });
    }

    @Override
    public void willLoading(String url) {
        if (url != null) {
            if (url.indexOf("http") != 0 && url.indexOf("https") != 0) {
                if (url.indexOf("file") == 0) {
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                }
            }
            webView.loadUrl(url);
            IStatistics.getInstance(this).pageStatisticWithWeb("web", "pv", "view", url);
        }
    }

    /**
     * 分享按钮的点击事件
     */
    public void rightClick() {
        // Stores the segue button mask with ShareUtil, then asks the page to share, passing the
        // mask as a decimal string or "" when there are no segue web parameters.
        if (segue != null && segue.getWeb() != null) ShareUtil.setShareBtn(segue.getWeb().getBtn());
        webView.callNativeMethod("onShare", segue != null && segue.getWeb() != null ? "" + segue.getWeb().getBtn() : "");
    }

    /**
     * 设置按钮的点击事件
     */
    public void settingClick() {

    }

    /**
     * 分享赢利的点击事件
     */
    private void sharedProfitClick() {
        // Same share path as rightClick, so both buttons send the same "onShare" call.
        if (segue != null && segue.getWeb() != null) ShareUtil.setShareBtn(segue.getWeb().getBtn());
        webView.callNativeMethod("onShare", segue != null && segue.getWeb() != null ? "" + segue.getWeb().getBtn() : "");
    }

    /**
     * 我的奖励按钮的点击事件
     */
    private void myRewardClick(){
        // Logs the tap under the current page name, then goes through FxFdCheckLogin with a
        // Runnable that opens FxFdMyRewardActivity.
        IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "rewards", "tap");
        FxFdCheckLogin.startActivity(this, new Runnable() {
            @Override
            public void run() {
                FxFdMyRewardActivity.startActivity(BaseWebViewActivity.this);
            }
        },"FxFdMyRewardBt",false);
    }
}
