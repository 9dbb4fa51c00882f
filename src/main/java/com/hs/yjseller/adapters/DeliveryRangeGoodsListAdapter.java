/*
 * Shows the title of each CartShopGoods item on its own row, followed by a semicolon on every row
 * except the last, so the rows together read as a semicolon-separated list. Rows are reused
 * through a ViewHolder kept in the view tag.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.CartShopGoods;

public class DeliveryRangeGoodsListAdapter extends CustomBaseAdapter<CartShopGoods> {

    public DeliveryRangeGoodsListAdapter(Activity context) {
        super(context);
    }

    public DeliveryRangeGoodsListAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_delivery_range_goods_item, null);
            viewHolder.goodsNameTxtView = (TextView) convertView.findViewById(R.id.goodsNameTxtView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CartShopGoods cartShopGoods = dataList.get(position);
        // setText replaces any earlier text before the separator is appended, so a recycled row
        // never builds up extra separators.
        viewHolder.goodsNameTxtView.setText(cartShopGoods.getGoods_title());
        // The last position appends nothing: with three goods A, B and C, the rows read "A;", "B;"
        // and "C".
        if (position == (getCount() - 1)) {
            viewHolder.goodsNameTxtView.append("");
        } else {
            viewHolder.goodsNameTxtView.append(";");
        }
        return convertView;
    }

    class ViewHolder {
        TextView goodsNameTxtView;
    }
}
