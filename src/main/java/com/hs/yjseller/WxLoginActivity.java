/*
 * Login screen offering WeChat as the main third-party sign-in, with QQ, Weibo and phone login in
 * a dialog. ShareSDK is initialised in onCreate before any handler asks it for a platform. Each
 * third-party path checks that the app is installed and clears any stored account before asking
 * the platform for user info. When the info arrives, the listener fills the shared mThird with
 * nickname, avatar, type code and user id and sends checkThirdLogin with request id 1002. The
 * reply comes back through refreshUI, whose mode string decides between showing an error, saving
 * the login and closing, or opening phone binding.
 */
package com.hs.yjseller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.CheckThirdLogin;
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.user.AccountBaseActivity;
import com.hs.yjseller.user.BindPhoneActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.OtherLoginDialog;
import com.hs.yjseller.webview.LocalHtmlActivity;
import com.hs.yjseller.webview.Model.BaseModel.LocalWebViewData;

import java.util.HashMap;

public class WxLoginActivity extends AccountBaseActivity {
    private Button top_left;
    private LinearLayout wxlogin_commit;
    private TextView wxlogin_agreement;
    /**
     * Passed to checkThirdLogin and matched in refreshUI so this screen knows which reply it is
     * handling.
     */
    private final int REQ_ID_CHECK_THIRD = 1002;
    /**
     * Created lazily in setInfo and kept across attempts. A WeChat attempt sets a unionid, and a
     * later QQ or Weibo attempt overwrites only type, uuid, nickname and avatar on the same
     * object.
     */
    private CheckThirdLogin mThird = null;
    private OtherLoginDialog dialog;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WxLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxlogin);
        // Must run before the ShareSDK.getPlatform calls made by the login handlers below.
        ShareSDK.initSDK(this);
        initTop();
        initView();
        initThirdpart();
    }

    private void initTop() {
        top_left = (Button) findViewById(R.id.wxbackBtn);
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initView() {
        wxlogin_commit = (LinearLayout) findViewById(R.id.wxlogin_commit);
        dialog = new OtherLoginDialog(this);
        dialog.setOnLoginTypeListener(new OtherLoginDialog.OnLoginTypeListener() {
            @Override
            public void loginClick(OtherLoginDialog.LoginType type) {
                // Whichever type is chosen, the dialog is cancelled afterwards. A type matching
                // none of the three branches just closes it.
                if (type == OtherLoginDialog.LoginType.PHONE_TYPE)
                    startActivity(new Intent(WxLoginActivity.this, MainLoginActivity.class));
                else if (type == OtherLoginDialog.LoginType.QQ_TYPE)
                    qqLogin();
                else if (type == OtherLoginDialog.LoginType.WEIBO_TYPE)
                    weiBoLogin();
                dialog.cancel();
            }
        });
        findViewById(R.id.wxlogin_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        wxlogin_agreement= (TextView) findViewById(R.id.wxlogin_agreement);
        wxlogin_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(WxLoginActivity.this, LocalHtmlActivity.class);
                // The int value of the clause type tells LocalHtmlActivity which local page to
                // show.
                it.putExtra("type", LocalWebViewData.LocalWebViewType.TYPE_CLAUSE.value);
                startActivity(it);

            }
        });
    }

    /**
     * A new instance is attached per login attempt. onComplete acts only on the user-info action,
     * while error and cancel both show the same failure message.
     */
    class ThirdPartListner implements PlatformActionListener {

        @Override
        public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
            if(i == Platform.ACTION_USER_INFOR){
                // Posting through a view runs the body on the UI thread, whatever thread delivered
                // the callback. The request and the later dialogs therefore start there.
                wxlogin_agreement.post(new Runnable() {
                    @Override
                    public void run() {
                        String uid=platform.getDb().getUserId();
                        String urlIcon=platform.getDb().getUserIcon();
                        String nickname=platform.getDb().getUserName();
                        // setInfo must come before checkThirdPartUUid because it creates mThird on
                        // the first attempt. In the reverse order checkThirdPartUUid would use a
                        // null mThird.
                        setInfo(nickname, urlIcon);
                        checkThirdPartUUid(platform);
                    }
                });
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Drops the stored authorization so the next attempt starts again from authorization.
            platform.removeAccount();
            D.showError(WxLoginActivity.this, getString(R.string.denglushibai));
        }

        @Override
        public void onCancel(Platform platform, int i) {
            D.showError(WxLoginActivity.this, getString(R.string.denglushibai));
        }
    }

    @Override
    public void refreshUI(int resultId, MSG msg) {
        super.refreshUI(resultId, msg);
        switch (resultId) {
            case REQ_ID_CHECK_THIRD:
                // A failed request shows the server's message centred. A successful one goes on to
                // inspect the returned mode.
                if (msg.getIsSuccess()) {
                    WeikeThirdLogin obj = (WeikeThirdLogin) msg.getObj();
                    if(obj!=null){
                        // An empty mode or "login_failed" shows the failure string,
                        // "login_success" saves and closes, and "bind" opens phone binding while
                        // this screen stays open. Any other mode or a null object does nothing.
                        if(Util.isEmpty(obj.getMode())||obj.getMode().equals("login_failed")){
                            D.showError(WxLoginActivity.this, getString(R.string.denglushibai));
                        }else if(obj.getMode().equals("login_success")){
                            saveLogin(obj);
                            this.finish();
                        }else if(obj.getMode().equals("bind")){
                            BindPhoneActivity.startActivity(this, obj);
                        }
                    }

                } else {
                    ToastUtil.showCenter(this, msg.getMsg());
                }
                break;
        }
    }

    private void qqLogin() {
        boolean isExistQQ = Util.checkApkExist(this, "com.tencent.mobileqq");
        if (!isExistQQ) {
            ToastUtil.show(this, "您的手机尚未安装QQ请使用其他方式登录");
        } else {
            Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
            // Clears cached authorization so the user info comes from a new authorization.
            qq.removeAccount(true);
            qq.SSOSetting(false);
            qq.setPlatformActionListener(new ThirdPartListner());
            // Requests the current user's info. The result arrives in ThirdPartListner.onComplete
            // with the user-info action code.
            qq.showUser(null);
            IStatistics.getInstance(this).pageStatistic("start", "qq_login", "tap");
        }
    }

    private void weiBoLogin() {
        boolean isExistWb = Util.checkApkExist(this, "com.sina.weibo");
        if (!isExistWb) {
            ToastUtil.show(this, "您的手机尚未安装微博请使用其他方式登录");
        } else {
            Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
            weibo.removeAccount(true);
            weibo.SSOSetting(false);
            weibo.setPlatformActionListener(new ThirdPartListner());
            weibo.showUser(null);
            IStatistics.getInstance(this).pageStatistic("start", "weibo_login", "tap");
        }
    }

    private void initThirdpart() {
        wxlogin_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same sequence as qqLogin and weiBoLogin, but checks the WeChat package and sends
                // the wechat_login statistic.
                boolean isExistWx = Util.checkApkExist(WxLoginActivity.this, "com.tencent.mm");
                if (!isExistWx) {
                    ToastUtil.show(WxLoginActivity.this, "您的手机尚未安装微信请使用其他方式登录");
                } else {
                    Platform weChat = ShareSDK.getPlatform(WxLoginActivity.this, Wechat.NAME);
                    weChat.removeAccount(true);
                    weChat.SSOSetting(false);
                    weChat.setPlatformActionListener(new ThirdPartListner());
                    weChat.showUser(null);
                    IStatistics.getInstance(WxLoginActivity.this).pageStatistic("start", "wechat_login", "tap");
                }
            }
        });
    }

    /**
     * The first call creates mThird, and every later call overwrites nickname and avatar on that
     * same object.
     */
    private void setInfo(String nickname, String head_picture) {
        if (mThird == null) {
            mThird = new CheckThirdLogin();
        }
        mThird.setNickname(nickname);
        mThird.setHead_portrait(head_picture);

    }

    /**
     * Maps the platform to a type code: WeChat "2" plus its unionid, QQ "1" and Weibo "3". Any
     * other name leaves the earlier type in place. For example, a QQ login ends with type "1" and
     * uuid set to the QQ user id.
     */
    private void checkThirdPartUUid(Platform platform) {

        String uuid=platform.getDb().getUserId();
        if(Wechat.NAME.equals(platform.getName())){
            mThird.setType(String.valueOf(2));
            mThird.setUnionid(platform.getDb().get("unionid"));
        }else if(QQ.NAME.equals(platform.getName())){
            mThird.setType(String.valueOf(1));
        }else if(SinaWeibo.NAME.equals(platform.getName())){
            mThird.setType(String.valueOf(3));
        }
        mThird.setUuid(uuid);
        // The reply is delivered to refreshUI under REQ_ID_CHECK_THIRD. getIdentification is
        // inherited from the base activity.
        UserRestUsage.checkThirdLogin(REQ_ID_CHECK_THIRD, getIdentification(), this, mThird);
    }
}
