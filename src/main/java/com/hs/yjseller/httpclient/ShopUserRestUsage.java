package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.GetOrderListObject;
import com.hs.yjseller.entities.GetShopUserObject;
import com.hs.yjseller.entities.GetShopUsersObject;
import com.hs.yjseller.entities.GetTotalShopUserObject;

/**
 * 客户管理相关接口. Every call posts objIn as given to the caller's handler.
 */
public class ShopUserRestUsage extends BaseRestUsage {
    private static final String SHOP_USER_LIST_RELATIVE_URL = "/shopuser/getshopuser";
    private static final String SHOP_USER_DETAIL_RELATIVE_URL = "/shopuser/getshopuserone";
    private static final String SHOP_USER_TOTAL_SHOP_USER_RELATIVE_URL = "/shopuser/totalshopuser";
    private static final String SHOP_USER_ORDER_LIST_RELATIVE_URL = "/orders/userLists";

    public static void order_list(Context ctx, GetOrderListObject objIn, CustomResponseHandler respHandler) {
        post(ctx, SHOP_USER_ORDER_LIST_RELATIVE_URL, objIn, respHandler);
    }

    public static void total_shop_user(Context ctx, GetTotalShopUserObject objIn, CustomResponseHandler respHandler) {
        post(ctx, SHOP_USER_TOTAL_SHOP_USER_RELATIVE_URL, objIn, respHandler);
    }

    public static void list(Context ctx, GetShopUsersObject objIn, CustomResponseHandler respHandler) {
        post(ctx, SHOP_USER_LIST_RELATIVE_URL, objIn, respHandler);
    }

    public static void detail(Context ctx, GetShopUserObject objIn, CustomResponseHandler respHandler) {
        post(ctx, SHOP_USER_DETAIL_RELATIVE_URL, objIn, respHandler);
    }
}
