/*
 * Security settings screen with rows for the login password, the bound mobile and the payment
 * password. onCreate sends three server requests: payment-password status, login-password status
 * and the bank card list. refreshUI routes each reply by task id: the payment status sets
 * hasPayPassword and redraws through fillData, the login status can reveal the login-password row,
 * and the card list is kept to pass to the password edit screen. Tapping the payment row opens the
 * edit or the set screen depending on hasPayPassword, and onActivityResult updates the flag when
 * either reports success.
 */
package com.hs.yjseller.icenter.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.BankCardRestUsage;
import com.hs.yjseller.httpclient.PaymentPasswordRestUsage;
import com.hs.yjseller.icenter.BindPhoneActivity;
import com.hs.yjseller.user.ModifyPasswordActivty;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.ArrayList;

/**
 * 安全设置页面
 * 
 */
public class AccountSecurityActivity extends BaseActivity {

	private static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
	/**
	 * Task ids (1003 to 1005) route replies in refreshUI; request codes (1001, 1002) route results
	 * in onActivityResult, so the two ranges are matched in different places.
	 */
	private static final int HAS_PAYMENT_PASSWORD_TASK_ID = 1003;
	private static final int REQUEST_CODE_SET_PASSWORD = 1001;
	private static final int REQUEST_CODE_EDIT_PASSWORD = 1002;
	private static final int HAS_PASSWORD_TASK_ID = 1005;
	private final int GET_BANK_CARD_LIST_TASK_ID = 1004;
	private ArrayList<BankCard> bankCardList; //银行卡列表

