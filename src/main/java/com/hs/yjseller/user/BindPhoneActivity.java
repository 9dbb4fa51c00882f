/*
 * Screen that binds a phone number to a third-party login by checking the number with an SMS code.
 * Tapping the code button first checks the number's status (REQ_ID_CHECK_PHONE). Only an unbound
 * number triggers REQ_ID_SEND_CODE, whose success starts the inherited countdown; a bound number
 * opens a dialog instead. Submitting sends a newLogin request with the phone, code and device id,
 * plus the third-party type, uuid and unionid when they are present. On success the login is
 * saved, a re-login flag is stored and the account pages are closed, and refreshUI tells each
 * response apart by its request id.
 */
package com.hs.yjseller.user;

import android.content.Context;
import android.content.DialogInterface;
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
import com.hs.yjseller.entities.Model.account.CheckMobileResponse;
import com.hs.yjseller.entities.Model.account.CheckMobileStatus;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.entities.NewLogin;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.TelEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 第三方登陆时检测到未通过手机号注册账号的时候，进行引导其通过手机号注册
 */
public class BindPhoneActivity extends AccountBaseActivity {
	private TextView top_left, top_title;
	private TelEditText phone_number;
	private EditText valid_number;
	private TextView get_valid_sms;
	private TextView bind_commit;
	private TextView login_cancle;

	/**
	 * Holds the typed digits with spaces stripped; the text watcher keeps it current and both
	 * request methods read it.
	 */
	private String phoneNumber;
	private static final String EXTRA_KEY_THIRD_REGISTER = "third_register";

	/**
	 * Request ids that refreshUI uses to tell the server responses apart.
	 */
	private final int REQ_ID_SEND_CODE = 3000;
	private final int REQ_ID_CHECK_BIND = 3001;
	private final int REQ_ID_CHECK_PHONE = 3002;

	/**
	 * The third-party login travels as a Serializable extra and is read back in onCreate.
	 */
	public static void startActivity(Context context, WeikeThirdLogin weikeThirdLogin) {
		Intent intent = new Intent(context, BindPhoneActivity.class);
		intent.putExtra(EXTRA_KEY_THIRD_REGISTER, weikeThirdLogin);
		context.startActivity(intent);
	}

	private WeikeThirdLogin mThirdLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		// This is null if the screen was started without the extra; the requests then leave out
		// the third-party fields.
		mThirdLogin = (WeikeThirdLogin) getIntent().getSerializableExtra(
				EXTRA_KEY_THIRD_REGISTER);
		initTop();
		initView();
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

