/*
 * Wraps the duobao record lookups on the V3 base. Four methods pass a caller-built request object
 * to the single "duobao/indexAdapter" path, each giving a GsonSoaHttpResponseHandler its own
 * response class. Because the path is identical for all four, only the request class and the
 * response type differ between them. None of the methods reads GlobalHolder or changes the
 * request, so every field must already be set by the caller.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.GetDBNumRequest;
import com.hs.yjseller.entities.GetDBPrizeRecordRequest;
import com.hs.yjseller.entities.GetDBPrizeRecordResponse;
import com.hs.yjseller.entities.GetJoinDetailRequest;
import com.hs.yjseller.entities.JoinDetailResponse;
import com.hs.yjseller.entities.PeriodsDetailResponse;
import com.hs.yjseller.entities.PeriodsResponse;
import com.hs.yjseller.entities.SelectPeriodsRequest;

public class RecordPageRestUsage extends BaseV3RestUsage {

    /**
     * 我的参与/往期揭晓/近期揭晓
     * @param context
     * @param task
     * @param taskMessage
     * @param request
     */
    public static void getJoinDetailRequest(Context context, int task, String taskMessage, GetJoinDetailRequest request) {
        // One request class serves the participation and past or recent result lists; the response
        // is JoinDetailResponse in every case this method sends.
        executeRequest(context, "duobao/indexAdapter", request, new GsonSoaHttpResponseHandler<JoinDetailResponse>(task, taskMessage, JoinDetailResponse.class, false));
    }

    /**
     * 夺宝中奖详情
     * @param context
     * @param task
     * @param taskMessage
     * @param request
     */
    public static void getDBPrizeRecordRequest(Context context, int task, String taskMessage, GetDBPrizeRecordRequest request) {
        // Prize details use GetDBPrizeRecordRequest and come back as GetDBPrizeRecordResponse on
        // the same shared path.
        executeRequest(context, "duobao/indexAdapter", request, new GsonSoaHttpResponseHandler<GetDBPrizeRecordResponse>(task, taskMessage, GetDBPrizeRecordResponse.class, false));
    }

    /**
     * 获取所有期号
     * @param context
     * @param task
     * @param taskMessage
     * @param request
     */
    public static void getDBNumRequest(Context context, int task, String taskMessage, GetDBNumRequest request) {
        // The list of periods comes back as PeriodsResponse; selectPeriodsRequest below is the
        // single-period counterpart returning PeriodsDetailResponse.
        executeRequest(context, "duobao/indexAdapter", request, new GsonSoaHttpResponseHandler<PeriodsResponse>(task, taskMessage, PeriodsResponse.class, false));
    }

    /**
     * 获取期号详情
     * @param context
     * @param task
     * @param taskMessage
     * @param request
     */
    public static void selectPeriodsRequest(Context context, int task, String taskMessage, SelectPeriodsRequest request) {
        executeRequest(context, "duobao/indexAdapter", request, new GsonSoaHttpResponseHandler<PeriodsDetailResponse>(task, taskMessage, PeriodsDetailResponse.class, false));
    }
}
