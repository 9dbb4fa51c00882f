/*
 * Fetches report chart data by sending a ReportChartIndexObject to /static/getReport and decoding
 * the reply into ReportChartInfoResponse.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.Model.reportChart.ReportChartIndexObject;
import com.hs.yjseller.entities.Model.reportChart.ReportChartInfoResponse;

public class ReportChartRestUsage extends BaseV2RestUsage {

    private static final String REPORT_CHART_INFO_URL = "/static/getReport";

    public static void getChartInfo(int task_id, String tag, ReportChartIndexObject cdo, Context ctx) {
        // setShowLoading(true) returns the handler itself, so the flag is already set when
        // executeRequest receives it.
        executeRequest(ctx, REPORT_CHART_INFO_URL, cdo, new GsonHttpResponseHandler(task_id, tag, ReportChartInfoResponse.class).setShowLoading(true));
    }


}
