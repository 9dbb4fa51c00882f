/*
 * Renders each CustomerManagerSlideListObject as a row with a title and an arrow image, reusing
 * row views through a ViewHolder kept in the view tag. Channel rows can carry a count after the
 * title. The isShowCount flag, which setNoShowCount replaces, decides whether that count is shown.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.CustomerManagerSlideListObject;

public class CustomerManagerSlideAdapter extends BaseAdapter {
    /**
     * When true, channel rows show their count after the title; it defaults to true.
     */
    private boolean isShowCount = true;

    public CustomerManagerSlideAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the flag exactly as given, so passing false hides counts. It does not notify the
     * list, so the change shows only when rows are next bound in getView.
     */
    public void setNoShowCount(boolean isShowCount){
        this.isShowCount = isShowCount;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater(R.layout.customer_manager_slidelist_itemlayout);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.customer_manager_slidelist_title);
            viewHolder.arrow = (ImageView) convertView
                    .findViewById(R.id.customer_manager_slidelist_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomerManagerSlideListObject object = (CustomerManagerSlideListObject) list
                .get(position);
        String titleString;
        // Channel rows are built as "title( count)": with counts shown, title "Sales" and count 3
        // give "Sales( 3)". All other rows use the bare title.
        if(object.isChannel()){
            StringBuilder sb = new StringBuilder();
            sb.append(object.getTitle());
            if(isShowCount){
                sb.append("(");
                sb.append(" " + object.getCount());
                sb.append(")");
            }
            titleString = sb.toString();
        }else{
            titleString = object.getTitle();
        }
        // Html.fromHtml parses the title as HTML, so any markup in titles is rendered rather than
        // shown literally.
        viewHolder.title.setText(Html.fromHtml(titleString));
        // Both branches set visibility, so a recycled row never keeps the arrow of a previously
        // selected row.
        if (object.isSelected()) {
            viewHolder.arrow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView arrow;
    }
}
