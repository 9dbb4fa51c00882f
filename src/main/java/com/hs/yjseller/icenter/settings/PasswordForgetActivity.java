/*
 * Lets the user prove their identity so a forgotten payment password can be reset. One of three
 * modes is chosen from the launch extras: an ID number typed on the custom keypad when isAuth is
 * set, a bank card number when not authenticated but cards were passed, or otherwise an SMS code
 * sent to the account's mobile. Each init method shows its layout only in its own case, and the
 * later set*Data steps and next branch on whichever layout is visible. Server replies arrive in
 * refreshUI, which opens the password-setting screen with the proof gathered. The setting screen's
 * result and the bank-card picker's choice both come back through onActivityResult, while a static
 * one-second timer runs the countdown on the resend button.
 */
package com.hs.yjseller.icenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.view.CustomKeyBoardView;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.SplitBoxEditText;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 找回支付密码
 */
@EActivity(R.layout.activity_password_forget)
public class PasswordForgetActivity extends BaseActivity {
	@ViewById
	TextView titleTxtView;
	@ViewById
	Button backBtn;
	@ViewById
	MoreDropDownView moreDropDownView;
	@ViewById
	CustomKeyBoardView customKeyBoardView;
	@ViewById
	Button nextBtn;
	@ViewById
	LinearLayout idLayout;
	@ViewById
	EditText idEditTxt;
	
	@ViewById
	LinearLayout bankCardLayout;
	@ViewById
	EditText bankCardEditTxt;
	
	@ViewById
	LinearLayout shortMessageLayout;
	@ViewById
	SplitBoxEditText splitBoxEditTxt;
	@ViewById
	TextView mobileTxtView;
	@ViewById
	Button sendCodeBtn;
	
	@ViewById
	TextView bankCardTxtView;
	@ViewById
	LinearLayout chooseBankCardLayout;
	@ViewById
	ImageView arrowImgView;

	/**
	 * 是否已认证
	 */
	@Extra(IS_AUTH)
	boolean isAuth;
	private static final String IS_AUTH = "auth";

	/**
	 * All five ids are distinct. refreshUI switches on the server task ids, and onActivityResult
	 * compares the child-screen ids.
	 */
	private final int REQ_ID_CHECK_ID = 0;
	private final int REQ_ID_CHECK_BANK_CARD = 4;
	private final int REQ_ID_FORGET_PAYMENT_PASSWORD = 1;
	private final int REQ_ID_SEND_CODE = 2;
	private final int REQ_ID_CHOOSE_BANK_CARD = 3;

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

	/**
	 * Key under which the bank-card picker returns the chosen card; PasswordForgetChooseActivity
	 * writes the same "bankCard" key.
	 */
	private static final String EXTRA_BANK_CARD = "bankCard";
	
	private FrameLayout flKeybord; 

	/**
	 * The countdown state is static, so it is shared by every instance of this activity; endTimer
	 * puts seconds back to 60.
	 */
	private static int seconds = 60;
	private static Timer timer;
	private static Handler handler;
	
	/**
	 * The card being verified: the first entry of bankCardList at start, replaced by whatever the
	 * picker returns.
	 */
	private BankCard bankCard;
	
	@Override
	public void initUI() {
		initView();
	}

	private void initView() {
		titleTxtView.setText("核实身份");
		moreDropDownView.setVisibility(View.GONE);
		// Each of the three init methods picks its layout from isAuth and bankCardList. The
		// set*Data calls that follow test layout visibility, so they must run after all three.
		initIdLayout();
		initBankCardLayout();
		initShortMessageLayout();
		setShortMessageData();
		setIdData();
		setBankCardData();
	}

