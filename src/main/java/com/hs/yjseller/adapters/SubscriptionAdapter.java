/*
 * Lays out a feed that mixes date separator rows with MarketingAdvertisement cards across four
 * view types. getItemViewType makes any non-advertisement item a separator (2) and any
 * advertisement whose show_style is not 0 a small-image card (1). A show_style 0 advertisement
 * becomes a big-image card (0) when the next item is a show_style 1 advertisement, and otherwise a
 * text, big image and summary card (3). getView inflates the layout for the type, then
 * setBackgroud rounds the corners of each run of cards between separators so the run reads as one
 * block.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

public class SubscriptionAdapter extends BaseAdapter<Object> {
	private int paddingLR = 0;
	private int paddingTB = 0;
	
	public SubscriptionAdapter(Context cxt) {
		super(cxt);
		paddingLR = Util.dpToPx(context.getResources(), 4);
		paddingTB = Util.dpToPx(context.getResources(), 10);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			switch(type) {
			case 0: //长图+文字
				convertView = inflater.inflate(R.layout.subscription_big_listview_item, null);
				// Type 0 rows are fixed at 200dp and types 1 and 2 at 70dp; type 3 sets no row
				// height here.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 200)));
				holder.item_icon = ((ImageView) convertView.findViewById(R.id.item_icon));
				holder.item_title = ((TextView) convertView.findViewById(R.id.item_title));
				break;
			case 1: //短图+文字
				convertView = inflater.inflate(R.layout.subscription_small_listview_item, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 70)));
				holder.item_icon = ((ImageView) convertView.findViewById(R.id.item_icon));
				holder.item_title = ((TextView) convertView.findViewById(R.id.item_title));
				break;
			case 2: //分割线
				convertView = inflater.inflate(R.layout.timestamp_listview_item, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 70)));
				holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
				break;
			case 3: //文字+大图+文字
				convertView = inflater.inflate(R.layout.subscription_bigandtxt_listview_item, null);
				holder.item_icon = ((ImageView) convertView.findViewById(R.id.item_icon));
				holder.item_title = ((TextView) convertView.findViewById(R.id.item_title));
				holder.item_summary = ((TextView) convertView.findViewById(R.id.item_summary));
				holder.item_line = ((ImageView)convertView.findViewById(R.id.item_line));
				holder.item_time = ((TextView)convertView.findViewById(R.id.item_time));
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Object object = getItem(position);
		
		// Separator rows show the item's String.valueOf text and get no background or padding.
		if(type == 2) {  //日期栏
			holder.item_title.setText(String.valueOf(object));
		}else if (type == 3) {
			MarketingAdvertisement ma =(MarketingAdvertisement) object;
			ImageLoaderUtil.displayImage(context, ma.getImg(), holder.item_icon);
			holder.item_title.setText(ma.getName());
			// The summary and its divider line are shown or hidden together, and both are set on
			// every bind because a recycled view keeps the visibility left by its previous item.
			if(!TextUtils.isEmpty(ma.getSummary())) {
				holder.item_summary.setText(ma.getSummary());
				holder.item_summary.setVisibility(View.VISIBLE);
				holder.item_line.setVisibility(View.VISIBLE);
			}else {
				holder.item_summary.setVisibility(View.GONE);
				holder.item_line.setVisibility(View.GONE);
			}
			holder.item_time.setText(DateParser.timestamp2dateStringFormat(ma.getSend_time(), "yyyy-MM-dd HH:mm:ss"));
			setBackgroud(position, convertView);
			convertView.setPadding(this.paddingLR, this.paddingTB, this.paddingLR, this.paddingTB);
			
		}else{
			MarketingAdvertisement ma =(MarketingAdvertisement) object;
			ImageLoaderUtil.displayImage(context, ma.getImg(), holder.item_icon);
			holder.item_title.setText(ma.getName());
			setBackgroud(position, convertView);
			convertView.setPadding(this.paddingLR, this.paddingTB, this.paddingLR, this.paddingTB);
		}
		return convertView;
	}
	
	/**
	 * A card starts a group when it is the first row or when it directly follows a separator.
	 */
	private boolean isFirst(int position) {
		return (position == 0 || getItemViewType(position - 1) == 2);
	}
	
	private boolean isLast(int position) {
		return (position == getCount() - 1 || getItemViewType(position+1) == 2);
	}
	
	
	/**
	 * Picks one of four borders from isFirst and isLast. For items [date, ad(style 0), ad(style
	 * 1), ad(style 0)] the types are 2, 0, 1, 3. Position 1 follows the separator and gets rounded
	 * top corners, position 2 sits in the middle and gets the square border, and position 3 is
	 * last and gets rounded bottom corners. A lone card between two separators is rounded on all
	 * sides.
	 */
	private void setBackgroud(int position, View convertView) {
		if (isFirst(position) && isLast(position)) {
			convertView.setBackgroundResource(R.drawable.border_gray_bg_white_round);
		} else if (isFirst(position)) {
			convertView.setBackgroundResource(R.drawable.border_gray_bg_white_top_left_right_round);
		} else if (isLast(position)) {
			convertView.setBackgroundResource(R.drawable.border_gray_bg_white_bottom_left_right_round);
		} else {
			convertView.setBackgroundResource(R.drawable.border_gray_bg_white);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = 2;
		Object object = getItem(position);
		if (object instanceof MarketingAdvertisement) {
			MarketingAdvertisement ma = (MarketingAdvertisement) object;
			if(ma.getShow_style() == 0) {
				type = getType(position);
			}else {
				type = 1;
			}
		}
		return type;
	}
	
	/**
	 * Only called for show_style 0 items; the last position has no successor and so always yields
	 * 3.
	 */
	private int getType(int position) {
		if(position != getCount() - 1) {
			Object object = getItem(position+1);
			if(object instanceof MarketingAdvertisement) {
				MarketingAdvertisement marketing = (MarketingAdvertisement) object;
				if(marketing.getShow_style() == 1) {
					return 0;
				}
			}
		}
		return 3;
	}
	/**
	 * Types 0 through 3 need at least four view types, so this depends on the base count being at
	 * least one.
	 */
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 3;
	}

	public class ViewHolder {
		public ImageView item_icon = null;
		public ImageView item_line = null;
		public TextView item_title = null;
		public TextView item_summary = null;
		public TextView item_time = null;
	}
}
