/*
 * Renders a mixed list of three row kinds: plain string headers, a five-image brand grid built
 * from a CategoryBrand, and a two-image strip built from a list of MarketingAdvertisement.
 * getItemViewType chooses the kind from the item's runtime class, and getView inflates or reuses
 * the matching layout before binding it. Each image view's tag packs its row position and slot
 * index into one integer, which its click listener decodes to find the advertisement and pass it
 * to Util.procMarketingData. The small-strip row height is measured once and then shared by all
 * later small rows through PIC_SMALL_HEIGHT.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Model.marketing.CategoryBrand;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.utils.BitmapCenterCropPreProcessor;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class FragmentBrandAdapter extends BaseAdapter<Object> {
	/**
	 * Multiplier that packs row position and slot index into one tag, as position * 100 + slot; it
	 * must exceed the five grid slots so the two parts cannot overlap.
	 */
	private final int GRID_OFFSET = 100;
	/**
	 * Same packing for the small strip, e.g. row 4 slot 1 gives tag 4001.
	 */
	private final int SMALL_OFFSET = 1000;

	private int PIC_SMALL_WIDTH = AbsListView.LayoutParams.MATCH_PARENT;
	/**
	 * WRAP_CONTENT here marks "not measured yet"; getView replaces it with the first measured
	 * small-row height.
	 */
	private int PIC_SMALL_HEIGHT = AbsListView.LayoutParams.WRAP_CONTENT;

	public class ViewHolder {
		public ImageView item_icon = null;
		public TextView item_name = null;
		public TextView item_more = null;
		public ImageView[] item_grid_icon = null;
		public ImageView[] item_icons = null;
	}

	/**
	 * Header title colors, used in turn.
	 */
	private int[] COLORS = { 0xFFFF3385, 0xFF9B3AB7, 0xFFFE704A };
	/**
	 * Counts inflated header views only, so a header's color follows the order in which header
	 * views were created, not its list position.
	 */
	private int headPosition = 0;

	public FragmentBrandAdapter(Context context) {
		super(context);
		// Half the screen width minus 1dp, e.g. 1080px at 3px per dp gives 537px; used as the crop
		// width for small-strip images.
		PIC_SMALL_WIDTH = Util.getScreenWidth((Activity) context) / 2 - DensityUtil.dp2px(context, 1);
		headPosition = 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		Object obj = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 0:// 标头
				convertView = inflater.inflate(R.layout.fragment_category_listview_header_item, null);
				holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				// Color is fixed at inflation; later reuse of this header view keeps it.
				holder.item_name.setTextColor(COLORS[headPosition%COLORS.length]);
				headPosition++;
				holder.item_more = (TextView) convertView.findViewById(R.id.item_more);
				break;
			case 1:// 大九宫格
				convertView = inflater.inflate(R.layout.fragment_category_big_grid_item, null);
				AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
				if (lp == null) {
					lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				}
				// The big grid is forced to full screen width with a 2:1 shape, e.g. 1080px wide
				// gives 540px high.
				lp.width = context.getResources().getDisplayMetrics().widthPixels;
				lp.height = lp.width / 2;
				convertView.setLayoutParams(lp);
				holder.item_grid_icon = new ImageView[5];

				for (int i = 0; i < 5; i++) {
					// Slot ids are looked up by name plus index, item_grid_icon0 to
					// item_grid_icon4.
					holder.item_grid_icon[i] = (ImageView) convertView.findViewById(getViewId("item_grid_icon" + i));
				}
				break;
			case 2:// 小九宫格
				convertView = inflater.inflate(R.layout.fragment_category_small_grid_item, null);
				holder.item_icons = new ImageView[2];
				for (int i = 0; i < 2; i++) {
					holder.item_icons[i] = (ImageView) convertView.findViewById(getViewId("item_icon" + i));
				}
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PIC_SMALL_HEIGHT));
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			if (type == 2) {
				// Measures a reused small row once, bounded by the screen size, and caches its
				// height so every later small row gets the same fixed height.
				if (PIC_SMALL_HEIGHT == AbsListView.LayoutParams.WRAP_CONTENT) {
					convertView.measure(View.MeasureSpec.makeMeasureSpec(Util.getScreenWidth((Activity) context), View.MeasureSpec.AT_MOST),
							View.MeasureSpec.makeMeasureSpec(Util.getScreenHeight((Activity) context), View.MeasureSpec.AT_MOST));
					PIC_SMALL_HEIGHT = convertView.getMeasuredHeight();
				}
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PIC_SMALL_HEIGHT));
			}
		}
		switch (type) {
		case 0: // 标头
			holder.item_icon.setVisibility(View.GONE);
			holder.item_name.setText(obj.toString());
			holder.item_more.setVisibility(View.GONE);
			break;
		case 1: // 大九宫格
			showBigGrid((CategoryBrand) obj, holder, position);
			break;
		case 2: // 小九宫格
			// Unchecked cast; it holds because getItemViewType returns 2 only for ArrayList items.
			showSmallGird((ArrayList<MarketingAdvertisement>) obj, holder, position);
			break;
		}
		return convertView;
	}

	private void showBigGrid(CategoryBrand cb, ViewHolder holder, int position) {

		if ((cb.getBrand_info() != null) && cb.getBrand_info().size() > 0) {
			int i = 0;
			int size = 5;
			// At most five advertisements are shown, one per grid slot.
			if (cb.getBrand_info().size() <= 5) {
				size = cb.getBrand_info().size();
			}
			for (i = 0; i < size; i++) {
				MarketingAdvertisement ma = cb.getBrand_info().get(i);

				if (ma != null && !Util.isEmpty(ma.getImg())) {
					ImageLoaderUtil.displayImage(context, ma.getImg(), holder.item_grid_icon[i], getDisplayImageOptions(
							holder.item_grid_icon[i].getWidth(), holder.item_grid_icon[i].getHeight()));
					holder.item_grid_icon[i].setVisibility(View.VISIBLE);
					// Example: row 3, slot 2 stores 302; the listener divides by 100 to get row 3
					// and subtracts 300 to get slot 2.
					holder.item_grid_icon[i].setTag(position * GRID_OFFSET + i);
					holder.item_grid_icon[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int tag = (Integer) v.getTag();
							int groupId = tag / GRID_OFFSET;
							int positionId = tag - groupId * GRID_OFFSET;
							// Looks the row up again at click time, so the tag alone identifies
							// the data.
							CategoryBrand cb = (CategoryBrand) getItem(groupId);
							if (positionId >= 0 && positionId < cb.getBrand_info().size()) {
								MarketingAdvertisement ma = cb.getBrand_info().get(positionId);
								Util.procMarketingData(context, ma);
							}
						}
					});
				}
			}

			// Continues from the first unused slot and hides the rest, keeping the grid's shape.
			for (; i < holder.item_grid_icon.length; i++) {
				holder.item_grid_icon[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	private void showSmallGird(ArrayList<MarketingAdvertisement> info, ViewHolder holder, int position) {
		if (info != null && info.size() > 0) {
			int i;
			// The item_icons array has two entries, so each list may hold at most two
			// advertisements.
			for (i = 0; i < info.size(); i++) {
				MarketingAdvertisement ma = info.get(i);

				if (ma != null && !Util.isEmpty(ma.getImg())) {
					// Crops to half screen width by 60dp.
					DisplayImageOptions shopSignsTemplateOptions = new DisplayImageOptions.Builder()
							.preProcessor(new BitmapCenterCropPreProcessor(PIC_SMALL_WIDTH, Util.dpToPx(context.getResources(), 60))).cacheOnDisk(true).cacheInMemory(true)
							.showImageOnLoading(R.drawable.common_transparent) // 加载中的图片
							.showImageForEmptyUri(R.drawable.common_transparent).build();
					ImageLoaderUtil.displayImage(context, ma.getImg(), holder.item_icons[i], shopSignsTemplateOptions);
					holder.item_icons[i].setVisibility(View.VISIBLE);
					holder.item_icons[i].setTag(position * SMALL_OFFSET + i);
					holder.item_icons[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int tag = (Integer) v.getTag();
							int groupId = tag / SMALL_OFFSET;
							int positionId = tag - groupId * SMALL_OFFSET;
							ArrayList<MarketingAdvertisement> info = (ArrayList<MarketingAdvertisement>) getItem(groupId);
							if (positionId >= 0 && positionId < info.size()) {
								MarketingAdvertisement ma = info.get(positionId);
								Util.procMarketingData(context, ma);
							}
						}
					});
				}
			}
			for (; i < holder.item_icons.length; i++) {
				holder.item_icons[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = getItem(position);
		int type = 0;
		// Any item that is not a String, CategoryBrand or ArrayList also falls to type 0 and is
		// bound as a header via toString.
		if (obj instanceof String) {
			type = 0;
		} else if (obj instanceof CategoryBrand) {
			type = 1;
		} else if (obj instanceof ArrayList<?>) {
			type = 2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, or reuse can hand back
		// a view of the wrong kind.
		return 3;
	}

}
