/*
 * Renders MarketProduct items as grid cells with image, tagged title, selling and original prices
 * and an overseas badge, and records a statistics event and finishes the hosting activity when a
 * cell is tapped. Each inflated cell keeps one ViewHolder and one GoodsDetailClick in its tags,
 * and getView rebinds the listener's position on every call so a recycled cell reports the item it
 * now shows. setPayTypeMode chooses which statistics call the click makes.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.wellatra.indiana.entities.MarketProduct;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.ordermanager.IndianaPayActivity;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoneyTextView;
import com.hs.yjseller.view.staggeredGridView.utils.DynamicHeightImageView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommendGoodsAdapter extends CustomBaseAdapter<MarketProduct> {
	/**
	 * Stays null until setPayTypeMode is called; null or any mode other than YI_YUAN_DUO_BAO sends
	 * clicks to the recommend statistics call.
	 */
	private IndianaPayActivity.PayTypeMode payTypeMode;

	public RecommendGoodsAdapter(Activity context) {
		super(context);
	}
	
	/**
	 * Returns this so it can be chained onto the constructor.
	 */
	public RecommendGoodsAdapter setPayTypeMode(IndianaPayActivity.PayTypeMode payTypeMode) {
		this.payTypeMode = payTypeMode;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		GoodsDetailClick click;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			click = new GoodsDetailClick();
			convertView = inflater.inflate(
					R.layout.adapter_search_result_goods_grid_v3_item,
					null);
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
			viewHolder.foreignLinLay = (LinearLayout) convertView.findViewById(R.id.foreignLinLay);
			viewHolder.rootLay = convertView.findViewById(R.id.rootLay);
			viewHolder.rootLay.setOnClickListener(click);
			convertView.setTag(viewHolder);
			// The listener is stored under a keyed tag so a recycled view gets back the same
			// instance; View.setTag(int, Object) needs a resource id as key, which rootLay's id
			// provides.
			convertView.setTag(viewHolder.rootLay.getId(), click);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			click = (GoodsDetailClick) convertView.getTag(viewHolder.rootLay.getId());
		}
		// Runs for new and recycled cells alike; without it a reused listener would still point at
		// the item the cell showed before.
		click.set(position);
		MarketProduct marketProduct = dataList.get(position);
		viewHolder.sellingPriceTxtView.setShowMoney(marketProduct.getSale_price());
		viewHolder.originalPriceTxtView.setShowMoney(marketProduct.getMarketPriceFloat());
		ImageLoaderUtil.displayGoodsForeignLay(context, marketProduct.isGlobalBuysGoodsType(), viewHolder.foreignLinLay, viewHolder.foreignTxtView, viewHolder.foreignCircleImgView
				, marketProduct.getOverseasTagName(), marketProduct.getOverseasTagUrl(), getDisplayImageOptions());
		// The height ratio is set before the image load starts so the cell is sized from the image
		// URL rather than from the loaded bitmap.
		viewHolder.goodsImgView.setHeightRatio(AnalysisURLUtil.getBitmapStaio(marketProduct.getIndex_image()));
		ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), viewHolder.goodsImgView, getDisplayImageOptions());
		ImageLoaderUtil.displayGoodsTagImage(context, viewHolder.goodsNameView, marketProduct.getTitle(), marketProduct.getTagImgUrlList());
		return convertView;
	}

	/**
	 * One instance per inflated cell; its position is overwritten on each bind and read only when
	 * the cell is tapped.
	 */
	class GoodsDetailClick implements View.OnClickListener{
	    private int position;
	    public void set(int position) {
	        this.position = position;
        }
        
        @Override
        public void onClick(View v) {
            // The item is looked up at tap time from the position last set by getView.
            MarketProduct mp = dataList.get(position);
            // These params feed only the recommend statistics branch below.
            BaseSegueParams baseSegueParams = new BaseSegueParams();
            baseSegueParams.setAid(mp.getAid());
            baseSegueParams.setGoods(new GoodsDetail(mp.getSellTypeInt(), null, mp.getWp_goods_id(), mp.getGoodsType(), null));
            if (payTypeMode == IndianaPayActivity.PayTypeMode.YI_YUAN_DUO_BAO) {
            	String goodsId = null;
            	// An id such as "12_345" yields "345", the part after the first underscore; an
            	// empty id or one with no underscore leaves goodsId null.
            	if (Util.isEmpty(mp.getWp_goods_id()) || !mp.getWp_goods_id().contains("_")) {
	            	goodsId = null;
            	} else {
	            	goodsId = mp.getWp_goods_id().split("_")[1];
            	}
            	IStatistics.getInstance(context).pageStatisticWithInDianProduct(IndApplication.getInstance().getPageName() ,"goods", "tap", mp.getAid(), goodsId, mp.getShop_id());
            } else {
            	IStatistics.getInstance(context).pageStatisticWithRecommand("paysuccess", "recommend", "tap", baseSegueParams, mp.getRecomListId());
            }
            
            // Both branches end by closing the hosting activity; no other navigation happens here.
            context.finish();
        }

	}
	
	/**
	 * Caches the cell's child views so recycled cells skip findViewById.
	 */
	class ViewHolder {
		public DynamicHeightImageView goodsImgView;
		public TextView goodsNameView;
		public TextView foreignTxtView;
		public LinearLayout foreignLinLay;
		public CircleImageView foreignCircleImgView;
		public MoneyTextView originalPriceTxtView;
		public MoneyTextView sellingPriceTxtView;
		public View rootLay;
	}

}
