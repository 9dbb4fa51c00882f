/*
 * Shows one contact number with a fixed check mark above a list of other numbers the user can
 * tick, then texts one message to the chosen numbers. onCreate splits the link info's "phonelist"
 * into its first entry and the rest, and CouponInactivedNumberAdapter shows the rest. Row ticks
 * come back through statusChange, and the select-all row and send button go through onClick.
 * changeBtnTxt and setCheckbox keep the button count and the select-all icon in step with the
 * adapter's checked items, and onResume clears the ticks after a send.
 */
package com.hs.yjseller.icenter.cardpack;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CouponInactivedNumberAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponInactivedListActivity extends BaseActivity implements CouponInactivedNumberAdapter.OnCheckboxClickListener{

	/**
	 * Holds zero or one number: the first phonelist entry, emptied in onCreate when that entry is
	 * blank; its size is added to every count on the send button.
	 */
	private List<String> mCurrentNumber = null;
	/**
	 * The same list object as the link info's "phonelist" after its first entry is removed, not a
	 * copy.
	 */
	private List<String> mOtherNumber = null;
	private String messageContext = null;
	/**
	 * Set just before the SMS is handed off, so the next onResume knows the user came back from
	 * sending and clears the ticks.
	 */
	private boolean isSendMessage = false;

	private TextView title = null;
	private MoreDropDownView moreDropDownView = null;
	private TextView tv_current_number = null;
	private ImageView iv_current_checkbox = null;
	private ListView lv_other_number = null;
	private Button btn_send_message = null;
	private ImageView iv_total_checkbox = null;
	private RelativeLayout select_all_click =null;
	private boolean bChecked = false;
	private int selectedCount = 0;

	private CouponInactivedNumberAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_inactived_list);
		if (segue == null || segue.getLinkInfo() == null) {
			finish();
			return;
		}

		@SuppressWarnings("unchecked")
		List<String> numbers = (ArrayList<String>) segue.getLinkInfo().get("phonelist");
		messageContext = (String) segue.getLinkInfo().get("message");

		// At least two entries are needed: the first is the current number, possibly blank, and
		// the rest are the others. For example, ["", "a"] passes, but ["a"] alone or a blank
		// message closes the screen.
		if (numbers == null || (numbers != null && (numbers.size() <= 1)) || Util.isEmpty(messageContext)) {
			finish();
			return;
		}
		mCurrentNumber = new ArrayList<String>();
		mCurrentNumber.add(numbers.get(0));
		// Removing index 0 in place leaves numbers holding only the other numbers.
		numbers.remove(0);
		mOtherNumber = numbers;

		title = (TextView) findViewById(R.id.titleTxtView);
		title.setText("联系好友激活");

		tv_current_number = (TextView) findViewById(R.id.tv_current_number);
		iv_current_checkbox = (ImageView) findViewById(R.id.iv_current_checkbox);
		btn_send_message = (Button) findViewById(R.id.btn_send_message);
		iv_total_checkbox = (ImageView) findViewById(R.id.iv_total_checkbox);
		lv_other_number = (ListView) findViewById(R.id.lv_other_number);
		select_all_click = (RelativeLayout) findViewById(R.id.select_all_click);
		moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);

		moreDropDownView.setVisibility(View.GONE);
		// A blank first entry, as startActivity adds when there is no current number, empties
		// mCurrentNumber so it adds nothing to the count or the recipients.
		if (mCurrentNumber != null && mCurrentNumber.size() > 0 && mCurrentNumber.get(0) != null
				&& !"".equals(mCurrentNumber.get(0))) {
			tv_current_number.setText(CouponInactivedNumberAdapter.hidePhoneNumber(mCurrentNumber.get(0)));
			iv_current_checkbox.setImageResource(R.drawable.btn_checked_holo);
			btn_send_message.setText("确定(" + 1 + ")");
		}else {
			mCurrentNumber.clear();
			tv_current_number.setText("暂无联系方式");
			iv_current_checkbox.setVisibility(View.GONE);
			iv_current_checkbox.setImageResource(R.drawable.btn_uncheck);
			btn_send_message.setText("确定");
		}

		initListView();
		setOnClickListener();
	}

	private void initListView() {
		mAdapter = new CouponInactivedNumberAdapter(this);
		lv_other_number.setAdapter(mAdapter);
		mAdapter.setList(mOtherNumber);
	}

	private void setOnClickListener() {
		select_all_click.setOnClickListener(this);
		btn_send_message.setOnClickListener(this);
	}

	@Override
	public void statusChange(boolean bStatus, boolean isChecked) {
		setCheckbox(bStatus, 0, isChecked);
	}

	/**
	 * flag is the requested select-all state; source is 1 for the select-all control and 0 for a
	 * row. With more than one row, a request equal to bChecked only refreshes the count. The count
	 * is the checked rows as read on entry plus the current number, e.g. one current number and
	 * two rows give 确定(3).
	 */
	private void setCheckbox(boolean flag, int source, boolean isChecked) {
		ArrayList<Integer> checked = mAdapter.getCheckedItems();
		if (mAdapter.getCount() > 1) {
			if (bChecked == flag) {
				btn_send_message.setText("确定(" + (mCurrentNumber.size() + checked.size()) + ")");
				return;
			}
			if (source == 1) {
				totalClick(flag, isChecked);
			} else if (source == 0) {
				singleClick(flag, isChecked, checked.size());
			}
		} else {
			totalClick(flag, isChecked);
		}

		btn_send_message.setText("确定(" + (mCurrentNumber.size() + checked.size()) + ")");
		Drawable d;
		// Resources.getDrawable(int, Theme) exists only from API 21, so older devices use the
		// one-argument form.
		if (Build.VERSION.SDK_INT < 21) {
			if (bChecked) {
				d = getResources().getDrawable(R.drawable.btn_checked_holo);
			}
			else {
				d = getResources().getDrawable(R.drawable.btn_uncheck);
			}
		}
		else {
			if (bChecked) {
				d = getResources().getDrawable(R.drawable.btn_checked_holo, null);
			}
			else {
				d = getResources().getDrawable(R.drawable.btn_uncheck, null);
			}
		}
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		iv_total_checkbox.setImageDrawable(d);
	}

	/**
	 * With at least one row checked, the select-all state follows flag; with none checked, it
	 * takes the opposite of flag.
	 */
	private void singleClick(boolean flag, boolean isChecked, int selectedCnt) {
		if (selectedCnt > 0) {
			bChecked = flag;
		} else {
			bChecked = !flag;
		}
	}

	/**
	 * Only a change from false to true checks every row; any other request, including true again,
	 * clears all rows.
	 */
	private void totalClick(boolean flag, boolean isChecked) {
		if (!bChecked && flag) {// 全选
			bChecked = flag;
			mAdapter.setCheck(-1, true);
		}
		else {
			bChecked = false;
			clearSelected();
		}
	}

	/**
	 * The tag becomes "1" only when every row is checked. For example, a current number with 2 of
	 * 5 rows checked gives 确定(3); no current number and no rows give a bare 确定.
	 */
	public void changeBtnTxt() {
		if (mAdapter.getCount() == mAdapter.getCheckedNumList().size()) {
			select_all_click.setTag("1");
			iv_total_checkbox.setImageResource(R.drawable.btn_checked_holo);
		} else {
			select_all_click.setTag("0");
			iv_total_checkbox.setImageResource(R.drawable.btn_uncheck);
		}

		int cnt = mAdapter.getCheckedNumList().size() + mCurrentNumber.size();
		if (cnt == 0) {
			btn_send_message.setText("确定");
		} else {
			btn_send_message.setText("确定(" + cnt + ")");
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_click:
			// The tag records the select-all state: "0" means not all rows are checked, so a click
			// checks all of them; any other value unchecks all.
			if ("0".equals(select_all_click.getTag().toString())) {
				select_all_click.setTag("1");
				iv_total_checkbox.setImageResource(R.drawable.btn_checked_holo);
				mAdapter.setAllChecked();
			} else {
				select_all_click.setTag("0");
				iv_total_checkbox.setImageResource(R.drawable.btn_uncheck);
				mAdapter.clearAllChecked();
			}
			changeBtnTxt();
			break;
		case R.id.btn_send_message:
			int cnt = mAdapter.getCheckedNumList().size();
			// 当上方按钮也没有联系人时
			if (cnt == 0 
					&& (mCurrentNumber == null || mCurrentNumber.size() == 0 || "".equals(mCurrentNumber.get(0)))) {
				ToastUtil.showCenterForBusiness(this, "请至少选择一个好友联系!");
				return;
			}
			
			// The recipients are the current number, if there is one, followed by the checked rows
			// in the order the adapter returns them.
			if ((mCurrentNumber != null && mCurrentNumber.size() > 0) || 
					(mOtherNumber != null && mOtherNumber.size() > 0)) {
				List<String> result = new ArrayList<String>();
				result.addAll(mCurrentNumber);
				result.addAll(mAdapter.getCheckedNumList());
				isSendMessage = true;
				PhoneUtil.sendSmsMutilPhone(this, result, messageContext);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only a return after sending resets the rows; the current number stays in the list and in
		// the count.
		if (isSendMessage) {
			isSendMessage = false;
			mAdapter.clearAllChecked();
			changeBtnTxt();
		}
	}

	private void clearSelected() {
		bChecked = false;
		mAdapter.setCheck(-1, false);
		iv_total_checkbox.setImageResource(R.drawable.btn_uncheck);
		btn_send_message.setText("确定");
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Passes the numbers and message in the segue's link info, where onCreate reads them:
	 * "phonelist" holds the current number first (an empty one when there is none) and then the
	 * other numbers, and "message" holds the text.
	 */
	public static void startActivity(Context context, ArrayList<String> currentNumber, ArrayList<String> otherNumber, String messageContext) {
		// Copied so the caller's list is left as it was; the "" placeholder keeps the other
		// numbers starting at index 1, where onCreate expects them.
		ArrayList<String> phonelist = new ArrayList<String>(currentNumber);
		if (phonelist.isEmpty()) {
			phonelist.add("");
		}
		// For example, no current number and others [a, b] give ["", a, b]; with no other numbers,
		// the list has one entry and onCreate closes the screen.
		phonelist.addAll(otherNumber);
		HashMap<String, Object> linkInfo = new HashMap<String, Object>();
		linkInfo.put("phonelist", phonelist);
		linkInfo.put("message", messageContext);
		BaseSegueParams params = new BaseSegueParams();
		params.setLinkInfo(linkInfo);
		startActivity(context, CouponInactivedListActivity.class, params);
	}
	
}
