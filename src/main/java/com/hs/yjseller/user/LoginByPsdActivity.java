/*
 * Phone-and-password login screen. A TextWatcher on the phone field changes the commit button
 * background and shows or hides the clear button as text appears or disappears. checkLogin strips
 * spaces, checks the input, disables the button, shows progress and sends a Login request. On
 * success refreshUI stores the login, records events and sets "isReLogin" before calling
 * application.exitAccountPage; on failure it shows the server message. Every result re-enables the
 * button and dismisses the progress dialog, undoing what checkLogin did before sending.
 */
package com.hs.yjseller.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.Login;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.TelEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginByPsdActivity extends AccountBaseActivity {

    /**
     * Sent with the login request and matched again in refreshUI.
     */
    private static final int REQ_ID_LOGIN = 2000;

    private TextView top_left;
    private TextView top_title;
    private TelEditText login_tel;
    private EditText login_password;
    private TextView login_commit;
    private TextView login_cancle;
    
    public static void startActivity(Context context) {
    	Intent intent = new Intent(context, LoginByPsdActivity.class);
    	context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_psd);
        initTitle();
        initView();
    }

    private void initTitle() {
        top_left = (TextView) findViewById(R.id.backBtn);
        top_title = (TextView) findViewById(R.id.titleTxtView);
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        top_title.setText(R.string.denglu);
    }

    private void initView() {
        login_tel = (TelEditText) findViewById(R.id.login_tel);
        // Focus starts on the phone field.
        login_tel.requestFocus();
        login_password = (EditText) findViewById(R.id.login_password);
        login_commit = (TextView) findViewById(R.id.login_commit);
        login_cancle = (TextView) findViewById(R.id.login_cancle);

        login_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before the emptiness test, so a field holding only spaces
                // counts as empty.
                if (Util.isEmpty(s.toString().replace(" ", ""))) {
                    // Only the background changes here; whether the button can be clicked is set
                    // only by btnLoginIsEnable.
                    login_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
                    login_cancle.setVisibility(View.GONE);
                } else {
                    login_commit.setBackgroundResource(R.drawable.common_button_background_orange_normal);
                    login_cancle.setVisibility(View.VISIBLE);
                }
            }
        });
        login_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkLogin();
            }
        });
        login_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires afterTextChanged, which sets the same states, so the two
                // lines below repeat them.
                login_tel.setText("");
                login_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
                login_cancle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 登录检查
     */
    private void checkLogin() {
        // For example, "123 4567" becomes "1234567" before it is checked.
        String tel = login_tel.getText().toString().replace(" ", "");
        String password = login_password.getText().toString();
        if (Util.isEmpty(tel)) {
            // An empty phone number returns quietly, with no message and no statistic.
            return;
        } else if (!Util.isValidPhone(tel)) {
            // An invalid number gets an error and skips the statistic below.
            D.showError(this, tel, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
        } else {
            if (Util.isEmpty(password)) {
                D.showError(this, "密码必填");
            } else {
                // Disabled before the request so repeat taps cannot send duplicates; refreshUI
                // re-enables it.
                btnLoginIsEnable(false);
                showProgressDialog();
                Login login = new Login();
                login.setMobile(tel);
                login.setPassword(password);
                // The plain password is sent together with an empty encrypted field.
                login.setEncrypted_password("");
                login.setDevice_uuid(Util.getDeviceUniqueID(this));
                UserRestUsage.login(REQ_ID_LOGIN, getIdentification(), this, login);
            }
            
            // Recorded for every valid number, even when the password is empty and no request goes
            // out.
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "password");
            IStatistics.getInstance(LoginByPsdActivity.this).pageStatistic("start", "phone_login", "tap", params);
        }
    }

    /**
     * 按钮是否可用
     * @param isEnable 是否可用
     */
    private void btnLoginIsEnable(boolean isEnable) {
        // Background and clickable state always change together.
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
        super.refreshUI(taskId, msg);
        switch (taskId) {
        case REQ_ID_LOGIN:
            if (msg.getIsSuccess()) {
                saveLogin((WeikeLogin) msg.getObj());
                pushChannelInfo("login");
                MobclickAgent.onEvent(this, "login");
                // The flag is stored before exitAccountPage runs.
                GlobalSimpleDB.store(this, "isReLogin", true);
                application.exitAccountPage();
            } else {
                ToastUtil.showCenterForServer(this, msg);
            }
            break;
        }
        // Runs after the switch for every taskId, whether the request succeeded or failed.
        btnLoginIsEnable(true);
        dismissProgressDialog();
    }


}
