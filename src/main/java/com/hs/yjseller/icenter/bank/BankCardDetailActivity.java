/*
 * Shows one withdrawal account passed in by the caller: a bank card, or an Alipay account when its
 * type is "1". For the cash account the user can re-bind it, and for any other card the user can
 * delete it. Both actions first open PayPasswordSettingActivity, choosing its mode from whether a
 * payment password exists, and that screen returns the password under "paymentPassword".
 * Re-binding then opens BindBankCardActivity and passes its reply back with action "swap".
 * Deletion calls the REST delete, and once the server reports success it returns the card with
 * action "delete".
 */
package com.hs.yjseller.icenter.bank;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.Finance;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.BankCardRestUsage;
import com.hs.yjseller.icenter.BindBankCardActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.MoreDropDownView;

public class BankCardDetailActivity extends BaseActivity {
	/**
	 * The request codes tell the nested activity results apart in onActivityResult, while
	 * DELETE_BANKCARD_TASK_ID tags the REST call so refreshUI can recognise its response.
	 */
	private final int REQUEST_CODE_BIND_BANK = 1001;
	private final int REQUEST_CODE_DELETE_BANKCARD = 1003;
	private final int DELETE_BANKCARD_TASK_ID = 1004;
	private final int REQUEST_CODE_SWAP_CREATE = 1005;

	/**
	 * These extra keys are shared with the caller: startActivityForResult writes "bankCard" and
	 * "hasPassword", and the result intent carries "bankCard" and "action".
	 */
	private static final String EXTRA_BANK_CARD = "bankCard";
	private final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
	private static final String ACTION = "action";
	private final static String EXTRA_HAS_PASSWORD = "hasPassword";
	private BankCard bankCardInfo;
	private boolean hasPassword;
	/**
	 * Set in initTitleInfo from the card type, and later decides which Finance fields are filled
	 * before re-binding.
	 */
	private boolean isAliPay = false;
	
