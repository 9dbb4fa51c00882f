/*
 * Fills a grid of ShareSDK Platform entries, each showing an icon and a label that are found by
 * resource name from the platform's name.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.hs.yjseller.R;

import java.util.List;

public class CollectionStepTwoGridAdapter extends BaseAdapter {

	private Context context;
	private List<Platform> list;

	public CollectionStepTwoGridAdapter(Context context, List<Platform> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem does not make the same check.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Platform getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.share_gridlist_layout, null);
			viewHolder = new ViewHolder();

			viewHolder.icon = (ImageView) convertView.findViewById(R.id.share_gridlist_itemicon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.share_gridlist_itemlabel);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Platform object = list.get(position);
		// Example: a platform named "Wechat" looks up drawable "logo_wechat" and string "wechat".
		// getIdentifier returns 0 when no such resource exists; the cell is then left unchanged,
		// so a recycled cell keeps the previous platform's icon or text.
		int id = context.getResources().getIdentifier("logo_" + object.getName().toLowerCase(), "drawable", context.getPackageName());
		if (id > 0) {
			viewHolder.icon.setImageResource(id);
		}

		id = context.getResources().getIdentifier(object.getName().toLowerCase(), "string", context.getPackageName());
		if (id > 0) {
			viewHolder.label.setText(context.getString(id));
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView icon;
		private TextView label;
	}

}
