/*
 * Row holder for one DbNumRecordList. Two header text views take the HTML title and subtitle of
 * its time-and-number info. Each entry of its number list becomes a centred grey TextView in a
 * grid three columns wide, and setInfo rebuilds that grid inside the ly_allnum_adapter_periods
 * container on every call.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.DbNumRecordList;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class AllNumHolder extends SingleLineRecyclerViewHolder{
        TextView time;
        TextView periodsNum;
        LinearLayout layout;
        View divider;
        /**
         * Columns per grid row. It is also each row's weight sum, so every cell of weight 1 takes
         * one third of the width.
         */
        final int ALLNUM_LINE_COUNT = 3;
        public AllNumHolder(View itemView,Context context) {
                super(itemView,context);
                this.context = context;
                time = (TextView) itemView.findViewById(R.id.tv_allnum_adapter_timestamp);
                periodsNum = (TextView) itemView.findViewById(R.id.tv_allnum_adapter_usercount);
                divider = itemView.findViewById(R.id.view_allnum_divider);
                layout = (LinearLayout) itemView.findViewById(R.id.ly_allnum_adapter_periods);
        }
        public void setInfo(DbNumRecordList info){
                // The holder is reused across positions, so the rows added for the previous item
                // are cleared before new ones are built.
                layout.removeAllViews();
                PictureInfo dbTimeAndNumInfo = info.getDbTimeAndNumInfo();
                time.setText(Html.fromHtml(dbTimeAndNumInfo.getTitle()));
                periodsNum.setText(Html.fromHtml(dbTimeAndNumInfo.getSubtitle()));
                List<PictureInfo> dbNumList = info.getDbNumList();
                int count = dbNumList.size();
                // The row count rounds up: 7 entries give ceil(7/3.0) = 3 rows, the last of which
                // holds one cell. An empty list gives 0 rows.
                int num =(int) Math.ceil(count/(float)ALLNUM_LINE_COUNT);
                // The container's own layout params are reused for every added row, and the cast
                // expects the container to sit inside a LinearLayout.
                LinearLayout.LayoutParams param = (LinearLayout .LayoutParams)layout.getLayoutParams();
                for (int i = 0;i < num;i ++){
                        LinearLayout linearLayout = new LinearLayout(context);
                        linearLayout.setWeightSum(ALLNUM_LINE_COUNT);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        for (int j = 0;j < ALLNUM_LINE_COUNT;j ++){
                                int rowsPos = i * ALLNUM_LINE_COUNT + j;
                                // Cells past the end are skipped, so the cells of a short last row
                                // keep one third of the width each instead of stretching.
                                if (rowsPos < count ){
                                        String txt = dbNumList.get(rowsPos).getTitle();
                                        // A null title shows as an empty cell, so the column still
                                        // fills its slot.
                                        if (txt == null){
                                                txt = "";
                                        }
                                        TextView textView = new TextView(context);
                                        int padding = DensityUtil.dp2px(context,3);
                                        textView.setPadding(0,padding,0,padding);
                                        textView.setGravity(Gravity.CENTER);
                                        textView.setTextColor(context.getResources().getColor(R.color.grey10));
                                        textView.setText(Html.fromHtml(txt));
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                                        linearLayout.addView(textView,params);
                                }

                        }
                        layout.addView(linearLayout,param);
                }

        }

}