	private Button backBtn;
	private MoreDropDownView moreBtn;
	private TextView tv_title;
	private Button setBtn;
	private Button unbind_btn;	
	private ImageView bankIconImageView;
	private TextView bankNamTxt;
	private TextView bankTypeTxt;
	private TextView bankCardTxtView;
	private ImageView logo_bankcad;
	private ImageView bank_status;
	private RelativeLayout bankCardInfoRelay;
	



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard_detail);
		// Order matters here: the card and the password flag must be read before initUI, which
		// dereferences bankCardInfo to choose the title.
		initVariable();
		findViewById();
		initUI();
		
	}

	private void initVariable() {
		Intent intent = getIntent();
		if (intent != null) {
			// When the intent lacks these extras, both fields stay at null and false.
			bankCardInfo = (BankCard) intent.getSerializableExtra(EXTRA_BANK_CARD);
			hasPassword = intent.getBooleanExtra(EXTRA_HAS_PASSWORD, false);
		}
	}
	
	
	private void findViewById(){
		bankCardInfoRelay = (RelativeLayout) findViewById(R.id.bankCardInfoRelay);
		logo_bankcad = (ImageView) findViewById(R.id.logo_bankcad);
		bank_status = (ImageView) findViewById(R.id.bank_status);
		bankIconImageView = (ImageView) findViewById(R.id.bankIconImageView);
		bankNamTxt = (TextView) findViewById(R.id.bankNamTxt);
		bankTypeTxt = (TextView) findViewById(R.id.bankTypeTxt);
		bankCardTxtView = (TextView) findViewById(R.id.bankCardTxtView);
		setBtn = (Button) findViewById(R.id.setBtn);
		unbind_btn = (Button) findViewById(R.id.unbind_btn);
		setBtn.setOnClickListener(this);
		unbind_btn.setOnClickListener(this);
	}
	

	@Override
	public void initUI() {
		initView();
		initTitleInfo();
		initBankCardDetail();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.backBtn);
		tv_title = (TextView) findViewById(R.id.titleTxtView);
		moreBtn = (MoreDropDownView) findViewById(R.id.moreDropDownView);
	}
	
	private void initTitleInfo(){
		// Type "1" marks an Alipay account, and every other type is titled as a bank card.
		if("1".equals(bankCardInfo.getType())){
			tv_title.setText("支付宝");
			isAliPay = true;
		}else{
			tv_title.setText("银行卡详情");
			isAliPay = false;
		}
		moreBtn.setVisibility(View.INVISIBLE);
	}
	
	
	private void initBankCardDetail() {
		// The details are filled only when the info panel is visible in the layout.
		if (bankCardInfoRelay.getVisibility() == View.VISIBLE) {
			if (bankCardInfo!=null) {
				// A cash account can only be swapped, so the delete button is hidden. Any other
				// card can only be deleted, so the swap button is hidden.
				if (bankCardInfo.isCashAccount()) {
					bank_status.setVisibility(View.VISIBLE);
					setBtn.setText("换绑");
					unbind_btn.setVisibility(View.GONE);
				} else {
					setBtn.setVisibility(View.GONE);
					bank_status.setVisibility(View.GONE);
				}
				ImageLoaderUtil.displayImage(this, bankCardInfo.getBank_bglogo(), logo_bankcad);
				ImageLoaderUtil.displayImage(this, bankCardInfo.getBank_icon(),
						bankIconImageView);
				bankNamTxt.setText(bankCardInfo.getBank_name());
				// The card type name may be null, and an empty string is shown in that case.
				bankTypeTxt.setText(bankCardInfo.getCard_type_name() != null ? bankCardInfo.getCard_type_name() : "");
				bankCardTxtView.setText(bankCardInfo.getAccount());
			}
		}
	}

	private void setAsWithdrawAccount() {
		// hasPassword picks mode 0 or 1 of the password screen, and both routes report back under
		// REQUEST_CODE_SWAP_CREATE.
		if (hasPassword) {
			PayPasswordSettingActivity.startActivityForResult(this, 0, REQUEST_CODE_SWAP_CREATE);
		} else {
			PayPasswordSettingActivity.startActivityForResult(this, 1, REQUEST_CODE_SWAP_CREATE);
		}
	}

	private void unBindBankCard() {
		// This is the confirmation dialog, and its listener deleteBankCard starts the password
		// step.
		D.show(this, getString(R.string.tishi), "确定要删除银行卡？", getString(R.string.queding), getString(R.string.quxiao), deleteBankCard);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setBtn:
			setAsWithdrawAccount();
			break;
		case R.id.unbind_btn:
			unBindBankCard();
			break;
		default:
			break;
		}

	}
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case DELETE_BANKCARD_TASK_ID:
			// On failure the screen stays open. On success the deleted card and action "delete" go
			// back to the caller.
			if (msg.getIsSuccess()) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_BANK_CARD, bankCardInfo);
				intent.putExtra(ACTION, "delete");
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This is the result of BindBankCardActivity: the returned intent is forwarded with action
		// "swap" added, and the screen closes. A null intent leaves the screen open.
		if(requestCode == REQUEST_CODE_BIND_BANK){
			if (data != null) {
				data.putExtra(ACTION, "swap");
				setResult(RESULT_OK,data);
				finish();
			}
		} else if(requestCode == REQUEST_CODE_SWAP_CREATE){
			// The password step is done for a swap, so a Finance record describing the current
			// account is attached to the card, and BindBankCardActivity starts with it and the
			// password.
			if (data!= null) {
				String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
				Finance finance = new Finance();
				// Alipay accounts send mention type "1" with the plain account. Bank cards send
				// "0", the bank name and the encrypted card number.
				if(isAliPay){
					finance.setWom_mention_type("1");
					finance.setWom_alipay_account(bankCardInfo.getAccount());
				}else{
					finance.setWom_mention_type("0");
					finance.setWom_bank(bankCardInfo.getBank_name());
					if(isAliPay){
						finance.setWom_account_num(bankCardInfo.getAccount());
					}else {
						finance.setWom_account_num(bankCardInfo.getEnc_card_no());
					}
				}
				bankCardInfo.setFinance(finance);
				BindBankCardActivity.startActivityForResult(this, REQUEST_CODE_BIND_BANK, bankCardInfo, password);
			}
		}else if(requestCode == REQUEST_CODE_DELETE_BANKCARD){
			// The password step is done for a delete, and the server call is tagged with
			// DELETE_BANKCARD_TASK_ID so its response arrives in refreshUI.
			if (data != null) {
				String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
				BankCardRestUsage.deleteBankCard(DELETE_BANKCARD_TASK_ID, getIdentification(), this, bankCardInfo.getCard_id(), password);
			}
		}
		
	}
	
	private DialogInterface.OnClickListener deleteBankCard = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the button that reports BUTTON_NEGATIVE continues to the password step. Any other
			// button just closes the dialog.
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				if (hasPassword) {
					PayPasswordSettingActivity.startActivityForResult(BankCardDetailActivity.this, 0, REQUEST_CODE_DELETE_BANKCARD);
				} else {
					PayPasswordSettingActivity.startActivityForResult(BankCardDetailActivity.this, 1, REQUEST_CODE_DELETE_BANKCARD);
				}

			}
		}
	};

	/**
	 * The context must be an Activity, because the result comes back through its onActivityResult
	 * with the given requestCode.
	 */
	public static void startActivityForResult(Context context, int requestCode,boolean hasPassword, BankCard bankCard) {
		Intent intent = new Intent(context, BankCardDetailActivity.class);
		intent.putExtra(EXTRA_BANK_CARD, bankCard);
		intent.putExtra(EXTRA_HAS_PASSWORD, hasPassword);
		((Activity) context).startActivityForResult(intent, requestCode);
	}


	

	
}
