/*
 * Verifies the user's current six-digit payment password before letting them set a new one, and
 * offers a way to reset it instead. Digits typed on the custom keypad go through ClickKeyBoard
 * into the split-box field. Once every box is filled, the password is checked on the server, and
 * refreshUI opens the setting screen with the entered password when the check succeeds. Both the
 * setting screen and the forgot-password screen report back under REQ_ID_SET_PAYMENT_PASSWORD, and
 * a true flag from either closes this screen with a true result. Callers must read the boolean
 * extra, because backClick also returns RESULT_OK.
 */
package com.hs.yjseller.icenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.PaymentPasswordRestUsage;
import com.hs.yjseller.view.CustomKeyBoardView;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.SplitBoxEditText;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 修改支付密码
 */
@EActivity(R.layout.activity_password_edit)
public class PasswordEditActivity extends BaseActivity {
	@ViewById
	TextView titleTxtView;
	@ViewById
	Button backBtn;
	@ViewById
	MoreDropDownView moreDropDownView;
	@ViewById
	CustomKeyBoardView customKeyBoardView;
	@ViewById
	SplitBoxEditText splitBoxEditTxt_input;

	/**
	 * 是否已认证
	 */
	@Extra(IS_AUTH)
	boolean isAuth;
	private static final String IS_AUTH = "auth";

	/**
	 * 为 true 时隐藏忘记密码入口
	 */
	@Extra(NEED_FORGET_PASSWORD)
	boolean needForget;
	private static final String NEED_FORGET_PASSWORD = "needForget";
	/**
	 * 密码是否已修改或重设
	 */
	public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
	
	/**
	 * 银行卡列表
	 */
	@Extra(BANK_CARD_LIST)
	ArrayList<BankCard> bankCardList;
	private static final String BANK_CARD_LIST = "bankCardList";
	
	private final int REQ_ID_CHECK = 0;
	private final int REQ_ID_SET_PAYMENT_PASSWORD = 1;
	
	@Override
	public void initUI() {
		titleTxtView.setText("核实身份");
		moreDropDownView.setVisibility(View.INVISIBLE);
		// The system keyboard is turned off so only the custom keypad enters digits; the box count
		// of 6 is also the length at which ClickKeyBoard starts the server check.
		splitBoxEditTxt_input.setDisableSystemKeyboard(true);
		splitBoxEditTxt_input.setBoxCount(6);
		splitBoxEditTxt_input.setPassWord(true);
		customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(
				splitBoxEditTxt_input));
		// The four-argument starter passes needForget as false, so the forgot-password entry is
		// visible unless the caller asks to hide it.
		if(!needForget){
			((TextView)findViewById(R.id.payPasswordForget)).setVisibility(View.VISIBLE);
		}else{
			((TextView)findViewById(R.id.payPasswordForget)).setVisibility(View.GONE);
		}
	}

	@Override
	public void backClick(View view) {
		setActivityResult(false);
		finish();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back-key press is consumed and turned into a click on backBtn, instead of the default
		// handling that would close the screen without setting a result.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				backBtn.performClick();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 忘记密码
	 */
	@Click(R.id.payPasswordForget)
	void forgetPassword() {
		// The reset flow reuses REQ_ID_SET_PAYMENT_PASSWORD, so a successful reset closes this
		// screen the same way a successful change does.
		PasswordForgetActivity.startActivityForResult(this, REQ_ID_SET_PAYMENT_PASSWORD, isAuth, bankCardList);
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		dismissProgressDialog();
		switch (taskId) {
		case REQ_ID_CHECK:
			if(msg.getIsSuccess()){
				// The verified password is read again from the input field, so the field must
				// still hold the digits when the server reply arrives.
				PasswordSettingActivity_.startActivityFromEdit(this, REQ_ID_SET_PAYMENT_PASSWORD, splitBoxEditTxt_input.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null result carrying a true flag ends this screen; a cancelled or false
		// result leaves the user here to try again.
		if(requestCode == REQ_ID_SET_PAYMENT_PASSWORD && data != null && data.getBooleanExtra(EXTRA_PAYMENT_PASSWORD, false)){
			setActivityResult(true);
			finish();
		}
	}

	/**
	 * 设置返回值
	 */
	private void setActivityResult(boolean passwprd) {
		// The result code is RESULT_OK for both outcomes; only the boolean extra tells whether the
		// password changed.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_PAYMENT_PASSWORD, passwprd);
		setResult(Activity.RESULT_OK, intent);
	}

	class ClickKeyBoard implements CustomKeyBoardView.ClickKeyBoardListener {

		private SplitBoxEditText splitBoxEditText;

		public ClickKeyBoard(SplitBoxEditText splitBoxEditText) {
			this.splitBoxEditText = splitBoxEditText;
		}

		@Override
		public void changeVaule(String vaule, boolean isDelete) {
			if (isDelete) {
				splitBoxEditText.delLastChar();
			} else {
				splitBoxEditText.appendTxt(vaule);
				String totalText = splitBoxEditText.getText();
				// 输满后自动校验密码
				if(totalText != null && totalText.length() == splitBoxEditText.getBoxCount()){
					 PaymentPasswordRestUsage.checkPaymentPassword(REQ_ID_CHECK, getIdentification(), PasswordEditActivity.this, splitBoxEditTxt_input.getText().toString());
				}
			}
		}
	}
	
	public static void startActivityForResult(Context context, int requestCode, boolean auth, ArrayList<BankCard> bankCardList){
		// This short form passes false for needForget, so the forgot-password link is shown.
		startActivityForResult(context, requestCode, auth, bankCardList, false);
	}
	
	public static void startActivityForResult(Context context, int requestCode, boolean auth, ArrayList<BankCard> bankCardList, boolean needForget){
		PasswordEditActivity_.intent(context).extra(IS_AUTH, auth).extra(BANK_CARD_LIST, bankCardList).extra(NEED_FORGET_PASSWORD, needForget).startForResult(requestCode);
	}
}
