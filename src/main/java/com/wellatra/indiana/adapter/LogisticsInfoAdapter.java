/*
 * Binds a list of LogisticsInfo records to timeline rows, inflating one item layout per row and
 * reusing rows through a ViewHolder stored in the view tag. The constructor loads the green and
 * grey dot drawables once and stores the display mode, and getView picks each row's styling from
 * that mode and the row's position. In express mode the first row is green with no upper
 * connector, the last of several is grey with its bottom line hidden, and rows between are grey
 * with both lines; customer mode makes every row grey. setAdapterType changes the mode for rows
 * bound after the call.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.LogisticsInfo;
import com.wellatra.indiana.library.R;

/**
 * 物流记录列表适配器
 */
public class LogisticsInfoAdapter extends CustomBaseAdapter<LogisticsInfo> {
    public static final int TYPE_EXPRESS = 0;//物流内容
    public static final int TYPE_CUSTOMER = 1;//客户輸入內容

    /**
     * Loaded once in the constructor and shared by every row, so getView only swaps drawable
     * references instead of reading resources on each bind.
     */
    private Drawable iconGreenRoundDrawable;
    private Drawable iconGreyRoundDrawable;

    /**
     * Expected to be TYPE_EXPRESS or TYPE_CUSTOMER; any other value matches no switch case, so a
     * row's dot, colors and lines stay as the layout or an earlier bind left them.
     */
    private int adapterType;

    public LogisticsInfoAdapter(Activity context, int adapterType) {
        super(context);
        iconGreenRoundDrawable = context.getResources().getDrawable(R.drawable.icon_green_round);
        iconGreyRoundDrawable = context.getResources().getDrawable(R.drawable.icon_grey_round);
        this.adapterType = adapterType;
    }

    /**
     * Affects only rows bound after the change; rows already on screen keep their style until the
     * list binds them again, for example after notifyDataSetChanged.
     */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children are looked up once and kept in the tag; recycled rows reuse those lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.adapter_logistics_info_item, null);

            viewHolder.roundImgView = (ImageView) convertView.findViewById(R.id.roundImgView);
            viewHolder.timeTxtView = (TextView) convertView.findViewById(R.id.timeTxtView);
            viewHolder.locationTxtView = (TextView) convertView.findViewById(R.id.locationTxtView);
            viewHolder.topImgLineView = convertView.findViewById(R.id.topImgLineView);
            viewHolder.viewline = convertView.findViewById(R.id.bottomLineView);
            viewHolder.viewline2 = (TextView) convertView.findViewById(R.id.viewline);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        final LogisticsInfo logisticsInfo = dataList.get(position);
        // The view named for time receives the record's context text, and the view named for
        // location receives its time.
        viewHolder.timeTxtView.setText(logisticsInfo.getContext());
        viewHolder.locationTxtView.setText(logisticsInfo.getTime());

        switch (adapterType) {
            case TYPE_EXPRESS:
                if (position == 0) {//第一条,使用绿色圆点和绿色文字
                    // Each express branch sets the dot, both text colors and every line
                    // explicitly, because a recycled row may arrive carrying the green or hidden
                    // state of another position.
                    viewHolder.topImgLineView.setVisibility(View.GONE);
                    viewHolder.roundImgView.setImageDrawable(iconGreenRoundDrawable);
                    viewHolder.timeTxtView.setTextColor(convertView.getResources().getColor(R.color.green));
                    viewHolder.locationTxtView.setTextColor(convertView.getResources().getColor(R.color.green));

                    viewHolder.viewline2.setVisibility(View.GONE);
                    // With a single record the first row is also the last, so the bottom line is
                    // made invisible to end the timeline there; with more records it stays visible
                    // to link to the next dot.
                    if (dataList.size() == 1) {
                        viewHolder.viewline.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.viewline.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Example: with 4 records, position 3 lands here and gets a grey dot, a
                    // visible upper connector, an invisible bottom line and a visible viewline2,
                    // while positions 1 and 2 take the middle branch.
                    if (position == (dataList.size() - 1) && dataList.size() != 1) {// 最后一条
                        viewHolder.topImgLineView.setVisibility(View.VISIBLE);
                        viewHolder.roundImgView.setImageDrawable(iconGreyRoundDrawable);
                        viewHolder.timeTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));
                        viewHolder.locationTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));

                        viewHolder.viewline.setVisibility(View.INVISIBLE);
                        viewHolder.viewline2.setVisibility(View.VISIBLE);
                    } else {// 中间项
                        viewHolder.topImgLineView.setVisibility(View.VISIBLE);
                        viewHolder.roundImgView.setImageDrawable(iconGreyRoundDrawable);
                        viewHolder.timeTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));
                        viewHolder.locationTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));

                        viewHolder.viewline.setVisibility(View.VISIBLE);
                        viewHolder.viewline2.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_CUSTOMER:
                // Customer mode sets only the upper connector, the grey dot and the grey text
                // colors; the bottom lines keep whatever visibility the layout or an earlier bind
                // gave them.
                viewHolder.topImgLineView.setVisibility(View.VISIBLE);
                viewHolder.roundImgView.setImageDrawable(iconGreyRoundDrawable);
                viewHolder.timeTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));
                viewHolder.locationTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));
                break;
        }
        return convertView;
    }

    class ViewHolder {
        ImageView roundImgView;
        TextView timeTxtView;
        TextView locationTxtView;
        View topImgLineView;
        View viewline;
        TextView viewline2;
    }
}
