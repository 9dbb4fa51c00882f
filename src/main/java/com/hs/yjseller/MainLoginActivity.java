/*
 * Logs a user in with a phone number and an SMS code, or through WeChat, QQ or Weibo via ShareSDK.
 * For the phone path, a text watcher keeps phoneNumber as the field's text with spaces removed.
 * getValidSms and checkLogin validate it and send requests tagged with a request id, and refreshUI
 * routes each response by that id. If a send-code reply carries code "200002" and a URL,
 * showValidCodeDialog loads that URL, and its callback result is resent as a pass code. For the
 * third-party path, a tap requests the platform's user info, ThirdPartListner moves the result
 * onto the UI thread, setInfo fills mThird, and checkThirdPartUUid posts it; the reply's mode then
 * selects failure, login or phone binding.
 */
package com.hs.yjseller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.CheckThirdLogin;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.entities.NewLogin;
import com.hs.yjseller.entities.SendCodeResponse;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.user.AccountBaseActivity;
import com.hs.yjseller.user.BindPhoneActivity;
import com.hs.yjseller.user.LoginByPsdActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.TelEditText;
import com.hs.yjseller.view.WebViewDialog;
import com.hs.yjseller.webview.LocalHtmlActivity;
import com.hs.yjseller.webview.Model.BaseModel.LocalWebViewData;
import com.hs.yjseller.webview.View.MdAppWebView;

import java.util.HashMap;
import java.util.Map;

