/*
 * Binds a list of strings to rows that each show one string in a single TextView, reusing inflated
 * rows through a ViewHolder tag.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;

/**
 * 每项显示一个String的adapter
 */
public class SingleStringAdapter extends BaseAdapter<String> {


    public SingleStringAdapter(Context context) {
        super(context);
    }

    /**
     * A reused row gets its holder from the tag; a null list leaves the row's previous text in
     * place.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.adapter_singlestring_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.single_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (null != getList()) {
            String string = getList().get(position);
            viewHolder.textTitle.setText(string);
        }
        return convertView;
    }

    /**
     * Cached in the row's tag so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        public TextView textTitle = null;
    }
}
