/*
 * Shows delivery options in a list, one row per OrderFreightBalance with its name and formatted
 * fee. getView inflates a row once, keeps its two text views in a ViewHolder tag and rebinds them
 * from the inherited dataList when the row is reused.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.OrderFreightBalance;
import com.wellatra.indiana.library.R;

/**
 * 配送列表适配器
 */
public class DeliveryListAdapter extends CustomBaseAdapter<OrderFreightBalance> {

    public DeliveryListAdapter(Activity context) {
        super(context);
    }

    public DeliveryListAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row; otherwise the holder stored in its
        // tag is reused, skipping findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_delivery_list_item, null);
            viewHolder.deliveryNameTxtView = (TextView) convertView.findViewById(R.id.deliveryNameTxtView);
            viewHolder.deliveryPriceTxtView = (TextView) convertView.findViewById(R.id.deliveryPriceTxtView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 数据填充
        OrderFreightBalance orderFreightBalance = dataList.get(position);
        viewHolder.deliveryNameTxtView.setText(orderFreightBalance.getName());
        // The fee text comes already formatted from getFormatFee, so no number formatting happens
        // here.
        viewHolder.deliveryPriceTxtView.setText(orderFreightBalance.getFormatFee());
        return convertView;
    }

    class ViewHolder {
        TextView deliveryNameTxtView;
        TextView deliveryPriceTxtView;
    }
}
