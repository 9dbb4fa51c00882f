/*
 * Builds the promotion requests. Both methods send their request object to the same "promotion"
 * action through the inherited executeRequest. They differ only in the class the
 * GsonSoaHttpResponseHandler decodes the reply into: PromotionList or CartPromotionVo.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.wellatra.library.net.bean.model.CartPromotionVo;
import com.wellatra.library.net.bean.model.PromotionList;
import com.wellatra.library.net.bean.req.CalculateCartGoodsPromotionInfo;
import com.wellatra.library.net.bean.req.GetGoodsPromotionInfo;

public class PromotionRestUsage extends BaseV3RestUsage{
    /**
     * Both calls share this one action, so the request object's type and content are all that
     * separate them.
     */
    private static final String PROMOTION_ACTION = "promotion";
    //获取可换购商品列表
    public static void getGoodsPromotionInfo(Context ctx, int task_id, String tag, GetGoodsPromotionInfo requestObj) {
        executeRequest(ctx, PROMOTION_ACTION, requestObj, new
                GsonSoaHttpResponseHandler<>(task_id, tag, PromotionList.class, false));
    }
    //获取商品换购价格
    public static void calculateCartGoodsPromotionInfo(Context ctx, int task_id, String tag, CalculateCartGoodsPromotionInfo requestObj) {
        executeRequest(ctx, PROMOTION_ACTION, requestObj, new
                GsonSoaHttpResponseHandler<>(task_id, tag, CartPromotionVo.class, false));
    }
}
