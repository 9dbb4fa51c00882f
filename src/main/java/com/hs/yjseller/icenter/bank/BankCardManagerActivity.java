/*
 * Lists the user's bank cards, shows the cash (withdrawal) account apart in a list header, and
 * drives adding, binding, swapping and deleting cards. On start it fires two REST requests, one
 * asking whether a payment password exists and one fetching the card list, and refreshUI handles
 * both responses. The action buttons become clickable only after the password answer succeeds.
 * Each add, bind, swap or delete first opens PayPasswordSettingActivity, then uses the returned
 * password to open the next screen or call the delete API. Rows and the header open
 * BankCardDetailActivity, whose "action" extra makes this screen either drop a card locally or
 * reload the list.
 */
package com.hs.yjseller.icenter.bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.BankCardListAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.BankCardRestUsage;
import com.hs.yjseller.httpclient.PaymentPasswordRestUsage;
import com.hs.yjseller.icenter.BindBankCardActivity;
import com.hs.yjseller.icenter.ChargeManageActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuCreator;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuItem;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.List;

/**
 * 管理银行卡的类
 *
 */
public class BankCardManagerActivity extends BaseActivity{
	/**
	 * These task ids tag the REST callbacks so refreshUI can tell the responses apart.
	 */
	private final int HAS_PAYMENT_PASSWORD_TASK_ID = 0;
	private final int GET_BANK_CARD_LIST_TASK_ID = 1;

	/**
	 * Filled by the HAS_PAYMENT_PASSWORD response. Until then it is false, which would select mode
	 * 1 of the password screen.
	 */
	private boolean hasPassword = false;

	private final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";

	/**
	 * Request codes come in pairs: the first returns from the password screen, and the paired
	 * _RESULT code returns from the screen opened next with that password.
	 */
	private final int REQUEST_CODE_APPEND_BANKCARD = 1001;
	private final int REQUEST_CODE_APPEND_BANKCARD_RESULT = 1002;
	private final int REQUEST_CODE_CREATE_ACCOUNT = 1003;
	private final int REQUEST_CODE_CREATE_ACCOUNT_RESULT = 1004;
	private final int REQUEST_CODE_SWAP_ACCOUNT = 1005;
	private final int REQUEST_CODE_SWAP_ACCOUNT_RESULT = 1006;
	private final int REQUEST_CODE_DELETE_BANKCARD = 1007;
	private final int DELETE_BANKCARD_TASK_ID = 1008;
	private final int REQUEST_CODE_WITHDRAW = 1009;

	private final static String EXTRA_BANK_CARD = "bankCard";

