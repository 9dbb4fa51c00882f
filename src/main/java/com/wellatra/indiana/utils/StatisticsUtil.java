/*
 * Reports goods put on shelves to IStatistics. The four-argument wpGoodsShelves acts only on
 * other-party goods that have no ad data. It records the putaway with the given ad type and id,
 * then stamps them on the product, so repeating the call records nothing more.
 */
package com.wellatra.indiana.utils;

import android.content.Context;

import com.wellatra.indiana.entities.MarketProduct;
import com.wellatra.indiana.istatistics.IStatistics;

public final class StatisticsUtil {

    public static void wpGoodsShelves(Context context, MarketProduct marketProduct) {
    }

    public static void wpGoodsShelves(Context context, MarketProduct marketProduct, String vdAdType, String vdAdId) {
        if (!marketProduct.isSelfGoods()) {
            if (Util.isEmpty(marketProduct.getVd_ad_id()) && Util.isEmpty(marketProduct.getVd_ad_type())) {
                IStatistics.getInstance(context).goods_handle_putaway(vdAdType, vdAdId, marketProduct.getWp_goods_id(), marketProduct.getWk_itemid());
                marketProduct.setVd_ad_type(vdAdType);
                marketProduct.setVd_ad_id(vdAdId);
            }
        }
    }

}
