/*
 * Has no screen of its own beyond a progress dialog: it asks the server whether the user has a
 * payment password, then opens PayPasswordSettingActivity in set mode when the reply is "0" and in
 * verify mode otherwise. If that screen returns a non-empty password and the action is
 * ACTION_BIND_BANK_CARD, it opens BindBankCardActivity with the card and password. Every other
 * return, including failures, ends this activity with RESULT_OK through finishActivity.
 */
package com.hs.yjseller.icenter.bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.PaymentPasswordRestUsage;
import com.hs.yjseller.icenter.BindBankCardActivity;
import com.hs.yjseller.utils.TextUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_consult_transit)
public class PaymentPasswordTransitActivity extends BaseActivity {

	/**
	 * Request ids used only inside this activity to tell replies and results apart.
	 */
	private final int HAS_PAYMENT_PASSWORD_TASK_ID = 1001;
	private final int REQUEST_CODE_PAYMENT_SETTING = 1002;
	private final int BIND_BANK_CARD_REQUEST_CODE = 1003;
	public static final String EXTRA_ACTION = "action";
	public static final String ACTION_BIND_BANK_CARD = "bindBankCard";
	/**
	 * Same string as PayPasswordSettingActivity.EXTRA_PAYMENT_PASSWORD, so the password that
	 * activity returns is read back under this key.
	 */
	public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
	public static final String EXTRA_BANK_CARD = "bankCard";
	@Extra(EXTRA_ACTION) String action;
	@Extra(EXTRA_BANK_CARD) BankCard bankCard;

	public static void startActivity(Context context, BankCard bankCard, String action) {
		PaymentPasswordTransitActivity_.intent(context)
				.extra(EXTRA_BANK_CARD, bankCard)
				.extra(EXTRA_ACTION, action)
				.start();
	}

	public static void startActivityForResult(Context context, int requestCode, BankCard bankCard, String action) {
		PaymentPasswordTransitActivity_.intent(context)
				.extra(EXTRA_BANK_CARD, bankCard)
				.extra(EXTRA_ACTION, action)
				.startForResult(requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PAYMENT_SETTING) {
			// data is null when the setting screen closes without setting a result, such as
			// through its close icon.
			if (data != null) {
				String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
				if (TextUtils.isEmpty(password)) {
					finishActivity();
					return;
				}
				if (ACTION_BIND_BANK_CARD.equals(action)) {
					// The bank card and the password just entered are passed on to the binding
					// screen.
					BindBankCardActivity.startActivityForResult(this, BIND_BANK_CARD_REQUEST_CODE, bankCard, password);
				} else {
					finishActivity();
				}
			} else {
				finishActivity();
			}
		} else if (requestCode == BIND_BANK_CARD_REQUEST_CODE) {
			// Whatever the binding screen returns, this activity finishes.
			finishActivity();
		}
	}

	private void finishActivity() {
		// RESULT_OK is set on every exit path, failures included.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void initUI() {
		requestPaymentState();
	}

	@Override
	public void refreshUI(int taskID, MSG msg) {
		super.refreshUI(taskID, msg);
		switch (taskID) {
			case HAS_PAYMENT_PASSWORD_TASK_ID:
				if (msg.getIsSuccess()) {
					// The reply object is a String; "0" means no password is set yet, so the
					// setting flow (page index 1) opens.
					String s = (String) msg.getObj();
					if ("0".equals(s)) {
						PayPasswordSettingActivity.startActivityForResult(this, 1, REQUEST_CODE_PAYMENT_SETTING);
					} else {
						PayPasswordSettingActivity.startActivityForResult(this, 0, REQUEST_CODE_PAYMENT_SETTING);
					}
				} else {
					finishActivity();
				}
				break;
		}
		// Dismissed after each reply, closing the dialog opened by requestPaymentState.
		dismissProgressDialog();
	}

	private void requestPaymentState() {
		showProgressDialog();
		PaymentPasswordRestUsage.hasPaymentPassword(HAS_PAYMENT_PASSWORD_TASK_ID, getIdentification(), this);
	}


}
