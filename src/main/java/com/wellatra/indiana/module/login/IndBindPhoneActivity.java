/*
 * Lets a user who arrived from a third-party sign-in attach a phone number to it. The third-party
 * record comes in as an intent extra. The user requests an SMS code, then submits the phone
 * number, code and device id together with that record's type, uuid and unionid. Both server calls
 * go through UserRestUsage with a request id, and their answers come back through refreshUI, which
 * switches on that id. A successful login is saved and the screen closes with an EXTRA_RESULT of
 * RESULT_SUCCESS, while the back button closes it with RESULT_FAIL. Both exits use RESULT_OK as
 * the result code, so callers must read EXTRA_RESULT to tell them apart.
 */
package com.wellatra.indiana.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.entities.NewLogin;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.usercenter.AccountBaseActivity;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.TelEditText;

public class IndBindPhoneActivity extends AccountBaseActivity {
	
	public static final int RESULT_FAIL = 0;
	 public static final int RESULT_SUCCESS = 1;
	 public static final String EXTRA_RESULT = "result";
	private TextView top_left,top_title;
	private TextView get_valid_sms,bind_commit,login_cancle;
	private EditText valid_number;
	private TelEditText phone_number;
	
	private WeikeThirdLogin mThirdLogin;
	/**
	 * Request ids passed to UserRestUsage and matched in refreshUI; they must differ from each
	 * other so the two responses are routed to their own branches.
	 */
	private final int REQ_ID_SEND_CODE = 3000;//发送验证码
	private final int REQ_ID_CHECK_BIND = 3001;//检查是否可以登陆
	
	private static final String EXTRA_KEY_THIRD_REGISTER="third_register";
	
	private String phoneNumber;
	
	public static void startActivity(Context context, WeikeThirdLogin thirdLogin){
		Intent it = new Intent(context, IndBindPhoneActivity.class);
		it.putExtra(EXTRA_KEY_THIRD_REGISTER, thirdLogin);
		context.startActivity(it);
	}
	
	/**
	 * Launches only when context is an Activity; for any other Context the call does nothing,
	 * since startActivityForResult needs an Activity to deliver the result back to.
	 */
	public static void startActivityForResult(Context context, WeikeThirdLogin thirdLogin, int requestCode){
		Intent it = new Intent(context, IndBindPhoneActivity.class);
		it.putExtra(EXTRA_KEY_THIRD_REGISTER, thirdLogin);
		if(context instanceof Activity){
			Activity activity = (Activity)context;
			activity.startActivityForResult(it, requestCode);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_indiana);
		
		// May be null if the activity was started without the extra; checkBind then sends the
		// login without any third-party fields.
		mThirdLogin = (WeikeThirdLogin) getIntent().getSerializableExtra(EXTRA_KEY_THIRD_REGISTER);
		
		initTop();
		initView();
	}
	
	private void initTop() {
		top_left = (TextView) findViewById(R.id.backBtn);
		top_title = (TextView) findViewById(R.id.titleTxtView);
		top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				 Intent intent = new Intent();
                 intent.putExtra(EXTRA_RESULT, RESULT_FAIL);
                 setResult(RESULT_OK, intent);
				finish();		
			}
		});	
		top_title.setText("绑定手机号");		
	}
	
	private void initView() {
		phone_number = (TelEditText) findViewById(R.id.bind_phone_num);
		valid_number = (EditText) findViewById(R.id.valid_number);
		get_valid_sms = (TextView) findViewById(R.id.get_valid_sms);
		bind_commit = (TextView) findViewById(R.id.bind_phone_commit);
		login_cancle = (TextView) findViewById(R.id.login_cancle);
		phone_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// phoneNumber is only updated here, so getValidSms and checkBind always see the
				// text with spaces removed: typed "138 0013 8000" becomes "13800138000". Empty
				// input greys the submit button and hides the clear button.
				phoneNumber = editable.toString().replace(" ", "");
				if(Util.isEmpty(phoneNumber)){
					bind_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
					login_cancle.setVisibility(View.GONE);
				}else{
					bind_commit.setBackgroundResource(R.drawable.common_button_background_orange);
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
			public void onClick(View v) {
				// setText("") also fires afterTextChanged, which empties phoneNumber and applies
				// the same grey background and hidden clear button as the next two lines.
				phone_number.setText("");
				bind_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
				login_cancle.setVisibility(View.GONE);
			}
		});
	}

	private void getValidSms(){
		// canCount() comes from the base class; when it returns false no code is requested and
		// only an error is shown. Otherwise the number must be non-empty and pass
		// Util.isValidPhone before the code is requested with mode newLogin.
		if(canCount()){
			if(Util.isEmpty(phoneNumber)){
				D.showError(this, getString(R.string.shoujihaobunengweikong));
			}else if(!Util.isValidPhone(phoneNumber)) {
				D.showError(this, phoneNumber, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
			}else{
				SendCode param = new SendCode();
				param.setMobile(phoneNumber);
				param.setMode("newLogin");
				UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(), this, param);
			}
		}else{
			D.showError(this,getString(R.string.duanshijianneiwufaduocifasong));
		}
	}
	private void checkBind(){
		// An empty number returns silently with no message, unlike getValidSms; an empty code
		// shows an error and stops before any request.
		if(Util.isEmpty(phoneNumber))
			return;
		if(!Util.isValidPhone(phoneNumber)){
			D.showError(this, phoneNumber, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
		}else{
			String valid_num = valid_number.getText().toString();
			if(Util.isEmpty(valid_num)){
				D.showError(this, getString(R.string.yanzhengmabunengweikong));
				return ;
			}
			NewLogin login = new NewLogin();
			login.setMobile(phoneNumber);
			login.setCode(valid_num);
			login.setMode("newLogin");
			login.setDevice_uuid(Util.getDeviceUniqueID(this));
			if(mThirdLogin!=null){
				login.setThird_type(mThirdLogin.getType());
				login.setThird_uuid(mThirdLogin.getUuid());
				login.setThird_unionid(mThirdLogin.getUnionid());
			}
			
			UserRestUsage.newLogin(REQ_ID_CHECK_BIND, getIdentification(), this, login);
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		// super.refreshUI runs first for every task. A successful send starts the countdown on the
		// send button; a successful login saves the account, logs the analytics event "login" and
		// returns RESULT_SUCCESS to the caller.
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_SEND_CODE:
			if (msg.getIsSuccess()) {
				countDown(get_valid_sms);
				D.show(this, getString(R.string.fasongchenggong), getString(R.string.yanzhenmayijfasong));

			}
			break;
		case REQ_ID_CHECK_BIND:
			if (msg.getIsSuccess()) {
				WeikeLogin weikeLogin = (WeikeLogin) msg.getObj();
				saveLogin(weikeLogin);
			 	MobclickAgent.onEvent(this, "login");
				
				Intent intent = new Intent();
				intent.putExtra(EXTRA_RESULT, RESULT_SUCCESS);
				setResult(RESULT_OK, intent);
	            finish();
			}
			break;
		default:
			break;
		}
		
		// Any failed response, for either task or an unknown one, shows the server message as a
		// centered toast.
		if(!msg.getIsSuccess()){
			ToastUtil.showCenter(this, msg.getMsg());
		}
	}

}
