/*
 * Queries the promotion service through the V3 base. Both methods send the caller's request object
 * to the same "promotion" path, with a GsonSoaHttpResponseHandler typed to the expected result.
 * The path alone does not tell the two apart: they differ only in request class and in the
 * PromotionList or CartPromotionVo type given to the handler.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.wellatra.library.net.bean.model.CartPromotionVo;
import com.wellatra.library.net.bean.model.PromotionList;
import com.wellatra.library.net.bean.req.CalculateCartGoodsPromotionInfo;
import com.wellatra.library.net.bean.req.GetGoodsPromotionInfo;

public class PromotionRestUsage extends BaseV3RestUsage {
    /**
     * 获取商品促销信息
     *
     * @param context
     * @param task
     * @param taskMessage
     * @param request
     */
    public static void getGoodsPromotionInfo(Context context, int task, String taskMessage, GetGoodsPromotionInfo request) {
        // The generic parameter and the class argument both name PromotionList; the two must be
        // kept in step if the result type changes.
        executeRequest(context, "promotion", request, new GsonSoaHttpResponseHandler<PromotionList>(task, taskMessage, PromotionList.class, false));
    }

    /**
     * 获取购物车商品优惠返回
     *
     * @param context
     * @param task
     * @param taskMessage
     * @param request
     */
    public static void calculateCartGoodsPromotionInfo(Context context, int task, String taskMessage, CalculateCartGoodsPromotionInfo request) {
        executeRequest(context, "promotion", request, new GsonSoaHttpResponseHandler<CartPromotionVo>(task, taskMessage, CartPromotionVo.class, false));
    }
}
