/*
 * Displays a mixed list in which each item picks its row kind from its runtime type. A single
 * Category becomes a header row, a list of Category becomes a two-cell grid row, and a list of
 * MarketingAdvertisement becomes a banner carousel. getItemViewType classifies each item, and
 * getView inflates the matching layout once per recycled view and caches it in a ViewHolder.
 * getView then hands binding to setHeader, setCategories or setBanner. Header and grid taps log a
 * statistic and open the category's segue through onItemClick, while banner taps log and pass the
 * advertisement to Util.procMarketingData.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.InfiniteIndicatorLayout;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.BaseSliderView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.DefaultSliderView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.ArrayList;

public class GoodsCategoriesAdapter extends BaseAdapter<Object> implements BaseSliderView.OnSliderClickListener {
	/**
	 * Packs a row position and a cell index into one view tag as position * 100 + index. For
	 * example, row 3 cell 1 is stored as 301 and decoded as 301 / 100 = 3 and 301 - 300 = 1. This
	 * works only while the index stays below 100.
	 */
	private final int CATEGORIES_OFFSET = 100;

	public GoodsCategoriesAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Read by setBanner on every bind, so a change applies to banner rows bound afterwards, not to
	 * ones already on screen.
	 */
	private boolean isAutoScroll = true;

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public GoodsCategoriesAdapter setAutoScroll(boolean isAutoScroll) {
		this.isAutoScroll = isAutoScroll;
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type picks both the layout to inflate and the binder to run. The list hands back
		// only a convertView of the same type, because getViewTypeCount reports all three types.
		int viewType = getItemViewType(position);
		Object object = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			switch (viewType) {
			case 0:
				convertView = inflater.inflate(R.layout.fragment_category_listview_header_item, null);
				viewHolder.layout_header = (RelativeLayout) convertView.findViewById(R.id.layout_header);
				viewHolder.layout_header.setBackgroundResource(R.drawable.border_grey_only_bottom_white_bg_no_padding);
				// Header padding is set in code as 15dp left/right and 10dp top/bottom, converted
				// to pixels for the current screen density.
				int headLR = Util.dpToPx(context.getResources(), 15.0F);
				int headTB = Util.dpToPx(context.getResources(), 10.0F);
				viewHolder.layout_header.setPadding(headLR, headTB, headLR, headTB);
				viewHolder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
				viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				viewHolder.item_more = (TextView) convertView.findViewById(R.id.item_more);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.fragment_category_listview_girds_item, null);
				// Each grid row has exactly two cells. Their views are looked up by suffixed names
				// such as "layout_child0" and "iv_icon1", so the layout must declare ids with
				// those names.
				viewHolder.layout_child = new RelativeLayout[2];
				viewHolder.tv_title = new TextView[2];
				viewHolder.tv_subtitle = new TextView[2];
				viewHolder.iv_icon = new ImageView[2];
				for (int i = 0; i < 2; i++) {
					viewHolder.layout_child[i] = (RelativeLayout) convertView.findViewById(getViewId("layout_child" + i));
					viewHolder.tv_title[i] = (TextView) convertView.findViewById(getViewId("tv_title" + i));
					viewHolder.tv_subtitle[i] = (TextView) convertView.findViewById(getViewId("tv_subtitle" + i));
					viewHolder.iv_icon[i] = (ImageView) convertView.findViewById(getViewId("iv_icon" + i));
				}
				break;
			case 2:
				convertView = inflater.inflate(R.layout.fragment_category_listview_banner_item, null);
				// The banner row is forced to full width and 100dp height.
				// AbsListView.LayoutParams is the type a list row's params must have.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(),
						100.0F)));
				viewHolder.bannerLayout = (InfiniteIndicatorLayout) convertView.findViewById(R.id.bannerLayout);
				break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		switch (viewType) {
		case 0:
			setHeader((Category) object, viewHolder, position);
			break;
		case 1:
			// These unchecked casts rely on getItemViewType, which checks only the first element
			// of the list.
			setCategories((ArrayList<Category>) object, viewHolder, position);
			break;
		case 2:
			setBanner((ArrayList<MarketingAdvertisement>) object, viewHolder, position);
			break;
		}

		return convertView;
	}

	/**
	 * Only the fields for the row's own type are filled, and the rest stay null.
	 */
	public class ViewHolder {
		public RelativeLayout layout_header = null;
		public ImageView item_icon = null;
		public TextView item_name = null;
		public TextView item_more = null;

		public RelativeLayout[] layout_child = null;
		public TextView[] tv_title = null;
		public TextView[] tv_subtitle = null;
		public ImageView[] iv_icon = null;
		public InfiniteIndicatorLayout bannerLayout;
	}

	private void setHeader(Category category, ViewHolder viewHolder, final int position) {

		// The icon is removed from layout when the category has no icon URL. The width and height
		// passed to the image options are the view's current size, which is 0 before its first
		// layout pass.
		if (!Util.isEmpty(category.getCat_icon())) {
			viewHolder.item_icon.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage(context, category.getCat_icon(), viewHolder.item_icon,
					getDisplayImageOptions(viewHolder.item_icon.getWidth(), viewHolder.item_icon.getHeight()));
		} else {
			viewHolder.item_icon.setVisibility(View.GONE);
		}
		viewHolder.item_name.setText(category.getCat_name());
		// The click handler reads the position back from this tag and fetches the item again
		// through getItem.
		viewHolder.layout_header.setTag(position);
		viewHolder.layout_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				Category category = (Category) getItem(position);
				IStatistics.getInstance(context).pageStatisticWithCategory("category", "topcategory", "tap", category);
				onItemClick(category);
			}
		});
	}

	/**
	 * Does nothing for a null category or a null segue; otherwise a new controller navigates to
	 * the segue target.
	 */
	private void onItemClick(Category category) {
		if (category != null) {
			if (category.getSegue() != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
				controller.segueAppSpecifiedPages(category.getSegue());
			}
		}
	}

	private void setCategories(ArrayList<Category> categories, ViewHolder viewHolder, final int position) {
		// i carries over into the second loop, so cells the list did not fill are made INVISIBLE
		// and keep their space. For example, a one-element list shows cell 0 and hides cell 1. The
		// list must hold at most two entries, the size of the holder arrays.
		int i = 0;
		for (; i < categories.size(); i++) {
			viewHolder.tv_title[i].setText(categories.get(i).getCat_name());
			viewHolder.tv_subtitle[i].setText(categories.get(i).getCat_desc());
			ImageLoaderUtil.displayImage(context, categories.get(i).getCat_icon(), viewHolder.iv_icon[i],
					getDisplayImageOptions(viewHolder.iv_icon[i].getWidth(), viewHolder.iv_icon[i].getHeight()));
			viewHolder.tv_title[i].setVisibility(View.VISIBLE);
			viewHolder.tv_subtitle[i].setVisibility(View.VISIBLE);
			viewHolder.iv_icon[i].setVisibility(View.VISIBLE);
			viewHolder.layout_child[i].setTag(position * CATEGORIES_OFFSET + i);
			viewHolder.layout_child[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int value = (Integer) v.getTag();
					int position = value / CATEGORIES_OFFSET;
					int index = value - position * CATEGORIES_OFFSET;
					@SuppressWarnings("unchecked")
					ArrayList<Category> list = (ArrayList<Category>) getItem(position);
					// The bounds check skips taps whose decoded index is outside the current list.
					if (index >= 0 && index < list.size()) {
						IStatistics.getInstance(context).pageStatisticWithCategory("category", "secondcategory", "tap", list.get(index));
						onItemClick(list.get(index));
					}
				}
			});
		}
		for (; i < viewHolder.layout_child.length; i++) {
			viewHolder.tv_title[i].setVisibility(View.INVISIBLE);
			viewHolder.tv_subtitle[i].setVisibility(View.INVISIBLE);
			viewHolder.iv_icon[i].setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Anything unmatched falls back to type 0. An ArrayList item must be non-empty, because
		// get(0) on an empty list throws IndexOutOfBoundsException.
		int type = 0;
		Object object = getItem(position);
		if (object instanceof Category) {
			type = 0;
		} else if (object instanceof ArrayList) {
			Object object2 = ((ArrayList<?>) object).get(0);
			if (object2 instanceof Category) {
				type = 1;
			} else if (object2 instanceof MarketingAdvertisement) {
				type = 2;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	private void setBanner(ArrayList<MarketingAdvertisement> bannerList, ViewHolder viewHolder, final int position) {

		// The holder may be recycled from another banner row, so scrolling is stopped and old
		// sliders are removed before rebuilding.
		viewHolder.bannerLayout.stopAutoScroll();
		viewHolder.bannerLayout.removeAllSliders();
		viewHolder.bannerLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
		viewHolder.bannerLayout.stopAutoScroll();
		for (int i = 0; i < bannerList.size(); i++) {
			BaseSliderView bsView = new DefaultSliderView(context);
			// Each slider's bundle carries its advertisement and its index; onSliderClick reads
			// both back.
			bsView.image(bannerList.get(i).getImg()).setOnSliderClickListener(this).getBundle().putSerializable("banner", bannerList.get(i));
			bsView.getBundle().putInt("position", i);
			viewHolder.bannerLayout.addSlider(bsView);
		}
		viewHolder.bannerLayout.setInfinite(false);
		// The indicator is refreshed only after all sliders are added. Scrolling is then started
		// or stopped according to isAutoScroll.
		viewHolder.bannerLayout.notifyDataChange();
		if (isAutoScroll) {
			viewHolder.bannerLayout.startAutoScroll();
		} else {
			viewHolder.bannerLayout.stopAutoScroll();
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Uses the "banner" and "position" keys written in setBanner.
		MarketingAdvertisement ma = (MarketingAdvertisement) slider.getBundle().getSerializable("banner");
		IStatistics.getInstance(context).pageStatisticWithMarketing("category", "banner", "tap", slider
				.getBundle().getInt("position"), ma);
		Util.procMarketingData(context, ma);
	}

}
