/*
 * Shows category rows and highlights the one at selectedIndex with a white background, leaving all
 * other rows transparent. The row count is fixed at 20, whatever the data list holds. Rows are
 * recycled through a holder that keeps the single text view.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.Category;

public class MarketCategoryAdapter extends CustomBaseAdapter<Category> {

    /**
     * -1 matches no position, so no row is highlighted until an index is set.
     */
    private int selectedIndex = -1;

    public MarketCategoryAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Always 20, so the ListView asks for positions 0 to 19 regardless of dataList.
        return 20;
    }

    /**
     * The new index shows the next time rows are bound in getView.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_market_categroy_item, null);
            holder.categroyTxtView = (TextView) convertView.findViewById(R.id.categroyTxtView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind sets the background in both cases, so a recycled row never keeps the highlight
        // from another position.
        if (position == selectedIndex) {
            holder.categroyTxtView.setBackgroundColor(Color.WHITE);
        } else {
            holder.categroyTxtView.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    class ViewHolder {
        TextView categroyTxtView;
    }
}
