/*
 * Feeds a list of strings to an adapter view, building each row as a plain centred TextView with a
 * fixed size and colour.
 */
package com.hs.yjseller.view.alertview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of texts, one centred line each, for the extra view of an AlertView.
 */
public class SimpleAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> data;

    public SimpleAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and all styling is set again each time, so reuse carries
        // over only the view object.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setText(getItem(position));
        return textView;
    }
}
