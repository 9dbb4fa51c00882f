/*
 * Phone-number entry screen that lets the server decide the next account step. checkMobile checks
 * the number locally, then asks UserRestUsage to check it. refreshUI reads the returned
 * WeikeAccount mode: "register" shows a dialog whose positive button requests a "register" code,
 * "create_password" sets resId and requests the code directly, and "login" opens
 * LoginPasswordActivity. After a successful send, RegisterActivity opens with the phone and resId,
 * so resId must be set before getCode on the create_password path. Tapping the country row opens
 * ChooseCountryActivity.
 */
package com.hs.yjseller.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.CheckMobile;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.entities.Model.account.WeikeAccount;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

public class LoginActivity extends AccountBaseActivity {
	private static final int REQ_ID_CHECK_MOBILE = 1000;
	private static final int REQ_ID_SENDCODE = 1001;

	private EditText login_tel = null;
	private Button login_commit = null;
	
	/**
	 * Passed to RegisterActivity. It is 0 unless the create_password branch has run, and it is
	 * never reset, so a later register path on the same screen keeps the earlier value.
	 */
	private int resId = 0;
	
	private RelativeLayout countryRelay;
	private TextView country_name;//国家名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);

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
		countryRelay = (RelativeLayout) findViewById(R.id.countryRelay);
		country_name = (TextView) findViewById(R.id.country_name);
		countryRelay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChooseCountryActivity.startActivity(LoginActivity.this);
			}
		});
		login_tel = (EditText) findViewById(R.id.login_tel);
		login_commit = (Button) findViewById(R.id.login_commit);
		login_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkMobile();
			}
		});
	}

	/**
	 * 校验号码
	 */
	private void checkMobile() {
		// Checks run in order, empty first and then format; only a number that passes both is
		// sent.
		String phoneNumber = login_tel.getText().toString();
		if (Util.isEmpty(phoneNumber)) {
		    D.showError(this, getString(R.string.shoujihaobunengweikong));
		} else if (!Util.isValidPhone(phoneNumber)) {
			D.showError(this, phoneNumber, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
		} else {
			CheckMobile cm = new CheckMobile();
			cm.setMobile(phoneNumber);
			UserRestUsage.checkMobile(REQ_ID_CHECK_MOBILE,
					getIdentification(), this, cm);
		}
	}

	private void getCode() {
		if (canCount()) {
			SendCode send = new SendCode();
			// The field is read again at send time rather than reusing the number that was checked
			// earlier.
			send.setMobile(login_tel.getText().toString());
			send.setMode("register");
			UserRestUsage.sendCode(REQ_ID_SENDCODE,
					getIdentification(), this, send);
		} else {
		    D.showError(this, getString(R.string.duanshijianneiwufaduocifasong));
		}
	}

	/**
	 * Handles the register prompt's buttons; any other button value is ignored.
	 */
	private DialogInterface.OnClickListener registerListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:// 重新输入
				// The negative button clears the number so the user can type another one.
				login_tel.setText("");
				break;
			case DialogInterface.BUTTON_POSITIVE:// 直接注册
				getCode();
				break;
			}
		}
	};

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_CHECK_MOBILE:
			if (msg.getIsSuccess()) {
				// getObj() must be non-null here, or toString throws before any branch runs.
				L.e(msg.getObj().toString());
				// 1、create_password（去设置密码）：
				// 2、register（跳到注册）：
				// 3、login（跳到登录）：
				WeikeAccount wa = (WeikeAccount) msg.getObj();
				// The cast assumes the response carries a WeikeAccount. With equals called on the
				// constant, a null mode matches no branch and nothing happens.
				if ("register".equals(wa.getMode())) {
					D.show(LoginActivity.this, getString(R.string.tishi),
							getString(R.string.csjhhwzc),
							getString(R.string.chongxinshuru),
							getString(R.string.zhijiezhuce), registerListener);
				} else if ("create_password".equals(wa.getMode())) {
					resId = R.string.setting_password;
					getCode();
				} else if ("login".equals(wa.getMode())) {
					LoginPasswordActivity.startActivity(LoginActivity.this,
							login_tel.getText().toString());
				}
			} else {
			    // Only failures of the mobile check are reported here; a failed send under
			    // REQ_ID_SENDCODE gets no handling in this method.
			    D.showError(this, msg.getMsg());
			}
			break;
		case REQ_ID_SENDCODE:
			if (msg.getIsSuccess()) {
				ToastUtil.showCenterForBusiness(this, getString(R.string.yanzhenmayijfasong));
				// On the create_password path this passes R.string.setting_password; on a first
				// register path it passes 0.
				RegisterActivity.startActivity(LoginActivity.this,
						login_tel.getText().toString(), resId);
			}
			break;
		}
	}
}
