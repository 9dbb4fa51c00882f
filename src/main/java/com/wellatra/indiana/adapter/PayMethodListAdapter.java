/*
 * Binds payment methods to rows showing an optional logo, a name and an optional available-credit
 * line, reusing rows through a ViewHolder kept in the view tag.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.PayMethod;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

/**
 * 支付方式列表适配器
 */
public class PayMethodListAdapter extends CustomBaseAdapter<PayMethod> {

    public PayMethodListAdapter(Activity c) {
        super(c);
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
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        PayMethod payMethod = dataList.get(position);
        // A resource id of zero or less means there is no logo, so the image is hidden. Otherwise
        // the image is shown and set, and an exception from setImageResource is caught so the row
        // still renders with whatever image the view already had.
        if (payMethod.getResId() <= 0) {
            viewHolder.payMethodLogoImgView.setVisibility(View.GONE);
        } else {
            viewHolder.payMethodLogoImgView.setVisibility(View.VISIBLE);
            try {
                viewHolder.payMethodLogoImgView.setImageResource(payMethod.getResId());
            } catch (Exception e) {
            }
        }

        // The credit line appears only when the raw bank amount is non-empty. Its text puts the
        // formatted amount between 可用额度 and 元.
        if (Util.isEmpty(payMethod.getBank_amount())) {
            viewHolder.subTitleTxtView.setVisibility(View.GONE);
        } else {
            viewHolder.subTitleTxtView.setVisibility(View.VISIBLE);
            viewHolder.subTitleTxtView.setText("可用额度" + payMethod.getFormatBankAmount() + "元");
        }

        // The name is set on every bind, whichever branches above ran, so a recycled row never
        // keeps the previous method's name.
        viewHolder.payMethodNameTxtView.setText(payMethod.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView payMethodLogoImgView;
        TextView payMethodNameTxtView;
        TextView subTitleTxtView;
    }
}
