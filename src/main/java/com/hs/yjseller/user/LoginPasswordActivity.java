/*
 * Password step for a phone number given by the launcher, optionally linked to a third-party
 * login. commit checks the password and sends a Login request with the phone, the device id and,
 * when a WeikeThirdLogin was passed, its type and uuid. On success refreshUI stores the login,
 * records events and sets "isReLogin" before calling application.exitAccountPage. The
 * forgot-password link passes the phone to VerifyPhotoCodeActivity.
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
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.Login;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;
import com.umeng.analytics.MobclickAgent;

public class LoginPasswordActivity extends AccountBaseActivity {
	/**
	 * Sent with the login request and matched again in refreshUI.
	 */
	private final int REQ_ID_LOGIN = 1000;
	private final int REQ_ID_SENDCODE = 1001;
	private static final String EXTRA_KEY_PHONE = "phone";
	private static final String EXTRA_KEY_THIRD_REGISTER = "third_register";

	private String mPhone = null;
	private WeikeThirdLogin mThirdLogin = null;

	private EditText login_password = null;
	private TextView login_password_forget = null;
	private Button login_commit = null;

	/**
	 * Starts with no extras, so mPhone and mThirdLogin are both null.
	 */
	public static void startActivity(Context context) {
		context.startActivity(new Intent(context,LoginPasswordActivity.class));
	}

	public static void startActivity(Context context, String phone) {
		Intent it = new Intent(context, LoginPasswordActivity.class);
		it.putExtra(EXTRA_KEY_PHONE, phone);
		context.startActivity(it);
	}

	/**
	 * The WeikeThirdLogin travels as a Serializable extra and is read back with
	 * getSerializableExtra in onCreate.
	 */
	public static void startActivity(Context context, String phone,
			WeikeThirdLogin thirdLogin) {
		Intent it = new Intent(context, LoginPasswordActivity.class);
		it.putExtra(EXTRA_KEY_PHONE, phone);
		it.putExtra(EXTRA_KEY_THIRD_REGISTER, thirdLogin);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_password_layout);

		mPhone = getIntent().getStringExtra(EXTRA_KEY_PHONE);
		// Null when the extra is absent, and then commit leaves out the third-party fields.
		mThirdLogin = (WeikeThirdLogin) getIntent().getSerializableExtra(
				EXTRA_KEY_THIRD_REGISTER);

		initTitlebar();
		initView();
	}

	private void initTitlebar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.denglu);

		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void initView() {
		login_password = (EditText) findViewById(R.id.login_password);
		login_password_forget = (TextView) findViewById(R.id.login_password_forget);
		login_password_forget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forgetPwd();
			}
		});
		login_commit = (Button) findViewById(R.id.login_commit);
		login_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	private void forgetPwd() {
		// mPhone is null here if the screen was opened by the no-argument overload.
		VerifyPhotoCodeActivity.startActivity(this, mPhone);
	}

	private void commit() {
		String password = login_password.getText().toString();
		// An empty password stops here, before any request is made.
		if (Util.isEmpty(password)) {
		    D.showError(this, "密码必填");
		} else {
			Login login = new Login();
			login.setMobile(mPhone);
			login.setPassword(password);
			// As on the other login screen, the plain password goes with an empty encrypted field.
			login.setEncrypted_password("");
			login.setDevice_uuid(Util.getDeviceUniqueID(this));
			// Third-party type and uuid are added only when a WeikeThirdLogin was passed in, tying
			// that identity to this login.
			if (mThirdLogin != null) {
				login.setThird_type(mThirdLogin.getType());
				login.setThird_uuid(mThirdLogin.getUuid());
			}
			UserRestUsage.login(REQ_ID_LOGIN, getIdentification(), this,
					login);
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_LOGIN:
			// A failed login does nothing here beyond the call to super.refreshUI.
			if (msg.getIsSuccess()) {
				saveLogin((WeikeLogin) msg.getObj());
				pushChannelInfo("login");
				MobclickAgent.onEvent(this, "login");
                GlobalSimpleDB.store(this, "isReLogin", true);
				application.exitAccountPage();
			}
			break;
		case REQ_ID_SENDCODE:
			if (msg.getIsSuccess()) {

			}
			break;
		}
	}
}
