/*
 * Shows a single-choice list of express carriers, marking the selected row with a drawable, and
 * treats the last row as an "other" entry the user can type a name into. selectedPosition is
 * shared by the row clicks, the text watcher on the last row and getSelectedItem. Tapping a normal
 * row selects it and redraws the list. Typing in the last row selects that row and renames its
 * item, while clearing the text falls back to position 0. otherExpressName keeps the typed text so
 * that a recycled row can restore it.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ExpressInfo;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.Util;

public class ExpressAdapter extends CustomBaseAdapter<ExpressInfo> {
	private String otherExpressName = "";
	/**
	 * Becomes true once the last row is tapped, so that later redraws keep its edit box showing
	 * instead of the label.
	 */
	private boolean isShowEdit = false;
	private Drawable selectedDrawable;
	/**
	 * Starts at 0. It is changed by setSelectedPosition, by normal row clicks and by the
	 * other-name watcher.
	 */
	private int selectedPosition;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public ExpressAdapter(Activity context) {
		super(context);
		Drawable selectedDrawable = context.getResources().getDrawable(R.drawable.bill_selected);
		this.selectedDrawable = selectedDrawable;
	}

	/**
	 * 获取当前选中的物流信息
	 */
	public ExpressInfo getSelectedItem() {
		// Returns null when the index is past the end, for example on an empty list where
		// getCount() is 0.
		return selectedPosition < getCount() ? dataList.get(selectedPosition) : null;
	}

	public void setShowEdit(boolean isShowEdit) {
		this.isShowEdit = isShowEdit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_bind_banks, null);
			viewHolder.nameTxtView = (TextView) convertView
					.findViewById(R.id.nameTxtView);
			viewHolder.otherEditTxt = (EditText) convertView
					.findViewById(R.id.otherEditTxt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ExpressInfo expressInfo = dataList.get(position);
		viewHolder.nameTxtView.setText(expressInfo.getExpress_title());
		if (selectedPosition == position) {
			viewHolder.nameTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
		} else {
			viewHolder.nameTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		// Every row is reset to label-only first because views are recycled; otherwise a view last
		// used for the other row would keep its edit box.
		viewHolder.nameTxtView.setVisibility(View.VISIBLE);
		viewHolder.otherEditTxt.setVisibility(View.GONE);

		// Only the last item acts as the free-text option, so the list must end with that item.
		if (position == getCount() - 1) {
			// 其他选项
			if (isShowEdit) {
				viewHolder.nameTxtView.setVisibility(View.GONE);
				viewHolder.otherEditTxt.setVisibility(View.VISIBLE);
			} else {
				viewHolder.nameTxtView.setVisibility(View.VISIBLE);
				viewHolder.otherEditTxt.setVisibility(View.GONE);
			}

			// The old watcher is removed before setText so that restoring otherExpressName does
			// not fire it, and so that a recycled view does not pile up watchers.
			viewHolder.otherEditTxt.removeTextChangedListener(viewHolder.otherWatcher);
			viewHolder.otherEditTxt.setText(otherExpressName);
			final ViewHolder tmpViewHolder = viewHolder;
			viewHolder.otherWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text selects the first row and resets the last item's title. Any other
					// text selects the last row and stores the typed name in its item, which
					// getSelectedItem then returns.
					if (Util.isEmpty(s.toString())) {
						selectedPosition = 0;
						dataList.get(getCount() - 1).setExpress_title("其他快递");
					} else {
						selectedPosition = getCount() - 1;
						dataList.get(getCount() - 1).setExpress_title(s.toString());
					}
					// Only this row's label is updated here; no notifyDataSetChanged is called
					// while typing.
					tmpViewHolder.nameTxtView.setText(s.toString());
					otherExpressName = s.toString();
				}
			};
			viewHolder.otherEditTxt.addTextChangedListener(viewHolder.otherWatcher);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Swaps the label for the edit box, puts the cursor after any existing text
					// and opens the keyboard. selectedPosition changes only once the text changes.
					tmpViewHolder.nameTxtView.setVisibility(View.GONE);
					tmpViewHolder.otherEditTxt.setVisibility(View.VISIBLE);
					tmpViewHolder.otherEditTxt.requestFocus();
					tmpViewHolder.otherEditTxt.setSelection(tmpViewHolder.otherEditTxt.getText().length());
					isShowEdit = true;
					InputMethodUtil.showSoftInput(context);
				}
			});
		} else {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Redraws the whole list so that the selection drawable moves to this row.
					selectedPosition = position;
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameTxtView;
		EditText otherEditTxt;
		TextWatcher otherWatcher;
	}

}
