/*
 * Verifies the currently bound phone number before it is changed. The screen receives an
 * EditMobile, requests a code to that number as soon as it opens, and checks the code the user
 * types. Both requests go through UserRestUsage with their own request id, and refreshUI tells the
 * replies apart by that id. A successful send starts a countdown on the resend text. A successful
 * check stores the typed code on the EditMobile and hands it to ChangeBindPhoneActivity.
 */
package com.hs.yjseller.icenter;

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
import com.hs.yjseller.entities.Model.account.EditMobile;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.user.AccountBaseActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;

public class ValidPhoneHolderActivity extends AccountBaseActivity {

	/**
	 * Callers start the screen here; the EditMobile travels as a Serializable extra under the same
	 * key that onCreate reads back.
	 */
	public static void startActivity(Context ctx, EditMobile editMobile) {
		Intent it = new Intent(ctx, ValidPhoneHolderActivity.class);
		it.putExtra(EXTRA_KEY_EDIT_MOBILE, editMobile);
		ctx.startActivity(it);
	}

	private final int REQ_ID_CHECKCODE = 1000;

	private final int REQ_ID_SENDCODE = 1001;

	private final static String EXTRA_KEY_EDIT_MOBILE = "editMobile";

	private EditMobile mEditMobile = null;

	private EditText et_code = null;
	private TextView tv_get_code = null;
	private Button btn_next = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valid_phone_holder_layout);

		// Without the extra there is no number to verify, so the screen closes and returns before
		// any view or request can use the null field.
		mEditMobile = (EditMobile) getIntent().getSerializableExtra(EXTRA_KEY_EDIT_MOBILE);
		if (null == mEditMobile) {
			finish();
			return;
		}

		initTitlebar();
		initView();

		// A code is requested right away, so opening the screen already triggers the first send.
		getCode();
	}

	private void initTitlebar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.activity_valid_phone_holder_title);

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
		// canCount() comes from AccountBaseActivity; when it refuses, no request is made and only
		// an error is shown.
		if (canCount()) {
			SendCode send = new SendCode();
			send.setMobile(mEditMobile.getMobile());
			send.setMode("editMobile");

			UserRestUsage.sendCode(REQ_ID_SENDCODE, getIdentification(), this, send);
		} else {
			D.showError(this, getString(R.string.duanshijianneiwufaduocifasong));
		}
	}

	private void next() {
		String code = et_code.getText().toString();
		// An empty field is rejected locally, so only non-empty codes reach checkCode.
		if (Util.isEmpty(code)) {
			D.showError(this, getString(R.string.yanzhengmabunengweikong));
		} else {
			CheckCode check = new CheckCode();
			check.setMobile(mEditMobile.getMobile());
			check.setCode(code);
			check.setIsRefresh(0);
			check.setMode("editMobile");

			UserRestUsage.checkCode(REQ_ID_CHECKCODE, getIdentification(), this, check);
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);

		switch (taskId) {
		case REQ_ID_CHECKCODE: {
			if (msg.getIsSuccess()) {
				// The code the server accepted is read back from the input field and kept on
				// mEditMobile as the old code, so ChangeBindPhoneActivity receives it together
				// with the number.
				mEditMobile.setOldCode(et_code.getText().toString());

				ChangeBindPhoneActivity.startActivity(this, mEditMobile);
			}
		}
			break;
		case REQ_ID_SENDCODE: {
			if (msg.getIsSuccess()) {
				// The countdown starts only after the server confirms the send; a failed send
				// leaves the resend text untouched.
				countDown(tv_get_code);
				D.show(this, getString(R.string.fasongchenggong), getString(R.string.yanzhenmayijfasong));
			}
		}
			break;
		default:
			break;
		}

	}

}
