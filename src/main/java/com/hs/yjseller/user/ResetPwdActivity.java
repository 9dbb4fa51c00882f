/*
 * Final password-reset screen: takes the phone and verification code from the intent and lets the
 * user type a new password. All three are sent as a ResetPassword through UserRestUsage. On a
 * successful response refreshUI saves the returned login, calls application.exitAccountPage and
 * then opens VDNewMainActivity.
 */
package com.hs.yjseller.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.BaseWeikeLogin;
import com.hs.yjseller.entities.Model.account.ResetPassword;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;

public class ResetPwdActivity extends AccountBaseActivity {

	private static final String EXTRA_KEY_PHONE = "phone";
	private static final String EXTRA_KEY_CODE = "code";

	private final int REQ_ID_RESET_PWD = 1000;// 重设密码

	/**
	 * 启动方法
	 */
	public static void startActivity(Context context, String phone, String code) {
		Intent it = new Intent(context, ResetPwdActivity.class);
		it.putExtra(EXTRA_KEY_PHONE, phone);
		it.putExtra(EXTRA_KEY_CODE, code);
		context.startActivity(it);
	}

	private String mPhone = null;
	private String mCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd_layout);
		mPhone = getIntent().getStringExtra(EXTRA_KEY_PHONE);
		// Either may be null if its extra was not supplied; submit passes it on as it is.
		mCode = getIntent().getStringExtra(EXTRA_KEY_CODE);
		initTitlebar();
		initView();
	}

	/**
	 * 初始化头部标题栏
	 */
	private void initTitlebar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.chongshemima);

		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private EditText et_password = null;
	private Button commit = null;

	private void initView() {
		et_password = (EditText) findViewById(R.id.et_password);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String pwd = et_password.getText().toString();
		// Only an empty password is rejected; unlike the registration step, there is no
		// six-character minimum here.
		if (Util.isEmpty(pwd)) {
			D.showError(this, getString(R.string.mimabunengweikong));
		} else {
			ResetPassword reset = new ResetPassword();
			reset.setMobile(mPhone);
			reset.setCode(mCode);
			reset.setPassword(pwd);
			UserRestUsage.resetPwd(REQ_ID_RESET_PWD, this.getIdentification(), this, reset);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hs.yjseller.user.AccountBaseActivity#refreshUI(int,
	 * com.hs.yjseller.entities.MSG)
	 */
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_RESET_PWD:
			if (msg.getIsSuccess()) {
				// The cast requires the response object to be a BaseWeikeLogin; saveLogin then
				// stores it.
				BaseWeikeLogin login = (BaseWeikeLogin) msg.getObj();
				saveLogin(login);

				// The account pages are exited first, and the main screen is then started from
				// this activity's context.
				application.exitAccountPage();
				startActivity(new Intent(ResetPwdActivity.this, VDNewMainActivity.class));
			}
			break;
		}
	}

}
