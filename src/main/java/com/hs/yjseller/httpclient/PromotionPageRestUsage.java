/*
 * Fetches promotion-page data and a product's SKU info through the inherited V2 executeRequest.
 * getPageInfo forwards the caller's PromotionPageInfo as the body unchanged.
 * getPromotionGoodSkuInfo builds a MarketProduct from three strings and also names MarketProduct
 * as the response type, so one entity class serves as both request and result.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.PromotionGetPageInfoResp;
import com.hs.yjseller.entities.PromotionPageInfo;

public class PromotionPageRestUsage extends BaseV2RestUsage{
    private static final String URL_PROMOTION_PAGEINFO = "/goods/getGoodsInfoForPromotion";
    private static final String PROMOTION_GET_GOOD_SKUINFO = "/goods/getGoodsSkuInfo";
    /**
     * 获取促销页面信息和商品
     * */
    public static void getPageInfo(int task, String taskMessage, Context context, PromotionPageInfo pageInfo) {
        executeRequest(context, URL_PROMOTION_PAGEINFO, pageInfo, new GsonHttpResponseHandler(task, taskMessage,PromotionGetPageInfoResp.class, false));
    }

    /**
     * 获取商品表sku信息
     * */

    public static void getPromotionGoodSkuInfo(Context context,int task,String taskMessage,String wp_goods_id,String relation_id,String topic){
        // Only wp_goods_id, relation_id and topic are set on the new entity. In this signature
        // context comes before task, the reverse of getPageInfo.
        MarketProduct marKetProduct=new MarketProduct();
        marKetProduct.setWp_goods_id(wp_goods_id);
        marKetProduct.setRelation_id(relation_id);
        marKetProduct.setTopic(topic);
        executeRequest(context, PROMOTION_GET_GOOD_SKUINFO, marKetProduct, new GsonHttpResponseHandler(task, taskMessage,MarketProduct.class, false));

    }
}
