/*
 * Renders each ExpandTabViewData as one padded TextView. Its text colour and trailing check icon
 * are picked from the item's own arrays by whether its hilite value is 1. In each array, index 1
 * is the highlighted look and index 0 the normal one.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MultiExpandView.ExpandTabViewData;

/**
 * Rows of a drop-down menu. The highlighted entry (hilite 1) takes the second text colour and
 * the check icon; the others the first colour and no icon.
 */
public class DropDownViewAdapter extends CustomBaseAdapter<ExpandTabViewData> {

    public DropDownViewAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = Util.dpToPx(context.getResources(), 12);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        ExpandTabViewData data = dataList.get(position);
        boolean selected = data.getHilite() == 1;
        textView.setText(data.getShowText());
        int[] colors = data.getTextColor();
        if (colors != null && colors.length > 0) {
            // For example, colors {grey, red} gives red when selected and grey otherwise, and a
            // one-entry array is used in both states. A null or empty array leaves whatever colour
            // the recycled view already had.
            textView.setTextColor(colors[selected && colors.length > 1 ? 1 : 0]);
        }
        // Reset to null on every bind, so a recycled row that showed the icon loses it when its
        // item is not selected.
        Drawable check = null;
        int[] icons = data.getCheckIconResId();
        if (selected && icons != null && icons.length > 0) {
            // A single icon is used as is; with two or more, the second is used. A resource id of
            // 0 or less shows no icon.
            int res = icons[icons.length > 1 ? 1 : 0];
            if (res > 0) {
                check = context.getResources().getDrawable(res);
            }
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null);
        return textView;
    }
}
