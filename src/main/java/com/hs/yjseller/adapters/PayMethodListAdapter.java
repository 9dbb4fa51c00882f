/*
 * Shows pay methods as rows, each with an optional logo, the method name and an optional
 * available-credit line, reading entries by position from the inherited dataList.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.PayMethod;
import com.hs.yjseller.utils.Util;

public class PayMethodListAdapter extends CustomBaseAdapter<PayMethod> {
	
	public PayMethodListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_pay_method_list_item, null);
			viewHolder.payMethodLogoImgView = (ImageView) convertView.findViewById(R.id.payMethodLogoImgView);
			viewHolder.payMethodNameTxtView = (TextView) convertView.findViewById(R.id.payMethodNameTxtView);
			viewHolder.subTitleTxtView = (TextView) convertView.findViewById(R.id.subTitleTxtView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PayMethod pm = dataList.get(position);
		// A resource id of zero or less means no logo, and the image view is hidden; otherwise it
		// is shown again, since the row may be recycled.
		if (pm.getResId() <= 0) {
			viewHolder.payMethodLogoImgView.setVisibility(View.GONE);
		} else {
			viewHolder.payMethodLogoImgView.setVisibility(View.VISIBLE);
			try {
				viewHolder.payMethodLogoImgView.setImageResource(pm.getResId());
			} catch (Exception e) {
				
			}
			
		}
		// The credit line appears only when the bank amount is non-empty. It shows the formatted
		// amount between the fixed label and the unit.
		if (Util.isEmpty(pm.getBank_amount())) {
			viewHolder.subTitleTxtView.setVisibility(View.GONE);
		} else {
			viewHolder.subTitleTxtView.setVisibility(View.VISIBLE);
			viewHolder.subTitleTxtView.setText("可用额度" + pm.getFormatBankAmount() + "元");
		}
		viewHolder.payMethodNameTxtView.setText(pm.getName());
		return convertView;
	}
	
	class ViewHolder {
		ImageView payMethodLogoImgView;
		TextView  payMethodNameTxtView;
		TextView  subTitleTxtView;
	}

}
