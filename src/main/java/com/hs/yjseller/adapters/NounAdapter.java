/*
 * Shows each YdyObject as a row with its article title and content, both trimmed, reusing views
 * through a ViewHolder kept in the row's tag.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.YdyObject;

public class NounAdapter extends BaseAdapter<YdyObject> {
	public NounAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows are built through BaseAdapter's inflater(int) and get a fresh holder; recycled
		// rows reuse the cached one.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater(R.layout.noun_itemlayout);
			viewHolder.title = (TextView) convertView.findViewById(R.id.noun_item_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.noun_item_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		YdyObject object = list.get(position);
		// trim removes leading and trailing whitespace; a null title or content throws a
		// NullPointerException here.
		viewHolder.title.setText(object.getArticle_tilte().trim());
		viewHolder.content.setText(object.getArticle_content().trim());
		return convertView;
	}

	class ViewHolder {
		TextView title, content;
	}
}
