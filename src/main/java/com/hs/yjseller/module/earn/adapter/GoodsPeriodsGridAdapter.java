/*
 * Supplies grid cells of HTML-formatted period strings. With showAll false the grid holds at most
 * 12 cells, and position 11 becomes a grey "查看全部" cell that opens the page in seeAllNum through
 * WebViewNativeMethodController. With showAll true, every string is shown as dark text.
 */
package com.hs.yjseller.module.earn.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class GoodsPeriodsGridAdapter extends BaseAdapter<String> {

    public GlobalPageSegue seeAllNum;
    private boolean showAll=true;

    public GoodsPeriodsGridAdapter(Context context) {
        super(context);
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setSegue(GlobalPageSegue seeAllNum) {
        this.seeAllNum = seeAllNum;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater(R.layout.grid_item_goods_periods);
        }
        TextView tvPeriods = (TextView) convertView.findViewById(R.id.tvPeriods);
        List<String> datas = getList();
        // Reached only when the count is capped at 12, that is when the list holds 12 or more
        // strings; this cell shows the link instead of its string.
        if (position == 11 && !showAll) {
            tvPeriods.setText("查看全部");
            tvPeriods.setTextColor(0xff999999);
            tvPeriods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no segue set, a tap does nothing.
                    if (seeAllNum != null) {
                         WebViewNativeMethodController wvNMC = new WebViewNativeMethodController(context,null);
                        wvNMC.segueAppSpecifiedPages(seeAllNum);
                    }
                }
            });
        } else {
            // A recycled cell may have been the see-all cell, so its colour, listener and
            // clickability are reset.
            tvPeriods.setTextColor(0xff333333);
            tvPeriods.setOnClickListener(null);
            tvPeriods.setClickable(false);
            tvPeriods.setText(Html.fromHtml(datas.get(position)));
        }
        return convertView;
    }

    @Override
    public int getCount() {

        int count = 0;
        if (list != null) {
            if (isShowAll()) {
                count = list.size();
            } else {

                // Example: 30 strings with showAll false give 12 cells, which are 11 periods plus
                // the link.
                if (list.size() > 12) {
                    count = 12;
                } else {
                    count = list.size();
                }
            }
        }
        return count;
    }
}
