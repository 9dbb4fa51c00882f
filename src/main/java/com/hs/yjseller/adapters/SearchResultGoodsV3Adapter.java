/*
 * Binds search-result products into either list or grid cells, chosen by switchType: 1 gives the
 * list layout and anything else the grid layout. Two view types are reported so a recycled cell is
 * only reused for its own layout. Each cell keeps a ViewHolder as its plain tag and a
 * GoodsDetailClick listener under the root layout's id, and every bind re-points the listener at
 * its position. A tap opens the goods detail screen and records a goods-list tap statistic
 * carrying the label from setLabel and the row's position.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ActiveLabelView;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.staggeredGridView.utils.DynamicHeightImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchResultGoodsV3Adapter extends CustomBaseAdapter<MarketProduct> {
	/**
	 * A value of 1 selects the list layout, and 2 keeps the URL-derived image height ratio. Any
	 * other value gives the grid layout with a ratio of 0.
	 */
	private int switchType;
	/**
	 * Null until setLabel is called and passed into the tap statistic.
	 */
	private String label;

	public SearchResultGoodsV3Adapter(Activity context) {
		super(context);
	}

	public SearchResultGoodsV3Adapter(Fragment fragment) {
		super(fragment);
	}

	/**
	 * This does not call notifyDataSetChanged, so rows already on screen keep their layout until
	 * they are bound again.
	 */
	public void setSwitchType(int switchType) {
		this.switchType = switchType;
	}

	public SearchResultGoodsV3Adapter setLabel(String label) {
		this.label = label;
		return this;
	}
	
	@Override
	public int getViewTypeCount() {
		// This must cover both values getItemViewType can return, 0 and 1.
		return 2;
	}
	
	public int getItemViewType(int position) {
		// Every position gets the same type, because the type depends only on switchType.
		return switchType == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		GoodsDetailClick goodsDetailClick;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			goodsDetailClick = new GoodsDetailClick();
			switch (getItemViewType(position)) {
				case 0:
					convertView = inflater.inflate(R.layout.adapter_global_search_goods_grid_v4_item, null);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.adapter_global_goods_list_v4_item, null);
					break;
			}
			viewHolder.goodsImgView = (DynamicHeightImageView) convertView.findViewById(R.id.goodsImgView);
			viewHolder.goodsNameView = (TextView) convertView.findViewById(R.id.goodsNameView);
			// findViewById returns null when a layout lacks an id, and the bind step null-checks
			// these two views before setting their text.
			viewHolder.salesNumTxtView = (TextView) convertView.findViewById(R.id.salesNumTxtView);
			viewHolder.userCollectionNumTxtView = (TextView) convertView.findViewById(R.id.userCollectionNumTxtView);
			viewHolder.foreignTxtView = (TextView) convertView.findViewById(R.id.foreignTxtView);
			viewHolder.sellingPriceTxtView = (MoneyTextView) convertView.findViewById(R.id.sellingPriceTxtView);
			viewHolder.originalPriceTxtView = (MoneyTextView) convertView.findViewById(R.id.originalPriceTxtView);
			viewHolder.foreignCircleImgView = (CircleImageView) convertView.findViewById(R.id.foreignCircleImgView);
			viewHolder.foreignLinLay = (LinearLayout) convertView.findViewById(R.id.foreignLinLay);
			viewHolder.activeLabelView = (ActiveLabelView) convertView.findViewById(R.id.activeLabelView);
			viewHolder.rootLay = convertView.findViewById(R.id.rootLay);
			viewHolder.rootLay.setOnClickListener(goodsDetailClick);
			convertView.setTag(viewHolder);
			convertView.setTag(viewHolder.rootLay.getId(), goodsDetailClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			goodsDetailClick = (GoodsDetailClick) convertView.getTag(viewHolder.rootLay.getId());
		}
		goodsDetailClick.set(position);
		MarketProduct marketProduct = dataList.get(position);
		viewHolder.sellingPriceTxtView.setShowMoney(marketProduct.getSale_price());
		// The original price shows only when the high market price is above 0, so 0 hides it. GONE
		// is also needed to undo VISIBLE left on a recycled cell.
		if (marketProduct.getHighMarketPriceFloat() > 0) {
			viewHolder.originalPriceTxtView.setVisibility(View.VISIBLE);
			viewHolder.originalPriceTxtView.setShowMoney(marketProduct.getHighMarketPrice());
		} else {
			viewHolder.originalPriceTxtView.setVisibility(View.GONE);
		}
		if (viewHolder.salesNumTxtView != null) {
			viewHolder.salesNumTxtView.setText(marketProduct.getFormatGoodsSalesNum());
		}
		if (viewHolder.userCollectionNumTxtView != null) {
			viewHolder.userCollectionNumTxtView.setText(marketProduct.getFormatGoodsCollection());
		}
		ImageLoaderUtil.displayGoodsForeignLay(context, marketProduct.isGlobalBuysGoodsType(), viewHolder.foreignLinLay,
				viewHolder.foreignTxtView, viewHolder.foreignCircleImgView, marketProduct.getOverseasTagName(),
				marketProduct.getOverseasTagUrl(), getDisplayImageOptions());
		// Only mode 2 uses the ratio derived from the picture URL, and every other mode passes 0.
		if(switchType == 2) {
			viewHolder.goodsImgView.setHeightRatio(AnalysisURLUtil.getBitmapStaio(marketProduct.getPic_url()));
		} else {
			viewHolder.goodsImgView.setHeightRatio(0);
		}
		ImageLoaderUtil.displayImage(context, marketProduct.getPic_url(), viewHolder.goodsImgView, getDisplayImageOptions());
		viewHolder.goodsNameView.setText(marketProduct.getTitle());
		ImageLoaderUtil.displayGoodsTagImage(context, viewHolder.goodsNameView, marketProduct.getTitle(), marketProduct.getTagImgUrlList());
		viewHolder.activeLabelView.setActivePrice(0.6f, marketProduct.getDoubleEleven());
		return convertView;
	}

	class ViewHolder {
		DynamicHeightImageView goodsImgView;
		TextView goodsNameView;
		TextView salesNumTxtView;
		TextView userCollectionNumTxtView;
		TextView foreignTxtView;
		LinearLayout foreignLinLay;
		MoneyTextView sellingPriceTxtView;
		MoneyTextView originalPriceTxtView;
		CircleImageView foreignCircleImgView;
		ActiveLabelView activeLabelView;
		View rootLay;
	}

	class GoodsDetailClick implements View.OnClickListener {
		private int position;

		public void set(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			MarketProduct marketProduct = dataList.get(position);
			GoodsDetailActivity.startActivityWpGoods(context, marketProduct.getAid(), marketProduct.getWp_goods_id(),
					marketProduct.getGoodsType(), marketProduct.getSellTypeInt(), marketProduct.getTopic(), marketProduct.getActivityId());

			// The statistic is sent only for a product that Util.isEmpty does not treat as empty.
			// The position goes in as a string, so row 3 becomes "3".
			if (!Util.isEmpty(marketProduct)) {
				IStatistics.getInstance(context).pageStatisticWithGoodsList(
						"goodlist", "good","tap", null,
						null, label, null, null,marketProduct.getWp_goods_id(),marketProduct.getRecomListId(),position+"", null);
			}
		}
	}
}
