/*
 * Renders a list of tab entries in which one position can be marked selected. getView styles each
 * row from two sources. The entry supplies two-element text-colour and check-icon arrays, with
 * index 0 for unselected and index 1 for selected. The adapter supplies a background pair that
 * uses the same indexes. The caller sets the selected position and must redraw the list for it to
 * show.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.view.MultiExpandView.ExpandTabViewData;

public class MultiExpandAdapter extends CustomBaseAdapter<ExpandTabViewData> {

    /**
     * 选中项
     */
    private int selectedPosition = -1;

    /**
     * 背景
     */
    private int[] colors = new int[]{-1, -1};
    /**
     * Rows are held to 48dp, converted to pixels once here using the activity's density.
     */
    private int minHeight;

    public MultiExpandAdapter(Activity context) {
        super(context);
        minHeight = DensityUtil.dp2px(context, 48f);
    }

    /**
     * Only stores the value; the list must be redrawn, for example with notifyDataSetChanged,
     * before rows change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * 设置选中未选中背景
     * int[0] 未选中  int[1]选中
     *
     * @param colors
     */
    public void setItemBackground(int[] colors) {
        // Keeps the caller's array itself, and getView reads indexes 0 and 1, so it needs at least
        // two entries; the default -1 is opaque white as an ARGB int.
        this.colors = colors;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExpandTabViewData vd = dataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_multi_expand_item, null);
            convertView.setMinimumHeight(minHeight);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both 0 and -1 mean no icon, and the image is then not set.
        if (vd.getIconResId() != 0 && vd.getIconResId() != -1) {
            holder.iv_icon.setImageResource(vd.getIconResId());
        }
        holder.tv_name.setText(vd.getText());
        if (selectedPosition == position) {
            // Selected styling applies only when the entry supplies exactly two text colours;
            // otherwise a selected row is drawn with the unselected background and hidden check.
            if (vd.getTextColor() != null && vd.getTextColor().length == 2) {
                holder.tv_name.setTextColor(vd.getTextColor()[1]);
                convertView.setBackgroundColor(colors[1]);
                // The check icon appears only for entries without a sub-list, and only when two
                // check icons are supplied.
                if (vd.getList() == null) {
                   //选中时显示选中（对钩）图标
                    if(vd.getCheckIconResId() != null && vd.getCheckIconResId().length==2){
                        holder.iv_select.setImageResource(vd.getCheckIconResId()[1]);
                        holder.iv_select.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                convertView.setBackgroundColor(colors[0]);
                if (vd.getTextColor() != null) {
                    holder.tv_name.setTextColor(vd.getTextColor()[0]);
                }
                // Index 0 is loaded only when it is positive, and the check view is hidden either
                // way, so unselected rows never show it.
                if(vd.getCheckIconResId() != null && vd.getCheckIconResId()[0]>0){
                    holder.iv_select.setImageResource(vd.getCheckIconResId()[0]);
                }
                holder.iv_select.setVisibility(View.GONE);
            }
        } else {
            convertView.setBackgroundColor(colors[0]);
            if (vd.getTextColor() != null) {
                holder.tv_name.setTextColor(vd.getTextColor()[0]);
            }
            if(vd.getCheckIconResId() != null && vd.getCheckIconResId()[0]>0){
                holder.iv_select.setImageResource(vd.getCheckIconResId()[0]);
            }
            holder.iv_select.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_icon = null;
        public TextView tv_name = null;
        public ImageView iv_select = null;
    }

}
