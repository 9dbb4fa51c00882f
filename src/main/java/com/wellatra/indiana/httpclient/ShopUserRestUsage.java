/*
 * Thin wrappers that post caller-built request objects to the shopuser and orders paths through
 * BaseRestUsage.post. Each takes a caller-supplied JsonHttpResponseHandler, so reply parsing stays
 * with the caller. None of the methods changes the object before sending it.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.hs.yjseller.entities.GetOrderListObject;
import com.hs.yjseller.entities.GetShopUserObject;
import com.hs.yjseller.entities.GetShopUsersObject;
import com.hs.yjseller.entities.GetTotalShopUserObject;
import com.wellatra.indiana.entities.GetUserOrdersObject;

public class ShopUserRestUsage extends BaseRestUsage {
    private static final String SHOP_USER_LIST_RELATIVE_URL = "/shopuser/getshopuser";
    private static final String SHOP_USER_DETAIL_RELATIVE_URL = "/shopuser/getshopuserone";
    private static final String SHOP_USER_TOTAL_SHOP_USER_RELATIVE_URL = "/shopuser/totalshopuser";
    /**
     * This constant and SHOP_USER_ORDER_LIST_RELATIVE_URL_LAST hold the same path, so order_list
     * and listOrders reach one endpoint with different request types.
     */
    private static final String SHOP_USER_ORDER_LIST_RELATIVE_URL = "/orders/userLists";
    private static final String SHOP_USER_ORDER_LIST_RELATIVE_URL_LAST = "/orders/userLists";

    public static void order_list(Context ctx, GetOrderListObject objIn,
                                  JsonHttpResponseHandler respHandler) {
        post(ctx, SHOP_USER_ORDER_LIST_RELATIVE_URL_LAST, objIn, respHandler);
    }


    public static void total_shop_user(Context ctx, GetTotalShopUserObject objIn,
                                       JsonHttpResponseHandler respHandler) {
        post(ctx, SHOP_USER_TOTAL_SHOP_USER_RELATIVE_URL, objIn, respHandler);
    }

    public static void listOrders(Context ctx, GetUserOrdersObject objIn,
                                  JsonHttpResponseHandler respHandler) {
        post(ctx, SHOP_USER_ORDER_LIST_RELATIVE_URL, objIn, respHandler);
    }

    /**
     * list and search post the same request type to the same path; any difference comes only from
     * the fields the caller fills.
     */
    public static void list(Context ctx, GetShopUsersObject objIn,
                            JsonHttpResponseHandler respHandler) {
        post(ctx, SHOP_USER_LIST_RELATIVE_URL, objIn, respHandler);
    }

    public static void search(Context ctx, GetShopUsersObject objIn,
                              JsonHttpResponseHandler respHandler) {
        post(ctx, SHOP_USER_LIST_RELATIVE_URL, objIn, respHandler);
    }

    /**
     * A single-user lookup uses its own path, separate from the list.
     */
    public static void detail(Context ctx, GetShopUserObject objIn,
                              JsonHttpResponseHandler respHandler) {
        post(ctx, SHOP_USER_DETAIL_RELATIVE_URL, objIn, respHandler);
    }
}
