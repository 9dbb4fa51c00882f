/*
 * Binds PictureInfo records into share-income rows: an icon loaded by URL into a circular image
 * view, a title, a time, an income subtitle and a state. The time and the state come from the
 * first two entries of getExtInfo(), cast to CharSequence.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShareTaskDetialAdapter extends CustomBaseAdapter<PictureInfo> {
    public ShareTaskDetialAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are found once per inflated row and cached in its tag for reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.common_share_income_item, null);
            viewHolder.titileIcon = (CircleImageView) convertView.findViewById(R.id.iv_user_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_time);
            viewHolder.income = (TextView) convertView.findViewById(R.id.tv_item_income);
            viewHolder.state = (TextView) convertView.findViewById(R.id.tv_item_income_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PictureInfo pictureInfo = getItem(position);

        ImageLoaderUtil.display(context, pictureInfo.getTitleIconUrl(), viewHolder.titileIcon);
        viewHolder.title.setText(pictureInfo.getTitle());
        // Entry 0 is shown as the time and entry 1 as the state; each item needs at least two text
        // entries, and a missing or non-text entry makes this bind throw.
        viewHolder.time.setText((CharSequence) pictureInfo.getExtInfo().get(0));
        viewHolder.income.setText(pictureInfo.getSubtitle());
        viewHolder.state.setText((CharSequence) pictureInfo.getExtInfo().get(1));

        return convertView;
    }

    class ViewHolder {
        CircleImageView titileIcon;
        TextView title;
        TextView time;
        TextView income;
        TextView state;
    }
}
