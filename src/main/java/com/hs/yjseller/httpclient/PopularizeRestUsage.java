/*
 * Issues two parameterless promotion lookups. Each one sends an empty BaseEntities to its relative
 * path through the inherited executeRequest. The GsonHttpResponseHandler is told the response
 * type: PopGetActivityResp for the activity card and MasterNum for the head-shop code. Neither
 * method reads GlobalHolder, so nothing here adds user or shop fields to the body.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.MasterNum;
import com.hs.yjseller.entities.resp.PopGetActivityResp;

public class PopularizeRestUsage extends BaseV2RestUsage {
    private static final String POP_RECEIVE_RELATIVE_URL = "/coupon/getactivityforapp";//APP获取招募卡信息
    private static final String POP_MASTER_NUMBER_URL = "/popularize/getmasternumber";//获取总店收推广二维码

    /**
     * APP获取招募卡信息
     *
     * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
     * @param taskMessage 此次请求携带的消息
     * @param context
     */
    public static void getActivity(int task, String taskMessage, Context context) {
        BaseEntities info = new BaseEntities();
        // The request object is a new, unfilled BaseEntities; the caller's task id and message
        // ride only on the handler.
        executeRequest(context, POP_RECEIVE_RELATIVE_URL, info, new GsonHttpResponseHandler(task, taskMessage, PopGetActivityResp.class, false));
    }

    /**
     * 获取总店收推广二维码
     *
     * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
     * @param taskMessage 此次请求携带的消息
     * @param context
     */
    public static void getMasterNumber(int task, String taskMessage, Context context) {
        BaseEntities info = new BaseEntities();
        // Same shape as getActivity; only the path and the MasterNum result type differ.
        executeRequest(context, POP_MASTER_NUMBER_URL, info, new GsonHttpResponseHandler(task, taskMessage, MasterNum.class, false));
    }
}
