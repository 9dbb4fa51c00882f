/*
 * Binds MarketingAdvertisement items into full-width banner rows whose image height keeps a fixed
 * 340:750 proportion of the screen width. Each row shows the image cropped to that size, an
 * optional tip, a title and a coupon description, all read from the advertisement's value object.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.utils.BitmapCenterCropPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FragmentHomeAdapter extends BaseAdapter<MarketingAdvertisement> {
	public class ViewHolder {
		public ImageView item_icon = null;
		public TextView item_icon_tip = null;
		public TextView item_summary = null;
		public TextView item_off = null;
		public WebView webView = null;
	}

	private int PIC_HEIGHT = 0;

	public FragmentHomeAdapter(Context context) {
		super(context);
		// Multiplies before dividing to keep integer precision; a 1080px screen gives 340 * 1080 /
		// 750 = 489px.
		PIC_HEIGHT = 340 * Util.getScreenWidth((Activity) context) / 750;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_home_listview_item, null);
			holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.item_icon_tip = (TextView) convertView.findViewById(R.id.item_icon_tip);
			holder.item_summary = (TextView) convertView.findViewById(R.id.item_summary);
			holder.item_off = (TextView) convertView.findViewById(R.id.item_off);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reapplied on every bind so reused views keep the banner height.
		doItemIconLayout(holder);
		MarketingAdvertisement ma = (MarketingAdvertisement) getItem(position);
		// Crops to screen width by PIC_HEIGHT; transparent drawables fill in while loading, on an
		// empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder().preProcessor(new BitmapCenterCropPreProcessor(Util.getScreenWidth((Activity) context), PIC_HEIGHT))
				.cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.common_transparent).showImageForEmptyUri(R.drawable.common_transparent)
				.showImageOnFail(R.drawable.common_transparent).build();
		ImageLoaderUtil.displayImage(context, ma.getImg(), holder.item_icon, options);
		// Only link type 3 shows the tip; other types hide it so a reused row does not keep an old
		// tip.
		if (ma.getLink_type() == 3) {
			holder.item_icon_tip.setVisibility(View.VISIBLE);
			holder.item_icon_tip.setText(ma.getValue().getSpecial_tip());
		} else {
			holder.item_icon_tip.setVisibility(View.GONE);
		}
		holder.item_summary.setText(ma.getValue().getSpecial_title());
		holder.item_off.setText(ma.getValue().getSpecial_coupon_desc());
		return convertView;
	}

	private void doItemIconLayout(ViewHolder holder) {
		// The cast requires the icon's parent in the row layout to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.item_icon.getLayoutParams();
		lp.height = PIC_HEIGHT;
		holder.item_icon.setLayoutParams(lp);
	}

}
