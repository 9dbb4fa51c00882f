/*
 * Adapts one flat list of promotion tips and products into list rows for a pinned-section list
 * view. The offSet map maps each row position to a shift into lists, so each row reads
 * lists[position + offSet.get(position)]. A PromotionTip there yields a pinned header row (type
 * 0). A MarketProduct yields a two-cell row (type 1) that shows that item on the left and the next
 * list item on the right when it is also a product. Clicks go to the SortProActivity passed in,
 * which finds the item through index tags set on each cell.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.PromotionTip;
import com.hs.yjseller.goodstuff.SortProActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.PinnedSectionListView;

import java.util.HashMap;
import java.util.List;

public class PromotionAdapter extends CustomBaseAdapter<Object> implements PinnedSectionListView.PinnedSectionListAdapter {

	private List<Object> lists;
	private SortProActivity activity;
	/**
	 * Keys are row positions from 0 to getCount() - 1; each value is added to its key to get the
	 * index in lists. For example, if row 2 maps to 1, that row reads lists[3] on the left and
	 * lists[4] on the right.
	 */
	private HashMap<Integer,Integer> offSet;

	public void setOffSet(HashMap<Integer, Integer> offSet) {
		this.offSet = offSet;
	}

	/**
	 * Leaves lists, activity and offSet null; only offSet can be supplied later through setOffSet.
	 */
	public PromotionAdapter(Activity context) {
		super(context);
	}

	public PromotionAdapter(Activity context, List<Object> lists, HashMap<Integer,Integer> offSet) {
		super(context);
		// The context must be a SortProActivity or this cast throws; it serves as click listener
		// and as the source of screen width and resources.
		activity = (SortProActivity) context;
		this.lists = lists;
		this.offSet = offSet;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The type is read before the recycle check, so a new view is inflated from the layout
		// that matches its type; a recycled convertView is reused with the holder stored in its
		// tag.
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
				convertView = inflater.inflate(R.layout.common_promotin_goods_item, null);
				// 商品部分item-左
				viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.goodsDetailReLayLeft);
				// Listeners are attached once, when the view is inflated, because they do not
				// depend on position; the per-row data reaches the activity through tags set on
				// every bind.
				viewHolder.leftLayout.setOnClickListener(activity);
				viewHolder.commissionLeft = (TextView) convertView.findViewById(R.id.commissionTxtViewLeft);
				viewHolder.goodPriceLeft = (TextView) convertView.findViewById(R.id.salePriceTxtViewLeft);
				viewHolder.saleNumLeft = (TextView) convertView.findViewById(R.id.commissionLabelnumLeft);
				viewHolder.goodTitleLeft = (TextView) convertView.findViewById(R.id.goodsNameTxtViewLeft);
				viewHolder.goodIconLeft = (ImageView) convertView.findViewById(R.id.goodsImgViewLeft);
				viewHolder.isOnSaleLeft = (ImageView) convertView.findViewById(R.id.shelvesImgViewLeft);
				viewHolder.isOnSaleLeft.setOnClickListener(activity);
				// 商品部分item-右
				viewHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.goodsDetailReLayRight);
				viewHolder.rightLayout.setOnClickListener(activity);
				viewHolder.commissionRight = (TextView) convertView.findViewById(R.id.commissionTxtViewRight);
				viewHolder.goodPriceRight = (TextView) convertView.findViewById(R.id.salePriceTxtViewRight);
				viewHolder.saleNumRight = (TextView) convertView.findViewById(R.id.commissionLabelnumRight);
				viewHolder.goodTitleRight = (TextView) convertView.findViewById(R.id.goodsNameTxtViewRight);
				viewHolder.goodIconRight = (ImageView) convertView.findViewById(R.id.goodsImgViewRight);
				viewHolder.isOnSaleRight = (ImageView) convertView.findViewById(R.id.shelvesImgViewRight);
				viewHolder.isOnSaleRight.setOnClickListener(activity);
				break;
			}

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Same offset lookup as getItemViewType; the object is cast by type below, so a type 0 row
		// must hold a PromotionTip.
		int offnum = offSet.get(position);
		Object object = lists.get(position+offnum);


		if (type == 0) {

			// 取到活动tips相关信息
			PromotionTip tips = (PromotionTip) object;
			viewHolder.activityInfo.setText(tips.getMessage_tips());
			ImageLoaderUtil.display(activity,tips.getIcon_tips(),viewHolder.activityName);

		} else {
			// 取到左侧商品信息
			MarketProduct product = (MarketProduct) object;
			if (product != null) {
				// Tags carry the index in lists rather than the row position, so the click handler
				// can read the product directly from lists.
				viewHolder.leftLayout.setTag(position+offnum);
				viewHolder.isOnSaleLeft.setTag(position+offnum);
				viewHolder.commissionLeft.setText("￥"+product.getCommission());
				viewHolder.goodPriceLeft.setText("￥"+product.getSale_price());
				viewHolder.saleNumLeft.setText(product.getUser_sell_num());
				viewHolder.goodTitleLeft.setText(product.getTitle());
				if (product.isShelvesStatus()) {
					viewHolder.isOnSaleLeft.setImageResource(R.drawable.fllb_icon_big);
				} else {
					viewHolder.isOnSaleLeft.setImageResource(R.drawable.wdspk_icon1);
				}
				float screenWidth = Util.getScreenWidth(activity);
				// Half the screen less a 4dp gap, used as the image height so each cell is roughly
				// square. For example, if 4dp comes to 12px on a 1080px screen, the height is
				// (1080 - 12) / 2 = 534.
				float imageWidth = (screenWidth - Util.dpToPx(activity.getResources(), 4f)) / 2;
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.goodIconLeft.getLayoutParams();
				lp.height = (int) imageWidth;
				ImageLoaderUtil.displayImage(context, product.getIndex_image(), viewHolder.goodIconLeft,getDisplayImageOptions());
			}

			// 取到右侧商品信息
			if ((position+offnum) + 1 < lists.size()) {
				Object object1 = lists.get((position+offnum) + 1);
				if (object1 instanceof MarketProduct) {
					// Visibility is set on every bind because a recycled row may have hidden its
					// right cell earlier.
					viewHolder.rightLayout.setVisibility(View.VISIBLE);
					viewHolder.rightLayout.setTag((position+offnum) + 1);
					viewHolder.isOnSaleRight.setTag((position+offnum)+1);
					MarketProduct product1 = (MarketProduct) object1;
					viewHolder.commissionRight.setText("￥"+product1.getCommission());
					viewHolder.goodPriceRight.setText("￥"+product1.getSale_price());
					viewHolder.saleNumRight.setText(product1.getUser_sell_num());
					viewHolder.goodTitleRight.setText(product1.getTitle());
					if (product1.isShelvesStatus()) {
						viewHolder.isOnSaleRight.setImageResource(R.drawable.fllb_icon_big);
					} else {
						viewHolder.isOnSaleRight.setImageResource(R.drawable.wdspk_icon1);
					}
					float screenWidth = Util.getScreenWidth(activity);
					float imageWidth = (screenWidth - Util.dpToPx(activity.getResources(), 4f)) / 2;
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.goodIconRight.getLayoutParams();
					lp.height = (int) imageWidth;
					ImageLoaderUtil.displayImage(context, product1.getIndex_image(), viewHolder.goodIconRight,getDisplayImageOptions());
				} else {
					// INVISIBLE rather than GONE keeps the cell's space, so a lone left product
					// stays at half width.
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
		// Only tip headers stick to the top while scrolling.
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
	 * Refreshes the sale icon of one row in place without rebinding the whole list; rows that are
	 * off screen are skipped, since they are rebound when they scroll back in.
	 */
	public void updataView(int posi, ListView listView) {
		// 得到第一个可显示控件的位置
		int visiblePosition = listView.getFirstVisiblePosition();
		// 只有当要更新的view在可见的位置时才更新
		if (posi >= visiblePosition && posi <= listView.getLastVisiblePosition()) {
			// Child views are indexed from the first visible row, so the adapter position is
			// shifted by getFirstVisiblePosition(). For example, row 12 with the first visible row
			// at 10 is child 2.
			View view = listView.getChildAt(posi - visiblePosition);
			ViewHolder holder = (ViewHolder) view.getTag();
			// The icon depends on whether the product at this row's mapped index reports a shelves
			// value of "1".
			if ("1".equals(((MarketProduct) lists.get(posi + offSet.get(posi))).getShelves())) {
				holder.isOnSaleRight.setImageResource(R.drawable.spxx_icon);
			} else {
				holder.isOnSaleRight.setImageResource(R.drawable.spxx_icon2);
			}
		}
	}

	@Override
	public int getCount() {
		// One row per offSet entry, so the count follows the map, not the size of lists.
		return offSet.size();
	}

	@Override
	public int getViewTypeCount() {
		// Adds one type to the count the base adapter reports, making room for both row types.
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {

		// A row with no offset entry is treated as a header.
		if(offSet.get(position)==null){
			return 0;
		}
		int offnum = offSet.get(position);
		int type = 0;
		Object object = lists.get(position+offnum);
		if (object instanceof MarketProduct) {
			type = 1;
		}

		return type;
	}

	/**
	 * Type 0 rows fill only activityName and activityInfo; type 1 rows fill only the left and
	 * right product fields.
	 */
	class ViewHolder {

		private RelativeLayout leftLayout, rightLayout;
		private ImageView goodIconLeft, goodIconRight;
		private ImageView activityName;
		private TextView activityInfo;
		private ImageView isOnSaleLeft, isOnSaleRight;
		private TextView goodTitleLeft, goodTitleRight;
		private TextView goodPriceLeft, goodPriceRight, saleNumLeft, saleNumRight, commissionLeft, commissionRight;
	}
}
