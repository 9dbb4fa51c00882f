/*
 * Keeps two global goods counters in VKConstants, one for shelves and one for the warehouse, and
 * after each change asks four screens to redraw their tip through their static refreshTip methods.
 * Every method is synchronized on the class, so counter updates from different threads can't
 * interleave, and the four refresh calls run inside that same lock in a fixed order.
 */
package com.hs.yjseller.utils;

import com.hs.yjseller.market.BusinessShopActivity;
import com.hs.yjseller.market.ConsignmentFragment;
import com.hs.yjseller.market.ProductDetailActivity;
import com.hs.yjseller.shopmamager.CloudGoodsActivity;

public class GoodsTipUtil {

	public synchronized static void shelvesAddGoodsCount() {
		VKConstants.SHELVES_GOODS_COUNT++;
		CloudGoodsActivity.refreshTip();
		ConsignmentFragment.refreshTip();
		BusinessShopActivity.refreshTip();
		ProductDetailActivity.refreshTip();
	}

	public synchronized static void shelvesSubGoodsCount() {
		// No lower limit is applied, so calling this more often than the add method takes the
		// count below zero.
		VKConstants.SHELVES_GOODS_COUNT--;
		CloudGoodsActivity.refreshTip();
		ConsignmentFragment.refreshTip();
		BusinessShopActivity.refreshTip();
		ProductDetailActivity.refreshTip();
	}
	
	public synchronized static void wareHoseAddGoodsCount() {
		VKConstants.WARE_HOSE_GOODS_COUNT++;
		CloudGoodsActivity.refreshTip();
		ConsignmentFragment.refreshTip();
		BusinessShopActivity.refreshTip();
		ProductDetailActivity.refreshTip();
	}

	public synchronized static void wareHoseSubGoodsCount() {
		VKConstants.WARE_HOSE_GOODS_COUNT--;
		CloudGoodsActivity.refreshTip();
		ConsignmentFragment.refreshTip();
		BusinessShopActivity.refreshTip();
		ProductDetailActivity.refreshTip();
	}
}
