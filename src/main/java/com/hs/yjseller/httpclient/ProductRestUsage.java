/*
 * Sends the product endpoints as JSON objects through the older BaseRestUsage route. Each method
 * builds a fresh JSONObject and puts in every String argument that isEmpty does not reject, under
 * a key named after that argument. It then passes the object, its relative path and the caller's
 * CustomResponseHandler to execute. Unlike the V2 wrappers, there is no task id and no user data
 * from GlobalHolder, so the caller supplies the handler and every identifying field. All values go
 * in as JSON strings, so page numbers and sizes are sent quoted.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRestUsage extends BaseRestUsage {
    private static final String PRODUCT_LIST_RELATIVE_URL = "/product/list";//获取商品列表
    private static final String PRODUCT_INSTORAGE_RELATIVE_URL = "/product/instorage";//入仓操作
    private static final String PRODUCT_PUTAWAY_RELATIVE_URL = "/product/putaway";//上下架操作
    private static final String PRODUCT_TYPE_RELATIVE_URL = "/product/type";//获取分类列表

    /**
     * 获取分类列表
     *
     * @param context
     * @param pageno
     * @param pagesize
     * @param handler
     */
    public static void type(Context context, String pageno, String pagesize, CustomResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {
            // Empty arguments are left out rather than sent blank, so a key appears only when a
            // value was given. For example, pageno "2" with pagesize empty yields {"pageno":"2"}.
            if (!isEmpty(pageno)) {
                params.put("pageno", pageno);
            }
            if (!isEmpty(pagesize)) {
                params.put("pagesize", pagesize);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(context, PRODUCT_TYPE_RELATIVE_URL, params, handler);
    }

    /**
     * 获取商品列表
     *
     * @param context
     * @param pageno
     * @param pagesize
     * @param handler
     */
    public static void list(Context context, String query_keywords, String cat_id, String pageno, String pagesize, String order_field,String sort, CustomResponseHandler handler) {
        // Six optional filters go through the same check. With query_keywords "tea", pageno "1",
        // pagesize "20" and the other three empty, the body holds just those three keys.
        JSONObject params = new JSONObject();
        try {
            if (!isEmpty(query_keywords)) {
                params.put("query_keywords", query_keywords);
            }
            if (!isEmpty(cat_id)) {
                params.put("cat_id", cat_id);
            }
            if (!isEmpty(pageno)) {
                params.put("pageno", pageno);
            }
            if (!isEmpty(pagesize)) {
                params.put("pagesize", pagesize);
            }
            if (!isEmpty(order_field)) {
                params.put("order_field", order_field);
            }
            if (!isEmpty(sort)) {
                params.put("sort", sort);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(context, PRODUCT_LIST_RELATIVE_URL, params, handler);
    }

    /**
     * Same pattern with no javadoc: the goods id, w_id and the two status strings are copied under
     * their own names, and any one that isEmpty rejects is left out of the body.
     */
    public static void instorage(Context context, String wp_goods_id, String w_id, String storage_status, String approve_status, CustomResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {
            if (!isEmpty(wp_goods_id)) {
                params.put("wp_goods_id", wp_goods_id);
            }
            if (!isEmpty(w_id)) {
                params.put("w_id", w_id);
            }
            if (!isEmpty(storage_status)) {
                params.put("storage_status", storage_status);
            }
            if (!isEmpty(approve_status)) {
                params.put("approve_status", approve_status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(context, PRODUCT_INSTORAGE_RELATIVE_URL, params, handler);
    }

    /**
     * Same shape as instorage, with shelves_type in place of storage_status, sent to the putaway
     * path.
     */
    public static void putaway(Context context, String wp_goods_id, String w_id, String approve_status,String shelves_type, CustomResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {
            if (!isEmpty(wp_goods_id)) {
                params.put("wp_goods_id", wp_goods_id);
            }
            if (!isEmpty(w_id)) {
                params.put("w_id", w_id);
            }
            if (!isEmpty(approve_status)) {
                params.put("approve_status", approve_status);
            }
            if (!isEmpty(shelves_type)) {
                params.put("shelves_type", shelves_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(context, PRODUCT_PUTAWAY_RELATIVE_URL, params, handler);
    }
}
