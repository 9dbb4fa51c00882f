/*
 * Fills a grid of recommended products: each cell shows a product image, selling and market
 * prices, an overseas tag row and a title with tag images. The image's height ratio is taken from
 * the index image URL. Each inflated cell keeps a ViewHolder as its plain tag and one
 * GoodsDetailClick listener as a keyed tag, so a recycled cell only has to re-point that listener
 * at its new position. A tap opens the goods detail screen with segue parameters built from the
 * product. It then records a tap statistic whose kind depends on the mode given to setPayTypeMode,
 * and finishes the hosting activity.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.ordermanager.buys.PayActivity;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.staggeredGridView.utils.DynamicHeightImageView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommendGoodsAdapter extends CustomBaseAdapter<MarketProduct> {
	/**
	 * Null until setPayTypeMode is called and read only in onClick. Any value other than
	 * YI_YUAN_DUO_BAO, null included, takes the recommend-statistic branch.
	 */
	private PayActivity.PayTypeMode payTypeMode;

	public RecommendGoodsAdapter(Activity context) {
		super(context);
	}

	/**
	 * Returns this so the call can be chained straight after the constructor.
	 */
	public RecommendGoodsAdapter setPayTypeMode(PayActivity.PayTypeMode payTypeMode) {
		this.payTypeMode = payTypeMode;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		GoodsDetailClick goodsDetailClick;
		// A null convertView means a fresh cell, which gets its views looked up once. Otherwise
		// the holder and the listener are recovered from the recycled view's tags.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			goodsDetailClick = new GoodsDetailClick();
			convertView = inflater.inflate(
					R.layout.adapter_search_result_goods_grid_v3_item, null);
			viewHolder.goodsImgView = (DynamicHeightImageView) convertView
					.findViewById(R.id.goodsImgView);
			viewHolder.goodsNameView = (TextView) convertView
					.findViewById(R.id.goodsNameView);
			viewHolder.foreignTxtView = (TextView) convertView
					.findViewById(R.id.foreignTxtView);
			viewHolder.sellingPriceTxtView = (MoneyTextView) convertView
					.findViewById(R.id.sellingPriceTxtView);
			viewHolder.originalPriceTxtView = (MoneyTextView) convertView
					.findViewById(R.id.originalPriceTxtView);
			viewHolder.foreignCircleImgView = (CircleImageView) convertView
					.findViewById(R.id.foreignCircleImgView);
			viewHolder.foreignLinLay = (LinearLayout) convertView
					.findViewById(R.id.foreignLinLay);
			viewHolder.rootLay = convertView.findViewById(R.id.rootLay);
			viewHolder.rootLay.setOnClickListener(goodsDetailClick);
			convertView.setTag(viewHolder);
			// The root layout's id serves as the tag key, so the listener travels with the
			// recycled view next to the holder stored under the plain tag.
			convertView.setTag(viewHolder.rootLay.getId(), goodsDetailClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			goodsDetailClick = (GoodsDetailClick) convertView
					.getTag(viewHolder.rootLay.getId());
		}
		// Runs on both branches because a recycled cell's listener still points at the position it
		// showed before.
		goodsDetailClick.set(position);
		MarketProduct marketProduct = dataList.get(position);
		viewHolder.sellingPriceTxtView.setShowMoney(marketProduct
				.getSale_price());
		viewHolder.originalPriceTxtView.setShowMoney((marketProduct
				.getMarketPriceFloat()));
		ImageLoaderUtil.displayGoodsForeignLay(context,
				marketProduct.isGlobalBuysGoodsType(),
				viewHolder.foreignLinLay, viewHolder.foreignTxtView,
				viewHolder.foreignCircleImgView,
				marketProduct.getOverseasTagName(),
				marketProduct.getOverseasTagUrl(), getDisplayImageOptions());
		// The height ratio is set from the same index image URL before the image itself is
		// requested.
		viewHolder.goodsImgView.setHeightRatio(AnalysisURLUtil
				.getBitmapStaio(marketProduct.getIndex_image()));
		ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(),
				viewHolder.goodsImgView, getDisplayImageOptions());
		ImageLoaderUtil.displayGoodsTagImage(context,
				viewHolder.goodsNameView, marketProduct.getTitle(),
				marketProduct.getTagImgUrlList());
		return convertView;
	}

	class ViewHolder {
		DynamicHeightImageView goodsImgView;
		TextView goodsNameView;
		TextView foreignTxtView;
		LinearLayout foreignLinLay;
		MoneyTextView sellingPriceTxtView;
		MoneyTextView originalPriceTxtView;
		CircleImageView foreignCircleImgView;
		View rootLay;
	}

	/**
	 * There is one instance per inflated cell, re-targeted by set on every bind, so a tap always
	 * acts on the row the cell currently shows.
	 */
	class GoodsDetailClick implements View.OnClickListener {
		private int position;

		public void set(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The product is read from dataList at tap time, not captured at bind time.
			MarketProduct marketProduct = dataList.get(position);
			BaseSegueParams baseSegueParams = new BaseSegueParams();
			baseSegueParams.setPid(marketProduct.getActivityId());
			baseSegueParams.setAid(marketProduct.getAid());
			baseSegueParams.setShop_id(marketProduct.getShop_id());
			// The GoodsDetail is built from sell type, item id, goods id and goods type, with null
			// as the last argument.
			baseSegueParams.setGoods(new GoodsDetail(marketProduct
					.getSellTypeInt(), marketProduct.getWk_itemid(),
					marketProduct.getWp_goods_id(), marketProduct
							.getGoodsType(), null));
			BaseActivity.startActivity(context, GoodsDetailActivity.class, baseSegueParams);
			// For example, a goods id of "12_345" gives a gid of "345", and "12_345_6" also gives
			// "345" because split keeps the second piece. An empty id, or one without "_", leaves
			// gid null.
			if (payTypeMode == PayActivity.PayTypeMode.YI_YUAN_DUO_BAO) {
				String gid = null;
				if (!Util.isEmpty(marketProduct.getWp_goods_id())
						&& marketProduct.getWp_goods_id().contains("_")) {
					gid = marketProduct.getWp_goods_id().split("_")[1];
				}
				IStatistics
						.getInstance(context)
						.pageStatisticWithInDianProduct(
								VkerApplication.getInstance().getPageName(),
								"goods", "tap", marketProduct.getAid(), gid,
								marketProduct.getShop_id());
			} else {
				IStatistics.getInstance(context)
						.pageStatisticWithRecommand("paysuccess", "recommend",
								"tap", baseSegueParams,
								marketProduct.getRecomListId());
			}
			// The hosting activity is closed once the detail screen has been started.
			context.finish();
		}
	}

}
