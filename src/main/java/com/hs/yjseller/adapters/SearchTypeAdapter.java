/*
 * Shows SearchType entries as rows with an icon and a name, copied into the adapter's list at
 * construction. It also keeps a selected index, starting at 0, which getView never reads; callers
 * read the matching entry back through getSelectedSearchType.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.SearchType;

import java.util.List;

public class SearchTypeAdapter extends CustomBaseAdapter<SearchType> {
	private int selectedPosition = 0;
	
	public SearchTypeAdapter(Activity context, List<SearchType> searchTypeList) {
		super(context);
		dataList.addAll(searchTypeList);
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Returns null instead of throwing when the list is empty or the index is out of range; for
	 * example, selectedPosition 3 with 3 items gives null.
	 */
	public SearchType getSelectedSearchType() {
		return ((dataList.size() == 0)||(selectedPosition < 0)||(selectedPosition >= dataList.size())) ? null : dataList.get(selectedPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder is built once per inflated row and kept as its tag; recycled rows only rebind
		// the icon and name.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_search_type_item,
					null);
			viewHolder.typeTxtView = (TextView) convertView
					.findViewById(R.id.typeTxtView);
			viewHolder.typeIconImgView = (ImageView) convertView
					.findViewById(R.id.typeIconImgView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SearchType searchType = dataList.get(position);
		viewHolder.typeIconImgView.setImageResource(searchType.getIconResId());
		viewHolder.typeTxtView.setText(searchType.getTypeName());
		return convertView;
	}

	class ViewHolder {
		TextView typeTxtView;
		ImageView typeIconImgView;
	}
}
