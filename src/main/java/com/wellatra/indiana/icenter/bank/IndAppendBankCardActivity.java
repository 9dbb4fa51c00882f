/*
 * Runs a multi-step flow for adding a bank card. The user types a card number on an on-screen
 * keypad, the number is looked up on the server, and a details form is shown whose layout depends
 * on the card type that comes back. Requests go out through BankCardRestUsage tagged with a task
 * id, and their results return through refreshUI, which switches the step layouts and advances the
 * position counter that back navigation depends on. Verification codes are requested from either
 * form's send button, with a 60-second countdown driven by a Timer that posts ticks to a Handler.
 * A successful add hands the submitted card and the server's reply back to the caller through
 * setResult, then finishes.
 */
package com.wellatra.indiana.icenter.bank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.BankCardRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.view.CustomKeyBoardView;
import com.hs.yjseller.view.alertview.AlertView;
import com.hs.yjseller.view.alertview.SimpleAdapter;
import com.wellatra.indiana.webview.LocalHtmlActivity;
import com.wellatra.indiana.webview.Model.BaseModel.LocalWebViewData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加银行卡.
 */
public class IndAppendBankCardActivity extends BaseActivity {
	/**
	 * Intent extra key carrying the payment password into this screen; startActivityForResult
	 * writes it and initUI reads it.
	 */
	private static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
	/**
	 * Result extra key under which the card built from the form is returned after a successful
	 * add.
	 */
	private static final String EXTRA_BANK_CARD = "bankCard";
	/**
	 * Static, so the countdown handler, timer and remaining seconds are shared by every instance
	 * of this activity; endTimer resets all three together.
	 */
	private static Handler handler;
	private static Timer timer;
	/**
	 * Seconds left in the verification-code countdown; refreshSeconds decrements it once per tick
	 * and endTimer puts it back to 60.
	 */
	private static int seconds = 60;
	private Button backBtn;
	private TextView titleTxtView;
	// step1
	private EditText bankCardNoEditTxt;
	private ImageView clearContentImageView;
	private LinearLayout step1;
	// step2
	private Button nextBtn;
	
	private EditText cardHolderEditTxt;
	private EditText idEditTxt;
	private EditText phoneNumEditTxt;
	private EditText codeEditTxt;
	private CheckBox termCheckBox;
	private TextView bankNameTxtView;
	private TextView bankTypeTxtView;
	private TextView bankCardNumTxtView;
	private Button sendCodeBtn;
	private Button sendCodeBtn_;
	
	private TextView termTxtView;
	private LinearLayout step2;
	private EditText validTimeEditTxt;
	private ImageView validImageView;
	private ImageView safeImageView;
	private EditText safeNoEditTxt;
	// step3
	private EditText cardHolderEditTxt_;
	private EditText idEditTxt_;
	private EditText phoneNumEditTxt_;
	private EditText codeEditTxt_;
	private CheckBox termCheckBox_;
	private TextView bankNameTxtView_;
	private TextView bankTypeTxtView_;
	private TextView bankCardNumTxtView_;
	private TextView termTxtView_;
	private LinearLayout step3;
	
	/**
	 * The card sent with the add request, kept so it can be returned under EXTRA_BANK_CARD when
	 * the response succeeds.
	 */
	private BankCard submitInstance;
	/**
	 * Whichever send-code button was pressed last; the countdown writes its labels onto this
	 * button.
	 */
	private Button verCodeBtn;
	/**
	 * Task ids passed with each request and matched in refreshUI to tell the responses apart.
	 */
	private final int GET_BANK_CARD_INFO_TASK_ID = 0;
	private final int ADD_BANK_CARD_INFO_TASK_ID = 1;
	private final int SEND_CODE_LIST_TASK_ID = 3;
	private Dialog mDialog;
	/**
	 * Is 1 while the card-number step is showing and 2 once a lookup has succeeded; changeStep
	 * reads it to decide whether back returns to step one or closes the screen.
	 */
	private int position = 1;
	private CustomKeyBoardView customKeyBoardView;
	private FrameLayout flKeybord;

