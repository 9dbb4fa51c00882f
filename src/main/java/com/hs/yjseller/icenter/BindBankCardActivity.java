/*
 * Shows a form for binding a new withdrawal account, or replacing an existing one, as either a
 * bank card or an Alipay account, and returns the saved details to the caller. Start-up sends a
 * risk-info request and a withdrawal-method request. refreshUI routes each reply by task id: the
 * method list builds selectable rows and picks the current method, then triggers the bank-list
 * request, whose reply fills the bank wheel and prefills the form. currWithdrawalsCFG decides
 * which input group is shown, how the save button is gated and which bind call saveClick makes.
 * One bottom panel is shared by the bank picker and the province/city picker.
 */
package com.hs.yjseller.icenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.BankCardWhellAdapter;
import com.hs.yjseller.adapters.ProviceCityWhellAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.BankInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.ProvinceCity;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.WithdrawResponse;
import com.hs.yjseller.entities.WithdrawalsCFG;
import com.hs.yjseller.httpclient.InfoRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.CityDataUtil;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.KeyboardListenRelativeLayout;
import com.hs.yjseller.view.wheelview.WheelView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class BindBankCardActivity extends BaseActivity {

	/**
	 * Joins province, city and branch into the single branch string sent on save;
	 * initBranchNameTxt splits stored values on it again.
	 */
	private final String SEPARATOR = ",";
	/**
	 * Label of the extra entry appended to every bank list; choosing it makes the issuer field
	 * free text and shows the branch rows.
	 */
	private final String OTHER_BANK = "其他银行";
	/**
	 * The same key carries the card to edit in the start intent and the saved card in the result
	 * intent.
	 */
	private static final String EXTRA_BANK_CARD_KEY = "bankCard";
	public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";

	/**
	 * Each request is tagged with one of these ids so refreshUI can tell the replies apart.
	 */
	private final int BANK_INFO_LIST_TASK_ID = 1001;
	private final int BIND_BANK_TASK_ID = 1002;
	private final int SEND_CODE_LIST_TASK_ID = 1003;
	private final int REQ_ID_GET_RISK_INFO = 1004;
	private final int REQUEST_WITHDRAW_LIST_TASK_ID = 1005;

	private Button backBtn;
	private TextView titleTxtView;
	private EditText cardHolderEditTxt;
	private EditText issuerEditTxt;
	private EditText bankCardNoEditTxt;
	private LinearLayout bankCardLinLay;
	private LinearLayout alipayLinLay;
	private EditText aliPayNoEditTxt;
	private EditText aliPayNameEditTxt;
	/**
	 * Clickable overlay over the issuer field that opens the bank wheel; it is hidden whenever the
	 * issuer is typed by hand.
	 */
	private View hiddenIssuerView;
	private View bgAlphaView;
	private Button saveBtn;
	private WheelView bankCardWheelView;
	private WheelView provinceWheelView;
	private WheelView cityWheelView;
	private View bottomBankCardLinLay;
	private Button bottomCancelBtn;
	private Button bottomOkBtn;
	private RelativeLayout bottomWheelViewReLay;
	private EditText provincesEditTxt;
	private ImageView arrowDownImgView;
	private View provincesReLay;
	private View provincesLinLay;
	private View hiddenProvincesView;
	private ImageView cityArrowDownImgView;
	private View branchNameLinLay;
	private EditText branchNameEditTxt;
	private KeyboardListenRelativeLayout keyboradListenReLay;
	/**
	 * Payment password taken from the start intent and passed unchanged to both bind calls.
	 */
	private String password;

	/**
	 * Null means a new account is being created; otherwise this card prefills the form and steers
	 * which withdrawal method is selected by default.
	 */
	private BankCard editBankCard;
	/**
	 * Selected withdrawal method; while null the save button stays disabled and saveClick does
	 * nothing.
	 */
	private WithdrawalsCFG currWithdrawalsCFG;

	private Drawable selectedDrawable;
	/**
	 * Identity info from the risk-info reply; its name prefills the holder fields and locks them
	 * when the card has no name of its own.
	 */
	private IdCardInfo mInfo = null;
	/**
	 * True while the issuer is typed by hand; the issuer watcher then always shows the branch and
	 * province rows.
	 */
	private boolean isOtherBank = false;

	/**
	 * One instance is registered on the province wheel so the city wheel follows the chosen
	 * province.
	 */
	private ProviceWheelChangedListener proviceWheelChangedListener = new ProviceWheelChangedListener();
	protected LinearLayout withDrawalsCfgLinLay;

	/**
	 * Names last picked in the province/city panel or parsed from the stored branch; saveClick
	 * prefixes them to the branch name and selectProvincesViewClick repositions the wheels by
	 * them.
	 */
	private String provinceStr;
	private String cityStr;

	/**
	 * One entry per method row built in addWithdrawCFGView, so selection marks can be redrawn
	 * without searching the layout.
	 */
	private List<WithDrawalsCFGViewObj> withDrawalsCFGViewObjList = new ArrayList<WithDrawalsCFGViewObj>();

	/**
	 * The context is cast to Activity, so callers must pass one; the result arrives in that
	 * activity's onActivityResult under requestCode.
	 */
	public static void startActivityForResult(Context context, int requestCode, BankCard bankCard, String password) {
		Intent intent = new Intent(context, BindBankCardActivity.class);
		intent.putExtra(EXTRA_BANK_CARD_KEY, bankCard);
		intent.putExtra(EXTRA_PAYMENT_PASSWORD, password);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Launches through the host activity, so the result is delivered to the activity rather than
	 * to the fragment.
	 */
	public static void startActivityForResult(Fragment fragment, int requestCode, BankCard bankCard, String password) {
		Intent intent = new Intent(fragment.getActivity(), BindBankCardActivity.class);
		intent.putExtra(EXTRA_BANK_CARD_KEY, bankCard);
		intent.putExtra(EXTRA_PAYMENT_PASSWORD, password);
		fragment.getActivity().startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bank_card);
		initVariable();
		findViewById();
		initUI();
	}

	private void initVariable() {
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null when the extra is absent, which puts the screen into create mode.
			editBankCard = (BankCard) intent.getSerializableExtra(EXTRA_BANK_CARD_KEY);
			password = intent.getStringExtra(EXTRA_PAYMENT_PASSWORD);
		}
	}

	private void findViewById() {
		keyboradListenReLay = (KeyboardListenRelativeLayout) this.findViewById(R.id.keyboradListenReLay);
		this.backBtn = (Button) this.findViewById(R.id.backBtn);
		this.titleTxtView = (TextView) this.findViewById(R.id.titleTxtView);
		this.bankCardLinLay = (LinearLayout) this.findViewById(R.id.bankCardLinLay);
		this.alipayLinLay = (LinearLayout) this.findViewById(R.id.alipayLinLay);
		this.bankCardWheelView = (WheelView) this.findViewById(R.id.bankCardWheelView);
		this.provinceWheelView = (WheelView) this.findViewById(R.id.provinceWheelView);
		this.cityWheelView = (WheelView) this.findViewById(R.id.cityWheelView);
		this.saveBtn = (Button) this.findViewById(R.id.saveBtn);
		this.aliPayNoEditTxt = (EditText) this.findViewById(R.id.aliPayNoEditTxt);
		this.aliPayNameEditTxt = (EditText) this.findViewById(R.id.aliPayNameEditTxt);
		this.cardHolderEditTxt = (EditText) this.findViewById(R.id.cardHolderEditTxt);
		this.issuerEditTxt = (EditText) this.findViewById(R.id.issuerEditTxt);
		this.bankCardNoEditTxt = (EditText) this.findViewById(R.id.bankCardNoEditTxt);
		this.branchNameEditTxt = (EditText) this.findViewById(R.id.branchNameEditTxt);
		this.provincesEditTxt = (EditText) this.findViewById(R.id.provincesEditTxt);
		this.bottomWheelViewReLay = (RelativeLayout) this.findViewById(R.id.bottomWheelViewReLay);
		branchNameLinLay = this.findViewById(R.id.branchNameLinLay);
		this.bottomBankCardLinLay = this.findViewById(R.id.bottomBankCardLinLay);
		this.hiddenIssuerView = this.findViewById(R.id.hiddenIssuerView);
		this.bgAlphaView = this.findViewById(R.id.bgAlphaView);
		this.provincesLinLay = this.findViewById(R.id.provincesLinLay);
		this.provincesReLay = this.findViewById(R.id.provincesReLay);
		withDrawalsCfgLinLay = (LinearLayout) this.findViewById(R.id.withDrawalsCfgLinLay);
		this.arrowDownImgView = (ImageView) this.findViewById(R.id.arrowDownImgView);
		this.hiddenProvincesView = this.findViewById(R.id.hiddenProvincesView);
		cityArrowDownImgView = (ImageView) this.findViewById(R.id.cityArrowDownImgView);
		bottomCancelBtn = (Button) this.findViewById(R.id.bottomCancelBtn);
		bottomOkBtn = (Button) this.findViewById(R.id.bottomOkBtn);
		arrowDownImgView = (ImageView) this.findViewById(R.id.arrowDownImgView);
		hiddenProvincesView = this.findViewById(R.id.hiddenProvincesView);
		cityArrowDownImgView = (ImageView) this.findViewById(R.id.cityArrowDownImgView);

		// The holder and Alipay account fields share one watcher that only rechecks the save
		// button; the card-number watcher is added separately once the bank list arrives.
		cardHolderEditTxt.addTextChangedListener(textWatcher);
		aliPayNoEditTxt.addTextChangedListener(textWatcher);
		saveBtn.setOnClickListener(this);
		bottomCancelBtn.setOnClickListener(this);
		bottomOkBtn.setOnClickListener(this);
		arrowDownImgView.setOnClickListener(this);
		hiddenIssuerView.setOnClickListener(this);
		hiddenProvincesView.setOnClickListener(this);
		cityArrowDownImgView.setOnClickListener(this);
		bgAlphaView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// CityDataUtil backs both the province wheel and the city lookups; its state is cleared
		// only when this screen ends.
		CityDataUtil.clear();
	}

	@Override
	public void initUI() {
		// The risk-info reply and the bank-list reply can arrive in either order, so both call
		// initTxt and the later one fills in what the earlier one could not.
		UserRestUsage.getRiskInfo(REQ_ID_GET_RISK_INFO, getIdentification(), this);
		// The hint gets a fixed 16sp size through AbsoluteSizeSpan instead of following the
		// field's text size.
		SpannableString hitTxtSpan = new SpannableString("输入银行卡号");
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.sp2px(this, 16.0F));
		hitTxtSpan.setSpan(sizeSpan, 0, hitTxtSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bankCardNoEditTxt.setHint(new SpannedString(hitTxtSpan));
		selectedDrawable = getResources().getDrawable(R.drawable.bill_selected);
		titleTxtView.setText(editBankCard == null?"创建提现账户":"换绑提现账户");
		issuerEditTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Compares the issuer text, ignoring case, with the bank wheel titles; the first
				// match's needBranch flag shows or hides the branch rows, and no match hides them.
				boolean isExits = false;
				if(!isOtherBank){
					BankCardWhellAdapter adapter = (BankCardWhellAdapter) bankCardWheelView.getAdapter();
					for (int i = 0; i < adapter.getItemsCount(); i++) {
						BankInfo bankInfo = adapter.getBankInfo(i);
						if (bankInfo != null && !Util.isEmpty(bankInfo.getBank_title()) && bankInfo.getBank_title().equalsIgnoreCase(s.toString())) {
							isExits = bankInfo.isNeedBranch();
							break;
						}
					}					
				}else{
					// A hand-typed issuer always needs province, city and branch.
					isExits = true;
				}
				showOrHiddenBranchName(isExits);
			}
		});
		// The bank group is shown first; the withdrawal-method request then chains into the
		// bank-list request from refreshUI.
		initProvinces();
		bankCardLinLay.setVisibility(View.VISIBLE);
		alipayLinLay.setVisibility(View.GONE);
		withDrawalsCfgLinLay.removeAllViews();
		requestWithDrawList();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		switch (taskId) {
			case BANK_INFO_LIST_TASK_ID:
				// A failed or empty reply still leaves a list holding only the OTHER_BANK entry,
				// so the wheel is never empty.
				List<BankInfo> bankInfoList = new ArrayList<BankInfo>();
				if (msg.getIsSuccess()) {
					ResponseObj responseObj = (ResponseObj) msg.getObj();
					if (responseObj != null && responseObj.getDatalist() != null && responseObj.getDatalist().size() != 0) {
						bankInfoList.addAll(responseObj.getDatalist());
					}
				}
				appendOtherData(bankInfoList);
				bankCardWheelView.setAdapter(new BankCardWhellAdapter(bankInfoList));
				// The card-number formatter is attached only once the bank list has loaded.
				initTextChangedListener();
				// Runs after the adapter is set because initIssuer looks up the card's bank among
				// the wheel titles.
				initTxt();
				dismissProgressDialog();
				break;
			case BIND_BANK_TASK_ID:
				if (msg.getIsSuccess()) {
					ToastUtil.show(this, editBankCard == null?"绑定成功":"换绑成功");	
					// The returned card is built from the typed fields, not from the server reply:
					// Alipay account and name, or holder, number and issuer.
					BankCard bankCard = new BankCard();
					if(currWithdrawalsCFG != null && currWithdrawalsCFG.isAliPay()){
						bankCard.setAlipay_account(aliPayNoEditTxt.getText().toString());							
						bankCard.setAlipay_name(aliPayNameEditTxt.getText().toString());
					}else{
						bankCard.setAccount_name(cardHolderEditTxt.getText().toString());							
						bankCard.setAccount(bankCardNoEditTxt.getText().toString());							
						bankCard.setBank_name(issuerEditTxt.getText().toString());						
					}
					setActivityResult(RESULT_OK, bankCard);
				}
				dismissProgressDialog();
				break;
			case REQ_ID_GET_RISK_INFO:
				if (msg.getIsSuccess()) {
					mInfo = (IdCardInfo) msg.getObj();
					initTxt();
				}
				// Returns instead of breaking, so super.refreshUI is skipped for this task.
				return;
			case REQUEST_WITHDRAW_LIST_TASK_ID:
				if (msg.getIsSuccess()) {
					WithdrawResponse withdrawResponse = (WithdrawResponse) msg.getObj();
					addWithdrawCFGView(withdrawResponse);
				}
				// The bank list is requested even if the method list failed; the progress dialog
				// from requestWithDrawList is dismissed in the bank-list branch.
				this.requestBankInfo();				
				break;
		}
		super.refreshUI(taskId, msg);
	}

	/**
	 * Puts the card, possibly null, into the result intent and closes the screen.
	 */
	private void setActivityResult(int resultCode, BankCard bankCard) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_BANK_CARD_KEY, bankCard);
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Rebuilds one row per method. If several methods share a type, the last of that type is kept
	 * as the default candidate. With an enabled Alipay method the choice comes from
	 * getDefaultWithDrawalsCfg; otherwise the bank method is used and the row list is hidden,
	 * except when editing a non-bank account.
	 */
	private void addWithdrawCFGView(WithdrawResponse withdrawResponse) {
		withDrawalsCfgLinLay.removeAllViews();
		withDrawalsCFGViewObjList.clear();
		if (withdrawResponse != null && withdrawResponse.getList() != null && withdrawResponse.getList().size() != 0) {
			WithdrawalsCFG bankWithdrawalsCFG = null;
			WithdrawalsCFG aliPayWithdrawalsCFG = null;
			int count = withdrawResponse.getList().size();
			for (int i = 0; i < count; i++) {
				final WithdrawalsCFG withdrawalsCFG = withdrawResponse.getList().get(i);							
				if(withdrawalsCFG.isAliPay()){
					aliPayWithdrawalsCFG = withdrawalsCFG;
				}else if(withdrawalsCFG.isBankCard()){
					bankWithdrawalsCFG = withdrawalsCFG;
				}
				View childView = inflater.inflate(R.layout.with_drawals_cfg_item, null);
				withDrawalsCfgLinLay.addView(childView);
				ImageView iconImgView = (ImageView) childView.findViewById(R.id.iconImgView);
				TextView withDrawalsCfgNameTxtView = (TextView) childView.findViewById(R.id.withDrawalsCfgNameTxtView);
				TextView selectedTxtView = (TextView) childView.findViewById(R.id.selectedTxtView);
				View lineView = childView.findViewById(R.id.lineView);
				selectedTxtView.setText(null);
				selectedTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);						
				ImageLoaderUtil.displayImage(this, withdrawalsCFG.getCfg_url(), iconImgView);
				withDrawalsCfgNameTxtView.setText(withdrawalsCFG.getCfg_name());
				// The last row has no divider line.
				if(i == count - 1){
					lineView.setVisibility(View.GONE);
				}
				withDrawalsCFGViewObjList.add(new WithDrawalsCFGViewObj(withdrawalsCFG, childView, selectedTxtView));
				childView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes false so focus moves at once; a disabled or null method is
						// ignored by the guards in both switch steps.
						switchWihDrawalsView(withdrawalsCFG, false);
					}
				});
			}				
			if(aliPayWithdrawalsCFG != null && aliPayWithdrawalsCFG.isEnable()){
				currWithdrawalsCFG = getDefaultWithDrawalsCfg(withdrawResponse);
			}else{
				if(editBankCard == null){
					currWithdrawalsCFG = bankWithdrawalsCFG;
					withDrawalsCfgLinLay.setVisibility(View.GONE);
				}else{
					if(editBankCard.isBank()){
						currWithdrawalsCFG = bankWithdrawalsCFG;
						withDrawalsCfgLinLay.setVisibility(View.GONE);	
					}else{
						currWithdrawalsCFG = getDefaultWithDrawalsCfg(withdrawResponse);
					}
				}
			}
			// When the chosen method is null or disabled, both switch steps return early, so no
			// row is marked and the bank group stays visible.
			switchWihDrawalsView(this.currWithdrawalsCFG, true);
		}
	}

	/**
	 * Returns the first enabled method that matches the edited card's type, or the first enabled
	 * method of any type when creating. Without a match it falls back to the first enabled method,
	 * else null. Example: list [bank disabled, Alipay enabled, bank enabled] while editing a bank
	 * card gives the third entry; editing an Alipay card with Alipay disabled falls back to the
	 * first enabled one.
	 */
	private WithdrawalsCFG getDefaultWithDrawalsCfg(WithdrawResponse withdrawResponse) {
		WithdrawalsCFG defaultWithdrawalsCFG = null;
		WithdrawalsCFG firstEnableWithdrawalsCFG = null;
		if (withdrawResponse != null && withdrawResponse.getList() != null && withdrawResponse.getList().size() != 0) {
			int count = withdrawResponse.getList().size();
			for (int i = 0; i < count; i++) {
				WithdrawalsCFG withdrawalsCFG = withdrawResponse.getList().get(i);
				if(firstEnableWithdrawalsCFG == null && withdrawalsCFG.isEnable()){
					firstEnableWithdrawalsCFG = withdrawalsCFG;
				}	
				// The loop stops on the iteration after a default is found, once
				// firstEnableWithdrawalsCFG has had its chance to be set.
				if(defaultWithdrawalsCFG != null)break;
				if(editBankCard != null){
					if(editBankCard.isAliPay()){
						if(withdrawalsCFG.isAliPay() && withdrawalsCFG.isEnable()){
							defaultWithdrawalsCFG = withdrawalsCFG;
						}
					}else{
						if(withdrawalsCFG.isBankCard() && withdrawalsCFG.isEnable()){
							defaultWithdrawalsCFG = withdrawalsCFG;
						}
					}
				}else{
					if(withdrawalsCFG.isEnable()){
						defaultWithdrawalsCFG = withdrawalsCFG;
					}
				}
			}
		}
		if(defaultWithdrawalsCFG == null){
			defaultWithdrawalsCFG = firstEnableWithdrawalsCFG;
		}
		return defaultWithdrawalsCFG;
	}
	
	/**
	 * Marks the row first, then swaps the input group and focus for the same method.
	 */
	private void switchWihDrawalsView(WithdrawalsCFG currWithdrawalsCFG, boolean isIniting){
		switchWihDrawalsViewStatus(currWithdrawalsCFG);
		switchInputViewByWihDrawalsView(currWithdrawalsCFG, isIniting);
	}

	/**
	 * The selected row gets the check drawable and every other row has its mark cleared. Disabled
	 * rows are dimmed to 0.5 alpha and show their description instead of a mark. A null or
	 * disabled selection leaves all rows unchanged.
	 */
	private void switchWihDrawalsViewStatus(WithdrawalsCFG selectedWithdrawalsCFG) {
		if(selectedWithdrawalsCFG == null || !selectedWithdrawalsCFG.isEnable()){
			return;
		}
		for (WithDrawalsCFGViewObj withDrawalsCFGViewObj : withDrawalsCFGViewObjList) {
			if(withDrawalsCFGViewObj.withdrawalsCFG == selectedWithdrawalsCFG){
				withDrawalsCFGViewObj.selectedTxtView.setText(null);
				withDrawalsCFGViewObj.selectedTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
			}else{
				withDrawalsCFGViewObj.selectedTxtView.setText(null);
				withDrawalsCFGViewObj.selectedTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			if(!withDrawalsCFGViewObj.withdrawalsCFG.isEnable()){
				withDrawalsCFGViewObj.withDrawalsCFGChildView.setAlpha(0.5f);
				withDrawalsCFGViewObj.selectedTxtView.setText(withDrawalsCFGViewObj.withdrawalsCFG.getCfg_description());
				withDrawalsCFGViewObj.selectedTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}
	}

	private void switchInputViewByWihDrawalsView(WithdrawalsCFG selectedWithdrawalsCFG, boolean isIniting) {
		if(selectedWithdrawalsCFG == null || !selectedWithdrawalsCFG.isEnable()){
			return;
		}
		// Stored here so switchSaveStatus, saveClick and the BIND reply all use the method the
		// user sees.
		this.currWithdrawalsCFG = selectedWithdrawalsCFG;
		final EditText clearFocusEditTxt;
		final EditText requestFocusEditTxt;
		if(selectedWithdrawalsCFG.isAliPay()){
			bankCardLinLay.setVisibility(View.GONE);
			alipayLinLay.setVisibility(View.VISIBLE);	
			clearFocusEditTxt = this.cardHolderEditTxt;
			requestFocusEditTxt = this.aliPayNoEditTxt;
		}else{
			bankCardLinLay.setVisibility(View.VISIBLE);
			alipayLinLay.setVisibility(View.GONE);	
			clearFocusEditTxt = this.aliPayNoEditTxt;
			requestFocusEditTxt = this.cardHolderEditTxt;					
		}
		// During initial setup the focus move is posted 300 ms later on the UI thread instead of
		// running immediately.
		if(isIniting){
			alipayLinLay.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(clearFocusEditTxt != null){
						clearFocusEditTxt.clearFocus();		
					}
					if(requestFocusEditTxt != null){
						requestFocusEditTxt.requestFocus();
						// Puts the cursor after any prefilled text.
						requestFocusEditTxt.setSelection(requestFocusEditTxt.getText().length());
					}				
				}
			}, 300);
		}else{
			if(clearFocusEditTxt != null){
				clearFocusEditTxt.clearFocus();		
			}
			if(requestFocusEditTxt != null){
				requestFocusEditTxt.requestFocus();
				requestFocusEditTxt.setSelection(requestFocusEditTxt.getText().length());
			}	
		}
		// The new method changes which fields the save button requires.
		this.switchSaveStatus();
	}	

	private void initProvinces() {
		// The city wheel starts with the first province's cities; an empty province list leaves
		// both wheels empty.
		List<ProvinceCity> provinceCityList = CityDataUtil.getProviceList();
		List<ProvinceCity> cityList;
		if (provinceCityList.size() != 0) {
			cityList = CityDataUtil.getCityList(provinceCityList.get(0).getKey());
		} else {
			cityList = new ArrayList<ProvinceCity>();
		}
		provinceWheelView.setAdapter(new ProviceCityWhellAdapter(provinceCityList));
		cityWheelView.setAdapter(new ProviceCityWhellAdapter(cityList));
		provinceWheelView.addChangingListener(proviceWheelChangedListener);
	}

	private void appendOtherData(List<BankInfo> bankInfoList) {
		// Appended last, so it is always the final wheel entry.
		bankInfoList.add(new BankInfo(OTHER_BANK));
	}

	private void initTextChangedListener() {
		// Regroups the card number into blocks of four separated by spaces and keeps the cursor in
		// place. Example: typing the fifth digit of "12345" yields "1234 5" with the cursor moved
		// from 5 to 6. The setText call re-enters this watcher, and the flip of isChanged in the
		// nested onTextChanged stops that pass from reformatting again.
		bankCardNoEditTxt.addTextChangedListener(new TextWatcher() {
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;// 记录光标的位置
			int konggeNumberB = 0;// 空格数

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				// Holds the text after the change; beforeTextChanged empties it first, so it never
				// accumulates across edits.
				buffer.append(s.toString());
				// Up to three characters no grouping is needed; beyond that each call flips the
				// flag, so the outer pass formats and the nested pass from setText does not.
				if (onTextLength > 3) {
					if (isChanged) {
						isChanged = false;
					} else {
						isChanged = true;
					}
				} else {
					isChanged = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				// Counts spaces in the old text so the cursor can be shifted by the number of
				// spaces added.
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
					location = bankCardNoEditTxt.getSelectionEnd();
					int index = 0;
					// Strips every space so the grouping starts from bare digits.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}
					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// Indices are positions in the growing spaced string, so a space lands
						// after every four digits: "1234567890" becomes "1234 5678 90" with two
						// spaces inserted.
						if (index == 4 || index == 9 || index == 14 || index == 19 || index == 24 || index == 29) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}
					// Only a net gain in spaces moves the cursor right, by that gain.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}
					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamps the cursor to the range 0 to the new text length before it is
					// applied.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}
					bankCardNoEditTxt.setText(str);
					Editable etEditable = bankCardNoEditTxt.getText();
					Selection.setSelection(etEditable, location);
					isChanged = false;
				}
				// Runs on every change, including the nested pass, so the save button follows the
				// number.
				switchSaveStatus();
			}
		});
	}

	/**
	 * Prefills the form from editBankCard and the identity info. Type "1" is handled as Alipay:
	 * account, then name from the card (editable) or from mInfo (locked). Otherwise the issuer
	 * lock, holder name, card number (enc_card_no, else the finance account number), issuer text
	 * and branch fields are filled. In create mode only the two name fields are filled from mInfo.
	 */
	private void initTxt() {
		if (editBankCard != null) {
			if ("1".equals(editBankCard.getType())) {
				aliPayNoEditTxt.setText(editBankCard.getAccount());
				if (!Util.isEmpty(editBankCard.getAccount_name())) {
					aliPayNameEditTxt.setText(editBankCard.getAccount_name());
					aliPayNameEditTxt.setEnabled(true);
				} else {
					if (mInfo != null) {
						aliPayNameEditTxt.setText(mInfo.getIdname());
						aliPayNameEditTxt.setEnabled(false);					
					}
				}
				// An Alipay card needs neither issuer choice nor branch rows.
				switchIssuerEditEnable(false);
				showOrHiddenBranchName(false);
			} else {
				initIssuer();
				if (!Util.isEmpty(editBankCard.getAccount_name())) {
					cardHolderEditTxt.setText(editBankCard.getAccount_name());
					cardHolderEditTxt.setSelection(cardHolderEditTxt.getText().toString().length());
					cardHolderEditTxt.setEnabled(true);
				} else {
					if (mInfo != null) {
						cardHolderEditTxt.setText(mInfo.getIdname());
						cardHolderEditTxt.setEnabled(false);	
					}
				}
				String bankCardNoStr = editBankCard.getEnc_card_no();
				initBranchNameTxt();
				if (editBankCard.getFinance() != null) {
					if (Util.isEmpty(bankCardNoStr)) {
						bankCardNoStr = editBankCard.getFinance().getWom_account_num();
					}
					issuerEditTxt.setText(editBankCard.getFinance().getWom_bank());
				}
				// Setting the text runs the number formatter, which groups the digits.
				bankCardNoEditTxt.setText(bankCardNoStr);
				// saveClick refuses a null tag, so an empty BankInfo is set here; saveClick
				// overwrites its title with the issuer text.
				issuerEditTxt.setTag(new BankInfo());
			}
		} else {
			showOrHiddenBranchName(false);
			if (mInfo != null) {
				aliPayNameEditTxt.setText(mInfo.getIdname());
				aliPayNameEditTxt.setEnabled(false);
				cardHolderEditTxt.setText(mInfo.getIdname());
				cardHolderEditTxt.setEnabled(false);
			}
		}
		// Puts the cursor at the end of the first field of the visible group.
		if(currWithdrawalsCFG != null && currWithdrawalsCFG.isAliPay()){
			aliPayNoEditTxt.setSelection(aliPayNoEditTxt.getText().length());			
		}else{
			cardHolderEditTxt.setSelection(cardHolderEditTxt.getText().length());
		}
		this.switchSaveStatus();
	}

	/**
	 * Parses the "province,city,branch" form built by saveClick. Example "P,C,B" sets provinceStr
	 * P, cityStr C, shows "P,C" and branch "B". A value without a comma, or with fewer than three
	 * parts, goes whole into the branch field; parts after the third are dropped.
	 */
	private void initBranchNameTxt() {
		if (editBankCard == null || editBankCard.getFinance() == null) {
			return;
		}
		String branchName = editBankCard.getFinance().getWom_bank_name();
		if (!Util.isEmpty(branchName) && branchName.contains(SEPARATOR)) {
			String[] branchNames = branchName.split(SEPARATOR);
			if (branchNames.length >= 3) {
				provinceStr = branchNames[0];
				cityStr = branchNames[1];
				provincesEditTxt.setText(provinceStr + SEPARATOR + cityStr);
				branchNameEditTxt.setText(branchNames[2]);
			} else {
				branchNameEditTxt.setText(branchName);
			}

		} else {
			branchNameEditTxt.setText(branchName);
		}
	}

	/**
	 * The issuer stays locked only when the card's bank equals a wheel title exactly, case
	 * included. No adapter, no finance data or an OTHER_BANK value leaves it editable.
	 */
	private void initIssuer() {
		boolean isExits = false;
		if (bankCardWheelView.getAdapter() != null) {
			int count = bankCardWheelView.getAdapter().getItemsCount();
			if (editBankCard.getFinance() != null && !OTHER_BANK.equals(editBankCard.getFinance().getWom_bank())) {
				for (int i = 0; i < count; i++) {
					String wheelBankTitle = bankCardWheelView.getAdapter().getItem(i);
					if (wheelBankTitle.equals(editBankCard.getFinance().getWom_bank())) {
						isExits = true;
						break;
					}
				}
			}
		}
		switchIssuerEditEnable(!isExits);
	}

	/**
	 * Keeps isOtherBank, the field's enabled state and the overlay visibility in step: an editable
	 * issuer hides the overlay that opens the wheel.
	 */
	private void switchIssuerEditEnable(boolean isEnable) {
		if (isEnable) {
			isOtherBank = true;
			issuerEditTxt.setEnabled(true);
			hiddenIssuerView.setVisibility(View.GONE);
		} else {
			isOtherBank = false;
			issuerEditTxt.setEnabled(false);
			hiddenIssuerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The branch row and the province row are always shown or hidden together.
	 */
	private void showOrHiddenBranchName(boolean isShow) {
		branchNameLinLay.setVisibility(isShow ? View.VISIBLE : View.GONE);
		provincesReLay.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Called by the shared watcher on the holder and Alipay account fields.
	 */
	public void afterTextChangeListener() {
		this.switchSaveStatus();
	}

	private void requestBankInfo() {
		InfoRestUsage.bankList(BANK_INFO_LIST_TASK_ID, this.getIdentification(), this);
	}

	private void requestWithDrawList() {
		// Shown here and dismissed only after the bank-list reply, which this request chains into.
		this.showProgressDialog();
		UserRestUsage.getWithdrawList(REQUEST_WITHDRAW_LIST_TASK_ID, getIdentification(), BindBankCardActivity.this);
	}
	
	/**
	 * Alipay needs only a non-empty account; bank needs holder and card number. Both also require
	 * an enabled method, and a null method keeps the button grey and disabled. The Alipay name is
	 * checked only in saveClick.
	 */
	private void switchSaveStatus(){
		if (currWithdrawalsCFG != null) {
			if (currWithdrawalsCFG.isAliPay()) {
				if (!Util.isEmpty(aliPayNoEditTxt.getText().toString()) && currWithdrawalsCFG.isEnable()) {
					saveBtn.setBackgroundResource(R.drawable.common_button_background_orange);
					saveBtn.setEnabled(true);
				} else {
					saveBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
					saveBtn.setEnabled(false);
				}
			} else {
				if (!Util.isEmpty(cardHolderEditTxt.getText().toString()) && !Util.isEmpty(bankCardNoEditTxt.getText().toString()) && currWithdrawalsCFG.isEnable()) {
					saveBtn.setBackgroundResource(R.drawable.common_button_background_orange);
					saveBtn.setEnabled(true);
				} else {
					saveBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
					saveBtn.setEnabled(false);
				}
			}
		}else{
			saveBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
			saveBtn.setEnabled(false);		
		}
	}

	/**
	 * Runs the checks in order and stops at the first failure with focus and a toast; only when
	 * all pass is the progress dialog shown and a bind request sent with the payment password.
	 */
	public void saveClick() {
		if (currWithdrawalsCFG != null) {
			if (currWithdrawalsCFG.isAliPay()) {
				if (Util.isEmpty(aliPayNoEditTxt.getText())) {
					aliPayNoEditTxt.requestFocus();
					ToastUtil.show(BindBankCardActivity.this, "请输入支付宝账号");
				} else if (Util.isEmpty(aliPayNameEditTxt.getText().toString())) {
					aliPayNameEditTxt.requestFocus();
					ToastUtil.show(BindBankCardActivity.this, "请输入账号姓名");
				} else {
					this.showProgressDialog("正在绑定...");
					UserRestUsage.v2BindAliPay(BIND_BANK_TASK_ID, this.getIdentification(), this, aliPayNameEditTxt.getText().toString(), aliPayNoEditTxt.getText().toString(), password);
				}				
			} else {
				if (Util.isEmpty(cardHolderEditTxt.getText().toString())) {
					cardHolderEditTxt.requestFocus();
					ToastUtil.show(BindBankCardActivity.this, "请输入持卡人姓名");
				} else if (Util.isEmpty(bankCardNoEditTxt.getText().toString())) {
					bankCardNoEditTxt.requestFocus();
					ToastUtil.show(BindBankCardActivity.this, "请输入银行卡");
				} else if (bankCardNoEditTxt.getText().toString().length() < 16) {
					bankCardNoEditTxt.requestFocus();
					ToastUtil.show(BindBankCardActivity.this, "请输入合理的银行卡");
				} else {
					BankInfo bankInfo = (BankInfo) issuerEditTxt.getTag();
					if (bankInfo == null) {
						ToastUtil.show(BindBankCardActivity.this, "请选择发卡行");
					} else if (Util.isEmpty(issuerEditTxt.getText().toString())) {
						ToastUtil.show(BindBankCardActivity.this, "请输入发卡行");
					}  else if(provincesReLay.getVisibility() == View.VISIBLE && Util.isEmpty(provincesEditTxt.getText().toString())){
						ToastUtil.show(BindBankCardActivity.this, "请选择开户省市");
					} else {
						// The issuer text overrides any title the tag carried, so a hand-typed
						// bank name is what gets sent.
						bankInfo.setBank_title(issuerEditTxt.getText().toString());
						// The branch string starts as the bank title, becomes the branch field
						// without spaces when that row is shown, and gets a province and city
						// prefix when that row is shown. Example: P, C and "X Y" give "P,C,XY".
						String branchName = bankInfo.getBank_title();
						if (branchNameLinLay.getVisibility() == View.VISIBLE) {
							if (Util.isEmpty(branchNameEditTxt.getText().toString())) {
								ToastUtil.show(BindBankCardActivity.this, "请输入支行名称");
								return;
							}
							branchName = branchNameEditTxt.getText().toString().replace(" ", "");
						}
						if (provincesReLay.getVisibility() == View.VISIBLE) {
							branchName = provinceStr + SEPARATOR + cityStr + SEPARATOR + branchName;
						}
						this.showProgressDialog("正在绑定...");
						// The card number is sent without its grouping spaces.
						UserRestUsage.v2BindBankcard(BIND_BANK_TASK_ID, this.getIdentification(), this, bankCardNoEditTxt.getText().toString().replaceAll(" ", ""), bankInfo.getBank_title(), branchName, cardHolderEditTxt.getText().toString(), password);
					}
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isFinish = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (bottomWheelViewReLay.getVisibility() == View.VISIBLE) {
					hiddenBankInfoViewAnim();
				} else {
					backBtn.performClick();
				}
			} else {
				isFinish = super.dispatchKeyEvent(event);
			}
		} else {
			isFinish = super.dispatchKeyEvent(event);
		}
		return isFinish;
	}

	/**
	 * Shared by the holder and Alipay account fields; it only rechecks the save button.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChangeListener();
		}
	};

	/**
	 * Replaces the city wheel with the new province's cities and resets it to the first city;
	 * positions outside the province list are ignored.
	 */
	class ProviceWheelChangedListener implements WheelView.OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			ProviceCityWhellAdapter adapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
			if (newValue >= 0 && newValue < adapter.getItemsCount()) {
				ProvinceCity pc = adapter.getItemObject(newValue);
				if (pc != null) {
					cityWheelView.setAdapter(new ProviceCityWhellAdapter(CityDataUtil.getCityList(pc.getKey())));
					cityWheelView.setCurrentItem(0);
				}
			}
		}
	}

	/**
	 * Slides the panel up from its measured height to 0 while fading the backdrop in over 300 ms;
	 * the container is made visible as the animation starts.
	 */
	private void showBankInfoViewAnim() {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(300);
		animatorSet.playTogether(ObjectAnimator.ofFloat(bottomBankCardLinLay, "translationY", bottomBankCardLinLay.getMeasuredHeight(), 0), ObjectAnimator.ofFloat(bgAlphaView, "alpha", 0, 1));
		animatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				bottomWheelViewReLay.setVisibility(View.VISIBLE);
			}
		});
		animatorSet.start();
	}

	/**
	 * Reverse slide and fade. The container becomes INVISIBLE rather than GONE, so it keeps its
	 * measured height for the next slide-in.
	 */
	private void hiddenBankInfoViewAnim() {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(300);
		animatorSet.playTogether(ObjectAnimator.ofFloat(bottomBankCardLinLay, "translationY", 0, bottomBankCardLinLay.getMeasuredHeight()), ObjectAnimator.ofFloat(bgAlphaView, "alpha", 1, 0));
		animatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				bottomWheelViewReLay.setVisibility(View.INVISIBLE);
			}
		});
		animatorSet.start();
	}

	public void bottomCancelClick() {
		hiddenBankInfoViewAnim();
	}

	/**
	 * The bank wheel's visibility tells which picker is open. Choosing a different bank clears the
	 * branch field. OTHER_BANK unlocks an empty issuer and opens the keyboard; any other bank
	 * locks the issuer and stores that bank as the tag. Setting the issuer text also fires the
	 * issuer watcher, which updates the branch rows. The province picker shows "province,city"
	 * from the wheel positions. The panel closes in every case.
	 */
	public void bottomOkClick() {
		if (bankCardWheelView.getVisibility() == View.VISIBLE) {
			BankCardWhellAdapter adapter = (BankCardWhellAdapter) bankCardWheelView.getAdapter();
			if (adapter != null) {
				BankInfo bankInfo = adapter.getBankInfo(bankCardWheelView.getCurrentItem());
				if (bankInfo != null) {
					if (!issuerEditTxt.getText().toString().equals(bankInfo.getBank_title())) {
						branchNameEditTxt.setText("");
					}
					if (OTHER_BANK.equals(bankInfo.getBank_title())) {
						isOtherBank = true;
						hiddenIssuerView.setVisibility(View.GONE);
						issuerEditTxt.setText("");
						issuerEditTxt.setTag(new BankInfo());
						issuerEditTxt.setEnabled(true);
						issuerEditTxt.requestFocus();
						InputMethodUtil.showSoftInput(BindBankCardActivity.this);
					} else {
						isOtherBank = false;
						hiddenIssuerView.setVisibility(View.VISIBLE);
						issuerEditTxt.setText(bankInfo.getBank_title());
						issuerEditTxt.setTag(bankInfo);
						issuerEditTxt.setSelection(issuerEditTxt.getText().length());
						issuerEditTxt.setEnabled(false);
					}
				} else {
					issuerEditTxt.setEnabled(false);
				}
			}
		} else {
			ProviceCityWhellAdapter proviceWhellAdapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
			ProviceCityWhellAdapter cityWhellAdapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
			provinceStr = "";
			cityStr = "";
			ProvinceCity province = proviceWhellAdapter.getItemObject(provinceWheelView.getCurrentItem());
			ProvinceCity city = cityWhellAdapter.getItemObject(cityWheelView.getCurrentItem());
			if (province != null) {
				provinceStr = province.getName();
			}
			if (city != null) {
				cityStr = city.getName();
			}
			provincesEditTxt.setText(provinceStr + SEPARATOR + cityStr);
		}
		hiddenBankInfoViewAnim();
	}

	/**
	 * Opens the bank wheel on the entry whose title equals the current issuer exactly, or where
	 * the wheel already is. Before the bank list has loaded, a click only requests it again.
	 */
	public void arrowDownImgViewClick() {
		if (bankCardWheelView.getAdapter() != null) {
			InputMethodUtil.hiddenSoftInput(BindBankCardActivity.this);
			BankCardWhellAdapter adapter = (BankCardWhellAdapter) bankCardWheelView.getAdapter();
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				BankInfo bankInfo = adapter.getBankInfo(i);
				if (bankInfo != null && issuerEditTxt.getText().toString().equals(bankInfo.getBank_title())) {
					bankCardWheelView.setCurrentItem(i);
					break;
				}
			}
			provincesLinLay.setVisibility(View.GONE);
			bankCardWheelView.setVisibility(View.VISIBLE);
			showBankInfoViewAnim();
		} else {
			this.requestBankInfo();
		}
	}

	/**
	 * Positions both wheels on the stored names, falling back to index 0 when a name is not found.
	 */
	public void selectProvincesViewClick() {
		provincesLinLay.setVisibility(View.VISIBLE);
		bankCardWheelView.setVisibility(View.GONE);
		int provincePosition = 0;
		int cityPosition = 0;
		List<ProvinceCity> provinceList = CityDataUtil.getProviceList();
		if (!Util.isEmpty(provinceStr)) {
			for (int i = 0; i < provinceList.size(); i++) {
				ProvinceCity provinceCity = provinceList.get(i);
				if (provinceStr.equalsIgnoreCase(provinceCity.getName())) {
					provincePosition = i;
					break;
				}
			}
		}
		if (!Util.isEmpty(cityStr)) {
			List<ProvinceCity> cityList = CityDataUtil.getCityList(provinceList.get(provincePosition).getKey());
			for (int i = 0; i < cityList.size(); i++) {
				ProvinceCity provinceCity = cityList.get(i);
				if (cityStr.equalsIgnoreCase(provinceCity.getName())) {
					cityPosition = i;
					break;
				}
			}
		}
		final int finalCityPosition = cityPosition;
		provinceWheelView.clearScrollListener();
		// Moving the province wheel fires the change listener, which resets the city wheel to 0,
		// so the saved city position is applied again when scrolling ends; the listener then
		// removes itself.
		provinceWheelView.addScrollingListener(new WheelView.OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				cityWheelView.setCurrentItem(finalCityPosition, true);
				provinceWheelView.clearScrollListener();
			}
		});
		provinceWheelView.setCurrentItem(provincePosition, true);
		cityWheelView.setCurrentItem(finalCityPosition, true);
		showBankInfoViewAnim();
	}

	/**
	 * Backdrop taps do nothing, so the panel closes only through its buttons or the Back key.
	 */
	public void bgAlphaViewClick() {

	}

	@Override
	public void backClick(View view) {
		setActivityResult(RESULT_CANCELED, null);
	}

	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle its own views first; the hidden overlays share handlers with
		// the arrow icons beside them.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.saveBtn:
				saveClick();
				break;
			case R.id.bgAlphaView:
				bgAlphaViewClick();
				break;
			case R.id.bottomCancelBtn:
				bottomCancelClick();
				break;
			case R.id.bottomOkBtn:
				bottomOkClick();
				break;
			case R.id.hiddenIssuerView:
			case R.id.arrowDownImgView:
				arrowDownImgViewClick();
				break;
			case R.id.hiddenProvincesView:
			case R.id.cityArrowDownImgView:
				selectProvincesViewClick();
				break;
		}
	}
	
	/**
	 * Links a method row to its config and its mark view so switchWihDrawalsViewStatus can redraw
	 * every row.
	 */
	class WithDrawalsCFGViewObj{
		View withDrawalsCFGChildView;	
		WithdrawalsCFG withdrawalsCFG;
		TextView selectedTxtView;
		WithDrawalsCFGViewObj(WithdrawalsCFG withdrawalsCFG, View withDrawalsCFGChildView, TextView selectedTxtView){
			this.withDrawalsCFGChildView = withDrawalsCFGChildView;
			this.withdrawalsCFG = withdrawalsCFG;
			this.selectedTxtView = selectedTxtView;
		}
	}
}
