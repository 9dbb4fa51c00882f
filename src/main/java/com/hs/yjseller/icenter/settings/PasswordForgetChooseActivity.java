/*
 * Shows the bank cards passed in as a single-choice list and returns the chosen card to the
 * caller. The adapter holds the selected position, which starts at the first card. Tapping a row
 * moves the selection and redraws the list. Next returns the selected card under the "bankCard"
 * extra with RESULT_OK, which PasswordForgetActivity reads in its onActivityResult.
 */
package com.hs.yjseller.icenter.settings;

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

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 *  选择银行卡
 */
@EActivity(R.layout.activity_password_choose)
public class PasswordForgetChooseActivity extends BaseActivity {
	@ViewById
	TextView titleTxtView;
	@ViewById
	Button backBtn;
	@ViewById
	MoreDropDownView moreDropDownView;
	@ViewById
	Button nextBtn;
	@ViewById
	ListView bankcardListView;
	
	private MyAdapter adapter ;

	private static final String EXTRA_BANK_CARD_LIST = "bankCardList";

	
	@Extra(EXTRA_BANK_CARD_LIST)
	ArrayList<BankCard> bankCardList;
	
	/**
	 * Must match the key PasswordForgetActivity reads with getSerializableExtra.
	 */
	private static final String EXTRA_BANK_CARD = "bankCard";
	
	@Override
	public void initUI() {
		initView();
	}

	private void initView() {
		// With no cards the screen is closed without a result being set.
		if(bankCardList == null || bankCardList.isEmpty()){
			finish();
		}
		initTitleBar();
		initListView();
	}
	
	private void initTitleBar(){
		titleTxtView.setText("选择验证的银行卡");
		moreDropDownView.setVisibility(View.GONE);
	}
	
	private void initListView(){
		adapter = new MyAdapter();
		// The selection starts on the first card, so pressing Next without tapping a row returns
		// the first card.
		adapter.setSelectPosition(0);
		bankcardListView.setAdapter(adapter);
		bankcardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectPosition(position);
				// Redrawing the rows clears the mark from the old row and puts it on the tapped
				// one.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Click(R.id.next)
	void next() {
		Intent intent = new Intent();
		// The card is sent as an extra and read back with getSerializableExtra by the caller.
		intent.putExtra(EXTRA_BANK_CARD, adapter.getSelectedBankInfo());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	class MyAdapter extends BaseAdapter{
		
		private int selectPosition;

		@Override
		public int getCount() {
			// A null list yields zero rows instead of an error.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row view is inflated only when none is recycled; recycled rows reuse the
			// ViewHolder kept in their tag, which skips repeated findViewById calls.
			if(convertView == null){
				convertView = LayoutInflater.from(PasswordForgetChooseActivity.this).inflate(R.layout.adapter_bank_card_choose_item, null);
				viewHolder = new ViewHolder();
				viewHolder.cardTxt = (TextView) convertView.findViewById(R.id.cardTxt);
				viewHolder.selectedImgView = (ImageView)convertView.findViewById(R.id.selectedImgView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			BankCard cardInfo = getItem(position);
			String bankName = cardInfo.getBank_name();
			String bankNum = cardInfo.getAccount();
			// Only the last four characters of the account are shown, in the same label format
			// used by PasswordForgetActivity.
			bankNum = bankNum.substring(bankNum.length() - 4, bankNum.length());
			viewHolder.cardTxt.setText(bankName+"("+bankNum+")");
			// The selected row gets the red check icon and every other row gets the plain icon, so
			// exactly one row is marked.
			if(position == selectPosition){
				viewHolder.selectedImgView.setImageResource(R.drawable.icon_selected_red);
			}else{
				viewHolder.selectedImgView.setImageResource(R.drawable.xx_icon_3);
			}
			return convertView;
		}
		
		public void setSelectPosition(int selectPosition){
			this.selectPosition = selectPosition;
		}
		
		public BankCard getSelectedBankInfo(){
			// Returns the card at the selected position, which is the first card until the user
			// taps another row.
			return getItem(selectPosition);
		}
		
		class ViewHolder{
			TextView cardTxt;
			ImageView selectedImgView;
		}
		
	}
	
	public static void startActivityForResult(Context context, int requestCode, ArrayList<BankCard> bankCardList){
		// The card list is passed under EXTRA_BANK_CARD_LIST, which fills the bankCardList field
		// through the @Extra injection.
		PasswordForgetChooseActivity_.intent(context).extra(EXTRA_BANK_CARD_LIST, bankCardList).startForResult(requestCode);
	}
	
}
