/*
 * Statistics requests on top of BaseV2RestUsage. Four methods post a caller's GetStatisticObject
 * through the inherited post2, each to its own /static path, and leave parsing to the caller's
 * JsonHttpResponseHandler. getReportConsignment instead sends an empty BaseEntities body through
 * executeRequest and decodes a list of GraphicStatistic.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.wellatra.library.net.bean.model.Graphic.GraphicStatistic;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.wellatra.indiana.entities.BaseEntities;
import com.hs.yjseller.entities.GetStatisticObject;

import java.util.List;

public class StatisticsRestUsage extends BaseV2RestUsage {
    private static final String STATISTIC_COUNT_ORDER_RELATIVE_URL = "/static/countOrders";
    private static final String STATISTIC_COUNT_PV_RELATIVE_URL = "/static/staticPv";
    private static final String STATISTIC_COUNT_TURNOVER_RELATIVE_URL = "/static/countTurnover";
    private static final String STATISTIC_COUNT_INCOME_RELATIVE_URL = "/static/countIncome";
    private static final String STATISTIC_GET_REPORT_CONSIGNMENT = "/static/getReportConsignment";

    /**
     * All four counter methods use post2 rather than post, and differ only in path.
     */
    public static void orders(Context ctx, GetStatisticObject objIn, JsonHttpResponseHandler respHandler) {
        post2(ctx, STATISTIC_COUNT_ORDER_RELATIVE_URL, objIn, respHandler);
    }

    public static void income(Context ctx, GetStatisticObject objIn, JsonHttpResponseHandler respHandler) {
        post2(ctx, STATISTIC_COUNT_INCOME_RELATIVE_URL, objIn, respHandler);
    }

    public static void turnover(Context ctx, GetStatisticObject objIn, JsonHttpResponseHandler respHandler) {
        post2(ctx, STATISTIC_COUNT_TURNOVER_RELATIVE_URL, objIn, respHandler);
    }

    /**
     * Page and visitor counts go to /static/staticPv.
     */
    public static void pv_uv(Context ctx, GetStatisticObject objIn, JsonHttpResponseHandler respHandler) {
        post2(ctx, STATISTIC_COUNT_PV_RELATIVE_URL, objIn, respHandler);
    }

    /**
     * 账目来源统计
     *
     * @param ctx
     * @param task_id
     * @param tag
     */
    public static void getReportConsignment(Context ctx, final int task_id, final String tag) {
        // No fields are needed, so an empty entity is sent; the TypeToken subclass keeps the
        // List<GraphicStatistic> element type so Gson can decode the list.
        executeRequest(ctx, STATISTIC_GET_REPORT_CONSIGNMENT, new BaseEntities(),
                new GsonHttpResponseHandler(task_id, tag,
                        new TypeToken<List<GraphicStatistic>>() {
                        }.getType(), false));
    }


}
