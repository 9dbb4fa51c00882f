/*
 * ListView adapter that shows purchased numbers, one TextView per PictureInfo title, with each
 * row's holder cached in its view tag. Callers add items to the list returned by getmPayDetails
 * and then notify the adapter.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * @TODO 购买成功展示号码适配器
 */

public class PayNumAdapter extends BaseAdapter {

    private Context context;

    /**
     * Returned as is by getmPayDetails, so callers change this same list.
     */
    private List<PictureInfo> mPayDetails = new ArrayList<>();

    public PayNumAdapter(Context context) {
        this.context = context;
    }

    public List<PictureInfo> getmPayDetails() {
        return mPayDetails;
    }

    @Override
    public int getCount() {
        return mPayDetails.size();
    }

    @Override
    public PictureInfo getItem(int position) {
        return mPayDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumViewhloder viewhloder;

        if (convertView == null) {
            viewhloder = new NumViewhloder();
            convertView = View.inflate(context, R.layout.public_textview_indiana_view, null);
            viewhloder.tv_num = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(viewhloder);
        } else {
            viewhloder = (NumViewhloder) convertView.getTag();
        }
        String title = mPayDetails.get(position).getTitle();
        if (!Util.isEmpty(title)) {
            // Titles containing "font" are parsed as HTML so their markup takes effect, and others
            // are shown as plain text. An empty title leaves the text view as it was, which for a
            // recycled row is the previous number.
            if (title.contains("font")) {
                viewhloder.tv_num.setText(Html.fromHtml(title));
            } else {
                viewhloder.tv_num.setText(title);
            }
        }
        return convertView;
    }

    public class NumViewhloder{
        TextView tv_num;
    }
}
