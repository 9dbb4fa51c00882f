/*
 * Requests report chart data by posting the caller's ReportChartIndexObject to the V2 report path,
 * with the response typed as ReportChartInfoResponse.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.Model.reportChart.ReportChartIndexObject;
import com.hs.yjseller.entities.Model.reportChart.ReportChartInfoResponse;

public class ReportChartRestUsage extends BaseV2RestUsage {
    private static final String REPORT_CHART_INFO_URL = "/static/getReport";

    /**
     *	获取图表数据
     *
     * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
     * @param taskMessage 此次请求携带的消息,便于知道本次请求的作用
     * @param rcio        ReportChartIndexObject
     */
    public static void getChartInfo(int task, String taskMessage, ReportChartIndexObject rcio, Context context) {
        // Uses the three-argument handler constructor and then setShowLoading(true), whose return
        // value is what gets passed on. In this signature context comes last.
        executeRequest(context, REPORT_CHART_INFO_URL, rcio, new GsonHttpResponseHandler(task, taskMessage, ReportChartInfoResponse.class).setShowLoading(true));
    }
}