	private void initIdLayout() {
		if(isAuth){
			flKeybord = (FrameLayout) findViewById(R.id.fl_keybord);
			shortMessageLayout.setVisibility(View.GONE);
			idLayout.setVisibility(View.VISIBLE);
			bankCardLayout.setVisibility(View.GONE);
			idEditTxt.addTextChangedListener(new MyTextWatcher(idEditTxt));
			// TYPE_NULL keeps the system keyboard from opening, which leaves the custom keypad as
			// the only input for the ID field.
			idEditTxt.setInputType(InputType.TYPE_NULL);
			flKeybord.setVisibility(View.VISIBLE);
			//组装键盘数据，最后一个指定为 空。
			String[][] numbels=new String[][]{
				new String[]{"1","2","3"},
				new String[]{"4","5","6"},
				new String[]{"7","8","9"},
				new String[]{"X","0",""},
			};
			// This grid replaces the keypad's keys in ID mode: three rows of digits, then a row
			// holding X, 0 and an empty key.
			customKeyBoardView.setNumbels(numbels);
			customKeyBoardView.setClickKeyBoardListener(new CustomKeyBoardView.ClickKeyBoardListener() {
				
				@Override
				public void changeVaule(String vaule, boolean isDelete) {
					if(idEditTxt==null){
						return;
					}
					if (isDelete) {
						// Delete on an empty field is ignored, so the delete range can never go
						// negative.
						if(idEditTxt.length()>0){
							idEditTxt.getText().delete(idEditTxt.length()-1, idEditTxt.length());
						}
					}else{
						idEditTxt.append(vaule);
					}
				}
			});
		}
	}

	private void initShortMessageLayout() {
		if(!isAuth && (bankCardList == null || bankCardList.isEmpty())){
			shortMessageLayout.setVisibility(View.VISIBLE);
			idLayout.setVisibility(View.GONE);
			bankCardLayout.setVisibility(View.GONE);
			splitBoxEditTxt.setDisableSystemKeyboard(true);
			splitBoxEditTxt.setOnTextWatcherListener(new SplitBoxEditText.OnTextWatcherListener() {
				
				@Override
				public void afterTextChanged(String text) {
					// Next becomes enabled once the code reaches 4 characters; at 3 digits it
					// stays grey and disabled.
					switchNextBtnStatus(text, 4);
				}
			});
		}
	}
	
	private void initBankCardLayout(){
		if(!isAuth && bankCardList != null && !bankCardList.isEmpty()){
			shortMessageLayout.setVisibility(View.GONE);
			idLayout.setVisibility(View.GONE);
			bankCardLayout.setVisibility(View.VISIBLE);
			// In card mode MyTextWatcher enables Next as soon as the card field holds at least one
			// character.
			bankCardEditTxt.addTextChangedListener(new MyTextWatcher(bankCardEditTxt));
		}
	}

