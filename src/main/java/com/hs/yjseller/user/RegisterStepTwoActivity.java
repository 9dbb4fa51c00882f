/*
 * Second registration step: collects a password and adds it, with the device id, to the Register
 * object received from RegisterActivity. It then sends that object through UserRestUsage. On a
 * successful response refreshUI saves the login, records the registration events, stores the
 * isReLogin flag and calls application.exitAccountPage.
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
import com.hs.yjseller.entities.Model.account.Register;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.umeng.UMEvent;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;
import com.umeng.analytics.MobclickAgent;

public class RegisterStepTwoActivity extends AccountBaseActivity {

	private static final String EXTRA_KEY_REGISTER = "register";
	private static final String EXTRA_KEY_TITLE = "title";

	/**
	 * Compared only against taskId in this activity's refreshUI, so sharing its value with
	 * RegisterActivity's id causes no clash.
	 */
	private final int REQ_ID_REGISTER = 1000;// 注册

	private Register mRegister = null;
	private int iTitle = 0;

	/**
	 * 启动方法
	 */
	public static void startActivity(Context context, Register register, int title) {
		Intent it = new Intent(context, RegisterStepTwoActivity.class);
		it.putExtra(EXTRA_KEY_REGISTER, register);
		it.putExtra(EXTRA_KEY_TITLE, title);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_steptwo_layout);
		// The Register already holds mobile, code and any third-party type and uuid; it is null if
		// the extra is missing.
		mRegister = (Register) getIntent().getSerializableExtra(EXTRA_KEY_REGISTER);
		iTitle = getIntent().getIntExtra(EXTRA_KEY_TITLE, 0);
		initTitlebar();
		initView();
	}

	/**
	 * 初始化头部标题栏
	 */
	private void initTitlebar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		if (iTitle > 0) {
			titleTxtView.setText(iTitle);
		} else {
			titleTxtView.setText(R.string.zhucexinyonghu);
		}

		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private EditText register_pwd = null;
	private Button register_submit = null;

	private void initView() {
		register_pwd = (EditText) findViewById(R.id.register_pwd);
		register_submit = (Button) findViewById(R.id.register_submit);
		register_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String pwd = register_pwd.getText().toString();
		// Passwords shorter than six characters get the same message as an empty one. For example,
		// "12345" is rejected and "123456" is sent.
		if (Util.isEmpty(pwd) || pwd.length() < 6) {
			D.showError(this, getString(R.string.mimabunengweikong));
		} else {
			// With no Register from the intent, the click does nothing and shows no message.
			if (mRegister != null) {
				mRegister.setPassword(pwd);
				mRegister.setDevice_uuid(Util.getDeviceUniqueID(this));
				UserRestUsage.register(REQ_ID_REGISTER, this.getIdentification(), this, mRegister);
			}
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
		case REQ_ID_REGISTER:
			// Only a successful response reaches these steps; a failure leaves the screen open so
			// the user can submit again.
			if (msg.getIsSuccess()) {
				WeikeLogin login = (WeikeLogin) msg.getObj();
				saveLogin(login);
				pushChannelInfo("register");
				MobclickAgent.onEvent(RegisterStepTwoActivity.this, "register");
				UMEvent.register_over(this);
				UMEvent.register_channel(this);

				// The flag is stored before exitAccountPage, so it is already set when the account
				// pages are left.
				GlobalSimpleDB.store(this, "isReLogin", true);

				application.exitAccountPage();
			}
			break;
		}
	}

}