	private LinearLayout emptyLayout;
	private SwipeMenuListView bank_listView;
	private BankCardListAdapter adapter;
	private List<BankCard> bankCardList;
	private Button appendBtn;
	private Button create_swapBtn;
	/**
	 * Holds the cash account taken out of the list; it is shown in the header and passed on when
	 * swapping.
	 */
	private BankCard bindCard;
	/**
	 * Set through switchBindBankStatus, it decides whether create_swapBtn starts a swap or a new
	 * binding.
	 */
	private boolean hasBindBankCard;
	private TextView tv_title;
	private Button backBtn;
	private MoreDropDownView moreBtn;
	private TextView iPayment;
	private View headerView;
	/**
	 * Counts the outstanding requests of the first load. refreshUI decrements it on every callback
	 * and hides the progress dialog at zero or below, so later reloads hide it on their first
	 * response.
	 */
	private int requestCount = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard_manager);
		initUI();
	}

	@Override
	public void initUI() {
		initView();
		initTitleInfo();
		// Both requests run in parallel, and the dialog stays until both have answered.
		showProgressDialog();
		PaymentPasswordRestUsage.hasPaymentPassword(HAS_PAYMENT_PASSWORD_TASK_ID, getIdentification(), this);
		BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.backBtn);
		tv_title = (TextView) findViewById(R.id.titleTxtView);
		moreBtn = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		iPayment = (TextView) findViewById(R.id.myRewardTxtView);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		bank_listView = (SwipeMenuListView) findViewById(R.id.bank_list);

		appendBtn = (Button) findViewById(R.id.append_btn);
		create_swapBtn = (Button) findViewById(R.id.create_swap_btn);
		appendBtn.setOnClickListener(this);
		create_swapBtn.setOnClickListener(this);
		// The buttons stay disabled until the password status is known, so the right
		// password-screen mode is chosen.
		appendBtn.setClickable(false);
		create_swapBtn.setClickable(false);
		moreBtn.setVisibility(View.GONE);
		iPayment.setVisibility(View.VISIBLE);
	}

	private void initTitleInfo() {
		tv_title.setText(getString(R.string.my_bankcard));
		iPayment.setText("支付管理");
		iPayment.setTextColor(getResources().getColor(R.color.grey10));
		iPayment.setClickable(true);
		iPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IStatistics.getInstance(BankCardManagerActivity.this).pageStatistic("bankcard","pay","tap");
				ChargeManageActivity.startActivity(BankCardManagerActivity.this);
			}
		});
	}

	private void initCashLayout(final BankCard card){
		// Only a cash account fills the header; otherwise the header is hidden.
		if(card != null && card.isCashAccount()){
			headerView.setVisibility(View.VISIBLE);
			headerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This opens the stored bindCard rather than the parameter, and refreshUI sets
					// both to the same card before calling this method.
					BankCardDetailActivity.startActivityForResult(BankCardManagerActivity.this,REQUEST_CODE_WITHDRAW,hasPassword,bindCard);
					
				}
			});
			if(!TextUtils.isEmpty(card.getBank_logo())){
				ImageLoaderUtil.display(this,card.getBank_logo(),(ImageView)headerView.findViewById(R.id.logo_bankcad));
			}
			if(!TextUtils.isEmpty(card.getBank_icon())){
				ImageLoaderUtil.display(this,card.getBank_icon(),(ImageView)headerView.findViewById(R.id.bankIconImageView));
			}
			String cardType = card.getCard_type_name();
			if(cardType==null){
				cardType = "";
			}
			((TextView)headerView.findViewById(R.id.cardName)).setText(card.getBank_name());
			((TextView)headerView.findViewById(R.id.cardType)).setText(cardType);
			// Alipay accounts (type "1") show the account as is, while bank cards are masked
			// through spiltCardNum.
			if("1".equals(card.getType())){
				((TextView)headerView.findViewById(R.id.cardNum)).setText(card.getAccount());
			}else {
				((TextView)headerView.findViewById(R.id.cardNum)).setText(spiltCardNum(card.getAccount()));
			}
		}else{
			headerView.setVisibility(View.GONE);
		}
		
	}
	
	private String spiltCardNum(String cardNo){
		// Keeps only the last four digits, so "6222021234567890" gives "**** **** **** 7890", and
		// null or empty input gives "".
		return TextUtils.isEmpty(cardNo)?"":"**** **** **** "+cardNo.substring(cardNo.length()-4,cardNo.length());
	}

	/**
	 * 初始化banklist的listview
	 */
	private void initBankListView() {
		// The header is inflated and added only on the first load. Reloads reuse it and only
		// replace the adapter.
		if(headerView==null){
			 headerView = LayoutInflater.from(this).inflate(R.layout.adapter_bankcardlist_item, null);
			headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			headerView.setVisibility(View.GONE);
			bank_listView.addHeaderView(headerView);
		}
			// A fresh adapter is built on every load and bound to the current bankCardList.
			adapter = new BankCardListAdapter(this);
			adapter.setData(bankCardList);
			bank_listView.setAdapter(adapter);
	
			initSwipeMenu();
			bank_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					int newPosition = 0;
					// Positions count the header row, so positions above 0 are shifted down by one
					// to index bankCardList, and position 0 stays 0.
					if(position==0){
						newPosition = position ;
					}else{
						newPosition = position-1;
					}
					BankCardDetailActivity.startActivityForResult(BankCardManagerActivity.this,REQUEST_CODE_WITHDRAW,hasPassword,bankCardList.get(newPosition));
				}
	
			});
		}

	/**
	 * 初始化滑动按钮
	 */
	private void initSwipeMenu() {
		// Each row gets one red "解绑" item that is 90dp wide.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("解绑");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		bank_listView.setMenuCreator(creator);
		bank_listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item. The chosen card is remembered in bankCard for the
				// delete call that follows the password step.
				switch (index) {
				case 0:
					bankCard = bankCardList.get(position);
					D.show(BankCardManagerActivity.this, getString(R.string.tishi), "确定要删除银行卡？", getString(R.string.queding), getString(R.string.quxiao), deleteBankCard);
					break;
				}
				return false;
			}
		});

	}

	/**
	 * Holds the card chosen for deletion, which is read again when the password result and the
	 * delete response arrive.
	 */
	private BankCard bankCard;
	private DialogInterface.OnClickListener deleteBankCard = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only BUTTON_NEGATIVE goes on to ask for the payment password.
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				if (hasPassword) {
					PayPasswordSettingActivity.startActivityForResult(BankCardManagerActivity.this, 0, REQUEST_CODE_DELETE_BANKCARD);
				} else {
					PayPasswordSettingActivity.startActivityForResult(BankCardManagerActivity.this, 1, REQUEST_CODE_DELETE_BANKCARD);
				}

			}
		}
	};

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// Adding a card asks for the password first and then opens AppendBankCardActivity.
		case R.id.append_btn:
			if (hasPassword) {
				PayPasswordSettingActivity.startActivityForResult(this, 0, REQUEST_CODE_APPEND_BANKCARD);
			} else {
				PayPasswordSettingActivity.startActivityForResult(this, 1, REQUEST_CODE_APPEND_BANKCARD);
			}
			break;
		case R.id.create_swap_btn:
			// This starts a swap when a cash account exists and creates one otherwise, and both go
			// through the password screen first.
			if (hasBindBankCard) {
				if (hasPassword) {
					PayPasswordSettingActivity.startActivityForResult(this, 0, REQUEST_CODE_SWAP_ACCOUNT);
				} else {
					PayPasswordSettingActivity.startActivityForResult(this, 1, REQUEST_CODE_SWAP_ACCOUNT);
				}
			} else {
				if (hasPassword) {
					PayPasswordSettingActivity.startActivityForResult(this, 0, REQUEST_CODE_CREATE_ACCOUNT);
				} else {
					PayPasswordSettingActivity.startActivityForResult(this, 1, REQUEST_CODE_CREATE_ACCOUNT);
				}
			}
			break;
		}

		
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// The decrement runs for every callback, including later reloads and deletes.
		requestCount--;
		if(requestCount<=0){
			dismissProgressDialog();
		}
		switch (taskId) {
		case HAS_PAYMENT_PASSWORD_TASK_ID:
			if (msg.getIsSuccess()) {
				String hasPaymentPassword = (String) msg.getObj();
				// The server answers "0" when no password is set, and any other value counts as
				// set.
				if ("0".equals(hasPaymentPassword)) {
					hasPassword = false;
				} else {
					hasPassword = true;
				}
				appendBtn.setClickable(true);
				create_swapBtn.setClickable(true);
			}
			break;
		case GET_BANK_CARD_LIST_TASK_ID:
			if (msg.getIsSuccess()) {
				bankCardList = (List<BankCard>) msg.getObj();
			}
			// On a failed fetch bankCardList keeps its previous value, and the empty state shows
			// when that value is null or empty.
			if(bankCardList==null||bankCardList.isEmpty()){
				emptyLayout.setVisibility(View.VISIBLE);
				bank_listView.setVisibility(View.GONE);
				switchBindBankStatus(false);
			}else{
				emptyLayout.setVisibility(View.GONE);
				bank_listView.setVisibility(View.VISIBLE);
				// Only the first entry is checked. If it is the cash account it moves from the
				// list into bindCard and the header, so [cash, A, B] leaves [A, B] in the list.
				BankCard card = bankCardList.get(0);
				if(card.isCashAccount()){
					bindCard = card;
					bankCardList.remove(card);
				}
				switchBindBankStatus(card.isCashAccount());
				initBankListView();
				initCashLayout(card);
			}
			break;
		case DELETE_BANKCARD_TASK_ID:
			if(msg.getIsSuccess()){
				// The removal uses the card remembered from the swipe menu.
				bankCardList.remove(bankCard);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_APPEND_BANKCARD:
			if (data != null) {
				String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
				// An empty password stops the flow at this point.
				if (!TextUtils.isEmpty(password)) {
					AppendBankCardActivity.startActivityForResult(this, REQUEST_CODE_APPEND_BANKCARD_RESULT, password);
				}

			}
			break;
		case REQUEST_CODE_APPEND_BANKCARD_RESULT:
			if (data != null) {
				showProgressDialog();
				BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);
			}
			break;
		case REQUEST_CODE_CREATE_ACCOUNT:
			if (data != null) {
				String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
				if (!TextUtils.isEmpty(password)) {
					// A null card means a new cash account is bound, rather than an existing one
					// swapped.
					BindBankCardActivity.startActivityForResult(this, REQUEST_CODE_CREATE_ACCOUNT_RESULT, null, password);
				}
			}
			break;
		case REQUEST_CODE_CREATE_ACCOUNT_RESULT:
			if (data != null) {
				showProgressDialog();
				BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);
			}
			break;
		case REQUEST_CODE_SWAP_ACCOUNT:
			if (data != null) {
				String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
				if (!TextUtils.isEmpty(password)) {
					BindBankCardActivity.startActivityForResult(this, REQUEST_CODE_SWAP_ACCOUNT_RESULT, bindCard, password);
				}

			}
			break;
		case REQUEST_CODE_SWAP_ACCOUNT_RESULT:
			// Unlike the other follow-ups this one also requires RESULT_OK. It reloads through
			// initUI, which re-queries the password status as well.
			if (data != null && resultCode == RESULT_OK) {
				BankCard card = (BankCard) data.getSerializableExtra(EXTRA_BANK_CARD);
				initUI();
			}
			break;
		case REQUEST_CODE_DELETE_BANKCARD:
			if (data != null) {
				String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
				// bankCard was set when the swipe menu item was tapped.
				BankCardRestUsage.deleteBankCard(DELETE_BANKCARD_TASK_ID, getIdentification(), this, bankCard.getCard_id(), password);
			}
			break;
		// This is the reply from BankCardDetailActivity: "delete" drops the card from the adapter
		// data locally, and any other action refetches the list.
		case REQUEST_CODE_WITHDRAW:
			if (data != null) {
				String action = data.getStringExtra("action");
				BankCard card = (BankCard) data.getSerializableExtra("bankCard");
				if("delete".equals(action)){
					adapter.getData().remove(card);
					adapter.notifyDataSetChanged();
					
				}else{
					showProgressDialog();
					BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);
				}
			
			}
			break;
		}
	}

	/**
	 * The button label and the hasBindBankCard flag are updated together so that onClick and the
	 * label agree.
	 */
	private void switchBindBankStatus(boolean flag) {
		if (flag) {
			create_swapBtn.setText(getString(R.string.swap_bankcard));
		} else {
			create_swapBtn.setText(getString(R.string.create_bankcard));
		}
		hasBindBankCard = flag;
	}

	/**
	 * Converts dp to pixels with the screen density, so 90dp at density 2.0 gives 180px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
