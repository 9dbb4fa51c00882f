/*
 * Binds each PictureInfo in the adapter's dataList to one list row with four text fields. Row
 * views are recycled through a ViewHolder stored as the view's tag, so findViewById runs only when
 * a row is first inflated. Every field is passed through Util.isEmptyString and rendered with
 * Html.fromHtml.
 */
package com.hs.yjseller.module.financial.fixedfund.profile.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

/**
 * @description 业务记录列表的适配器
 */

public class FxFdTxRecordAdapter extends CustomBaseAdapter<PictureInfo> {

    public FxFdTxRecordAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_business_record_list_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
            viewHolder.income = (TextView) convertView.findViewById(R.id.tv_item_income);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_time);
            viewHolder.state = (TextView) convertView.findViewById(R.id.tv_item_state);
            convertView.setTag(viewHolder);
        } else {
            // Reused rows already carry their holder from the inflate branch, so the four TextView
            // lookups are skipped.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PictureInfo pictureInfo = dataList.get(position);
        viewHolder.title.setText(Html.fromHtml(Util.isEmptyString(pictureInfo.getTitle())));
        viewHolder.income.setText(Html.fromHtml(Util.isEmptyString(pictureInfo.getDescript())));
        viewHolder.time.setText(Html.fromHtml(Util.isEmptyString(pictureInfo.getSubtitle())));
        // Cleared first because a recycled row would otherwise keep the previous item's state text
        // when this item's extInfo list is empty.
        viewHolder.state.setText("");
        if (!pictureInfo.getExtInfo().isEmpty()) {
            viewHolder.state.setText(Html.fromHtml(Util.isEmptyString(pictureInfo.getExtInfo().get(0))));
        }
        return convertView;
    }


    /**
     * Caches the four row TextViews: title, income, time and state receive the item's title,
     * descript, subtitle and first extInfo entry respectively.
     */
    class ViewHolder {
        TextView title;
        TextView income;
        TextView time;
        TextView state;
    }
}
