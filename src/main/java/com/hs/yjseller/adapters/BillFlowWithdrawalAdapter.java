/*
 * Binds withdrawal flow records to rows that show the apply date, the formatted real amount and a
 * coloured marker for the record's status. addAllDataListAndCalMax appends records and keeps
 * maxAmountValue as the largest amount seen. calLineWidth uses that maximum to map an amount
 * linearly to a width between lineMinWidth and lineMaxWidth. Both bounds can be changed through
 * setters that ignore zero.
 */
package com.hs.yjseller.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.FlowWithdrawal;
import com.hs.yjseller.utils.DateUtil;

import java.util.List;

/**
 * 余额流水
 */
public class BillFlowWithdrawalAdapter extends CustomBaseAdapter<FlowWithdrawal> {
	/**
	 * Width bounds used by calLineWidth; each setter leaves its bound unchanged when given 0.
	 */
	private int lineMinWidth = 200;
	private int lineMaxWidth = 500;

	private float minAmountValue = 0;
	private float maxAmountValue = 0;

	/**
	 * These initializers run after the super constructor returns and read the context it provides.
	 */
	private int noFightMoneyStatusColor = context.getResources().getColor(R.color.common_orange13);
	private int fightMoneyStatusColor = context.getResources().getColor(R.color.fightMoney_grey);
	private int fightMoneyFailStatusColor = context.getResources().getColor(R.color.grey11);

	public BillFlowWithdrawalAdapter(Fragment fragment) {
		super(fragment);
	}

	/**
	 * Null input is ignored. Every record is appended, but a record whose amount fails to parse is
	 * left out of the maximum. The maximum only grows across calls.
	 */
	public void addAllDataListAndCalMax(List<FlowWithdrawal> flowWithdrawaList) {
		if (flowWithdrawaList != null) {
			this.dataList.addAll(flowWithdrawaList);
			for (FlowWithdrawal flowWithdrawal : flowWithdrawaList) {
				try {
					float amount = Float.parseFloat(flowWithdrawal.getWw_amount());
					maxAmountValue = Math.max(maxAmountValue, amount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 计算线的宽度，一阶线性函数
	 */
	private int calLineWidth(String amountStr) {
		int width = lineMinWidth;
		try {
			float amountDouble = Float.parseFloat(amountStr);
			// Slope k spreads the width range over the amount range. With bounds 200 and 500, min
			// amount 0 and max 100, k = 3 and b = 200, so an amount of 50 gives 350. With max 1000
			// the slope of 0.3 is raised to 1, so 50 gives 250.
			float k = (lineMaxWidth - lineMinWidth) / (maxAmountValue - minAmountValue);
			k = k < 1 ? 1 : k;// 如果k小于1，直接等于1
			float b = lineMinWidth - k * minAmountValue;
			float lineWidth = k * amountDouble + b;
			// A non-positive result, and any parse failure, both fall back to lineMinWidth.
			width = (int) (lineWidth > 0 ? lineWidth : lineMinWidth);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_bill_flow_withdrawal_item, null);
			viewHolder.flowWithdrawalReLay = (RelativeLayout) convertView.findViewById(R.id.flowWithdrawalReLay);
			viewHolder.flowWithdrawalTypeImageView = (TextView) convertView
					.findViewById(R.id.flowWithdrawalTypeImageView);
			viewHolder.flowWithdrawalAmountTxtView = (TextView) convertView
					.findViewById(R.id.flowWithdrawalAmountTxtView);
			viewHolder.flowWithdrawalDateTxtView = (TextView) convertView.findViewById(R.id.flowWithdrawalDateTxtView);
			viewHolder.bottomLineView = convertView.findViewById(R.id.bottomLineView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FlowWithdrawal flowWithdrawal = dataList.get(position);
		viewHolder.flowWithdrawalDateTxtView.setText(DateUtil.toPattern(flowWithdrawal.getWw_apply_time(),
				"yyyy-MM-dd"));
		viewHolder.flowWithdrawalAmountTxtView.setText(flowWithdrawal.getFormatWwRealAmount());

		// Fight money status gives a grey marker. Otherwise un-fight status gives red, and any
		// other status gives black.
		if (flowWithdrawal.isFightMoneyStatus()) {
			viewHolder.flowWithdrawalTypeImageView.setBackgroundResource(R.drawable.bg_rectangle_grey);
		} else {
			if (flowWithdrawal.isUnFightMoneyStatus()) {
				viewHolder.flowWithdrawalTypeImageView.setBackgroundResource(R.drawable.bg_rectangle_red);
			} else {
				viewHolder.flowWithdrawalTypeImageView.setBackgroundResource(R.drawable.bg_rectangle_black);
			}
		}
		// The last row hides its bottom line.
		if (position == getCount() - 1) {
			viewHolder.bottomLineView.setVisibility(View.GONE);
		} else {
			viewHolder.bottomLineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * @return The lineMinWidth
	 */
	public int getLineMinWidth() {
		return lineMinWidth;
	}

	/**
	 * @param lineMinWidth
	 *            The lineMinWidth to set; 0 is ignored
	 */
	public void setLineMinWidth(int lineMinWidth) {
		if (lineMinWidth != 0) {
			this.lineMinWidth = lineMinWidth;
		}
	}

	/**
	 * @return The lineMaxWidth
	 */
	public int getLineMaxWidth() {
		return lineMaxWidth;
	}

	/**
	 * @param lineMaxWidth
	 *            The lineMaxWidth to set; 0 is ignored
	 */
	public void setLineMaxWidth(int lineMaxWidth) {
		if (lineMaxWidth != 0) {
			this.lineMaxWidth = lineMaxWidth;
		}
	}

	class ViewHolder {
		RelativeLayout flowWithdrawalReLay;
		TextView flowWithdrawalTypeImageView;
		TextView flowWithdrawalAmountTxtView;
		TextView flowWithdrawalDateTxtView;
		View bottomLineView;
	}
}
