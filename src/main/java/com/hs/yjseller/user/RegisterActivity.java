/*
 * Drives the first registration screen: the user enters a phone number, requests an SMS code and
 * submits the code for checking. getValidSms and nextStep validate the fields and send CheckMobile
 * or CheckCode requests through UserRestUsage. refreshUI receives both results and tells them
 * apart by request id. A successful code check either offers a way to login, when the server
 * answers with mode "login", or packs phone, code and any third-party data into a Register for
 * RegisterStepTwoActivity. The intent extras read in onCreate must be in the fields before
 * initTitlebar and initView use them.
 */
package com.hs.yjseller.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.CheckCode;
import com.hs.yjseller.entities.Model.account.CheckMobile;
import com.hs.yjseller.entities.Model.account.Register;
import com.hs.yjseller.entities.Model.account.WeikeAccount;
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.umeng.UMEvent;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.LocalHtmlActivity;
import com.hs.yjseller.webview.Model.BaseModel.LocalWebViewData;

public class RegisterActivity extends AccountBaseActivity {

	private static final String EXTRA_KEY_TITLE = "title";
	private static final String EXTRA_KEY_PHONE = "phone";
	private static final String EXTRA_KEY_THIRD_REGISTER = "third_register";

	/**
	 * Request ids passed to UserRestUsage and returned as taskId in refreshUI; the two must differ
	 * so each response reaches its own branch.
	 */
	private final int REQ_ID_CHECKMOBILE = 1000; // 检测手机号

	private final int REQ_ID_CHECKCODE = 1001;// 验证码是否正确

	/**
	 * Filled from intent extras in onCreate; they stay null, 0 and null when the activity is
	 * started through the overload with no extras.
	 */
	private String mPhone = null;
	private int iTitle = 0;
	private WeikeThirdLogin mThirdLogin = null;// 用于第三方注册

