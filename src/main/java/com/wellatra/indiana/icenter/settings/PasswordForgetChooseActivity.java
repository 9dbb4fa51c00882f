/*
 * Lets the user pick which of several bank cards to verify with and returns that card to the
 * caller. The caller passes the list in the intent, and initUI reads it and builds a single-choice
 * list whose adapter tracks the selected index, starting at 0. Tapping a row moves the selection,
 * and the next button puts the selected card in the result under "bankCard", the key
 * PasswordForgetActivity reads.
 */
package com.wellatra.indiana.icenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.view.MoreDropDownView;

import java.util.ArrayList;
import java.util.List;

public class PasswordForgetChooseActivity extends BaseActivity {
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_password_choose_indiana;
	}

	private static final String EXTRA_BANK_CARD = "bankCard";

	private static final String EXTRA_BANK_CARD_LIST = "bankCardList";


	List<BankCard> bankCardList;

	Button backBtn;
	Button nextBtn;
	TextView titleTxtView;
	MoreDropDownView moreDropDownView;
	ListView bankcardListView;

	private MyAdapter adapter;

	@Override
	public void initUI() {
        bankCardList = (ArrayList<BankCard>)getIntent().getSerializableExtra(EXTRA_BANK_CARD_LIST);
	    
		initView();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.backBtn);
		nextBtn = (Button) findViewById(R.id.nextBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        bankcardListView = (ListView) findViewById(R.id.bankcardListView);
        
        nextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns the row that is currently selected, which is the first card unless the
				// user tapped another.
				Intent intent = new Intent();
				intent.putExtra(EXTRA_BANK_CARD, adapter.getSelectedBankInfo());
			    setResult(RESULT_OK, intent);
			    finish();
			}
		});
        
        // finish() does not return, so the title and list are still set up; the null check in
        // getCount keeps that from failing on a null list.
        if (bankCardList == null || bankCardList.isEmpty()) {
			finish();
		}
        
        initTitleBar();
        initListView();
        
       
	}
	
	private void initTitleBar(){
		 titleTxtView.setText("选择验证的银行卡");
		        moreDropDownView.setVisibility(View.GONE);
	}


	private void initListView() {
		 adapter = new MyAdapter();
		adapter.setSelectPosition(0);
		bankcardListView.setAdapter(adapter);
		bankcardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the index changes; notifyDataSetChanged redraws the rows so the check icon
				// moves to the tapped row.
				adapter.setSelectPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The context is cast to Activity, so callers must pass one.
	 */
	public static void startActivityForResult(Context context, int requestCode,
			ArrayList<BankCard> bankCardList) {
		Intent intent = new Intent(context, PasswordForgetChooseActivity.class);
        intent.putExtra(EXTRA_BANK_CARD_LIST,bankCardList);
		 ((Activity) context).startActivityForResult(intent,
				requestCode);
	}

	class MyAdapter extends BaseAdapter {

		class ViewHolder {
			TextView cardTxt;

			ImageView selectedImgView;
		}

		/**
		 * Index into bankCardList. It starts at 0 through initListView and is meaningful only
		 * while it is within the list size.
		 */
		private int selectPosition;

		@Override
		public int getCount() {
			return bankCardList != null ? bankCardList.size() : 0;
		}

		@Override
		public BankCard getItem(int position) {
			return bankCardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled: each view is inflated once, and its children are cached in the
			// tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(PasswordForgetChooseActivity.this).inflate(
						R.layout.adapter_bank_card_choose_item, null);
				viewHolder = new ViewHolder();
				viewHolder.cardTxt = (TextView) convertView
						.findViewById(R.id.cardTxt);
				viewHolder.selectedImgView = (ImageView) convertView
						.findViewById(R.id.selectedImgView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			BankCard cardInfo = getItem(position);
			String bankName = cardInfo.getBank_name();
			String bankNum = cardInfo.getAccount();
			// Uses the same last-four display as PasswordForgetActivity, which needs at least four
			// characters.
			bankNum = bankNum.substring(bankNum.length() - 4, bankNum.length());
			viewHolder.cardTxt.setText(bankName + "(" + bankNum + ")");

			// The selected row gets the red check icon, and every other row gets the other icon.
			if (position == selectPosition) {
				viewHolder.selectedImgView
						.setImageResource(R.drawable.icon_selected_red);
			} else {
				viewHolder.selectedImgView
						.setImageResource(R.drawable.xx_icon_3);
			}
			return convertView;
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
		}

		public BankCard getSelectedBankInfo() {
			return getItem(selectPosition);
		}
	}
}
