/*
 * Collects a new phone number for the account in the EditMobile extra and runs two server steps
 * before handing over to ValidBindPhoneActivity. next() validates the input locally, then asks the
 * server to check the number against the wid. refreshUI receives each result by task id: a
 * successful check triggers sending a code, and a successful send stores the number in the
 * EditMobile and opens the verification screen. On a failed result neither branch does anything
 * further here.
 */
package com.wellatra.indiana.icenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.CheckMobileByWid;
import com.hs.yjseller.entities.Model.account.EditMobile;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.Util;

public class ChangeBindPhoneActivity extends BaseActivity {

	/**
	 * Intent key for the EditMobile; the same string is also sent as the SendCode mode.
	 */
	private static final String EXTRA_KEY_EDIT_MOBILE = "editMobile";
	/**
	 * Task ids that refreshUI switches on to tell the two responses apart.
	 */
	private final int REQ_ID_CHECK_MOBILE_BY_WID = 1000;
	private final int REQ_ID_SENDCODE = 1001;
	private EditMobile mEditMobile = null;
	private EditText et_phone = null;
	private Button btn_commit = null;

	/**
	 * The EditMobile must be Serializable, because onCreate reads it back with
	 * getSerializableExtra.
	 */
	public static void startActivity(Context fromActivity,
			EditMobile editMobile) {
		Intent it = new Intent(fromActivity, ChangeBindPhoneActivity.class);
		it.putExtra(EXTRA_KEY_EDIT_MOBILE, editMobile);
		fromActivity.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_bind_phone_layout);
		mEditMobile = (EditMobile) getIntent().getSerializableExtra(
				EXTRA_KEY_EDIT_MOBILE);
		// finish() does not return from onCreate, so the title bar and views are still set up
		// afterwards.
		if (mEditMobile == null)
			finish();
		initTitlebar();
		initView();
	}

	private void initTitlebar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.genghuanbangdingshoujihao);
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				next();
			}
		});
	}

	/**
	 * 下一步
	 */
	private void next() {
		String phoneNumber = et_phone.getText().toString();
		// Empty input and malformed input get separate messages, and the malformed one also shows
		// the typed number.
		if (Util.isEmpty(phoneNumber)) {
			D.showError(this, getString(R.string.shoujihaobunengweikong));
		} else if (!Util.isValidPhone(phoneNumber)) {
			D.showError(this, phoneNumber,
					getString(R.string.qingshuru11weizhengqudeshoujihaoma));
		} else {
			CheckMobileByWid check = new CheckMobileByWid();
			// The check pairs the entered number with the account's wid.
			check.setWid(mEditMobile.getWid());
			check.setMobile(phoneNumber);
			UserRestUsage.checkMobileByWid(REQ_ID_CHECK_MOBILE_BY_WID,
					getIdentification(), this, check);
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_CHECK_MOBILE_BY_WID:
			if (msg.getIsSuccess()) {
				SendCode send = new SendCode();
				// The number is read from the field again instead of being kept from next(), so
				// the code goes to whatever the field holds when the check result arrives.
				send.setMobile(et_phone.getText().toString());
				send.setMode(EXTRA_KEY_EDIT_MOBILE);
				UserRestUsage.sendCode(REQ_ID_SENDCODE, getIdentification(),
						this, send);
			}
			break;
		case REQ_ID_SENDCODE:
			if (msg.getIsSuccess()) {
				// 发送成功，跳转到验证码验证页面
				mEditMobile.setMobile(et_phone.getText().toString());
				ValidBindPhoneActivity.startActivity(this, mEditMobile);
			}
			break;
		default:
			break;
		}
	}
}
