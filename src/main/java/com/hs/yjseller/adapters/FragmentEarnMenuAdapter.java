/*
 * Binds MaterialInfo items into grid cells whose image size is computed from the screen width, the
 * column count and a height-to-width ratio. setColumn and setRatio must be called before rows are
 * drawn; with a column count below 1 no sizing is applied. Tapping an image records a statistics
 * event and opens the page named by the item's segue.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

public class FragmentEarnMenuAdapter extends BaseAdapter<MaterialInfo> {
	public class ViewHolder {
		public ImageView item_icon = null;
		public TextView item_label = null;
	}

	/**
	 * Fallback height-to-width ratio, used when an item's own ratio is not positive.
	 */
	private float ratio;
	private int column;

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public FragmentEarnMenuAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_earn_gridview_item, null);
			holder = new ViewHolder();
			holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.item_label = (TextView) convertView.findViewById(R.id.item_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MaterialInfo item = list.get(position);
		// Column count below 1, including the default 0, skips sizing and avoids dividing by zero.
		if (column >= 1 && item != null) {
			int padding = item.getPadding();
			// Screen width minus 0.5dp gaps between columns, split per column, minus padding on
			// both sides. Example: 1080px, 4 columns, 2px per dp gives (1080 - 3) / 4 = 269, minus
			// 2 * 10 padding = 249px.
			int picWidth = (Util.getScreenWidth((Activity) context) - DensityUtil.dp2px(context, 0.5f * (column - 1))) / column - padding * 2;
			float ratio = item.getRatio();
			// Example: width 249 with ratio 1.0 gives a 249px square.
			int picHeight = (int) (picWidth * (ratio > 0 ? ratio : this.ratio));
			holder.item_icon.getLayoutParams().width = picWidth;
			holder.item_icon.getLayoutParams().height = picHeight;
			holder.item_icon.setPadding(padding, padding, padding, padding);
		}

		ImageLoaderUtil.displayImage(context, item.getPictureUrl(), holder.item_icon);
		// The position tag lets the shared listener find the item at click time.
		holder.item_icon.setTag(position);
		holder.item_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				MaterialInfo info = list.get(position);
				IStatistics.getInstance(context).pageStatisticWithMarketing(VkerApplication.getInstance().getPageName(), "zhuan", "tap", position, info);
				WebViewNativeMethodController webctrl = new WebViewNativeMethodController(context, null);
				webctrl.segueAppSpecifiedPages(info.getSegue());
			}

		});
		return convertView;
	}

}
