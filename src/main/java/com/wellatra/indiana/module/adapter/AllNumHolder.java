/*
 * Fills one record row with a title and subtitle rendered from HTML, then a grid of numbers built
 * at bind time, three cells per horizontal row. Each bind clears the container and rebuilds its
 * rows from the record's number list, so a recycled holder never keeps the previous record's
 * numbers.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.adapter.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.entities.DbNumRecordList;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;

import java.util.List;

public class AllNumHolder extends SingleLineRecyclerViewHolder {

    TextView time;
    TextView periodsNum;
    LinearLayout layout;
    View divider;
    /**
     * Cells per grid row, and also the weight sum of each generated row.
     */
    final int ALLNUM_LINE_COUNT = 3;

    public AllNumHolder(View itemView, Context context) {
        super(itemView, context);

        this.context = context;

        time = (TextView) itemView.findViewById(R.id.tv_allnum_adapter_timestamp);
        periodsNum = (TextView) itemView.findViewById(R.id.tv_allnum_adapter_usercount);
        divider = itemView.findViewById(R.id.view_allnum_divider);
        layout = (LinearLayout) itemView.findViewById(R.id.ly_allnum_adapter_periods);

    }

    public void setInfo(DbNumRecordList info) {
        layout.removeAllViews();        //每次刷新子项，首先要清空layout

        PictureInfo dbTimeAndNumInfo = info.getDbTimeAndNumInfo();
        time.setText(Html.fromHtml(dbTimeAndNumInfo.getTitle()));
        periodsNum.setText(Html.fromHtml(dbTimeAndNumInfo.getSubtitle()));

        List<PictureInfo> dbNumList = info.getDbNumList();
        int count = dbNumList.size();
        // The row count rounds up. For example, 7 numbers give ceil(7 / 3) = 3 rows, and the last
        // row holds one cell. An empty list gives zero rows.
        int num = (int) Math.ceil((double) count / ALLNUM_LINE_COUNT);

        // Every generated row is added with the container's own layout params object.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();

        for (int i = 0; i < num; i++) {

            LinearLayout linearLayout = new LinearLayout(context);
            // A weight sum of 3, with each cell at width 0 and weight 1, makes every cell a third
            // of the row. A short last row therefore leaves its unused thirds empty instead of
            // stretching.
            linearLayout.setWeightSum(ALLNUM_LINE_COUNT);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < ALLNUM_LINE_COUNT; j++) {
                // Flattened index into the number list for row i, column j. For example, i = 1 and
                // j = 2 give 5.
                int rowsPos = i * ALLNUM_LINE_COUNT + j;

                if (rowsPos < count) {       //防止越界

                    String txt = dbNumList.get(rowsPos).getTitle();
                    // A missing title becomes empty text, so the cell still takes its slot.
                    if (txt == null) {
                        txt = "";
                    }
                    TextView textView = new TextView(context);
                    // 3dp is converted to pixels for the top and bottom padding.
                    int padding = DensityUtil.dp2px(context, 3);
                    textView.setPadding(0, padding, 0, padding);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(context.getResources().getColor(R.color.grey10));
                    textView.setText(Html.fromHtml(txt));

                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

                    linearLayout.addView(textView, params);
                }
            }
            layout.addView(linearLayout, param);
        }
    }

}
