/*
 * Second step of password recovery. It takes a phone number and an image code from the launching
 * intent and starts the resend countdown on tv_get_code at once. Tapping tv_get_code asks
 * UserRestUsage to send a new "resetPassword" code, and tapping next asks it to check the entered
 * code. refreshUI handles both results by request id. A passed check opens ResetPwdActivity with
 * the phone and code. A failed one clears the field, resets the countdown and sets shouldGoBack,
 * so the next tap on tv_get_code finishes the screen instead of resending.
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
import com.hs.yjseller.entities.Model.account.CheckCode;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;

public class ForgetPwdActivity extends AccountBaseActivity {
	/**
	 * The same ids come back as taskId in refreshUI, so the two values must stay distinct.
	 */
	private final int REQ_ID_CHECKCODE = 1000;
	private final int REQ_ID_SENDCODE = 1001;
	private static final String EXTRA_KEY_PHONE = "phone";
	private static final String EXTRA_KEY_IMGCODE = "imgCode";

	private String mPhone = null;
	private String imgCode = null;

	private EditText et_code = null;
	private TextView tv_get_code = null;
	private Button btn_next = null;
	
	/**
	 * Both extras are strings; onCreate reads back null for any extra that was passed as null.
	 */
	public static void startActivity(Context mCon,String phone,String imgCode){
		Intent it = new Intent(mCon,ForgetPwdActivity.class);
		
		it.putExtra(EXTRA_KEY_IMGCODE, imgCode);
	    it.putExtra(EXTRA_KEY_PHONE, phone);
	    mCon.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd_layout);

		mPhone = getIntent().getStringExtra(EXTRA_KEY_PHONE);
		imgCode = getIntent().getStringExtra(EXTRA_KEY_IMGCODE);

		initTitlebar();
		initView();

		// The countdown starts before this screen has sent any request.
		countDown(tv_get_code);
	}

	private void initTitlebar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.wangjiamima);

		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void initView() {
		et_code = (EditText) findViewById(R.id.et_code);

		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCode();
			}
		});

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				next();
			}
		});
	}

	private void getCode() {
		// True only after a failed code check; then a tap closes the screen and sends nothing.
		if (shouldGoBack) {
			finish();
		} else {
			if (canCount()) {
				SendCode send = new SendCode();
				send.setMobile(mPhone);
				send.setMode("resetPassword");
				// The image code received from the intent is sent along with the new-code request.
				send.setImgCode(imgCode);
				UserRestUsage.sendCode(REQ_ID_SENDCODE,
						getIdentification(), this, send);
			} else {
			    D.showError(this, getString(R.string.duanshijianneiwufaduocifasong));
			}
		}
	}
	
	
    /**
     * Starts false for each new instance and is only ever set to true.
     */
    private boolean shouldGoBack = false;

	private void next() {
		String code = et_code.getText().toString();
		// Empty input sends nothing; only a non-empty code reaches checkCode.
		if (Util.isEmpty(code)) {
		    D.showError(this, getString(R.string.yanzhengmabunengweikong));
		} else {
			CheckCode check = new CheckCode();
			check.setMobile(mPhone);
			check.setCode(code);
			check.setMode("resetPassword");
			UserRestUsage.checkCode(REQ_ID_CHECKCODE,
					getIdentification(), this, check);
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_CHECKCODE:
			if (msg.getIsSuccess()) {
			    // The code is read from the field again when the response arrives, so an edit made
			    // after tapping next changes the value passed on.
			    ResetPwdActivity.startActivity(ForgetPwdActivity.this, mPhone,
						et_code.getText().toString());
			}else{
				et_code.setText("");
				resetSeconds();
				shouldGoBack = true;
			}
			break;
		case REQ_ID_SENDCODE:
			if (msg.getIsSuccess()) {
			    // The countdown restarts only after a successful send; a failed send leaves the
			    // timer as it was.
			    countDown(tv_get_code);
			    D.show(ForgetPwdActivity.this,getString(R.string.fasongchenggong),getString(R.string.yanzhenmayijfasong));
			}
			break;
		}
	}
	
}
