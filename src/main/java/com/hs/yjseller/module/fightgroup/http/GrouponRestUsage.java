/*
 * Sends the two groupon requests of this module: each builds a parameter object stamped with the
 * current user's wid from GlobalHolder, posts it under the "groupon" name through executeRequest,
 * and lets GsonSoaHttpResponseHandler parse the reply into the named response class, tagged with
 * taskId and indentification so the caller can match the result.
 */
package com.hs.yjseller.module.fightgroup.http;

import android.content.Context;

import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.BaseV3RestUsage;
import com.hs.yjseller.httpclient.GsonSoaHttpResponseHandler;
import com.hs.yjseller.module.fightgroup.entity.GrouponResp;
import com.hs.yjseller.module.fightgroup.entity.ShareActivityInfoReq;
import com.hs.yjseller.module.fightgroup.entity.ShareActivityInfoResp;
import com.wellatra.library.net.bean.model.GrouponParam;

/***
 * 拼团.
 */
public class GrouponRestUsage extends BaseV3RestUsage {

    /**
     * Requires a logged-in user, since getUser().wid is read directly; pageSize and currentPage
     * pass through unchanged for paging.
     */
    public static void getUserList(int taskId, String indentification, Context context, String wp_goods_id,String activityId, int pageSize, int currentPage) {
        GrouponParam grouponParam =new GrouponParam();
        grouponParam.setWid(GlobalHolder.getHolder().getUser().wid);
        grouponParam.setWp_goods_id(wp_goods_id);
        grouponParam.setActivityId(activityId);
        grouponParam.setPageSize(pageSize);
        grouponParam.setCurrentPage(currentPage);
        executeRequest(context, "groupon", grouponParam, new GsonSoaHttpResponseHandler<>(taskId, indentification, GrouponResp.class, false));
    }

    /**
     * Same request name as getUserList, but the reply is parsed as ShareActivityInfoResp.
     */
    public static void getShareActivityInfo(int taskId, String indentification, Context context, String wp_goods_id,String activityId) {
        ShareActivityInfoReq shareActivityInfoReq =new ShareActivityInfoReq();
        shareActivityInfoReq.setWid(GlobalHolder.getHolder().getUser().wid);
        shareActivityInfoReq.setActivityId(activityId);
        shareActivityInfoReq.setWpGoodsId(wp_goods_id);
        executeRequest(context, "groupon", shareActivityInfoReq, new GsonSoaHttpResponseHandler<>(taskId, indentification, ShareActivityInfoResp.class, false));
    }

}