	private boolean hasPayPassword = false;//判断支付密码是否存在
	/**
	 * Decremented on every refreshUI call; the progress dialog is dismissed once it reaches zero,
	 * which is after the second reply, whichever tasks those replies belong to.
	 */
	private int requestCount = 2;
	private RelativeLayout layout_login_pswd = null;
	private RelativeLayout layout_mobile_change = null;
	private RelativeLayout layout_pay_pwd = null;
	private TextView tv_mobile_change_title = null;
	private TextView tv_pay_pwd_title = null;
	private TextView tv_pay_pwd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		initTitlebar();
		initView();
		requestCheckPayPassword();
		requestBankCardList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		fillData();
	}

	private void initTitlebar() {
		((TextView) findViewById(R.id.titleTxtView)).setText(R.string.activity_account_security_title);
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
			@Override
			public void onItemClick(int pos, String text, int index) {
			}
		});
	}

	private void initView() {
		layout_login_pswd =(RelativeLayout) findViewById(R.id.layout_login_pswd);
		layout_mobile_change =(RelativeLayout) findViewById(R.id.layout_mobile_change);
		layout_pay_pwd =(RelativeLayout) findViewById(R.id.layout_pay_pwd);
		// These clicks go to the onClick override below.
		layout_login_pswd.setOnClickListener(this);
		layout_mobile_change.setOnClickListener(this);
		layout_pay_pwd.setOnClickListener(this);
		
		tv_mobile_change_title = (TextView)findViewById(R.id.tv_mobile_change_title);
		tv_pay_pwd_title = (TextView)findViewById(R.id.tv_pay_pwd_title);
		tv_pay_pwd = (TextView)findViewById(R.id.tv_pay_pwd);
	}

	private void requestCheckPayPassword() {
		// A single progress dialog covers both password checks; the bank card request does not
		// show its own.
		showProgressDialog();
		PaymentPasswordRestUsage.hasPaymentPassword(HAS_PAYMENT_PASSWORD_TASK_ID, getIdentification(), this);
		PaymentPasswordRestUsage.hasPassword(HAS_PASSWORD_TASK_ID, getIdentification(), this);
	}
	
	private void requestBankCardList() {
		BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);
	}

	@Override
	public void refreshUI(int requestCode, MSG msg) {
		super.refreshUI(requestCode, msg);
		requestCount--;
		if (requestCount <=0) {
			dismissProgressDialog();
		}
		if (requestCode == HAS_PAYMENT_PASSWORD_TASK_ID) {
			if (msg.getIsSuccess()) {
				String s=(String) msg.getObj();
				// Only the exact string "0" means no payment password; any other value, null
				// included, counts as set.
				if ("0".equals(s)) {
					hasPayPassword = false;
				}else{
					hasPayPassword = true;
				}
				fillData();
			}
		}else if (requestCode == GET_BANK_CARD_LIST_TASK_ID){
			if (msg.getIsSuccess()) {
				bankCardList = (ArrayList<BankCard>) msg.getObj();
				if (bankCardList != null && !bankCardList.isEmpty()) {
					// Cards with an empty card id are removed in place. For [a, empty, c], i = 1
					// removes the empty card, i-- and the loop's i++ bring i back to 1, and c is
					// checked next.
					for (int i = 0; i < bankCardList.size(); i++) {
						BankCard bankCard = bankCardList.get(i);
						if (TextUtils.isEmpty(bankCard.getCard_id())) {
							bankCardList.remove(bankCard);
							// 删除后下一项移到当前位置
							i--;
						}
					}
				}
			}
		}else if (requestCode == HAS_PASSWORD_TASK_ID) {
			if (msg.getIsSuccess()) {
				Integer number = (Integer)msg.getObj();
				// Unboxed Integer: 1 shows the login-password row, and any other value leaves the
				// row's visibility as the layout defines it.
				if (number == 1) {//1、已设置 0、未设置
					layout_login_pswd.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean success;
		// A result without data is ignored, so no toast is shown and the flag is not changed.
		if (data == null)
			return;
		success = data.getBooleanExtra(EXTRA_PAYMENT_PASSWORD, false);

		if (requestCode == REQUEST_CODE_SET_PASSWORD) {
			if (success) {
				// The flag is set and the rows redrawn only when it was false; the toast is shown
				// on every success.
				if (!hasPayPassword) {
					hasPayPassword = true;
					fillData();
				}
				ToastUtil.showCenterForBusiness(this, "支付密码设置成功");
			}
		}
		if (requestCode == REQUEST_CODE_EDIT_PASSWORD) {
			if (success) {
				if (!hasPayPassword) {
					hasPayPassword = true;
					fillData();
				}
				ToastUtil.showCenterForBusiness(this, "支付密码重置成功");
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.layout_login_pswd:
			it=new Intent(this,ModifyPasswordActivty.class);
			startActivity(it);
			break;
		case R.id.layout_mobile_change:
			it=new Intent(this,BindPhoneActivity.class);
			startActivity(it);
			break;
		case R.id.layout_pay_pwd:
			// The edit screen gets the launching Intent's "auth" extra and the filtered card list,
			// which is still null if the card reply has not arrived or failed.
			if (hasPayPassword) {
				boolean isAuth = false;
				Intent intent = getIntent();
				if (intent !=null) {
					isAuth = intent.getBooleanExtra("auth", false);
				}
				PasswordEditActivity.startActivityForResult(this, REQUEST_CODE_EDIT_PASSWORD,isAuth, bankCardList);
			} else {
				PasswordSettingActivity.startActivityForResult(this, REQUEST_CODE_SET_PASSWORD);
			}
			break;
		}
	}
	
	private void fillData() {
		// Runs from onResume and after the payment status reply. The mobile row shows the number's
		// last four digits from Util.getLastFourNumber; the payment row's icon and text follow
		// hasPayPassword.
		if (!Util.isEmpty(globalHolder.getUser().mobile)) {
			tv_mobile_change_title.setText(getResources().getString(R.string.activity_account_security_bind_mobile) + "(尾号" + Util.getLastFourNumber(globalHolder.getUser().mobile) + ")");
		}
		if (hasPayPassword) {
			tv_pay_pwd_title.setCompoundDrawables(getDrawableByResId(R.drawable.icon_green_checked), null, null, null);
			tv_pay_pwd.setText(getResources().getString(R.string.common_reset));
		}else {
			tv_pay_pwd_title.setCompoundDrawables(getDrawableByResId(R.drawable.icon_orange_info), null, null, null);
			tv_pay_pwd.setText(getResources().getString(R.string.setting));
		}
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private Drawable getDrawableByResId(int id) {
		Drawable d;
		// API 21 and later take the two-argument getDrawable with a null theme. Bounds are set
		// because setCompoundDrawables draws using the drawable's own bounds.
		if(Build.VERSION.SDK_INT < 21){ 
			d = getResources().getDrawable(id);
		} else { 
			d = getResources().getDrawable(id, null);
		}
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		return d;
	}

}
