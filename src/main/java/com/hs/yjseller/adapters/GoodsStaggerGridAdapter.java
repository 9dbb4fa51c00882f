/*
 * Shows search-result products either in a grid of VerticalGoodsInfoView or as a list of
 * HorizontalGoodsInfoView, chosen by the inherited currExhiBitType. getView inflates the layout
 * for the current type and binds one MarketProduct per row. When goodsTypeDis is 2, it also shows
 * a sales count and restyles the sales and price text. Each inflated row owns one
 * GoodsDetailClick, which records a statistics event and opens the goods detail page.
 * goodsTypeDis, set through the chained setter, affects both the display and the sell type passed
 * on a tap.
 */
package com.hs.yjseller.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.HorizontalGoodsInfoView;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;

public class GoodsStaggerGridAdapter extends SearchResultAdapter<MarketProduct> {
	/**
	 * The value 2 adds the sales count to each row, and the value 1 makes a tap pass sellType 1.
	 * The default 0 does neither.
	 */
	private int goodsTypeDis;

	public GoodsStaggerGridAdapter setGoodsTypeDis(int goodsTypeDis) {
		this.goodsTypeDis = goodsTypeDis;
		return this;
	}

	public GoodsStaggerGridAdapter(Fragment fragment) {
		super(fragment);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position gets the same type at any one time: "list" gives 1 (horizontal), and
		// anything else, null included, gives 0 (grid).
		return "list".equals(currExhiBitType) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		GoodsDetailClick goodsDetailClick = null;
		int tagId = 0;

		if ( convertView == null ) {
			holder = new ViewHolder();
			goodsDetailClick = new GoodsDetailClick();
			// The listener is attached to the info view once, at inflation, and is stored under a
			// tag keyed by that view's id so reuse can find it.
			switch ( getItemViewType(position) ) {
			case 0 :
				convertView = inflater.inflate(R.layout.adapter_search_result_goods_grid_v4_item, null);
				holder.goodsInfoViewGrid = (VerticalGoodsInfoView) convertView.findViewById(R.id.goodsInfo);
				holder.goodsInfoViewGrid.setOnClickListener(goodsDetailClick);
				tagId = holder.goodsInfoViewGrid.getId();
				break;
			case 1 :
				convertView = inflater.inflate(R.layout.adapter_search_result_goods_v4_item, null);
				holder.goodsInfoViewList = (HorizontalGoodsInfoView) convertView.findViewById(R.id.goodsInfo);
				holder.goodsInfoViewList.setOnClickListener(goodsDetailClick);
				tagId = holder.goodsInfoViewList.getId();
				break;
			}

			convertView.setTag(holder);
			convertView.setTag(tagId, goodsDetailClick);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The current view type selects which holder field supplies the tag key; a view
			// recycled for the same type has that field filled.
			switch ( getItemViewType(position) ) {
			case 0 :
				goodsDetailClick = (GoodsDetailClick) convertView.getTag(holder.goodsInfoViewGrid.getId());
				break;
			case 1 :
				goodsDetailClick = (GoodsDetailClick) convertView.getTag(holder.goodsInfoViewList.getId());
				break;
			}
		}
		// Updating the position on each bind makes a recycled listener act on the product now
		// shown.
		goodsDetailClick.set(position);
		MarketProduct marketProduct = dataList.get(position);
		switch ( getItemViewType(position) ) {
		case 0 :
			holder.goodsInfoViewGrid.setGoodsNameMaxLines(2).setLayoutsLines(2).needShowSeperate(true).setSellInfoVisible(true);
			holder.goodsInfoViewGrid.setGoodsInfo(marketProduct);

			if ( goodsTypeDis == 2 ) {
				holder.goodsInfoViewGrid.setSellNum("销量" + marketProduct.getFormatGoodsSalesNum() + "件");
				holder.goodsInfoViewGrid.setSellNumTextAttr(0, "#000000");
				holder.goodsInfoViewGrid.setTvPriceTextAttr(0, "#7a7a7a");
			}
			holder.goodsInfoViewGrid.setActiveLabel(0.6f, marketProduct.getDoubleEleven());

			// The image ratio is applied only when it is positive. The width is half the screen,
			// with totalMargin 0, so a 1080px screen gives 540px.
			if ( AnalysisURLUtil.getBitmapStaio(marketProduct.getPic_url()) > 0 ) {
				int totalMargin = 0;
				holder.goodsInfoViewGrid.setGoodsImageRatioByWidth((Util.getScreenWidth(context) - totalMargin) / 2, AnalysisURLUtil.getBitmapStaio(marketProduct.getPic_url()));
			}
			break;
		case 1 :
			holder.goodsInfoViewList.resetLayouts(1);
			// List rows use a fixed picture 130dp wide at ratio 1.
			holder.goodsInfoViewList.setGoodsImageRatioByWidth(Util.dpToPx(context.getResources(), 130), 1);

			holder.goodsInfoViewList.setGoodsInfo(marketProduct);
			holder.goodsInfoViewList.setGoodsNameMaxLines(2);

			if ( goodsTypeDis == 2 ) {
				holder.goodsInfoViewList.setSellNum("销量" + marketProduct.getFormatGoodsSalesNum() + "件");
				holder.goodsInfoViewList.setSellNumTextAttr(0, "#000000");
				holder.goodsInfoViewList.setTvPriceTextAttr(0, "#7a7a7a");
			}
			holder.goodsInfoViewList.setActiveLabel(0.6f, marketProduct.getDoubleEleven());
			break;
		}

		return convertView;
	}

	private class ViewHolder {
		VerticalGoodsInfoView goodsInfoViewGrid;
		HorizontalGoodsInfoView goodsInfoViewList;
	}

	class GoodsDetailClick implements View.OnClickListener {

		private int position;

		public void set(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			MarketProduct marketProduct = dataList.get(position);
			// The supplier goods id sent to statistics is the piece after the first underscore, so
			// "12_345" gives "345"; wp_goods_id therefore needs at least one underscore.
			IStatistics.getInstance(context).pageStatisticWithSupplier("supply_allgood", "good", "tap", marketProduct.getAid(), marketProduct.getWp_goods_id().split("_")[1], position);
			// sellType is 1 only when goodsTypeDis is 1; every other value, including the default
			// 0, gives 2.
			int sellType = 2;
			if ( goodsTypeDis == 1 ) {
				sellType = 1;
			} else {
				sellType = 2;
			}
			GoodsDetailActivity.startActivityWpGoods(context, marketProduct.getAid(), marketProduct.getWp_goods_id(), marketProduct.getGoodsType(), sellType, marketProduct.getTopic(),
				marketProduct.getActivityId());
		}
	}
}
