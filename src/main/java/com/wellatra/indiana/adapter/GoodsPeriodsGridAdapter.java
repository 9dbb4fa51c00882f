/*
 * Shows a grid of period labels for a draw item, with each string rendered as HTML. While showAll
 * is false the grid is capped at twelve cells, and the twelfth becomes a "查看全部" link. The link
 * opens the page described by seeAllNum through WebViewNativeMethodController. getCount and
 * getView rely on the same limit of twelve.
 */
package com.wellatra.indiana.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.base.BaseAdapter;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

/**
 * 夺宝详情期数适配器
 */
public class GoodsPeriodsGridAdapter extends BaseAdapter<String> {
    private boolean showAll = true;
    public GlobalPageSegue seeAllNum;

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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater(R.layout.grid_item_goods_periods_indiana);
        }
        TextView tvPeriods = (TextView) convertView
                .findViewById(R.id.tvPeriods);

        List<String> datas = getList();
        // 未显示全部时，第12个条目显示“查看全部”，点击跳转到指定页面
        if (position == 11 && !showAll) {
            tvPeriods.setText("查看全部");
            tvPeriods.setTextColor(0xff999999);
            tvPeriods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing until setSegue has supplied a target.
                    if (seeAllNum != null) {
                        WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                        webViewNativeMethodController.segueAppSpecifiedPages(seeAllNum);
                    }
                }
            });
        } else {
            // A recycled cell may have been the link cell, so its colour and click listener are
            // reset before normal text is set.
            tvPeriods.setTextColor(0xff333333);
            tvPeriods.setOnClickListener(null);
            tvPeriods.setClickable(false);
            tvPeriods.setText(Html.fromHtml(datas.get(position)));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // 未显示全部时最多显示12条
        int size = 12;
        if (list != null) {
            // e.g. with 30 items showAll gives 30 and otherwise 12; with 8 items it gives 8 either
            // way; a null list gives 0.
            size = isShowAll() || list.size() <= 12 ? list.size() : 12;
        } else {
            size = 0;
        }
        return size;
    }
}
