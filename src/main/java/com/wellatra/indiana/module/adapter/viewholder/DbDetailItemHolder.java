/*
 * Shows one group of participation numbers. initView copies the title of each number entry into a
 * string list and passes it to a grid adapter that is created once per holder. It also shows a
 * time line and a count line from a summary entry, and a divider that the caller can hide. The
 * grid is disabled, so it only displays the numbers.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.DBDetailResponse;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.adapter.GoodsPeriodsGridAdapter;
import com.wellatra.indiana.library.R;

import java.util.ArrayList;
import java.util.List;

public class DbDetailItemHolder extends RecyclerView.ViewHolder{

    private Context context;
    private final GoodsPeriodsGridAdapter goodsPeriodsGridAdapter;
    private final TextView tv_time;
    private final TextView tv_count;
    private final View line;
    private final GridView gridView;

    public DbDetailItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // The adapter is created once here and reused; each bind replaces its contents rather than
        // creating a new adapter.
        goodsPeriodsGridAdapter = new GoodsPeriodsGridAdapter(context);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        line = itemView.findViewById(R.id.line);
        gridView = (GridView) itemView.findViewById(R.id.gridView);
        gridView.setAdapter(goodsPeriodsGridAdapter);
        // With the grid disabled, its cells do not respond to taps.
        gridView.setEnabled(false);
    }

    public void initView(DBDetailResponse.GetDBNumRecord req, boolean diff) {
        List<PictureInfo> dbNumList = req.dbNumList;
        PictureInfo dbTimeAndNumInfo = req.dbTimeAndNumInfo;

        List<String> extInfo = new ArrayList<>();
        for (int i = 0; i < dbNumList.size(); i++) {
            extInfo.add(dbNumList.get(i).getTitle());
        }
        tv_time.setText(Html.fromHtml(dbTimeAndNumInfo.getTitle()));
        tv_count.setText(Html.fromHtml(dbTimeAndNumInfo.getSubtitle()));
        // diff true hides the divider and false shows it; both branches are needed because holders
        // are recycled.
        if (diff) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        /*适配器绑定*/
        goodsPeriodsGridAdapter.getList().clear();
        goodsPeriodsGridAdapter.addList(extInfo);
        goodsPeriodsGridAdapter.setShowAll(true);
        goodsPeriodsGridAdapter.notifyDataSetChanged();
    }
}
