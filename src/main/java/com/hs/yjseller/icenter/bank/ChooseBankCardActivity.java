/*
 * Shows the bank cards passed in through the launching intent as a list and lets the user mark one
 * as selected. onCreate reads the card list from the intent, finds the list and save button, then
 * builds the title bar and the list. The adapter keeps the selected position, starting at the
 * first card, and a tap on a row moves the selection and redraws the list. startActivity packs the
 * list under the same key that initVariable reads it from.
 */
package com.hs.yjseller.icenter.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.BankCardListAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankCardActivity extends BaseActivity {
	private Button backBtn;
	private TextView tv_title;
	private MoreDropDownView moreBtn;
	private ListView bank_list;
	private Button save_btn;
	private BankCardListAdapter adapter;
	private List<BankCard> bankCardList;

	private boolean hasBindBankCard;

	/**
	 * The key is shared by startActivity, which writes the list, and initVariable, which reads it
	 * back.
	 */
	private final static String EXTRA_BANK_CARD_LIST = "bankCardList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_bankcard_bind);
		// Order matters: the card list must be read before initBankListView uses it, and save_btn
		// must be found before initView attaches the click listener.
		initVariable();
		findViewById();
		initUI();
	}

	private void initVariable() {
		Intent intent = getIntent();
		if (intent != null) {
			// The value is read back as a Serializable and cast to a list of cards; it is null if
			// the extra was never put.
			bankCardList = (List<BankCard>) intent.getSerializableExtra(EXTRA_BANK_CARD_LIST);
		}
	}

	/**
	 * This no-argument method overloads Activity.findViewById(int); the calls inside pass an id,
	 * so they reach the framework lookup.
	 */
	private void findViewById() {
		bank_list = (ListView) this.findViewById(R.id.bank_list);
		save_btn = (Button) this.findViewById(R.id.save_btn);
	}

	@Override
	public void initUI() {
		initView();
		initTitleInfo();
		initBankListView();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.backBtn);
		tv_title = (TextView) findViewById(R.id.titleTxtView);
		moreBtn = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		save_btn.setOnClickListener(ChooseBankCardActivity.this);
	}

	private void initTitleInfo() {
		tv_title.setText("选择已绑定储值卡");
		moreBtn.setVisibility(View.INVISIBLE);
	}

	private void initBankListView() {
		// With a null or empty list no adapter is attached to the ListView.
		if (bankCardList != null && !bankCardList.isEmpty()) {
			adapter = new BankCardListAdapter(this);
			adapter.setData(bankCardList);
			// The first card starts out selected, so there is a selection before any tap.
			adapter.setSelectedPosition(0);
			bank_list.setAdapter(adapter);
		}
		bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection is only a field in the adapter; notifyDataSetChanged makes the
				// rows redraw to show it.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			break;
		case R.id.save_btn:
			break;
		}
	}

	public static void startActivity(Context context, ArrayList<BankCard> list) {
		Intent intent = new Intent(context, ChooseBankCardActivity.class);
		intent.putExtra(EXTRA_BANK_CARD_LIST, list);
		context.startActivity(intent);
	}

}
