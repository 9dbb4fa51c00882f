/*
 * Binds MaterialInfo items into menu cells with an image and a title, resetting label color and
 * hiding both badges on every bind so reused cells start plain. setType supplies the value sent
 * with each tap statistic. Tapping an image logs a "shop_entrance" event carrying title, type and
 * picture URL, then opens the page named by the item's segue.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.HashMap;
import java.util.Map;

public class FragmentMdMenuAdapter extends BaseAdapter<MaterialInfo> {
	public class ViewHolder {
		public ImageView item_icon = null;
		public TextView item_label = null;
		public ImageView item_e_red_package = null;
		public TextView item_e_red_new = null;
		public LinearLayout linLayView = null;
	}

	private float ratio;
	private int column;
	/**
	 * Sent as both the event value and the "materialtype" entry of every tap statistic.
	 */
	private int type;

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setType(int type) {
		this.type = type;
	}

	public FragmentMdMenuAdapter(Context context) {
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
			holder.linLayView = (LinearLayout) convertView.findViewById(R.id.linLayView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Color and badges are reset on each bind so recycled cells do not show state from other
		// items.
		holder.item_label.setTextColor(context.getResources().getColor(R.color.grey11));
		holder.item_e_red_package.setVisibility(View.GONE);
		holder.item_e_red_new.setVisibility(View.GONE);
		MaterialInfo item = list.get(position);
		ImageLoaderUtil.displayImage(context, item.getPictureUrl(), holder.item_icon);
		holder.item_label.setText(item.getTitle());
		// The position tag lets the one listener shape find its item at click time.
		holder.item_icon.setTag(position);
		holder.item_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is read at click time, so the item comes from the list as it is then,
				// not when the row was bound.
				int position = (Integer) v.getTag();
				MaterialInfo info = list.get(position);
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", info.getTitle());
				// Reads the adapter field when the tap happens, so a later setType call changes
				// what is logged.
				map.put("materialtype", "" + FragmentMdMenuAdapter.this.type);
				map.put("url", info.getPictureUrl());
				IStatistics.getInstance(context).pageStatistic("shop_entrance", FragmentMdMenuAdapter.this.type + "", "tap", map);
				// A new controller per tap; the null second argument is passed as given.
				WebViewNativeMethodController webctrl = new WebViewNativeMethodController(context, null);
				webctrl.segueAppSpecifiedPages(info.getSegue());
			}

		});
		return convertView;
	}

}
