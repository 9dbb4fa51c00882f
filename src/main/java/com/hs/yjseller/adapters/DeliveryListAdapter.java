/*
 * Shows each OrderFreightBalance as a row holding a delivery name and its formatted fee, bound
 * from dataList by position. Row views are reused through a ViewHolder kept in the view tag. The
 * adapter can be built from either an Activity or a Fragment.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.OrderFreightBalance;

public class DeliveryListAdapter extends CustomBaseAdapter<OrderFreightBalance> {
    public DeliveryListAdapter(Activity context) {
        super(context);
    }

    public DeliveryListAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only a fresh inflate looks up the two TextViews; recycled rows take them from the
            // tag instead.
            convertView = inflater.inflate(R.layout.adapter_delivery_list_item, null);
            viewHolder.deliveryNameTxtView = (TextView) convertView.findViewById(R.id.deliveryNameTxtView);
            viewHolder.deliveryPriceTxtView = (TextView) convertView.findViewById(R.id.deliveryPriceTxtView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderFreightBalance orderFreightBalance = dataList.get(position);
        viewHolder.deliveryNameTxtView.setText(orderFreightBalance.getName());
        // The fee text comes already formatted from getFormatFee, so no number or currency
        // formatting happens here.
        viewHolder.deliveryPriceTxtView.setText(orderFreightBalance.getFormatFee());

        return convertView;
    }

    class ViewHolder {
        TextView deliveryNameTxtView;
        TextView deliveryPriceTxtView;
    }
}
