/*
 * Product requests for the older BaseRestUsage path. Each method builds a JSONObject from its
 * string arguments, adding a key only when its argument is non-empty. It then hands the object and
 * the caller's JsonHttpResponseHandler to execute. Key names match the parameter names exactly.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRestUsage extends BaseRestUsage {

	private static final String PRODUCT_TYPE_RELATIVE_URL = "/product/type";

	private static final String PRODUCT_LIST_RELATIVE_URL = "/product/list";

	private static final String PRODUCT_INSTORAGE_RELATIVE_URL = "/product/instorage";

	private static final String PRODUCT_PUTAWAY_RELATIVE_URL = "/product/putaway";

	public static void type(Context context, String pageno, String pagesize, JsonHttpResponseHandler handler) {
		// Example: pageno "1" and pagesize "" give the body {"pageno":"1"}. If both are empty, an
		// empty object is sent.
		JSONObject jsonObject = new JSONObject();
		try {
			if (!isEmpty(pageno))
				jsonObject.put("pageno", pageno);
			if (!isEmpty(pagesize))
				jsonObject.put("pagesize", pagesize);

		} catch (JSONException e) {
			// The keys are non-null literals and the values are strings, so put cannot throw here;
			// the catch only satisfies the checked exception.
			e.printStackTrace();
		}
		execute(context, PRODUCT_TYPE_RELATIVE_URL, jsonObject, handler);
	}

	public static void list(Context context, String query_keywords, String cat_id, String pageno, String pagesize,
			String order_field, String sort, JsonHttpResponseHandler handler) {
		// All six filters are optional and checked independently, so any combination, including
		// none, is sent as given.
		JSONObject jsonObject = new JSONObject();
		try {
			if (!isEmpty(query_keywords))
				jsonObject.put("query_keywords", query_keywords);
			if (!isEmpty(cat_id))
				jsonObject.put("cat_id", cat_id);
			if (!isEmpty(pageno))
				jsonObject.put("pageno", pageno);
			if (!isEmpty(pagesize))
				jsonObject.put("pagesize", pagesize);
			if (!isEmpty(order_field))
				jsonObject.put("order_field", order_field);
			if (!isEmpty(sort))
				jsonObject.put("sort", sort);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		execute(context, PRODUCT_LIST_RELATIVE_URL, jsonObject, handler);
	}

	/**
	 * @param storage_status
	 *            ：入库类型
	 * @param approve_status
	 *            ：审核状态
	 */
	public static void instorage(Context context, String wp_goods_id, String w_id, String storage_status,
			String approve_status, JsonHttpResponseHandler handler) {
		// storage_status and approve_status are passed through as strings; their allowed values
		// are not checked here.
		JSONObject jsonObject = new JSONObject();
		try {
			if (!isEmpty(wp_goods_id))
				jsonObject.put("wp_goods_id", wp_goods_id);
			if (!isEmpty(w_id))
				jsonObject.put("w_id", w_id);
			if (!isEmpty(storage_status))
				jsonObject.put("storage_status", storage_status);
			if (!isEmpty(approve_status))
				jsonObject.put("approve_status", approve_status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		execute(context, PRODUCT_INSTORAGE_RELATIVE_URL, jsonObject, handler);
	}

	/**
	 * @param shelves_type
	 *            ：货架类型
	 */
	public static void putaway(Context context, String wp_goods_id, String w_id, String approve_status,
			String shelves_type, JsonHttpResponseHandler handler) {
		// Uses the same per-key empty check as instorage, with shelves_type in place of
		// storage_status.
		JSONObject jsonObject = new JSONObject();
		try {
			if (!isEmpty(wp_goods_id))
				jsonObject.put("wp_goods_id", wp_goods_id);
			if (!isEmpty(w_id))
				jsonObject.put("w_id", w_id);
			if (!isEmpty(approve_status))
				jsonObject.put("approve_status", approve_status);
			if (!isEmpty(shelves_type))
				jsonObject.put("shelves_type", shelves_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		execute(context, PRODUCT_PUTAWAY_RELATIVE_URL, jsonObject, handler);
	}
}