		top_title.setText("绑定手机号");
	}

	private void initView() {
		phone_number = (TelEditText) findViewById(R.id.bind_phone_num);
		phone_number.requestFocus();
		valid_number = (EditText) findViewById(R.id.valid_number);
		get_valid_sms = (TextView) findViewById(R.id.get_valid_sms);
		bind_commit = (TextView) findViewById(R.id.bind_phone_commit);
		login_cancle = (TextView) findViewById(R.id.login_cancle);

		phone_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Spaces are removed before validation, so "123 4567 8901" is kept as
				// "12345678901". An empty number greys the submit button and hides the clear
				// button.
				phoneNumber = editable.toString().replace(" ", "");
				if (Util.isEmpty(phoneNumber)) {
					bind_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
					login_cancle.setVisibility(View.GONE);
				} else {
					bind_commit.setBackgroundResource(R.drawable.common_button_background_orange_normal);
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

		bind_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBind();
			}
		});

		login_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the text also fires afterTextChanged, which resets phoneNumber to
				// empty.
				phone_number.setText("");
				bind_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
				login_cancle.setVisibility(View.GONE);
			}
		});

	}

	private void getValidSms() {
		// This is checked first, so a running countdown blocks a new request whatever the input
		// is.
		if (canCount()) {
			if (Util.isEmpty(phoneNumber)) {
				D.showError(this, getString(R.string.shoujihaobunengweikong));
			} else if (!Util.isValidPhone(phoneNumber)) {
				D.showError(this, phoneNumber,
						getString(R.string.qingshuru11weizhengqudeshoujihaoma));
			} else {
				CheckMobileStatus checkMobileStatus = new CheckMobileStatus();
				checkMobileStatus.setMobile(phoneNumber);
				if (mThirdLogin != null) {
					checkMobileStatus.setUuid_type(mThirdLogin.getType());
					checkMobileStatus.setUuid(mThirdLogin.getUuid());
				}


				UserRestUsage.checkMobileStatus(REQ_ID_CHECK_PHONE, getIdentification(), this, checkMobileStatus);
				// The dialog stays open until the status response arrives, or until the send-code
				// response when a code is sent.
				showProgressDialog();

			}
		} else {
			D.showError(this, getString(R.string.duanshijianneiwufaduocifasong));
		}
	}

	private void checkBind() {
		// An empty number does nothing, with no message, while the other checks show an error
		// dialog. No progress dialog is shown for this request.
		if (!Util.isEmpty(phoneNumber)) {
			if (!Util.isValidPhone(phoneNumber)) {
				D.showError(this, phoneNumber,
						getString(R.string.qingshuru11weizhengqudeshoujihaoma));
			} else {
				String valid_num = valid_number.getText().toString();
				if (Util.isEmpty(valid_num)) {
					D.showError(this, getString(R.string.yanzhengmabunengweikong));
				} else {
					NewLogin newLogin = new NewLogin();
					newLogin.setMobile(phoneNumber);
					newLogin.setCode(valid_num);
					// Uses the same "newLogin" mode as the send-code request.
					newLogin.setMode("newLogin");
					newLogin.setDevice_uuid(Util.getDeviceUniqueID(this));
					if (mThirdLogin != null) {
						newLogin.setThird_type(mThirdLogin.getType());
						newLogin.setThird_uuid(mThirdLogin.getUuid());
						newLogin.setThird_unionid(mThirdLogin.getUnionid());
					}

					UserRestUsage.newLogin(REQ_ID_CHECK_BIND, getIdentification(), this, newLogin);

				}

			}
		}

	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);

		switch (taskId) {
			case REQ_ID_SEND_CODE: {
				// Success starts the 60-second countdown on the code button. Failure only closes
				// the dialog, so the button can be used again at once.
				dismissProgressDialog();
				if (msg.getIsSuccess()) {
					countDown(get_valid_sms);
					D.show(this, getString(R.string.fasongchenggong), getString(R.string.yanzhenmayijfasong));
				}
			}
			break;
			case REQ_ID_CHECK_BIND: {
				if (msg.getIsSuccess()) {
					// The result is cast to WeikeLogin, so saveLogin also stores it on the
					// application.
					WeikeLogin loginBo = (WeikeLogin) msg.getObj();
					saveLogin(loginBo);
					pushChannelInfo("login");
					MobclickAgent.onEvent(this, "login");

					GlobalSimpleDB.store(this, "isReLogin", true);
					application.exitAccountPage();
				}
			}
			break;
			case REQ_ID_CHECK_PHONE: {
				if (msg.getIsSuccess()) {
					CheckMobileResponse response = (CheckMobileResponse) msg.getObj();
					// A null response or an empty is_bind falls through to close the dialog
					// without a message.
					if (response != null && !Util.isEmpty(response.getIs_bind())) {
						if ("0".equals(response.getIs_bind())) {
							SendCode sendCode = new SendCode();
							sendCode.setMobile(phoneNumber);
							sendCode.setMode("newLogin");
							UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(), this, sendCode, false);
							// the progress dialog stays until the send-code response arrives
							break;
						} else {
							// Any value other than "0" is treated as already bound.
							interceptLogin();
						}
					}

				}
				dismissProgressDialog();
			}
			break;

			default:
				break;
		}
		// This runs for every request id. A failure with a message shows a centred toast only when
		// isCallSuperRefreshUI is explicitly false; a null flag shows nothing here.
		if (!msg.getIsSuccess() && !Util.isEmpty(msg.getMsg())) {
			if (msg.getIsCallSuperRefreshUI() != null
					&& !msg.getIsCallSuperRefreshUI().booleanValue()) {
				ToastUtil.showCenterForServer(this, msg);
			}
		}
	}

	private void interceptLogin() {
		// The negative button closes this screen. Any other button clears both fields, which also
		// resets phoneNumber, so another number can be tried.
		D.show(this, "绑定手机号提示", "您的手机号已注册或被绑定", "去登陆", "换个手机号", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_NEGATIVE){
					finish();
				}else{
					phone_number.setText("");
					valid_number.setText("");

				}
			}
		});
	}
}
