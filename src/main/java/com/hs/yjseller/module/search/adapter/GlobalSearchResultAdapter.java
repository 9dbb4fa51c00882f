/*
 * ListView adapter for product search results that draws every product either as a grid cell or as
 * a list row, depending on currExhiBitType from SearchResultAdapter. getView inflates a layout per
 * type and caches a ViewHolder and a GoodsDetailClick on the row view as tags, reusing both when
 * the row is recycled. Each bind updates the listener's position, so a tap opens the detail page
 * for the product now shown and logs a statistic that carries label. Grid cells take their image
 * ratio from the picture URL when it yields one, otherwise from the bitmap after it loads.
 */
package com.hs.yjseller.module.search.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.HorizontalGoodsInfoView;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GlobalSearchResultAdapter extends SearchResultAdapter<MarketProduct> {

	/**
	 * Sent with tap statistics; set through the chainable setLabel.
	 */
	private String label;

	//商品分两边，周围加margin
	private int totalMargin;
	public GlobalSearchResultAdapter(Fragment fragment) {
		super(fragment);
	}

	public GlobalSearchResultAdapter setLabel(String label) {
		this.label = label;
		return this;
	}

	/**
	 * Two types, matching the values 0 and 1 returned by getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {
		// Count of different layout in ListView
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type depends on list mode
		int gtype = 0;
		// Any other value, null included, gives the grid type 0. The mode is one field for the
		// whole adapter, so all rows share the same type at any moment.
		if ("list".equals(currExhiBitType)) {
			gtype = 1;
		}
		return gtype;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		GoodsDetailClick goodsDetailClick = null;
		int id = 0;
		// New row: the holder and the listener are created once and stored on the view. The
		// listener uses a keyed tag, which Android requires to be a resource id; here it is the
		// goodsInfo view's id.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			goodsDetailClick = new GoodsDetailClick();

			switch (getItemViewType(position)) {
			case 0:
				convertView = inflater.inflate(
						R.layout.adapter_search_result_goods_grid_v4_item, null);
				viewHolder.goodsInfoViewGrid = (VerticalGoodsInfoView) convertView
						.findViewById(R.id.goodsInfo);
				viewHolder.goodsInfoViewGrid.setOnClickListener(goodsDetailClick);
				id = viewHolder.goodsInfoViewGrid.getId();
				break;
			case 1:
				convertView = inflater.inflate(
						R.layout.adapter_search_result_goods_v4_item, null);
				viewHolder.goodsInfoViewList = (HorizontalGoodsInfoView) convertView
						.findViewById(R.id.goodsInfo);
				viewHolder.goodsInfoViewList.setOnClickListener(goodsDetailClick);
				id = viewHolder.goodsInfoViewList.getId();
				break;
			}
			convertView.setTag(viewHolder);
			convertView.setTag(id, goodsDetailClick);
		} else {
			// Recycled row: gets back the cached holder and looks up the listener under the same
			// view id. The type-based lookup works because ListView recycles views only within the
			// type reported by getItemViewType.
			viewHolder = (ViewHolder) convertView.getTag();
			switch (getItemViewType(position)) {
			case 0:
				goodsDetailClick = (GoodsDetailClick) convertView.getTag(viewHolder.goodsInfoViewGrid.getId());
				break;
			case 1:
				goodsDetailClick = (GoodsDetailClick) convertView.getTag(viewHolder.goodsInfoViewList.getId());
				break;
			}
		}
		// Computed once and then cached: the fragment's item margin times three, covering the
		// margins around the two columns. Example: a margin of 10 px gives 30. It stays 0 when the
		// fragment is not an AbstractSearchResultFragment, so the check repeats on later calls.
		if (totalMargin == 0
				&& fragment != null
				&& fragment instanceof AbstractSearchResultFragment) {
			totalMargin = (((AbstractSearchResultFragment) fragment)
					.getItemMargin(true)) * 3;
		}

		// Resetting the position on every bind is what points a recycled row's listener at its new
		// product.
		goodsDetailClick.set(position);
		final MarketProduct marketProduct = dataList.get(position);
		switch (getItemViewType(position)) {
		case 0:
			// Records which product this holder is now showing; the asynchronous image callback
			// compares against it.
			viewHolder.boundProduct = marketProduct;
			viewHolder.goodsInfoViewGrid.setGoodsNameMaxLines(2).setLayoutsLines(2).needShowSeperate(true).setSellInfoVisible(true);
			viewHolder.goodsInfoViewGrid.setGoodsInfo(marketProduct);
			viewHolder.goodsInfoViewGrid.setSellNum("销量" + marketProduct.getFormatGoodsSalesNum() + "件");
			viewHolder.goodsInfoViewGrid.setTvPriceTextAttr(0.f, "#7a7a7a");
			viewHolder.goodsInfoViewGrid.setActiveLabel(0.6f,marketProduct.getDoubleEleven());
			// A positive value from getBitmapStaio for the picture URL is used directly as the
			// image ratio. The cell width is (screen width − totalMargin) / 2, for example (1080 −
			// 30) / 2 = 525 px.
			if (AnalysisURLUtil.getBitmapStaio(marketProduct.getPic_url()) > 0) {
				viewHolder.goodsInfoViewGrid.setGoodsImageRatioByWidth((Util
                        .getScreenWidth(context) - totalMargin) / 2, AnalysisURLUtil.getBitmapStaio(marketProduct.getPic_url()));
			} else {
			    // Otherwise the image is loaded only to measure it; the holder is copied to a
			    // final local so the callback can reach it.
			    final ViewHolder finalViewHolder = viewHolder;
			    ImageLoaderUtil.loadImage(context,marketProduct.getPic_url(),null,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Runs asynchronously after loading, hence the null checks and the
                        // check that the row still shows this product before resizing.
                        if (loadedImage!=null&&context!=null&&finalViewHolder!=null&&finalViewHolder.goodsInfoViewGrid!=null
                                &&finalViewHolder.boundProduct==marketProduct){
                            // Ratio is height / width of the loaded bitmap. For example, 600 / 800
                            // gives 0.75, so a 525 px wide cell gets an image about 394 px tall.
                            finalViewHolder.goodsInfoViewGrid.setGoodsImageRatioByWidth((Util
                                    .getScreenWidth(context) - totalMargin) / 2, (loadedImage.getHeight()*1.f)/loadedImage.getWidth());
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

			}
			break;
		case 1:
			// List mode uses a fixed square image 130 dp wide, so no measuring is needed.
			viewHolder.goodsInfoViewList.resetLayouts(1);
			viewHolder.goodsInfoViewList.setGoodsImageRatioByWidth(
					Util.dpToPx(context.getResources(), 130.0f),
					1.f);
			viewHolder.goodsInfoViewList.setGoodsInfo(marketProduct);
			viewHolder.goodsInfoViewList.setSellNum("销量" + marketProduct.getFormatGoodsSalesNum() + "件");
			viewHolder.goodsInfoViewList.setTvPriceTextAttr(0.f, "#7a7a7a");
			viewHolder.goodsInfoViewList.setGoodsNameMaxLines(2);
			//设置大促
			viewHolder.goodsInfoViewList.setActiveLabel(0.6f,marketProduct.getDoubleEleven());
			break;
		}
		return convertView;
	}

	/**
	 * Only one of the two goods views is set, matching the row type; boundProduct is used only in
	 * grid mode.
	 */
	class ViewHolder {
		VerticalGoodsInfoView goodsInfoViewGrid;
		HorizontalGoodsInfoView goodsInfoViewList;
		MarketProduct boundProduct;
	}

	// 事件
	class GoodsDetailClick implements View.OnClickListener {
		/**
		 * Rebound on every getView call, so it always refers to the row's current index in
		 * dataList.
		 */
		private int position;

		public void set(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Reads the product at tap time and builds the segue parameters: aid and activity id,
			// plus a GoodsDetail made from the product's sell type, goods id, goods type and
			// topic. It then starts GoodsDetailActivity.
			final MarketProduct marketProduct = dataList
					.get(position);
			BaseSegueParams baseSegueParams = new BaseSegueParams();
			baseSegueParams.setAid(marketProduct.getAid());
			baseSegueParams.setPid(marketProduct.getActivityId());
			GoodsDetail gv = new GoodsDetail(marketProduct.getSellTypeInt(),
					null, marketProduct.getWp_goods_id(),
					marketProduct.getGoodsType(), marketProduct.getTopic());
			gv.setFromType(2);
			baseSegueParams.setGoods(gv);
			BaseActivity.startActivity(context, GoodsDetailActivity.class,
					baseSegueParams);
			// The statistic is recorded only when the product is not empty; navigation has already
			// started. The position is sent as a string.
			if (!Util.isEmpty(marketProduct)) {
				IStatistics.getInstance(context).pageStatisticWithGoodsList(
						"goodlist",
						"good",
						"tap", null, null, label,
						null, marketProduct.getAid(),
						marketProduct.getWp_goods_id(),
						marketProduct.getRecomListId(), position + "", null);
			}
		}
	}
}
