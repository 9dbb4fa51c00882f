/*
 * Shows each SearchHistoryObject's keyword in a newly inflated row view; convertView is ignored,
 * so each call inflates a fresh view.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.database.model.SearchHistoryObject;

public class ISearchHistoryAdapter extends BaseAdapter {

	public ISearchHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater(R.layout.isearch_historylist_layout);
		TextView title = (TextView) view
				.findViewById(R.id.isearch_historylist_title);
		ImageView selected = (ImageView) view
				.findViewById(R.id.isearch_historylist_selected);
		// Items in list must be SearchHistoryObject instances; any other type makes this cast
		// throw ClassCastException.
		SearchHistoryObject object = (SearchHistoryObject) list.get(position);
		title.setText(object.getKeyword());
		return view;
	}

}
