/*
 * Supplies a list with a fixed menu of five labels, each drawn as a centred, padded TextView. The
 * row whose position equals selectedPosition is drawn red and every other row dark grey.
 * setSelectedPosition only stores the index and does not redraw, so the caller has to make the
 * list rebind its rows.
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
import com.hs.yjseller.utils.Util;

import java.util.Arrays;

/**
 * The filter menu of the cloud goods screen. Its positions are what CloudGoodsFragment filters by:
 * 0 all goods, 1 consigned (product_type 2), 2 own (product_type 1), 3 on shelves, 4 off shelves.
 * The selected row is shown in red.
 */
public class CloudGoodTypeMenuAdapter extends CustomBaseAdapter<String> {
    /**
     * The constructor copies this array into dataList, so row order and the row count of five
     * follow it.
     */
    private static final String[] TYPES = {"全部商品", "代销商品", "自营商品", "出售中", "已下架"};
    /**
     * Starts at 0, the first row. The value is not range-checked, so anything outside 0 to 4
     * leaves every row grey.
     */
    private int selectedPosition = 0;

    public CloudGoodTypeMenuAdapter(Activity context) {
        super(context);
        dataList.addAll(Arrays.asList(TYPES));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // Only a new TextView gets padding, size and layout params. These are the same for every
        // row, so a recycled view keeps them.
        if (textView == null) {
            textView = new TextView(context);
            int padding = Util.dpToPx(context.getResources(), 12);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(dataList.get(position));
        // The colour is set on every bind, recycled or not, so a view that was red under an older
        // selection turns grey again.
        textView.setTextColor(position == selectedPosition ? Color.parseColor("#E53935") : Color.parseColor("#333333"));
        return textView;
    }
}
