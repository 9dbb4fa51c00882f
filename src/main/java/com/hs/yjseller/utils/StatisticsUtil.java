/*
 * Reports a putaway statistics event for a product that is not the seller's own and has no ad type
 * or id yet, then stores that type and id on the product, so repeat calls for the same object send
 * nothing.
 */
package com.hs.yjseller.utils;

import android.content.Context;

import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.istatistics.IStatistics;

public final class StatisticsUtil {

	public static void wpGoodsShelves(Context mContext,
			MarketProduct product, String adType, String adId) {
		if (!product.isSelfGoods()
				&& Util.isEmpty(product.getVd_ad_id())
				&& Util.isEmpty(product.getVd_ad_type())) {
			IStatistics.getInstance(mContext).goods_handle_putaway(
					adType, adId,
					product.getWp_goods_id(),
					product.getWk_itemid());
			product.setVd_ad_type(adType);
			product.setVd_ad_id(adId);
		}
	}

	/**
	 * Same as above, with fixed "normal" and "1" as ad type and id.
	 */
	public static void wpGoodsShelves(Context mContext,
			MarketProduct product) {
		if (!product.isSelfGoods()
				&& Util.isEmpty(product.getVd_ad_id())
				&& Util.isEmpty(product.getVd_ad_type())) {
			IStatistics.getInstance(mContext).goods_handle_putaway(
					"normal", "1",
					product.getWp_goods_id(),
					product.getWk_itemid());
			product.setVd_ad_type("normal");
			product.setVd_ad_id("1");
		}
	}
}
