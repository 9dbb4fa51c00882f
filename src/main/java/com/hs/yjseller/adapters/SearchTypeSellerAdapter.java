/*
 * Shows SearchType entries as a selectable menu. Each row has an icon and a name, a mark on the
 * selected row, and a divider under every row except the last. The selected index starts at 0, and
 * setSelectedPosition only stores it, so the mark moves only when getView runs again for the
 * affected rows.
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

public class SearchTypeSellerAdapter extends CustomBaseAdapter<SearchType> {
	private int selectedPosition = 0;
	
	public SearchTypeSellerAdapter(Activity context,
			List<SearchType> searchTypeList) {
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
	 * Has no range check: selectedPosition must index an existing entry or the list's get throws;
	 * with an empty list even the initial 0 fails.
	 */
	public SearchType getSelectedSearchType() {
		return dataList.get(selectedPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_search_type_seller_item,
					null);
			viewHolder.typeTxtView = (TextView) convertView
					.findViewById(R.id.typeTxtView);
			viewHolder.selectedImgView = (ImageView) convertView
					.findViewById(R.id.selectedImgView);
			viewHolder.typeIconImgView = (ImageView) convertView
					.findViewById(R.id.typeIconImgView);
			viewHolder.lineView = convertView
					.findViewById(R.id.lineView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still carry the mark from a
		// previously selected position.
		if (position == selectedPosition) {
			viewHolder.selectedImgView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selectedImgView.setVisibility(View.GONE);
		}
		// The divider is hidden only on the last row; with 4 types, only position 3 drops its
		// line, and recycled rows get it back through the else branch.
		if (position == (getCount() - 1)) {
			viewHolder.lineView.setVisibility(View.GONE);
		} else {
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}
		SearchType searchType = dataList.get(position);
		viewHolder.typeIconImgView.setImageResource(searchType.getIconResId());
		viewHolder.typeTxtView.setText(searchType.getTypeName());
		return convertView;
	}

	class ViewHolder {
		TextView typeTxtView;
		ImageView selectedImgView;
		ImageView typeIconImgView;
		View lineView;
	}
}
