/*
 * Presents the same tip and product rows as PromotionAdapter, using the same offSet mapping from
 * row position to an index in lists. Each product cell is a VerticalGoodsInfoIconView that binds
 * its own fields and reports shelf-status changes to the SortProActivity. Tip text is parsed as
 * HTML before display. Header rows stay pinned, and a product row shows a right cell only when the
 * next list item is also a product.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.PromotionTip;
import com.hs.yjseller.goodstuff.SortProActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.PinnedSectionListView;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoIconView;

import java.util.HashMap;
import java.util.List;

public class PromotionAdapter1 extends CustomBaseAdapter<Object> implements PinnedSectionListView.PinnedSectionListAdapter {

	private List<Object> lists;
	private SortProActivity activity;
	private HashMap<Integer,Integer> offSet;//offSet是因为数据有活动、商品，用偏移量来反映商品的真实位置。
	public void setOffSet(HashMap<Integer, Integer> offSet) {
		this.offSet = offSet;
	}

	public PromotionAdapter1(Activity context) {
		super(context);
	}

	/**
	 * The context must be a SortProActivity; it receives both cell clicks and shelf-status
	 * callbacks.
	 */
	public PromotionAdapter1(Activity context, List<Object> lists, HashMap<Integer,Integer> offSet) {
		super(context);
		activity = (SortProActivity) context;
		this.lists = lists;
		this.offSet = offSet;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		int type = getItemViewType(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();

			switch (type) {
			case 0:
				// 活动部分item
				convertView = inflater.inflate(R.layout.common_promotin_goods_itemtitle, null);
				viewHolder.activityName = (ImageView) convertView.findViewById(R.id.activity_name);
				viewHolder.activityInfo = (TextView) convertView.findViewById(R.id.activity_info);
				break;
			case 1:
				// Uses a different product-row layout from PromotionAdapter; its cells are found
				// by the same ids but cast to VerticalGoodsInfoIconView.
				convertView = inflater.inflate(R.layout.common_promotin_goods_item1, null);
				// 商品部分item-左
				viewHolder.leftLayout = (VerticalGoodsInfoIconView) convertView.findViewById(R.id.goodsDetailReLayLeft);
				viewHolder.leftLayout.setOnClickListener(activity);
				// 商品部分item-右
				viewHolder.rightLayout = (VerticalGoodsInfoIconView) convertView.findViewById(R.id.goodsDetailReLayRight);
				viewHolder.rightLayout.setOnClickListener(activity);
				break;
			default:
				break;
			}

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int offnum = offSet.get(position);
		Object object = lists.get(position+offnum);

		if (type == 0) {

			// 取到活动tips相关信息
			PromotionTip tips = (PromotionTip) object;
			// Html.fromHtml renders any markup in the tip message, such as colour or bold tags,
			// rather than showing it as text.
			viewHolder.activityInfo.setText(Html.fromHtml(tips.getMessage_tips()));
			ImageLoaderUtil.display(activity,tips.getIcon_tips(),viewHolder.activityName);

		} else {
			// 取到左侧商品信息
			MarketProduct product = (MarketProduct) object;
			if (product != null) {
				// The tag holds the index in lists, which is how the activity's click handler
				// finds the product.
				viewHolder.leftLayout.setTag(position+offnum);
				viewHolder.leftLayout.setGoodsInfo(product);
				float screenWidth = Util.getScreenWidth(activity);
				float imageWidth = (screenWidth - Util.dpToPx(activity.getResources(), 4f)) / 2;
				// The width is half the screen less a 4dp gap, and the ratio 1.0f is passed with
				// it to size the image.
				viewHolder.leftLayout.setGoodsImageRatioByWidth((int) imageWidth,1.0f);
				// Set on every bind, so a recycled cell keeps reporting to the same activity.
				viewHolder.leftLayout.setOnShelvesStatusListener(activity);
			}

			// 取到右侧商品信息
			if ((position+offnum) + 1 < lists.size()) {
				Object object1 = lists.get((position+offnum) + 1);
				if (object1 instanceof MarketProduct) {
					// Made visible again on every bind, since a recycled row may have been hidden
					// for a previous position.
					viewHolder.rightLayout.setVisibility(View.VISIBLE);
					viewHolder.rightLayout.setGoodsInfo((MarketProduct) object1);
					viewHolder.rightLayout.setTag((position+offnum) + 1);
					float screenWidth = Util.getScreenWidth(activity);
					float imageWidth = (screenWidth - Util.dpToPx(activity.getResources(), 4f)) / 2;
					viewHolder.rightLayout.setGoodsImageRatioByWidth((int) imageWidth, 1.0f);
					viewHolder.rightLayout.setOnShelvesStatusListener(activity);
				} else {
					viewHolder.rightLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				viewHolder.rightLayout.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		if (viewType == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isStratTimer(View pinnedView) {
		return false;
	}

	/**
	 * Has no effect in this adapter; the product cells are updated only by rebinding.
	 */
	public void updataView(int posi, ListView listView) {

	}

	@Override
	public int getCount() {
		// One row per offSet entry, so replacing the map through setOffSet changes the row count.
		return offSet.size();
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {

		// 没有偏移量时按活动item处理
		if(offSet.get(position)==null){
			return 0;
		}
		int offnum = offSet.get(position);
		int type = 0;
		// Any object other than a MarketProduct, a PromotionTip included, gives type 0.
		Object object = lists.get(position+offnum);
		if (object instanceof MarketProduct) {
			type = 1;
		}

		return type;
	}

	/**
	 * Header rows fill only activityName and activityInfo; product rows fill only the two cell
	 * views.
	 */
	class ViewHolder{
		private VerticalGoodsInfoIconView leftLayout, rightLayout;
		private ImageView activityName;
		private TextView activityInfo;
	}
}
