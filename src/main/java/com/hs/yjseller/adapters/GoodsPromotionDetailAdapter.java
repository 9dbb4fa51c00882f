/*
 * Shows market products two per row: row n binds items 2n and 2n+1 into a left and a right
 * VerticalGoodsInfoView. Each half shows the picture, overseas tag, title, commission, seller
 * count and a translucent mask label. The header title and content views are toggled per row by
 * isShowTitle. Each inflated row gets one GoodsDetailClick, kept in a keyed tag and given the row
 * position on every bind.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;

public class GoodsPromotionDetailAdapter extends CustomBaseAdapter<MarketProduct> {

	/**
	 * ARGB color: black at alpha 0x7f, so the mask behind the rating text is about half opaque.
	 */
	private final String MASK_BG_COLOR = "#7f000000";
	private final String MASK_TEXT_COMMENT = "好评率 ";
	/**
	 * Suffix added to the seller count, so a count of 12 shows as "12人在卖".
	 */
	private final String PEOPLE_ON_SALE = "人在卖";

	public GoodsPromotionDetailAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		// Each row shows two products, so the row count is half the item count.
		return dataList == null ? 0 : dataList.size() / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		GoodsDetailClick goodsDetailClick;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_goods_promotion_detail, null);
			holder = new ViewHolder();
			goodsDetailClick = new GoodsDetailClick();

			holder.adapterHeaderTitleView = (TextView) convertView.findViewById(R.id.adapterHeaderTitleView);
			holder.adapterHeaderContentView = (TextView) convertView.findViewById(R.id.adapterHeaderContentView);
			holder.adapterGoodsPromotionInfoLeft = (VerticalGoodsInfoView) convertView.findViewById(R.id.adapterGoodsPromotionInfoLeft);
			holder.adapterGoodsPromotionInfoRight = (VerticalGoodsInfoView) convertView.findViewById(R.id.adapterGoodsPromotionInfoRight);

			convertView.setTag(holder);
			// The click helper sits under a keyed tag equal to the row's view id, apart from the
			// holder tag, so both come back on reuse; the else branch reads it with the same key.
			convertView.setTag(convertView.getId(), goodsDetailClick);
		} else {
			holder = (ViewHolder) convertView.getTag();
			goodsDetailClick = (GoodsDetailClick) convertView.getTag(convertView.getId());
		}
		goodsDetailClick.set(position);
		// For example, row 2 reads items 4 and 5. Because getCount halves the size, 2 * position +
		// 1 stays inside the list for every row getCount reports.
		MarketProduct leftMarketProduct = dataList.get(position * 2);
		MarketProduct rightMarketProduct = dataList.get(position * 2 + 1);

		// A null product makes its half INVISIBLE rather than GONE, so it keeps its slot and the
		// other half keeps its place.
		if (leftMarketProduct != null) {
			holder.adapterGoodsPromotionInfoLeft.setCommission(leftMarketProduct.getGoodsCommission());
			holder.adapterGoodsPromotionInfoLeft.setGoods(leftMarketProduct.getPic_url(), leftMarketProduct.getOverseasTagName(), leftMarketProduct.getOverseasTagUrl());
			holder.adapterGoodsPromotionInfoLeft.setGoodsName(leftMarketProduct.getTitle());
			holder.adapterGoodsPromotionInfoLeft.setGoodsNameMaxLines(2).setLayoutsLines(2).needShowSeperate(true);
			holder.adapterGoodsPromotionInfoLeft.setActiveLabel(0.6f, leftMarketProduct.getDoubleEleven());

			holder.adapterGoodsPromotionInfoLeft.setSells(leftMarketProduct.getSellerCount() + PEOPLE_ON_SALE);
			holder.adapterGoodsPromotionInfoLeft.setMaskInfo(MASK_BG_COLOR, MASK_TEXT_COMMENT + "50%");

			holder.adapterGoodsPromotionInfoLeft.setVisibility(View.VISIBLE);
		} else {
			holder.adapterGoodsPromotionInfoLeft.setVisibility(View.INVISIBLE);
		}

		if (rightMarketProduct != null) {
			holder.adapterGoodsPromotionInfoRight.setCommission(rightMarketProduct.getGoodsCommission());
			holder.adapterGoodsPromotionInfoRight.setGoods(rightMarketProduct.getPic_url(), rightMarketProduct.getOverseasTagName(), rightMarketProduct.getOverseasTagUrl());
			holder.adapterGoodsPromotionInfoRight.setGoodsName(rightMarketProduct.getTitle());
			holder.adapterGoodsPromotionInfoRight.setGoodsNameMaxLines(2).setLayoutsLines(2).needShowSeperate(true);
			holder.adapterGoodsPromotionInfoRight.setActiveLabel(0.6f, rightMarketProduct.getDoubleEleven());

			holder.adapterGoodsPromotionInfoRight.setSells(rightMarketProduct.getSellerCount() + PEOPLE_ON_SALE);
			holder.adapterGoodsPromotionInfoRight.setMaskInfo(MASK_BG_COLOR, MASK_TEXT_COMMENT + "50%");

			holder.adapterGoodsPromotionInfoRight.setVisibility(View.VISIBLE);
		} else {
			holder.adapterGoodsPromotionInfoRight.setVisibility(View.INVISIBLE);
		}

		// The header views are shown or hidden on every bind, so a recycled row never keeps the
		// previous row's state.
		if ( isShowTitle() ) {
			holder.adapterHeaderTitleView.setVisibility(View.VISIBLE);
			holder.adapterHeaderContentView.setVisibility(View.VISIBLE);
		} else {
			holder.adapterHeaderTitleView.setVisibility(View.GONE);
			holder.adapterHeaderContentView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private boolean isShowTitle(){
		return true;
	}

	private class ViewHolder {
		TextView adapterHeaderTitleView;
		TextView adapterHeaderContentView;
		VerticalGoodsInfoView adapterGoodsPromotionInfoLeft, adapterGoodsPromotionInfoRight;
	}

	/**
	 * Stores the row position given on each bind through set.
	 */
	class GoodsDetailClick implements View.OnClickListener {

		private int position;

		public void set(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

		}
	}
}
