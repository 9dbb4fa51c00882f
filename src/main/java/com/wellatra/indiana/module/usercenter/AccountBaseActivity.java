/*
 * Base screen for account pages. While it is resumed it sets the inherited isAccountSystem flag.
 * It can run a one-second countdown shown in a TextView the caller supplies, and it records a
 * completed login. countDown starts a worker thread that lowers iSeconds and posts message 0 to
 * mHandler, which updates the view on the main thread. saveLogin persists the credentials, reports
 * a register or login event and registers push for the user's shop.
 */
package com.wellatra.indiana.module.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.database.GlobalDBController;
import com.hs.yjseller.entities.Model.account.BaseWeikeLogin;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.xgpush.IXgPushManager;

public class AccountBaseActivity extends BaseActivity {
    private TextView mTextView = null;
    /**
     * -1 means idle or finished; the worker sets 60 and counts down to -1.
     */
    private int iSeconds = -1;
    /**
     * Created during activity construction, so it is bound to the main thread's looper and view
     * updates run there, not on the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // At -1 the countdown is over, so the R.string.chongxinfasong text replaces
                    // the seconds.
                    if (iSeconds == -1) {
                        mTextView.setText(getString(R.string.chongxinfasong));
                    } else {
                        setText();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        isAccountSystem = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isAccountSystem = false;
        super.onPause();
    }

    /**
     * True at 0 or -1, so a second countdown cannot start while one is above 0.
     */
    protected final boolean canCount() {
        return iSeconds <= 0;
    }

    /**
     * Setting 0 makes a running worker step to -1 on its next pass, which shows the final text and
     * ends its loop.
     */
    protected final void resetSeconds() {
        this.iSeconds = 0;
    }

    protected final void countDown(final TextView view) {
        if (canCount()) {
            mTextView = view;
            new Thread(new Runnable() {
                public void run() {
                    // A message goes out before the exit check, so the view shows 60 down to 0 and
                    // then, at -1, the final text: 62 updates over about 61 seconds.
                    iSeconds = 60;
                    while (true) {
                        mHandler.sendEmptyMessage(0);
                        if (iSeconds <= -1) {
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        iSeconds--;
                    }
                }
            }).start();
        }
    }

    /**
     * Builds the label from kuohao_left, the current seconds, miao_big and kuohao_right.
     */
    private void setText() {
        if (mTextView != null) {
            String s_left = getResources().getString(R.string.kuohao_left);
            int i_second = iSeconds;
            String s_miao = getResources().getString(R.string.miao_big);
            String s_right = getResources().getString(R.string.kuohao_right);
            mTextView.setText(s_left + i_second + s_miao + s_right);
        }
    }

    /**
     * Null input does nothing; otherwise the credentials are stored under the device's unique ID
     * before cookies are cleared and events are sent.
     */
    protected void saveLogin(BaseWeikeLogin baseWeikeLogin) {
        if (baseWeikeLogin != null) {
            GlobalDBController.storeUser(Util.getDeviceUniqueID(this), baseWeikeLogin.getMobile(), baseWeikeLogin.getToken(), baseWeikeLogin.getWid(), baseWeikeLogin.getShop_id());
            clearCookie();
            if (baseWeikeLogin instanceof WeikeLogin) {
                // An is_register_and_login of 1 reports a register event; any other value reports
                // login.
                if (((WeikeLogin) baseWeikeLogin).getIs_register_and_login() == 1) {
                    pushChannelInfo("register");
                    MobclickAgent.onEvent(this, "register");
                } else {
                    pushChannelInfo("login");
                    MobclickAgent.onEvent(this, "login");
                }
            }
            MobclickAgent.onProfileSignIn(baseWeikeLogin.getWid());
            IXgPushManager.getInstance().registerAccountShopId(this, baseWeikeLogin.getShop_id());
            // Only a WeikeLogin becomes the application's current login; other BaseWeikeLogin
            // types are still stored and reported.
            if (baseWeikeLogin instanceof WeikeLogin) {
                IndApplication.getInstance().setLogin((WeikeLogin) baseWeikeLogin);
            }
        }
    }
}
