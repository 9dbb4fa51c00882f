/*
 * Binds fixed menu entries into grid cells, each entry an int pair of drawable and string resource
 * ids. Both badges are hidden on every bind, and the cell at position 2 shows the "new" badge only
 * when the stored new-shop setting is on.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.database.GlobalSimpleDB;

/**
 * Each item is {drawable resource id, string resource id}.
 */
public class FragmentMdAdapter extends BaseAdapter<int[]> {
	public class ViewHolder {
		public ImageView item_icon = null;
		public TextView item_label = null;
		public ImageView item_e_red_package = null;
		public TextView item_e_red_new = null;
	}

	public FragmentMdAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_md_gridview_item, null);
			holder = new ViewHolder();
			holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.item_label = (TextView) convertView.findViewById(R.id.item_label);
			holder.item_e_red_package = (ImageView) convertView.findViewById(R.id.item_e_red_package);
			holder.item_e_red_new = (TextView) convertView.findViewById(R.id.item_e_red_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int[] item = (int[]) getItem(position);
		holder.item_icon.setImageResource(item[0]);
		// setText with an int treats it as a string resource id, not as a number.
		holder.item_label.setText(item[1]);
		// Reset both badges so a reused cell does not keep one from an earlier position.
		holder.item_e_red_package.setVisibility(View.GONE);
		holder.item_e_red_new.setVisibility(View.GONE);
		// Position 2 is the only cell that can show the "new" badge.
		if (position == 2 && GlobalSimpleDB.getNewShopSetting(context)) {
			holder.item_e_red_new.setVisibility(View.VISIBLE);
		} else {
			holder.item_e_red_new.setVisibility(View.GONE);
		}
		return convertView;
	}

}
