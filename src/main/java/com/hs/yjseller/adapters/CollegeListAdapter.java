/*
 * Shows CollegeCardObject entries as list rows, each with a title, a formatted date, HTML content
 * and an image.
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
import com.hs.yjseller.entities.CollegeCardObject;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CollegeListAdapter extends BaseAdapter {

	public CollegeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			// The inflater helper and the list come from the base adapter in com.hs.yjseller.base.
			convertView = inflater(R.layout.college_listitem_layout);

			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.college_listitem_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.college_listitem_date);
			viewHolder.content = (TextView) convertView.findViewById(R.id.college_listitem_content);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.college_listitem_image);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The list is cast per item, so every entry must be a CollegeCardObject.
		CollegeCardObject object = (CollegeCardObject) list.get(position);

		viewHolder.title.setText(object.getTitle());

		L.d("time stamp adater:" + object.getTimestamp());
		// The timestamp is turned into a date string with the year, month and day pattern shown.
		viewHolder.date.setText(DateParser.timestamp2dateStringFormat(object.getTimestamp(), "yyyy年MM月dd日"));

		// Content is parsed as HTML, so tags in it are rendered instead of shown as text.
		viewHolder.content.setText(Html.fromHtml(object.getContent()));

		// The shared ImageLoader instance loads the image into the view asynchronously, which also
		// handles recycled rows.
		ImageLoader.getInstance().displayImage(object.getImageUrl(), viewHolder.image);
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView date;
		TextView content;
		ImageView image;
	}
}
