/*
 * Fetches shop statistics on the V2 base. Each of orders, income, turnover and pv_uv comes as two
 * overloads on one path. The first passes the caller's GetStatisticObject and
 * CustomResponseHandler to post2. The second sends the object through executeRequest with a new
 * GsonHttpResponseHandler typed as ArrayList<StatisticResultObject>. The four pairs differ only in
 * path, and one GetStatisticObject type serves all of them. getReportConsignment stands apart: it
 * sends an empty BaseEntities and expects a List<GraphicStatistic>.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.GetStatisticObject;
import com.hs.yjseller.entities.StatisticResultObject;
import com.wellatra.library.net.bean.model.Graphic.GraphicStatistic;

import java.util.ArrayList;
import java.util.List;

public class StatisticsRestUsage extends BaseV2RestUsage {
	/**
	 * Each count path is used by both overloads of its pair, so changing a path changes both
	 * calling styles at once.
	 */
	private final static String STATISTIC_COUNT_ORDER_RELATIVE_URL = "/static/countOrders";
	private final static String STATISTIC_COUNT_INCOME_RELATIVE_URL = "/static/countIncome";
	private final static String STATISTIC_COUNT_TURNOVER_RELATIVE_URL = "/static/countTurnover";
	private final static String STATISTIC_COUNT_PV_RELATIVE_URL = "/static/staticPv";
    private final static String STATISTIC_GET_REPORT_CONSIGNMENT = "/static/getReportConsignment";//获取代销商品数据

	/**
	 * 获取销量统计
	 *
	 * @param context
	 * @param handler
	 * @param getStatisticObject
	 */
	public static void orders(Context context, GetStatisticObject getStatisticObject, final CustomResponseHandler handler) {
		// post2 receives the caller's object and handler unchanged; this overload takes no task
		// id.
		post2(context, STATISTIC_COUNT_ORDER_RELATIVE_URL, getStatisticObject, handler);
	}

	/**
	 * 获取销量统计
	 *
	 * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage 此次请求携带的消息,便于知道本次请求的作用
	 * @param context
	 * @param getStatisticObject 统计对象
     */
	public static void orders(Context context, int task, String taskMessage, GetStatisticObject getStatisticObject) {
		executeRequest(context, STATISTIC_COUNT_ORDER_RELATIVE_URL, getStatisticObject, new GsonHttpResponseHandler(task, taskMessage,
				new TypeToken<ArrayList<StatisticResultObject>>() {
				}.getType(), false));
	}


	/**
	 * 获取毛利统计
	 *
	 * @param context
	 * @param handler
	 * @param getStatisticObject
	 */
	public static void income(Context context, GetStatisticObject getStatisticObject, final CustomResponseHandler handler) {
		post2(context, STATISTIC_COUNT_INCOME_RELATIVE_URL, getStatisticObject, handler);
	}

	/**
	 * 获取毛利统计
	 *
	 * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage 此次请求携带的消息,便于知道本次请求的作用
	 * @param context
	 * @param getStatisticObject 统计对象
     */
	public static void income(Context context, int task, String taskMessage, GetStatisticObject getStatisticObject) {
		// Identical to the task-id orders overload except for the income path.
		executeRequest(context, STATISTIC_COUNT_INCOME_RELATIVE_URL, getStatisticObject, new GsonHttpResponseHandler(task, taskMessage,
				new TypeToken<ArrayList<StatisticResultObject>>() {
				}.getType(), false));
	}


	/**
	 * 获取营业额统计
	 *
	 * @param context
	 * @param handler
	 * @param getStatisticObject
	 */
	public static void turnover(Context context, GetStatisticObject getStatisticObject, final CustomResponseHandler handler) {
		post2(context, STATISTIC_COUNT_TURNOVER_RELATIVE_URL, getStatisticObject, handler);
	}

	/**
	 * 获取营业额统计
	 *
	 * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage 此次请求携带的消息,便于知道本次请求的作用
	 * @param context
	 * @param getStatisticObject 统计对象
     */
	public static void turnover(Context context, int task, String taskMessage, GetStatisticObject getStatisticObject) {
		// Identical to the other typed overloads except for the turnover path.
		executeRequest(context, STATISTIC_COUNT_TURNOVER_RELATIVE_URL, getStatisticObject, new GsonHttpResponseHandler(task, taskMessage,
				new TypeToken<ArrayList<StatisticResultObject>>() {
				}.getType(), false));
	}


	/**
	 * 获取PV、UV统计
	 *
	 * @param context
	 * @param handler
	 * @param getStatisticObject
	 */
	public static void pv_uv(Context context, GetStatisticObject getStatisticObject, final CustomResponseHandler handler) {
		post2(context, STATISTIC_COUNT_PV_RELATIVE_URL, getStatisticObject, handler);
	}

	/**
	 * 获取PV、UV统计
	 *
	 * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage 此次请求携带的消息,便于知道本次请求的作用
	 * @param context
	 * @param getStatisticObject 统计对象
     */
	public static void pv_uv(Context context, int task, String taskMessage, GetStatisticObject getStatisticObject) {
		// pv_uv expects the same ArrayList<StatisticResultObject> shape as the order, income and
		// turnover calls.
		executeRequest(context, STATISTIC_COUNT_PV_RELATIVE_URL, getStatisticObject, new GsonHttpResponseHandler(task, taskMessage,
				new TypeToken<ArrayList<StatisticResultObject>>() {
				}.getType(), false));
	}

    /**
     * 获取代销商品数据
     */
    public static void getReportConsignment(Context context, int task, String taskMessage){
        BaseEntities info = new BaseEntities();
        // No filter fields are set, unlike the GetStatisticObject calls. The result is typed
        // through its own TypeToken as List<GraphicStatistic>, and there is no
        // CustomResponseHandler overload for this path.
        executeRequest(context, STATISTIC_GET_REPORT_CONSIGNMENT, info, new GsonHttpResponseHandler(task, taskMessage, new TypeToken<List<GraphicStatistic>>(){}.getType(), false));
    }

}
