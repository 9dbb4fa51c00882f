/*
 * Binds filter menu entries to rows that show each entry's title in a fixed grey colour. A tap on
 * a row's click area reports the row position and the tapped view to the IBillFilterCallBack, if
 * one is set.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.BasicExhibitDataConfig;

public class BillFilterAdapter extends BaseAdapter<BasicExhibitDataConfig> {

    private IBillFilterCallBack iBillFilterCallBack;
    public BillFilterAdapter(Activity context) {
        super(context);
    }

    public interface IBillFilterCallBack {
        public void refreshBillList(int position,View view);
    }

    private int txtColorResId;

    public void setTxtColorResId(int txtColorResId) {
        this.txtColorResId = txtColorResId;
    }

    /**
     * Returns the adapter so this call can be chained right after construction.
     */
    public BillFilterAdapter setiBillFilterCallBack(IBillFilterCallBack iBillFilterCallBack) {
        this.iBillFilterCallBack = iBillFilterCallBack;
        return this;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_bill_filter, null);
            viewHolder.menuTxtView = (TextView) convertView.findViewById(R.id.menuTxtView);
            viewHolder.layout_click = (RelativeLayout) convertView.findViewById(R.id.layout_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.menuTxtView.setText(list.get(position).getTitle());
        viewHolder.menuTxtView.setTextColor(context.getResources().getColor(R.color.grey15));
        // The click area carries the bound entry as its tag, so a callback can read the entry from
        // the view it receives.
        viewHolder.layout_click.setTag(list.get(position));
        // A new listener is set on every bind. This keeps the captured position matched to the
        // row's current item, even in a recycled view.
        viewHolder.layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iBillFilterCallBack != null)
                    iBillFilterCallBack.refreshBillList(position, v);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView menuTxtView;
        RelativeLayout layout_click;
    }
}
