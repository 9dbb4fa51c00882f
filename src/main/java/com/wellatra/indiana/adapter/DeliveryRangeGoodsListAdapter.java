/*
 * Lists goods titles for a delivery range and appends a semicolon after every title except the
 * last, so the rows read as one separated list. Rows are inflated once and their text view is kept
 * in a ViewHolder tag.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.CartShopGoods;
import com.wellatra.indiana.library.R;

/**
 * 配送范围商品列表适配器
 */
public class DeliveryRangeGoodsListAdapter extends CustomBaseAdapter<CartShopGoods> {

    public DeliveryRangeGoodsListAdapter(Activity context) {
        super(context);
    }

    public DeliveryRangeGoodsListAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_delivery_range_goods_item, null);
            viewHolder.goodsNameTxtView = (TextView) convertView.findViewById(R.id.goodsNameTxtView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 数据填充
        CartShopGoods cartShopGoods = dataList.get(position);
        viewHolder.goodsNameTxtView.setText(cartShopGoods.getGoods_title());
        // setText has already reset the text, so separators never pile up on recycled rows; e.g.
        // with three goods, rows 0 and 1 end in ";" and row 2 gets nothing appended.
        if(position==getCount()-1){
            viewHolder.goodsNameTxtView.append("");
        }else{
            viewHolder.goodsNameTxtView.append(";");
        }
        return convertView;
    }

    class ViewHolder {
        TextView goodsNameTxtView;
    }
}
