/*
 * Builds one row per ISearchChannelObject, showing its title and a selected marker when the object
 * is selected. Each call inflates a new view and ignores convertView, so no state carries over
 * between rows.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.ISearchChannelObject;

public class ISearchChannelAdapter extends BaseAdapter {

	public ISearchChannelAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater(R.layout.isearch_channellist_layout);
		TextView title = (TextView) view
				.findViewById(R.id.isearch_channellist_title);
		ImageView selected = (ImageView) view
				.findViewById(R.id.isearch_chanellist_selected);
		ISearchChannelObject object = (ISearchChannelObject) list
				.get(position);
		title.setText(object.getTitle());
		// Positions 0 and 1 always get fixed left icons, whatever their object holds; later rows
		// get none. Because each view is new, a later row never inherits an icon.
		if (position == 0) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.isearch_people);
			title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
					null);
		}
		if (position == 1) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.isearch_mobile);
			title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
					null);
		}
		// INVISIBLE instead of GONE keeps the marker's space, so rows keep the same layout whether
		// or not they are selected.
		if (object.isSelected()) {
			selected.setVisibility(View.VISIBLE);
		} else {
			selected.setVisibility(View.INVISIBLE);
		}
		return view;
	}

}