	private void setShortMessageData() {
		// Runs only in SMS mode. It also requests the first code right away, so a code is sent as
		// soon as the screen opens.
		if (shortMessageLayout.getVisibility() == View.VISIBLE) {
			mobileTxtView.setText("验证码已发送至手机："+ splitMobile());
			customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(
					splitBoxEditTxt));
			sendMessage();
		}
	}

	private void setIdData() {
		if (idLayout.getVisibility() == View.VISIBLE) {
			customKeyBoardView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setBankCardData(){
		if(bankCardLayout.getVisibility() == View.VISIBLE){
			// The first card is preselected; the user can switch only through chooseBankCard.
			bankCard = bankCardList.get(0);
			String bankName = bankCard.getBank_name();
			String bankNum = bankCard.getAccount();
			// Only the last four characters of the account are shown, for example an account
			// ending in 1234 displays as bank name followed by "(1234)".
			bankNum = bankNum.substring(bankNum.length() - 4, bankNum.length());
			bankCardTxtView.setText(bankName+"("+bankNum+")");
			// The arrow appears only with two or more cards, matching the size check in
			// chooseBankCard.
			if(bankCardList.size() >= 2){
				arrowImgView.setVisibility(View.VISIBLE);
			}else{
				arrowImgView.setVisibility(View.GONE);
			}
			// The custom keypad is hidden in card mode, and no keypad listener is attached to the
			// card field.
			customKeyBoardView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uses the same label format as setBankCardData but leaves the arrow and keypad as they are;
	 * it is called after the picker returns a card.
	 */
	private void refreshBankCardData(){
		String bankName = bankCard.getBank_name();
		String bankNum = bankCard.getAccount();
		bankNum = bankNum.substring(bankNum.length() - 4, bankNum.length());
		bankCardTxtView.setText(bankName+"("+bankNum+")");
	}

	@Click(R.id.next)
	void next() {
		// Only one layout is visible, so only one branch runs. SMS mode goes straight to the
		// setting screen with the typed code and no server check here; ID and card modes check
		// first and continue in refreshUI.
		if (shortMessageLayout.getVisibility() == View.VISIBLE) {
			PasswordSettingActivity.startActivityFromForget(this,
					REQ_ID_FORGET_PAYMENT_PASSWORD, true, null, null, splitBoxEditTxt.getText());
		}
		if (idLayout.getVisibility() == View.VISIBLE) {
			showProgressDialog();
			UserRestUsage.checkRiskIdentity(REQ_ID_CHECK_ID, getIdentification(), PasswordForgetActivity.this, idEditTxt.getText().toString());
		}
		if(bankCardLayout.getVisibility() == View.VISIBLE){
			showProgressDialog();
			UserRestUsage.checkBnakCardIdentity(REQ_ID_CHECK_BANK_CARD, getIdentification(), PasswordForgetActivity.this, bankCard.getCard_id(),bankCardEditTxt.getText().toString() );
		}
	}
	
	@Click(R.id.chooseBankCardLayout)
	void chooseBankCard(){
		// With a single card the tap does nothing, because there is nothing to choose.
		if(bankCardList.size() >= 2){
			PasswordForgetChooseActivity.startActivityForResult(this, REQ_ID_CHOOSE_BANK_CARD, bankCardList);
		}
	}

	@Override
	public void backClick(View view) {
		setActivityResult(false);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				backBtn.performClick();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Click
	void sendCode() {
		sendMessage();
	}
	
	private void sendMessage(){
		// A code is sent only while the button shows its initial label or its resend label. During
		// the countdown it shows "Ns", so taps are ignored.
		if("获取验证码".equals(sendCodeBtn.getText().toString()) || "重新发送".equals(sendCodeBtn.getText().toString())){
			SendCode send = new SendCode();
			send.setMobile(GlobalHolder.getHolder().getUser().mobile);
			send.setMode("forgetPaymentPassword");
			UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(), PasswordForgetActivity.this, send);
		}
	}
	private void startTimer() {
		// Any running timer is stopped first, so two timers never tick at once and seconds
		// restarts from 60.
		endTimer();
		// A Handler built with no arguments binds to the calling thread's Looper. The TimerTask
		// runs on the Timer's own thread, so it only posts a message, and refreshSeconds runs on
		// the handler's thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				refreshSeconds();
			}
		};
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	private static void endTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		handler = null;
		seconds = 60;
	}

	private void refreshSeconds() {
		// Starting from 60, the sixtieth tick brings seconds to 0. The button then gets the resend
		// label, which sendMessage accepts again, and the timer is stopped.
		seconds--;
		if (sendCodeBtn != null) {
			sendCodeBtn.setText(seconds + "s");
		}

		if (seconds == 0) {
			seconds = 60;
			if (sendCodeBtn != null) {
				sendCodeBtn.setText("重新发送");
			}
			endTimer();
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		dismissProgressDialog();
		switch (taskId) {
		case REQ_ID_CHECK_ID:
			// In ID mode the setting screen gets the ID number as proof, with no card id and no
			// code.
			if(msg.getIsSuccess()){
				PasswordSettingActivity.startActivityFromForget(this,
						REQ_ID_FORGET_PAYMENT_PASSWORD, true, idEditTxt
								.getText().toString(),null, null);
			}
			break;
		case REQ_ID_SEND_CODE:
			if(msg.getIsSuccess()){
				// The countdown starts only after the server confirms the send; a failed send
				// leaves the label unchanged so the user can tap again.
				startTimer();
			}
			break;
		case REQ_ID_CHECK_BANK_CARD:
			if(msg.getIsSuccess()){
				// In card mode the setting screen gets the typed card number plus the id of the
				// card being verified.
				PasswordSettingActivity.startActivityFromForget(this,
						REQ_ID_FORGET_PAYMENT_PASSWORD, true, bankCardEditTxt
						.getText().toString(),bankCard.getCard_id(), null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQ_ID_FORGET_PAYMENT_PASSWORD){	
			// Only a non-null result with a true flag closes this screen, passing success on to
			// the caller.
			if(data != null && data.getBooleanExtra(EXTRA_PAYMENT_PASSWORD,
					false)){
				setActivityResult(true);
				finish();
			}
		}else if(requestCode == REQ_ID_CHOOSE_BANK_CARD){
			if(data != null){
				// A null intent or a missing card keeps the current card and label unchanged.
				BankCard chosenCard = (BankCard)data.getSerializableExtra(EXTRA_BANK_CARD);
				if(chosenCard != null){
					bankCard = chosenCard;
					refreshBankCardData();
				}
			}
		}
	}

	/**
	 * 设置返回值
	 */
	private void setActivityResult(boolean paymentPassword) {
		// The result code is RESULT_OK either way; the boolean extra tells whether the password
		// was reset.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_PAYMENT_PASSWORD, paymentPassword);
		setResult(Activity.RESULT_OK, intent);
	}
	
	/**
	 * 暗屏手机号码
	 */
	private String splitMobile() {
		String mobile = "";
		if (GlobalHolder.getHolder().getUser().mobile != null) {
			// Keeps the first three and last four characters and masks the rest, for example
			// 13812345678 becomes 138****5678. With no mobile it returns an empty string.
			mobile = GlobalHolder.getHolder().getUser().mobile.substring(0, 3)
					+ "****"
					+ GlobalHolder
							.getHolder()
							.getUser().mobile
							.substring(
									GlobalHolder.getHolder().getUser().mobile
											.length() - 4,
									GlobalHolder.getHolder().getUser().mobile
											.length());
		}
		return mobile;
	}

	class ClickKeyBoard implements CustomKeyBoardView.ClickKeyBoardListener {

		private SplitBoxEditText splitBoxEditText;

		public ClickKeyBoard(SplitBoxEditText splitBoxEditText) {
			this.splitBoxEditText = splitBoxEditText;
		}

		@Override
		public void changeVaule(String vaule, boolean isDelete) {
			// Unlike the edit screen's keypad listener, this one never submits on its own; the
			// Next button does.
			if (isDelete) {
				splitBoxEditText.delLastChar();
			} else {
				splitBoxEditText.appendTxt(vaule);
			}
		}
	}
	
	private void switchNextBtnStatus(String text, int minLength){
		// A negative minLength leaves the button unchanged. Otherwise a text length at or above
		// minLength enables Next and anything shorter disables it.
		if(minLength >= 0){
			if(text.length() >= minLength){
				nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
				nextBtn.setEnabled(true);
			}else{
				nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
				nextBtn.setEnabled(false);
			}
		}
	}

	/**
	 * 编辑过程切换按钮状态
	 *
	 */
	class MyTextWatcher implements TextWatcher{
		
		private EditText mEditTxt;
		public MyTextWatcher(EditText editText){
			mEditTxt = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The minimum of 1 means any non-empty ID or card number enables Next.
			switchNextBtnStatus(mEditTxt.getText().toString(),1);
		}
		
	}
	
	public static void startActivityForResult(Context context, int requestCode, boolean auth, ArrayList<BankCard> bankCardList ){
		// This starter sets no needForget extra; only auth and the card list drive the mode
		// choice.
		PasswordForgetActivity_.intent(context).extra(IS_AUTH, auth).extra(BANK_CARD_LIST, bankCardList).startForResult(requestCode);
	}
	
}