public class MainLoginActivity extends AccountBaseActivity {
    /**
     * Request ids are passed with each UserRestUsage call and come back as taskId in refreshUI,
     * whose switch uses them to pick the handling for each response.
     */
    private final int REQ_ID_SEND_CODE = 1000;
    private final int REQ_ID_CHECK_LOGIN = 1001;
    private final int REQ_ID_CHECK_THIRD = 1002;
    private TextView top_left, top_title;
    private TelEditText phone_number;
    private EditText valid_number;
    private TextView get_valid_sms, login_commit, login_by_psd, login_cancle;
    private TextView entry_by_wechat, entry_by_qq, entry_by_sina;
    /**
     * Only the text watcher writes this, so it stays null until the first edit; getValidSms and
     * checkLogin pass it to Util.isEmpty before any other check.
     */
    private String phoneNumber;
    private WebViewDialog webViewDialog;
    /**
     * Created lazily by setInfo and then reused, with its fields overwritten on each third-party
     * attempt; checkThirdPartUUid dereferences it, so setInfo must run first.
     */
    private CheckThirdLogin mThird = null;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // ShareSDK is initialised before initThirdpart wires the platform buttons that call
        // ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        initTop();
        initView();
        initThirdpart();
    }

    private void initTop() {
        top_left = (TextView) findViewById(R.id.backBtn);
        top_title = (TextView) findViewById(R.id.titleTxtView);
        top_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_title.setText("登录");
    }

    private void initView() {
        phone_number = (TelEditText) findViewById(R.id.login_phone);
        phone_number.requestFocus();
        valid_number = (EditText) findViewById(R.id.valid_number);
        get_valid_sms = (TextView) findViewById(R.id.get_valid_sms);
        login_commit = (TextView) findViewById(R.id.login_commit);
        login_by_psd = (TextView) findViewById(R.id.login_by_psd);
        login_cancle = (TextView) findViewById(R.id.login_cancle);

        phone_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped so that a spaced entry such as "138 0000 0000" is validated
                // and sent as "13800000000".
                phoneNumber = s.toString().replace(" ", "");
                // Only the login button's background and the clear button's visibility change
                // here; the login button stays clickable whatever the text is.
                if (Util.isEmpty(phoneNumber)) {
                    login_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
                    login_cancle.setVisibility(View.GONE);
                } else {
                    login_commit.setBackgroundResource(R.drawable.common_button_background_orange_normal);
                    login_cancle.setVisibility(View.VISIBLE);
                }
            }
        });
        get_valid_sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getValidSms();
            }
        });
        login_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkLogin();
            }
        });
        login_by_psd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginByPsdActivity.startActivity(MainLoginActivity.this);
            }
        });

        login_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_number.setText("");
                // Setting the text to "" also fires the watcher, which applies the same grey
                // background and hides this button.
                login_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
                login_cancle.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.login_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MainLoginActivity.this, LocalHtmlActivity.class);
                // The "type" extra tells LocalHtmlActivity which local page to open, here the
                // clause page.
                it.putExtra("type", LocalWebViewData.LocalWebViewType.TYPE_CLAUSE.value);
                startActivity(it);
            }
        });
    }

    private void getValidSms() {
        // When canCount() returns false, no request is sent and only the message below is shown.
        if (canCount()) {
            if (Util.isEmpty(phoneNumber)) {
                D.showError(this, getString(R.string.shoujihaobunengweikong));
                return;
            } else if (!Util.isValidPhone(phoneNumber)) {
                D.showError(this, phoneNumber, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
                return;
            } else {
                SendCode param = new SendCode();
                param.setMobile(phoneNumber);
                // The mode "newLogin" is also used by checkLogin and by the verification dialog's
                // resend, so all three requests target the same flow.
                param.setMode("newLogin");
                UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(), this, param);
            }
        } else {
            D.showError(this, getString(R.string.duanshijianneiwufaduocifasong));
        }
    }

    private void checkLogin() {
        // With an empty phone number nothing is sent and nothing is shown, but the statistic below
        // is still recorded.
        if (!Util.isEmpty(phoneNumber)) {
            if (!Util.isValidPhone(phoneNumber)) {
                D.showError(this, phoneNumber, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
            } else {
                String valid_num = valid_number.getText().toString();
                if (Util.isEmpty(valid_num)) {
                    D.showError(this, getString(R.string.yanzhengmabunengweikong));
                } else {
                    // The button is disabled and the progress dialog shown before the request goes
                    // out; refreshUI reverses both when the response arrives.
                    btnLoginIsEnable(false);
                    showProgressDialog();
                    NewLogin login = new NewLogin();
                    login.setMobile(phoneNumber);
                    login.setCode(valid_num);
                    login.setMode("newLogin");
                    login.setDevice_uuid(Util.getDeviceUniqueID(this));
                    UserRestUsage.newLogin(REQ_ID_CHECK_LOGIN, getIdentification(), this, login);
                }
            }
        }
        // The "code" tap statistic is logged on every press, whatever the validation outcome.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "code");
        IStatistics.getInstance(this).pageStatistic("start", "phone_login",
            "tap", map);
    }

    /**
     * The dialog and its listener are built only on the first call; later calls reuse the same
     * dialog and just load the new URL. A non-empty callback result resends the code request with
     * that result as the pass code.
     */
    private void showValidCodeDialog(String url) {
        if (webViewDialog == null) {
            webViewDialog = new WebViewDialog(this);
            webViewDialog.getWebView().setOnWebListener(new MdAppWebView.OnWebListener() {

                @Override
                public void onWebCallback(String result) {
                    if (!Util.isEmpty(result)) {
                        SendCode param = new SendCode();
                        param.setMobile(phoneNumber);
                        param.setMode("newLogin");
                        param.setPassCode(result);
                        UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(), MainLoginActivity.this, param);
                    }
                    // The dialog closes even when the result is empty, in which case no request is
                    // sent.
                    webViewDialog.dismiss();
                }
            });
        }
        webViewDialog.getWebView().loadUrl(url);
        webViewDialog.show();
    }

    @SuppressWarnings("deprecation")
    private void btnLoginIsEnable(boolean isEnable) {
        if (isEnable) {
            login_commit.setBackgroundResource(R.drawable.common_button_background_orange_normal);
            login_commit.setClickable(true);
        } else {
            login_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
            login_commit.setClickable(false);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The base class handles the response first; the per-request handling follows.
        super.refreshUI(taskId, msg);
        switch (taskId) {
        case REQ_ID_SEND_CODE:
            if (msg.getIsSuccess()) {
                // countDown runs on the SMS button only after a successful send, which presumably
                // feeds the canCount() gate in getValidSms.
                countDown(get_valid_sms);
                D.show(this, getString(R.string.fasongchenggong),
                    getString(R.string.yanzhenmayijfasong));
            } else if ("200002".equals(msg.getCode())) {
                SendCodeResponse response = (SendCodeResponse) msg.getErrorResponseObj();
                if (response != null) {
                    if (!Util.isEmpty(response.getUrl())) {
                        showValidCodeDialog(response.getUrl());
                    }
                }
            }
            break;
        case REQ_ID_CHECK_LOGIN:
            if (msg.getIsSuccess()) {
                // On a successful phone login, the account is saved, "isReLogin" is stored as
                // true, and the account pages are closed through the application.
                saveLogin((WeikeLogin) msg.getObj());
                GlobalSimpleDB.store(this, "isReLogin", true);
                application.exitAccountPage();
            }
            break;
        case REQ_ID_CHECK_THIRD:
            if (msg.getIsSuccess()) {
                WeikeThirdLogin login = (WeikeThirdLogin) msg.getObj();
                if (login != null) {
                    // A null or empty mode, or "login_failed", is treated as failure. This branch
                    // and the success branch return early, so the toast, the button re-enable and
                    // the progress dismissal after the switch do not run for them.
                    if (Util.isEmpty(login.getMode())
                        || login.getMode().equals("login_failed")) {
                        D.showError(this, getString(R.string.denglushibai));
                        return;
                    } else if (login.getMode().equals("login_success")) {
                        saveLogin(login);
                        GlobalSimpleDB.store(this, "isReLogin", true);
                        application.exitAccountPage();
                        return;
                    } else if (login.getMode().equals("bind")) {
                        // The "bind" mode passes the whole reply to BindPhoneActivity; any other
                        // mode falls through to the common tail.
                        BindPhoneActivity.startActivity(this, login);
                    }
                }
            }
            break;
        default:
            break;
        }
        // msg.getMsg() is shown for a failure of any request id.
        if (!msg.getIsSuccess()) {
            ToastUtil.showCenter(this, msg.getMsg());
        }
        // This tail runs for every request id that reaches it, including send-code replies, so the
        // login button is re-enabled then too.
        btnLoginIsEnable(true);
        dismissProgressDialog();
    }

    private void initThirdpart() {
        entry_by_wechat = (TextView) findViewById(R.id.entry_by_wechat);
        entry_by_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IStatistics.getInstance(MainLoginActivity.this).pageStatistic("start", "wechat_login",
                    "tap");

                // The platform's app must be installed; otherwise a toast is shown and ShareSDK is
                // not called.
                boolean isExistWx = Util.checkApkExist(MainLoginActivity.this, "com.tencent.mm");
                if (!isExistWx) {
                    ToastUtil.show(MainLoginActivity.this, "您的手机尚未安装微信请使用其他方式登录");
                } else {
                    Platform weChat = ShareSDK.getPlatform(MainLoginActivity.this, Wechat.NAME);
                    // Any stored authorization is dropped first, so each tap authorizes again.
                    weChat.removeAccount(true);
                    weChat.SSOSetting(false); // true表示不使用SSO方式授权
                    weChat.setPlatformActionListener(new ThirdPartListner());
                    // showUser(null) asks for the current user's info; the result arrives in
                    // ThirdPartListner.onComplete with ACTION_USER_INFOR.
                    weChat.showUser(null);
                }
            }
        });
        entry_by_qq = (TextView) findViewById(R.id.entry_by_qq);
        entry_by_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IStatistics.getInstance(MainLoginActivity.this).pageStatistic("start", "qq_login",
                    "tap");

                boolean isExistQQ = Util.checkApkExist(MainLoginActivity.this, "com.tencent.mobileqq");
                if (!isExistQQ) {
                    ToastUtil.show(MainLoginActivity.this, "您的手机尚未安装QQ请使用其他方式登录");
                } else {
                    Platform qq = ShareSDK.getPlatform(MainLoginActivity.this, QQ.NAME);
                    qq.removeAccount(true);
                    qq.SSOSetting(false);
                    qq.setPlatformActionListener(new ThirdPartListner());
                    qq.showUser(null);
                }
            }
        });
        entry_by_sina = (TextView) findViewById(R.id.entry_by_sina);
        entry_by_sina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IStatistics.getInstance(MainLoginActivity.this).pageStatistic("start", "weibo_login",
                    "tap");
                boolean isExistWb = Util.checkApkExist(MainLoginActivity.this, "com.sina.weibo");
                if (!isExistWb) {
                    ToastUtil.show(MainLoginActivity.this, "您的手机尚未安装微博请使用其他方式登录");
                } else {
                    Platform weibo = ShareSDK.getPlatform(MainLoginActivity.this, SinaWeibo.NAME);
                    weibo.removeAccount(true);
                    weibo.SSOSetting(false);
                    weibo.setPlatformActionListener(new ThirdPartListner());
                    weibo.showUser(null);
                }
            }
        });

    }

    /**
     * Called before checkThirdPartUUid so that mThird exists and carries the nickname and avatar
     * from the platform's stored data.
     */
    private void setInfo(String nickname, String avatar) {
        if (mThird == null) {
            mThird = new CheckThirdLogin();
        }
        mThird.setNickname(nickname);
        mThird.setHead_portrait(avatar);
    }

    /**
     * Maps the platform to a type string: QQ "1", WeChat "2", Weibo "3". WeChat also sends the
     * "unionid" value from the platform's stored data, and every platform sends its user id as
     * uuid. Another platform name leaves whatever type mThird held before.
     */
    private void checkThirdPartUUid(Platform platform) {
        String userId = platform.getDb().getUserId();
        if (Wechat.NAME.equals(platform.getName())) {
            mThird.setType(String.valueOf(2));
            mThird.setUnionid(platform.getDb().get("unionid"));
        } else if (QQ.NAME.equals(platform.getName())) {
            mThird.setType(String.valueOf(1));
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            mThird.setType(String.valueOf(3));
        }
        mThird.setUuid(userId);
        UserRestUsage.checkThirdLogin(REQ_ID_CHECK_THIRD, getIdentification(), this, mThird);
    }

    /**
     * A new instance is attached on every tap. Each callback posts its work through entry_by_qq,
     * so UI and mThird updates run on the main thread.
     */
    class ThirdPartListner implements PlatformActionListener {
        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
            // Only user-info results are handled; completions for other actions are ignored.
            if (action == Platform.ACTION_USER_INFOR) {
                entry_by_qq.post(new Runnable() {
                    @Override
                    public void run() {
                        String userId = platform.getDb().getUserId();
                        String userIcon = platform.getDb().getUserIcon();
                        String userName = platform.getDb().getUserName();
                        // setInfo has to run before checkThirdPartUUid, because setInfo is where
                        // mThird gets created.
                        setInfo(userName, userIcon);
                        checkThirdPartUUid(platform);
                    }
                });
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // The failed authorization is removed here so that the next attempt starts without it.
            platform.removeAccount();
            // The SDK may call back off the UI thread, so the dialog is shown from the view's post.
            entry_by_qq.post(new Runnable() {
                @Override
                public void run() {
                    D.showError(MainLoginActivity.this, getString(R.string.denglushibai));
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // A cancel shows the same message as an error, but unlike onError it leaves the
            // platform account in place.
            entry_by_qq.post(new Runnable() {
                @Override
                public void run() {
                    D.showError(MainLoginActivity.this, getString(R.string.denglushibai));
                }
            });
        }

    }
}