	/**
	 * Payment password taken from the intent; it is null if the extra was absent, and it is copied
	 * into every BankCard that getBankCardInstance builds.
	 */
	String password;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_append_bankcard_indiana;
	}

	@Override
	public void initUI() {
		Intent i = getIntent();
		password = i.getStringExtra(EXTRA_PAYMENT_PASSWORD);
		initView();
	}

	// 设置页面控件
	private void initView() {
		backBtn = (Button) findViewById(R.id.backBtn);
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
		flKeybord = (FrameLayout) findViewById(R.id.fl_keybord);
		
		titleTxtView.setText("添加银行卡");
		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
		
		initStep1();
		initStep2();
		initStep3();
	}

	private void initStep1() {
		step1 = (LinearLayout) findViewById(R.id.step1);
		bankCardNoEditTxt = (EditText) findViewById(R.id.bankCardNoEditTxt);
		//防止系统输入法自动弹出
		bankCardNoEditTxt.setInputType(InputType.TYPE_NULL);
		//添加文本监听器
		bankCardNoEditTxt.addTextChangedListener(textWatcher);
		//软键盘设置到编辑框
		customKeyBoardView.setClickKeyBoardListener(new ClickBorderLis(bankCardNoEditTxt));
		clearContentImageView = (ImageView) findViewById(R.id.clearContentImageView);
		clearContentImageView.setOnClickListener(this);
	}
	/**
	 * Feeds presses from the custom keypad into one EditText, always working at the end of its
	 * text rather than at the cursor.
	 */
	class ClickBorderLis implements CustomKeyBoardView.ClickKeyBoardListener {
		
		private EditText editText;
		
		public ClickBorderLis(EditText editText) {
			super();
			this.editText = editText;
		}

		@Override
		public void changeVaule(String str, boolean isDelete) {
			// With no target field, key presses are ignored; a delete on empty text also does
			// nothing.
			if(editText != null){
				if(isDelete){
					if(editText.length() > 0){
						// Removes the last character; for example "1234 5" becomes "1234 ", which
						// the text watcher then reformats.
						editText.getText().delete(editText.length()-1, editText.length());
					}
				}else{
					// Appending fires the text watcher, which puts the grouping spaces back.
					editText.append(str);
				}
			}
		}
		
	}
	
	private void initStep2() {
		step2 = (LinearLayout) findViewById(R.id.step2);
		bankNameTxtView = (TextView) findViewById(R.id.bankNameTxtView);
		bankTypeTxtView = (TextView) findViewById(R.id.bankType);
		bankCardNumTxtView = (TextView) findViewById(R.id.bankCardNumTxtView);
		cardHolderEditTxt = (EditText) findViewById(R.id.cardHolderEditTxt);
		idEditTxt = (EditText) findViewById(R.id.idEditTxt);
		validTimeEditTxt = (EditText) findViewById(R.id.validTimeEditTxt);
		validImageView = (ImageView) findViewById(R.id.validImageView);
		safeNoEditTxt = (EditText) findViewById(R.id.safeNoEditTxt);
		safeImageView = (ImageView) findViewById(R.id.safeImageView);
		phoneNumEditTxt = (EditText) findViewById(R.id.phoneNumEditTxt);
		codeEditTxt = (EditText) findViewById(R.id.codeEditTxt);
		sendCodeBtn = (Button) findViewById(R.id.sendCodeBtn);
		termCheckBox = (CheckBox) findViewById(R.id.termCheckBox);
		termTxtView = (TextView) findViewById(R.id.termTxtView);
		
		validImageView.setOnClickListener(this);
		termTxtView.setOnClickListener(this);
		safeImageView.setOnClickListener(this);
		sendCodeBtn.setOnClickListener(this);
	}

	/**
	 * Fills the step-two header from the lookup result and only then wires the terms checkbox to
	 * enable or disable the next button; a null card leaves everything untouched.
	 */
	private void setStep2(BankCard bankcard) {
		if (bankcard != null) {
			bankNameTxtView.setText(bankcard.getBank_name());
			bankTypeTxtView.setText(bankcard.getCard_type_name());
			bankCardNumTxtView.setText(bankcard.getCard_no());
			termCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
								nextBtn.setEnabled(true);
							} else {
								nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
								nextBtn.setEnabled(false);
							}
						}
					});
		}
	}

	private void initStep3() {
		step3 = (LinearLayout) findViewById(R.id.step3);
		bankNameTxtView_ = (TextView) findViewById(R.id.bankNameTxtView_);
		bankTypeTxtView_ = (TextView) findViewById(R.id.bankType_);
		bankCardNumTxtView_ = (TextView) findViewById(R.id.bankCardNumTxtView_);

		cardHolderEditTxt_ = (EditText) findViewById(R.id.cardHolderEditTxt_);
		idEditTxt_ = (EditText) findViewById(R.id.idEditTxt_);
		phoneNumEditTxt_ = (EditText) findViewById(R.id.phoneNumEditTxt_);
		codeEditTxt_ = (EditText) findViewById(R.id.codeEditTxt_);
		sendCodeBtn_ = (Button) findViewById(R.id.sendCodeBtn_);
		sendCodeBtn_.setOnClickListener(this);
		termCheckBox_ = (CheckBox) findViewById(R.id.termCheckBox_);
		termTxtView_ = (TextView) findViewById(R.id.termTxtView_);
		termTxtView_.setOnClickListener(this);
		// changeStep runs before position is decremented so it acts on the step being left; unlike
		// switchPage(false), this path does not stop a running countdown.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				changeStep(null,false);
				switchNextBtnStatus();
				position --;
			}
		});
	}

	/**
	 * Same as setStep2, but for the step-three views and checkbox.
	 */
	private void setStep3(BankCard bankCard) {
		if (bankCard != null) {
			bankNameTxtView_.setText(bankCard.getBank_name());
			bankTypeTxtView_.setText(bankCard.getCard_type_name());
			bankCardNumTxtView_.setText(bankCard.getCard_no());
			termCheckBox_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
								nextBtn.setEnabled(true);
							} else {
								nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
								nextBtn.setEnabled(false);
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.clearContentImageView) {
			bankCardNoEditTxt.setText("");
		} else if (id == R.id.nextBtn) {
			// The same button either looks up the card number or submits the details form,
			// depending on which step is visible; see switchPage.
			switchPage(true);
		} else if (id == R.id.validImageView) {
			showBankDialog(R.layout.dialog_credit_bank_card_expire);
		} else if (id == R.id.safeImageView) {
			showBankDialog(R.layout.dialog_credit_bank_card_security);
		} else if (id == R.id.sendCodeBtn_) {
			sendShortMessage(sendCodeBtn_);
		} else if (id == R.id.sendCodeBtn) {
			sendShortMessage(sendCodeBtn);
		} else if (id == R.id.termTxtView || id == R.id.termTxtView_) {
			// Both terms links open the local payment-service page.
			Intent intent = new Intent(this, LocalHtmlActivity.class);
			intent.putExtra("type", LocalWebViewData.LocalWebViewType.TYPE_PAY_SERVICE.value);
			startActivity(intent);
		}
	}

	@Override
	public void backClick(View view) {
		switchPage(false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b;
		// Back presses are consumed on key down and routed to switchPage(false), so back walks
		// through the steps before it closes the screen.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			switchPage(false);
			b = true;
		} else {
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}
	
	/**
	 * Acts in only three cases: going back at position 2 shows step one again; going forward at
	 * position 1 shows step three for card type "1" and step two otherwise; going back at position
	 * 1 stops the countdown and finishes. Other combinations change nothing.
	 */
	private void changeStep(String ctype,boolean flag){
		if(position == 2){
			if(!flag){
				step1.setVisibility(View.VISIBLE);
				step3.setVisibility(View.GONE);
				step2.setVisibility(View.GONE);
			}
		}else if(position == 1){
			if(flag){
				if("1".equals(ctype)){
					step3.setVisibility(View.VISIBLE);
					step1.setVisibility(View.GONE);
					step2.setVisibility(View.GONE);
				}else{
					step2.setVisibility(View.VISIBLE);
					step1.setVisibility(View.GONE);
					step3.setVisibility(View.GONE);
				}
			}else{
				endTimer();
				finish();
			}
		}
	}

	/**
	 * Shows the keypad only on step one. There, next is enabled when the card number is non-empty;
	 * on a details step it follows that step's terms checkbox.
	 */
	private void switchNextBtnStatus() {
		String code = bankCardNoEditTxt.getText().toString();
		if (step1.getVisibility() == View.VISIBLE) {
			flKeybord.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(code)) {
				nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
				nextBtn.setEnabled(false);
			} else {
				nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
				nextBtn.setEnabled(true);
			}
		} else if (step2.getVisibility() == View.VISIBLE) {
			flKeybord.setVisibility(View.GONE);
			if (termCheckBox.isChecked()) {
				nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
				nextBtn.setEnabled(true);
			} else {
				nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
				nextBtn.setEnabled(false);
			}
		} else if (step3.getVisibility() == View.VISIBLE) {
			flKeybord.setVisibility(View.GONE);
			if (termCheckBox_.isChecked()) {
				nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
				nextBtn.setEnabled(true);
			} else {
				nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
				nextBtn.setEnabled(false);
			}
		}
	}

	private void switchPage(boolean step) {
		if (step) {
			// A hidden step one means a details form is showing, so this path submits it with its
			// verification code.
			if (step1.getVisibility() == View.GONE) {
				BankCard bankcard = getBankCardInstance(true);
				if(checkBankCardInfo(bankcard,true)){
					submitInstance = bankcard;
					showProgressDialog();
					BankCardRestUsage.addBankCard(ADD_BANK_CARD_INFO_TASK_ID,getIdentification(),this,bankcard);
				}
			} else {
				// Grouping spaces are stripped before the length check; for example "6222 0212
				// 3456 789" has 15 digits and is rejected, while 16 or more digits are sent for
				// lookup.
				String code = bankCardNoEditTxt.getText().toString().replace(" ", "");
				if (TextUtils.isEmpty(code) || code.length() < 16) {
					showTipDialog("提示", "银行卡号输入有误，请重新输入!");
				} else {
					showProgressDialog();
					BankCardRestUsage.getBankCard(GET_BANK_CARD_INFO_TASK_ID,
							getIdentification(), this, code);
				}
			}
		} else {
			// At position 2 this shows step one and leaves position at 1; at position 1 it
			// finishes and position drops to 0.
			endTimer();
			changeStep(null,false);
			switchNextBtnStatus();
			position --;
		}
	}

	@Override
	public void refreshUI(int taskCode, MSG msg) {
		super.refreshUI(taskCode, msg);
		// The progress dialog is dismissed for every task, whatever the outcome.
		dismissProgressDialog();
		switch (taskCode) {
		case GET_BANK_CARD_INFO_TASK_ID:
			if (msg.getIsSuccess()) {	
				step1.setVisibility(View.GONE);
				BankCard bankcard = (BankCard) msg.getObj();  
				// In both branches changeStep runs before switchNextBtnStatus so the button state
				// is worked out for the newly visible step; position then moves from 1 to 2.
				if("1".equals(bankcard.getCard_type())){
					changeStep(bankcard.getCard_type(),true);
					switchNextBtnStatus();
					setStep3(bankcard);
					position ++;
				}else{
					changeStep(bankcard.getCard_type(),true);
					switchNextBtnStatus();
					setStep2(bankcard);
					position ++;
				}
			}else{
				// A failed lookup shows a dialog only when showArlertView recognises the response.
				showArlertView(msg);
			}
			break;
		case ADD_BANK_CARD_INFO_TASK_ID:
			if (msg.getIsSuccess()) {
				ToastUtil.showCenter(this, "添加银行卡成功");
				Intent intent = new Intent();
				// The caller receives both the card built locally from the form and the object
				// returned by the server.
				intent.putExtra(EXTRA_BANK_CARD, submitInstance);
				intent.putExtra("payMethod", (BankCard)msg.getObj());
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case SEND_CODE_LIST_TASK_ID: 
			if (msg.getIsSuccess()) {
				ToastUtil.show(this, "验证码发送成功");
				// Success restarts the countdown from 60, because startTimer ends the running
				// timer first; failure stops it and resets the button label.
				startTimer();
			}else{
				endTimer();
			}
			break;
		default:
			break;
		}
	}
	//提示信息
	private void showTipDialog(String title, String message) {
		D.show(this, title, message,"知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
	}
	
	private void sendShortMessage(Button btn){
		this.verCodeBtn = btn;
		// Sends a request only when the button shows one of its idle labels; during the countdown
		// it reads "<n>s", so repeated taps are ignored.
		if("获取".equals(btn.getText().toString()) || "重新发送".equals(btn.getText().toString())){
			// Built and checked without the verification code, since this request is what obtains
			// the code.
			BankCard bankCard = getBankCardInstance(false);
			if(checkBankCardInfo(bankCard,false)){
				// The countdown starts before the request goes out, so the button blocks further
				// taps while the request is in flight.
				startTimer();
				BankCardRestUsage.sendBankCardCode(SEND_CODE_LIST_TASK_ID,getIdentification(),this,bankCard); 
			}
		}
	}
	
	/**
	 * Reads whichever details form is visible: step two also supplies the security code and
	 * expiry, step three does not. The card number always comes from step one with its spaces
	 * removed, and flag adds the verification code.
	 */
	private BankCard getBankCardInstance(boolean flag){
		BankCard bankcard = new BankCard();
		if(step2.getVisibility() == View.VISIBLE){
			bankcard.setAccount_name(cardHolderEditTxt.getText().toString());
			bankcard.setAccount_num(bankCardNoEditTxt.getText().toString().replace(" ", ""));
			bankcard.setIdentity_card(idEditTxt.getText().toString());
			bankcard.setPhone(phoneNumEditTxt.getText().toString());
			bankcard.setAccount_security_code(safeNoEditTxt.getText().toString());
			bankcard.setAccount_expire(validTimeEditTxt.getText().toString());
			bankcard.setPayment_password(password);
			
			if(flag)bankcard.setCode(codeEditTxt.getText().toString());
		}else{
			bankcard.setAccount_name(cardHolderEditTxt_.getText().toString());
			bankcard.setAccount_num(bankCardNoEditTxt.getText().toString().replace(" ", ""));
			bankcard.setIdentity_card(idEditTxt_.getText().toString());
			bankcard.setPhone(phoneNumEditTxt_.getText().toString());
			bankcard.setPayment_password(password);
			
			if(flag)bankcard.setCode(codeEditTxt_.getText().toString());
		}
		return bankcard;
	}
	
	
	/**
	 * Ends any previous timer first so only one runs. Each new Handler binds to the calling
	 * thread's looper and compares itself with the static field, so ticks still queued from a
	 * cancelled timer are dropped.
	 */
	private void startTimer(){
		endTimer();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (handler == this) {
					refreshSeconds();
				}
			}
		};
		final Handler tickHandler = handler;
		timer = new Timer();
		// Delay 0 and period 1000 ms, so the first tick fires at once and shows "59s".
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				tickHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}
	
	/**
	 * Can be called safely with no timer running. Clearing the handler makes any queued ticks
	 * no-ops, and the button label and seconds go back to their starting values.
	 */
	private void endTimer(){
		if(timer != null){
			timer.cancel();
		}
		if(verCodeBtn != null){
			verCodeBtn.setText("获取");
		}
		timer = null;
		handler = null;
		seconds = 60;
	}
	
	/**
	 * Each tick subtracts one and shows what is left; starting from 60, the 60th tick, about 59
	 * seconds after the start, reaches 0 and ends the timer.
	 */
	private void refreshSeconds(){
		seconds--;
		if(verCodeBtn !=null){
			verCodeBtn.setText(seconds +"s");
		}
		if(seconds == 0){
			seconds = 60;
			if(verCodeBtn != null){
				verCodeBtn.setText("重新发送");
			}
			endTimer();
		}
	}
	/**
	 * Builds a new dialog on every call. The layout passed in must contain a view with id
	 * dismissBtn, or findViewById returns null and setting the listener fails.
	 */
	private void showBankDialog(int resource) {
		mDialog = new Dialog(this, R.style.IDialog);
		Window win = mDialog.getWindow(); 
		win.setContentView(resource); 
		win.findViewById(R.id.dismissBtn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});  
		mDialog.show();
	}
	
	//检验bankCard数据
	private boolean checkBankCardInfo(BankCard bankCard,boolean flag){
		boolean isTrue = false;
		if(TextUtils.isEmpty(bankCard.getAccount_name())){
			showTipDialog("提示","请输入开户人姓名!");
		}else if(TextUtils.isEmpty(bankCard.getIdentity_card())){
			showTipDialog("提示","请输入身份证号!");
		}else if(TextUtils.isEmpty(bankCard.getPhone())){
			showTipDialog("提示","请输入银行预留手机号!");
		}else if(flag && TextUtils.isEmpty(bankCard.getCode())){
			showTipDialog("提示","请输入验证码!");
		}else{
			isTrue = true;
		}
		return isTrue;
	}
	
	private void showArlertView(MSG msg) {
		// Handles only response code "200101" that carries response data. The data is parsed as
		// BankCard JSON, and its list, if non-empty, is shown in a two-column grid under the
		// message; any other failure shows nothing here.
		if("200101".equals(msg.getCode())){
			if(msg.getResponseData()!= null){ 
				String message = msg.getMsg();
				Gson gson = new Gson();
				BankCard bc = gson.fromJson(msg.getResponseData(),BankCard.class);
				ArrayList<String> list = bc.getList();
				if(list !=null && !list.isEmpty()){
					AlertView alertView = new AlertView(this, message, "确定", false);  
					GridView gridView = new GridView(this); 
					gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					gridView.setPadding(20, 5, 20, 5);
					gridView.setVerticalSpacing(8);// 设置垂直间距
					gridView.setCacheColorHint(this.getResources().getColor(R.color.transparent)); 
					gridView.setNumColumns(2);
					gridView.setGravity(Gravity.CENTER);
					gridView.setAdapter(new SimpleAdapter(this, list)); 
					alertView.addExtView(gridView);
					alertView.setCancelable(true);
					alertView.show();
				}
			}
		}
	}

	/**
	 * Regroups the card number into blocks of four separated by spaces, and keeps the cursor after
	 * any spaces it inserts.
	 */
	private TextWatcher textWatcher = new TextWatcher() { 
		
		int beforeTextLength = 0;
		int onTextLength = 0;
		// Marks that afterTextChanged should reformat; it also flags the nested callback caused by
		// this watcher's own setText.
		boolean isChanged = false;
		 
		int location = 0;// 记录光标的位置 
		
		private char[] tempChar;
		
		// Number of spaces before the current edit, compared with the count after regrouping to
		// decide how far to shift the cursor.
		int konggeNumberB = 0;
		private StringBuffer buffer = new StringBuffer();
		
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			// Skips reformatting when the length is unchanged, when there are at most 3 characters
			// (no space is needed yet), or when the flag is already set, which means this is the
			// nested call from setText; that call just clears the flag.
			if (onTextLength == beforeTextLength || onTextLength <= 3
					|| isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
			// The buffer is emptied here and refilled with the full new text in onTextChanged.
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (isChanged) {
				location = bankCardNoEditTxt.getSelectionEnd();// 光标所在的位置
				int index = 0;
				// All spaces are removed first, so regrouping always starts from bare digits.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;// 空格总数
				while (index < buffer.length()) {
					// Once earlier spaces are in place, indexes 4, 9, 14 and so on fall every
					// fifth slot, giving groups of four: "12345678" becomes "1234 5678".
					if (index == 4 || index == 9 || index == 14 || index == 19
							|| index == 24 || index == 29) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// The cursor moves right only when spaces were added; typing a fifth digit after
				// "1234" adds one space, so the cursor goes from 5 to 6 in "1234 5". On deletion
				// it is not shifted back, and the clamp below pulls a cursor that lies past the
				// end back to the end.
				if (konggeNumberC > konggeNumberB) {// 添加
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();

				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}
				// setText re-enters this watcher while isChanged is still true, so the nested
				// onTextChanged just clears it and no second reformat happens.
				bankCardNoEditTxt.setText(str);
				Editable etable = bankCardNoEditTxt.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}
			// Runs after every change, including the nested one, so the next button always
			// reflects the current text.
			switchNextBtnStatus();
		}
	};
	/**
	 * context must be an Activity, or the cast fails. On success the caller's result carries
	 * EXTRA_BANK_CARD and "payMethod".
	 */
	public static void startActivityForResult(Context context,int requestCode,String password){
		Intent intent = new Intent(context, IndAppendBankCardActivity.class);
		intent.putExtra(EXTRA_PAYMENT_PASSWORD,password);
		((Activity)context).startActivityForResult(intent,requestCode);
	}
}
