/*
 * Sends shopping-cart requests for the current user. Each static method builds or takes a request
 * entity and passes it, with a relative path, to the inherited executeRequest. It attaches a
 * GsonHttpResponseHandler keyed by the caller's taskId and identification and given the type the
 * reply is parsed into. Nothing is returned, so callers receive results through that handler and
 * match them by taskId and identification. The detail and order methods fill their own entity from
 * GlobalHolder, while delete, add and both edit methods send the entity the caller built.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.CartSelectedSku;
import com.hs.yjseller.entities.CartShop;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.Model.ShopCart.ShopCarAddOrEdit;
import com.hs.yjseller.entities.Model.ShopCart.ShopCarDelete;
import com.hs.yjseller.entities.PromotionGetCartInfoResp;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.SetupCenterOrder;
import com.hs.yjseller.holders.GlobalHolder;

import java.util.List;

public class CartRestUsage extends BaseV2RestUsage {

    private static final String CART_ORDERS_URL = "/order/cartOrders";
    private static final String V2_CART_ORDERS_URL = "/v2/order/split";
    private static final String CART_DETAIL_GOODS_URL = "/cart/detailGoods";
    private static final String CART_DELETE_GOODS_URL = "/cart/delGoods";
    private static final String CART_ADD_GOODS_URL = "/cart/addGoods";
    private static final String CART_EDIT_GOODS_URL = "/cart/editGoods";
    private static final String PROMOTION_EDIT_GOODS_URL = "/cart/editPatchGoods";

    /**
     * Public code values that callers can compare response codes against; no method in this class
     * reads them.
     */
    public static final String IND_SPLIT_NO_STOCK_ERROR_CODE= "200202";
    public static final String IND_TIME_OUT_ERROR_CODE= "200204";

    /**
     * Reads the user's wid from GlobalHolder at call time, so a user must be held first; if
     * getUser() returns null, the .wid access throws NullPointerException. The reply is parsed as
     * a plain ResponseObj.
     */
    public static void cartDetail(Context context, int taskId, String identification) {
        CartShop obj = new CartShop();
        obj.setWid(GlobalHolder.getHolder().getUser().wid);
        obj.setFrom_where("1");
        executeRequest(
                context,
                CART_DETAIL_GOODS_URL,
                obj,
                new GsonHttpResponseHandler(taskId, identification,
                        ResponseObj.class).setShowLoading(false));
    }
    /**
     * Overload with a city: posts city_id plus the goods list to the cartOrders path and expects a
     * List<CartShopOrder>. The TypeToken subclass keeps the generic element type that List.class
     * alone would lose.
     */
    public static void cartOrders(Context context, int taskId, String identification, String city_id, List<CartShopOrder> cartOrderList) {
        CartShopOrder obj = new CartShopOrder();
        obj.setCity_id(city_id);
        obj.setGoods_data(cartOrderList);
        obj.setWid(GlobalHolder.getHolder().getUser().wid);
        obj.setFrom_where("1");
        executeRequest(
                context,
                CART_ORDERS_URL,
                obj,
                new GsonHttpResponseHandler(taskId, identification,
                        new TypeToken<List<CartShopOrder>>() {
                        }.getType())
                        .setShowLoading(false));
    }
    /**
     * Overload without a city: sends the same wid, from_where and goods list, but to the split
     * path, parses the reply as a List<SetupCenterOrder> and adds setIsCallSuperRefreshUI(false).
     * Choosing an overload therefore chooses both the endpoint and the result type.
     */
    public static void cartOrders(Context context, int taskId, String identification, List<CartShopOrder> cartOrderList) {
        CartShopOrder obj = new CartShopOrder();
        obj.setGoods_data(cartOrderList);
        obj.setWid(GlobalHolder.getHolder().getUser().wid);
        obj.setFrom_where("1");
        executeRequest(
                context,
                V2_CART_ORDERS_URL,
                obj,
                new GsonHttpResponseHandler(taskId, identification,
                        new TypeToken<List<SetupCenterOrder>>() {
                        }.getType())
                        .setShowLoading(false)
                        .setIsCallSuperRefreshUI(false)

        );
    }

    public static void cartDelete(Context context, int taskId, String identification, ShopCarDelete obj) {
        executeRequest(
                context, CART_DELETE_GOODS_URL, obj,
                new GsonHttpResponseHandler(taskId, identification,
                        String.class).setShowLoading(false));
    }

    /**
     * Unlike cartEdit, which expects a String, adding goods expects a List<CartSelectedSku> in the
     * reply.
     */
    public static void cartAdd(Context context, int taskId, String identification, ShopCarAddOrEdit obj) {
        executeRequest(
                context, CART_ADD_GOODS_URL, obj,
                new GsonHttpResponseHandler(taskId, identification,
                        new TypeToken<List<CartSelectedSku>>() {
                        }.getType()).setShowLoading(false));
    }
    public static void cartEdit(Context context, int taskId, String identification, ShopCarAddOrEdit obj) {
        executeRequest(
                context, CART_EDIT_GOODS_URL, obj,
                new GsonHttpResponseHandler(taskId, identification,
                        String.class).setShowLoading(false));
    }
    /**
     * Uses the four-argument handler constructor with false instead of chaining
     * setShowLoading(false), and parses the reply as PromotionGetCartInfoResp.
     */
    public static void PromotionCartEdit(Context context, int taskId, String identification, ShopCarAddOrEdit obj) {
        executeRequest(
                context, PROMOTION_EDIT_GOODS_URL, obj,
                new GsonHttpResponseHandler(taskId, identification,
                        PromotionGetCartInfoResp.class,false));
    }
}
