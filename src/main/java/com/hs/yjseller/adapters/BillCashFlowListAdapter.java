/*
 * Draws the cash flow list as horizontal bars, each row showing an apply date and an amount. The
 * amount view's width grows with the amount relative to the largest amount in the list. setList
 * refreshes max_value from the new list, so getView can scale each bar against it. The bar colour
 * follows the pay status.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.FlowWithdrawalObject;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillCashFlowListAdapter extends BaseAdapter {

	private static final int DEFAULT_DATE_VIEW_WIDTH = 120;

	private static final int DEFAULT_NUMBER_VIEW_WIDTH = 150;

	private static final int DEFAULT_NUMBER_VIEW_MIN_WIDTH = 100;

	/**
	 * Largest ww_amount of the current list. It starts at 1 and is left unchanged when setList
	 * gets an empty list.
	 */
	private double max_value = 1;

	public BillCashFlowListAdapter(Context context) {
		super(context);
	}

	public void setList(List list) {
		super.setList(list);
		getMaxValue();
	}

	/**
	 * Each amount is parsed with Double.valueOf, so a non-numeric amount throws here;
	 * Collections.max then picks the largest parsed value.
	 */
	private void getMaxValue() {
		List<Double> numbers = new ArrayList<Double>();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				numbers.add(Double
						.valueOf(((FlowWithdrawalObject) list.get(i))
								.getWw_amount()));
			}
			max_value = Collections.max(numbers);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater(R.layout.bill_cash_flow_listitem_layout);
			viewHolder = new ViewHolder();
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.cashflow_date);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.cashflow_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FlowWithdrawalObject cashflow = (FlowWithdrawalObject) list
				.get(position);
		// The apply time is parsed with the full date-time pattern and formatted again as a date
		// only.
		viewHolder.date.setText(DateParser.timestamp2dateStringFormat4cashflow(
				DateParser.dateString2timestamp(cashflow.getWw_apply_time(),
						"yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
		viewHolder.number.setText(cashflow.getWw_amount());
		int screen_width = Util.getScreenWidth((Activity) context);
		// Width is 150 plus available times amount over max, where available is the screen width
		// minus 120dp in pixels. With available 720 and max 100, an amount of 50 gives 150 + 360 =
		// 510. An amount of 100 gives 870, which the check below cuts to 720.
		double number_view_width = DEFAULT_NUMBER_VIEW_WIDTH
				+ (screen_width - Util.dpToPx(context.getResources(),
						DEFAULT_DATE_VIEW_WIDTH))
				* Double.valueOf(cashflow.getWw_amount()) / max_value;
		if (number_view_width > (screen_width - Util.dpToPx(
				context.getResources(), DEFAULT_DATE_VIEW_WIDTH))) {
			number_view_width = screen_width
					- Util.dpToPx(context.getResources(),
							DEFAULT_DATE_VIEW_WIDTH);
		}
		ViewGroup.LayoutParams number_layoutParams = viewHolder.number.getLayoutParams();
		number_layoutParams.width = (int) number_view_width;
		viewHolder.number.setLayoutParams(number_layoutParams);
		// An empty status or "1" paints both the date and the amount grey; any other status paints
		// them orange.
		if (Util.isEmpty(cashflow.getWw_pay_status())
				|| cashflow.getWw_pay_status().equals("1")) {
			viewHolder.date.setBackgroundColor(context.getResources().getColor(
					R.color.flowcash_grey));
			viewHolder.number.setBackgroundColor(context.getResources()
					.getColor(R.color.flowcash_grey));
		} else {
			viewHolder.date.setBackgroundColor(context.getResources().getColor(
					R.color.common_orange));
			viewHolder.number.setBackgroundColor(context.getResources()
					.getColor(R.color.common_orange));
		}
		return convertView;
	}

	class ViewHolder {
		TextView date;
		TextView number;
	}
}
