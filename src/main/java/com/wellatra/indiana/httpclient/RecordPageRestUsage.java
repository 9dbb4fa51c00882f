/*
 * Sends four record-page requests, all to the single relative path duobao/indexAdapter, through
 * the inherited executeRequest. Each one wraps its task id and tag in a GsonSoaHttpResponseHandler
 * that decodes into a different response class. Because the path is shared, only the request
 * object's type and content tell the calls apart.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.GetDBNumRequest;
import com.hs.yjseller.entities.GetDBPrizeRecordRequest;
import com.hs.yjseller.entities.GetDBPrizeRecordResponse;
import com.hs.yjseller.entities.GetJoinDetailRequest;
import com.hs.yjseller.entities.JoinDetailResponse;
import com.hs.yjseller.entities.PeriodsDetailResponse;
import com.hs.yjseller.entities.PeriodsResponse;
import com.hs.yjseller.entities.SelectPeriodsRequest;

public class RecordPageRestUsage extends BaseV3RestUsage{

    /**
     * Every method below uses this path, so changing it moves all four requests at once.
     */
    private static final String DUOBAO_INDEX_ADAPTER_RELATIVE_URL = "duobao/indexAdapter";


    /**
     * Join-detail lookup: the caller's GetJoinDetailRequest goes to the shared path, and the reply
     * is decoded into JoinDetailResponse.
     */
    public static void getJoinDetailRequest(Context ctx, int task_id, String tag, GetJoinDetailRequest requestObj) {
        executeRequest(ctx, DUOBAO_INDEX_ADAPTER_RELATIVE_URL, requestObj, new
                GsonSoaHttpResponseHandler<>(task_id, tag, JoinDetailResponse.class, false));
    }

    //获取夺宝用户的中奖记录
    public static void getDBPrizeRecordRequest(Context ctx, int task_id, String tag, GetDBPrizeRecordRequest requestObj) {
        executeRequest(ctx, DUOBAO_INDEX_ADAPTER_RELATIVE_URL, requestObj, new
                GsonSoaHttpResponseHandler<>(task_id, tag, GetDBPrizeRecordResponse.class, false));
}

    //开奖页面获取开奖期
    public static void getDBNumRequest(Context ctx, int task_id, String tag, GetDBNumRequest requestObj) {
        // The reply type PeriodsResponse does not follow the request name, so check the class here
        // before changing it.
        executeRequest(ctx, DUOBAO_INDEX_ADAPTER_RELATIVE_URL, requestObj, new
                GsonSoaHttpResponseHandler<>(task_id, tag, PeriodsResponse.class, false));
    }

    //获取一期的开奖详情
    public static void selectPeriodsRequest(Context ctx, int task_id, String tag, SelectPeriodsRequest requestObj) {
        executeRequest(ctx, DUOBAO_INDEX_ADAPTER_RELATIVE_URL, requestObj, new
                GsonSoaHttpResponseHandler<>(task_id, tag, PeriodsDetailResponse.class, false));
    }
}