	/**
	 * 启动页面
	 */
	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, RegisterActivity.class));
	}

	/**
	 * Third-party sign-up entry: the type and uuid of thirdLogin are later copied into both the
	 * mobile check and the Register object.
	 */
	public static void startActivity(Context context, WeikeThirdLogin thirdLogin) {
		Intent it = new Intent(context, RegisterActivity.class);
		it.putExtra(EXTRA_KEY_THIRD_REGISTER, thirdLogin);
		context.startActivity(it);
	}

	/**
	 * Used when a code has already been sent for phone; a positive title or a non-empty phone
	 * makes initView call countDown at once.
	 */
	public static void startActivity(Context context, String phone, int title) {
		Intent it = new Intent(context, RegisterActivity.class);
		it.putExtra(EXTRA_KEY_PHONE, phone);
		it.putExtra(EXTRA_KEY_TITLE, title);
		context.startActivity(it);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_layout);
		mPhone = getIntent().getStringExtra(EXTRA_KEY_PHONE);
		iTitle = getIntent().getIntExtra(EXTRA_KEY_TITLE, 0);
		// getSerializableExtra returns null when the key is absent, which leaves mThirdLogin null
		// and skips every third-party branch.
		mThirdLogin = (WeikeThirdLogin) getIntent().getSerializableExtra(EXTRA_KEY_THIRD_REGISTER);
		initTitlebar();
		initView();
	}

	/**
	 * 初始化头部标题栏
	 */
	private void initTitlebar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		// A positive title is used as a string resource id; the default 0 falls back to the fixed
		// register title.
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

	private RelativeLayout countryRelay;
	private TextView country_name;

	private EditText phone_number = null;
	private EditText valid_number = null;
	private TextView get_valid_sms = null;
	private ImageView register_checkbox = null;
	private TextView register_policy = null;
	private TextView register_secret = null;
	private Button register_tel_next = null;

	/**
	 * 初始化页面
	 */
	private void initView() {
		countryRelay = (RelativeLayout) findViewById(R.id.countryRelay);
		country_name = (TextView) findViewById(R.id.country_name);
		countryRelay.setOnClickListener(this);
		phone_number = (EditText) findViewById(R.id.phone_number);
		valid_number = (EditText) findViewById(R.id.valid_number);
		if (mPhone != null && mPhone.length() > 0) {
			phone_number.setText(mPhone);
		}
		get_valid_sms = (TextView) findViewById(R.id.get_valid_sms);
		get_valid_sms.setOnClickListener(this);
		// Example: if the activity is started with a phone and title 0, the phone field is
		// prefilled, countDown runs on get_valid_sms and focus moves to the code field.
		if (iTitle > 0 || (mPhone != null && mPhone.length() > 0)) { // 验证码已发送，开始倒计时
			countDown(get_valid_sms);
			valid_number.requestFocus();
		}
		register_checkbox = (ImageView) findViewById(R.id.register_checkbox);
		// The tag holds the agreement state as a Boolean. checkboxClick and nextStep unbox it, so
		// it must be set before any click can reach them. It starts as true.
		register_checkbox.setTag(true);
		register_checkbox.setOnClickListener(this);
		register_policy = (TextView) findViewById(R.id.register_policy);
		register_secret = (TextView) findViewById(R.id.register_secret);
		register_policy.setOnClickListener(this);
		register_secret.setOnClickListener(this);
		register_tel_next = (Button) findViewById(R.id.register_tel_next);
		register_tel_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_valid_sms:// 获取验证码
			getValidSms();
			break;
		case R.id.countryRelay:
			ChooseCountryActivity.startActivity(RegisterActivity.this);
			break;
		case R.id.register_tel_next:
			nextStep();
			break;
		case R.id.register_checkbox:
			checkboxClick();
			break;
		case R.id.register_policy:
			Intent it_policy = new Intent(RegisterActivity.this, LocalHtmlActivity.class);
			it_policy.putExtra("type", LocalWebViewData.LocalWebViewType.TYPE_REGISTER.value);
			startActivity(it_policy);
			break;
		case R.id.register_secret:
			Intent it_secret = new Intent(RegisterActivity.this, LocalHtmlActivity.class);
			it_secret.putExtra("type", LocalWebViewData.LocalWebViewType.TYPE_SECRET.value);
			startActivity(it_secret);
			break;
		default:
			break;
		}
	}

	private void requestArea() {

		showProgressDialog();
	}

	/**
	 * 
	 * checkbox点击事件
	 */
	private void checkboxClick() {
		// Flips the Boolean tag and swaps the checkbox image and the next button background to
		// match. The button stays clickable, so nextStep must check the tag itself.
		boolean tag = (Boolean) register_checkbox.getTag();
		if (tag) {
			register_tel_next.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
			register_checkbox.setImageResource(R.drawable.btn_uncheck);
			register_checkbox.setTag(false);
		} else {
			register_tel_next.setBackgroundResource(R.drawable.common_button_background_orange);
			register_checkbox.setImageResource(R.drawable.btn_checked);
			register_checkbox.setTag(true);
		}
	}

	/**
	 * Returns false after calling D.showError when the field is empty or fails Util.isValidPhone.
	 * The empty case is tested first, so only one message is given.
	 */
	private boolean checkPhoneNumber() {
		boolean ret = true;
		String phoneNumber = phone_number.getText().toString();
		if (Util.isEmpty(phoneNumber)) {
			D.showError(this, getString(R.string.shoujihaobunengweikong));
			ret = false;
		} else if (!Util.isValidPhone(phoneNumber)) {
			D.showError(RegisterActivity.this, phoneNumber, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
			ret = false;
		}
		return ret;
	}

	/**
	 * Only emptiness is checked here; whether the code is right is decided by the CheckCode
	 * request.
	 */
	private boolean checkValidCode() {
		boolean ret = true;
		String code = valid_number.getText().toString();
		if (Util.isEmpty(code)) {
			D.showError(this, getString(R.string.yanzhengmabunengweikong));
			ret = false;
		}
		return ret;
	}

	/**
	 * 验证码按钮
	 */
	private void getValidSms() {
		// canCount gates sending, so no new request goes out while it returns false. Otherwise the
		// phone is validated before the request is built.
		if (canCount()) {
			if (checkPhoneNumber()) {
				CheckMobile check = new CheckMobile();
				check.setMobile(phone_number.getText().toString());
				// refreshUI starts countDown only when this request comes back successful.
				check.setIs_send_code("1");
				if (mThirdLogin != null) {
					check.setThird_type(mThirdLogin.getType());
					check.setThird_uuid(mThirdLogin.getUuid());
				}
				UserRestUsage.checkMobile(REQ_ID_CHECKMOBILE, this.getIdentification(), this, check);
			}
		} else {
			D.showError(RegisterActivity.this, getString(R.string.duanshijianneiwufaduocifasong));
		}
	}

	/**
	 * 下一步
	 */
	private void nextStep() {
		boolean tag = (Boolean) register_checkbox.getTag();
		// Short-circuit order: while the agreement is unchecked nothing is sent and no message
		// appears. The phone is checked before the code, so at most one error is reported.
		if (tag && checkPhoneNumber() && checkValidCode()) {
			CheckCode check = new CheckCode();
			check.setMobile(phone_number.getText().toString());
			check.setCode(valid_number.getText().toString());
			// The mode sent here is "register"; the mode in the response decides the branch taken
			// in refreshUI.
			check.setMode("register");
			UserRestUsage.checkCode(REQ_ID_CHECKCODE, this.getIdentification(), this, check);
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
		// super.refreshUI runs first for every response; failed responses skip both cases without
		// further action here.
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_CHECKMOBILE:
			if (msg.getIsSuccess()) { // 发送验证码成功
				countDown(get_valid_sms);
				D.show(this, getString(R.string.fasongchenggong), getString(R.string.yanzhenmayijfasong));
			}
			break;
		case REQ_ID_CHECKCODE:
			if (msg.getIsSuccess()) { // 验证码验证成功
				WeikeAccount wa = (WeikeAccount) msg.getObj();
				// Mode "login" in the response leads to a two-button dialog whose answers are
				// handled by mListener.
				if (wa.getMode().equals("login")) {// 手机号已经存在，跳转到登录页
					D.show(this, getString(R.string.tishi), getString(R.string.csjhyjzc), getString(R.string.chongxinshuru), getString(R.string.zhijiedenglu), mListener);
				} else {
					UMEvent.register_start(this);
					Register register = new Register();
					// Phone and code are read from the fields again at response time, not taken
					// from the request that was sent.
					register.setMobile(phone_number.getText().toString());
					register.setCode(valid_number.getText().toString());
					if (mThirdLogin != null) {
						register.setThird_type(mThirdLogin.getType());
						register.setThird_uuid(mThirdLogin.getUuid());
					}
					// iTitle is passed on so the second step shows the same title as this screen.
					RegisterStepTwoActivity.startActivity(this, register, iTitle);
				}
			}
			break;
		}
	}

	/**
	 * Handles the dialog shown when the number returns mode "login".
	 */
	private DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				// Negative answer: clears both fields, calls resetSeconds and toggles the soft
				// keyboard with HIDE_NOT_ALWAYS.
				phone_number.setText("");
				valid_number.setText("");
				resetSeconds();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case DialogInterface.BUTTON_POSITIVE:
				// Positive answer: passes the current phone and mThirdLogin, which may be null, to
				// LoginPasswordActivity.
				LoginPasswordActivity.startActivity(RegisterActivity.this, phone_number.getText().toString(), mThirdLogin);
				break;
			}
		}
	};

}
