/*
 * Lists saved goods as horizontal goods-info rows with an optional checkbox on each row. Selection
 * lives in mChecked, an int array parallel to the list where 1 means checked and 0 unchecked;
 * setList sizes and clears it. setType shows or hides every checkbox. A tap on a checkbox flips
 * that row's entry and redraws the list. getCheckedItems turns the array into the list of checked
 * positions.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Model.GoodsListInfo;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.HorizontalGoodsInfoView;

import java.util.ArrayList;
import java.util.List;

public class SaveGoodAdapter extends BaseAdapter<GoodsListInfo> {

	/**
	 * False hides every checkbox in setCheckbox, and true shows them with the drawable for the
	 * row's state.
	 */
	private boolean type = false;
	/**
	 * Stays null until setList receives a non-empty list. Each entry indexes iCheckResId.
	 */
	private int[] mChecked = null;
	/**
	 * Index 0 is the unchecked drawable and index 1 the checked one, matching the values stored in
	 * mChecked.
	 */
	private final int[] iCheckResId = { R.drawable.btn_uncheck,
			R.drawable.btn_checked };
	/**
	 * Computed once from 130dp through Util.dpToPx and used as the goods image size when a row is
	 * inflated.
	 */
	private int height = 0;

	public SaveGoodAdapter(Context context) {
		super(context);
		this.height = Util.dpToPx(context.getResources(), 130.0f);
	}

	public void setType(boolean type) {
		this.type = type;
		notifyDataSetChanged();
	}

	public void setList(List<GoodsListInfo> list) {
		super.setList(list);
		// Only a non-empty list allocates a fresh array, and setCheck(-1, false) then clears every
		// entry.
		if (list != null && list.size() > 0) {
			mChecked = new int[list.size()];
			setCheck(-1, false);
		}
	}

	public void setCheck(int iPos, boolean bValue) {
		if (mChecked != null) {
			int value = bValue ? 1 : 0;
			// A position of -1 means every row up to getCount() gets the value.
			if (iPos == -1) {
				for (int i = 0; i < getCount(); i++) {
					mChecked[i] = value;
				}
			} else {
				mChecked[iPos] = value;
			}
		}
	}

	private int getCheck(int iPos) {
		int ret = 0;
		// A missing array or an out-of-range position yields 0, which shows the unchecked
		// drawable.
		if (mChecked != null && iPos >= 0 && iPos < mChecked.length) {
			ret = mChecked[iPos];
		}
		return ret;
	}

	public ArrayList<Integer> getCheckedItems() {
		ArrayList<Integer> checkedList = new ArrayList<Integer>();
		for (int i = 0; i < mChecked.length; i++) {
			if (mChecked[i] == 1) {
				checkedList.add(i);
			}
		}
		return checkedList;
	}

	public class ViewHolder {
		public ImageView iv_checkbox = null;
		public HorizontalGoodsInfoView horizontalGoodsInfoView = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_save_good_list_item,
					null);
			vh = new ViewHolder();
			vh.iv_checkbox = (ImageView) convertView
					.findViewById(R.id.iv_checkbox);
			vh.horizontalGoodsInfoView = (HorizontalGoodsInfoView) convertView
					.findViewById(R.id.horizontalGoodsInfoView);
			// The image layout is configured once per inflated row, not on every bind.
			vh.horizontalGoodsInfoView.resetLayouts(2).setGoodsImageRatioByWidth(height, 1.0f);
			convertView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		GoodsListInfo model = (GoodsListInfo) getItem(position);
		setCheckbox(vh, position);
		if (model != null && model.getGoods_detail() != null) {
			vh.horizontalGoodsInfoView.setGoodsInfo(model.getGoods_detail());
			vh.horizontalGoodsInfoView.setActiveLabel(0.6f, model.getGoods_detail().getDoubleEleven());
		}
		return convertView;
	}

	private void setCheckbox(ViewHolder vh, int position) {
		if (!type) {
			vh.iv_checkbox.setVisibility(View.GONE);
		} else {
			vh.iv_checkbox.setVisibility(View.VISIBLE);
			vh.iv_checkbox.setImageResource(iCheckResId[getCheck(position)]);
		}
		// The listener reads the position from the tag at tap time. Because the tag is rewritten
		// on each bind, a recycled checkbox toggles the row it currently shows.
		vh.iv_checkbox.setTag(position);
		vh.iv_checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// toggle the checked state of the tapped item
				int iPos = (Integer) arg0.getTag();
				// A current value of 0 sets true, stored as 1, and a value of 1 sets false, stored
				// as 0.
				setCheck(iPos, getCheck(iPos) == 0);
				((ImageView) arg0).setImageResource(iCheckResId[getCheck(iPos)]);
				notifyDataSetChanged();
			}
		});
	}

}
