/*
 * Binds each String[] entry to one padded, dark-grey TextView. Its text is the array's non-null
 * strings joined by single spaces. Styling is applied once when a view is created, and recycled
 * views only get new text.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.utils.Util;

/**
 * One text row per entry: the entry's strings joined with spaces (a name and a phone, say).
 */
public class SimpleStringAdapter extends BaseAdapter<String[]> {

    public SimpleStringAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = Util.dpToPx(context.getResources(), 10);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        String[] item = list.get(position);
        StringBuilder text = new StringBuilder();
        // A null array gives an empty row.
        if (item != null) {
            for (String s : item) {
                // Null elements are skipped without leaving a gap: {"Li", null, "Wang"} becomes
                // "Li Wang".
                if (s == null) {
                    continue;
                }
                // A space goes before every string once text exists. An empty string adds nothing
                // but still causes the next space, so {"a", "", "b"} gives "a  b" with two spaces.
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(s);
            }
        }
        textView.setText(text.toString());
        return textView;
    }
}
