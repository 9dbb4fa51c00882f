/*
 * Binds each MarketProduct to one padded, dark-grey TextView showing its title on one line and its
 * sale price, prefixed with ¥, on the next. Views are styled once when created; recycled views
 * only get new text.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.Util;

/**
 * Wholesale goods in the grid of WholesaleGridFragment: each cell shows
 * the goods' title and price.
 */
public class WholeSaleGridAdapter extends CustomBaseAdapter<MarketProduct> {

    public WholeSaleGridAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = Util.dpToPx(context.getResources(), 10);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // AbsListView.LayoutParams are needed because the view is a child of an adapter view.
            // Match-parent width fills the grid cell.
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        MarketProduct product = dataList.get(position);
        // The price comes already formatted from the product. For example, title "Tea" and price
        // "12.00" give "Tea" above "¥12.00". A null title shows as the text "null".
        textView.setText(product.getTitle() + "\n¥" + product.getFormatGoodsSalePrice());
        return textView;
    }
}
