/*
 * Binds a list of menu entries to rows that show an icon, a name and an optional count badge. The
 * constructor flag picks one of two row layouts. Only the flagged layout has a bottom divider, and
 * getView hides that divider on the last row. An optional text colour set through setTxtColorResId
 * overrides the grey default; getView reads it on every bind, so the setter takes effect at the
 * next redraw.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MenuInfo;
import com.hs.yjseller.utils.Util;

public class MoreMenuListAdapter extends CustomBaseAdapter<MenuInfo> {
	/**
	 * Colour resource id; zero, the default, means the grey fallback is used.
	 */
	private int txtColorResId;
	private boolean isFromMessageFragment;

	public MoreMenuListAdapter(Activity context) {
		super(context);
	}

	public MoreMenuListAdapter(Activity context,boolean isFromMessageFragment) {
		super(context);
		this.isFromMessageFragment = isFromMessageFragment;
	}

	public void setTxtColorResId(int txtColorResId) {
		this.txtColorResId = txtColorResId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout is chosen only when a row is first inflated, so the flag must stay fixed
			// once rows exist, or recycled rows would carry the other layout.
			if(isFromMessageFragment){
				convertView = inflater.inflate(R.layout.adapter_more_menu_list_item_1, null);
				viewHolder.bottomLine = convertView.findViewById(R.id.bottomLine);
			}else{
				convertView = inflater.inflate(R.layout.adapter_more_menu_list_item, null);
			}
			viewHolder.menuIconImgView = (ImageView) convertView.findViewById(R.id.menuIconImgView);
			viewHolder.menuTxtView = (TextView) convertView.findViewById(R.id.menuTxtView);
			viewHolder.newMsgCountTxtView = (TextView) convertView.findViewById(R.id.newMsgCountTxtView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MenuInfo menuInfo = dataList.get(position);
		viewHolder.menuIconImgView.setImageResource(menuInfo.getMenuIconResId());
		viewHolder.menuTxtView.setText(menuInfo.getMenuName());
		// If the resource fails to resolve, the error is logged and the grey fallback is used, so
		// the row still draws.
		if (txtColorResId > 0) {
			try {
				viewHolder.menuTxtView.setTextColor(context.getResources().getColor(txtColorResId));
			} catch (Exception e) {
				e.printStackTrace();
				viewHolder.menuTxtView.setTextColor(context.getResources().getColor(R.color.grey15));
			}
		} else {
			viewHolder.menuTxtView.setTextColor(context.getResources().getColor(R.color.grey15));
		}
		// The badge is set visible or gone on every bind, so a recycled row never keeps a previous
		// entry's count.
		if (!Util.isEmpty(menuInfo.getCount())) {
			viewHolder.newMsgCountTxtView.setText(menuInfo.getCount());
			viewHolder.newMsgCountTxtView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.newMsgCountTxtView.setVisibility(View.GONE);
		}
		if(isFromMessageFragment){
			// Only the final row drops its divider; with 5 entries, only position 4 hides it.
			if(position==getCount()-1){
				viewHolder.bottomLine.setVisibility(View.GONE);
			}else{
				viewHolder.bottomLine.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView menuIconImgView;
		TextView menuTxtView;
		TextView newMsgCountTxtView;
		View bottomLine;
	}

}
