/*
 * Cart endpoints. Each method builds a request entity (mostly stamped with the current user's wid
 * and from_where "1") and passes it, with a relative path, to the inherited executeRequest. The
 * handler is a GsonHttpResponseHandler that carries the request code, the task identifier and the
 * type its response is parsed into. Every call turns the loading indicator off. The public error
 * codes let callers match server failures from order splitting.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.CartSelectedSku;
import com.wellatra.indiana.entities.CartShop;
import com.hs.yjseller.entities.CartShopOrder;
import com.wellatra.indiana.entities.Model.ShopCart.ShopCarAddOrEdit;
import com.hs.yjseller.entities.Model.ShopCart.ShopCarDelete;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.SetupCenterOrder;
import com.wellatra.indiana.utils.GlobalHolder;

import java.util.List;

/**
 * 购物车相关接口
 */
public class CartRestUsage extends BaseV2RestUsage {

    /**
     * 购物车明细列表接口请求地址
     */
    private static final String CART_DETAIL_GOODS_URL = "/cart/detailGoods";
    /**
     * 购物车删除
     */
    private static final String CART_DELETE_GOODS_URL = "/cart/delGoods";
    /**
     * 购物车加入
     */
    private static final String CART_ADD_GOODS_URL = "/cart/addGoods";
    /**
     * 购物车编辑（修改数量接口）
     */
    private static final String CART_EDIT_GOODS_URL = "/cart/editGoods";
    /**
     * 拼单接口
     */
    private static final String CART_ORDERS_URL = "/order/cartOrders";

    /**
     * v2 拼单接口
     */
    private static final String V2_CART_ORDERS_URL = "/v2/order/split";


    /**
     * 错误码---当前商品已没有库存  订单拆分时可能遇到
     */
    public static final String IND_SPLIT_NO_STOCK_ERROR_CODE = "200202";
    /**
     * 秒杀超时错误
     */
    public static final String IND_TIME_OUT_ERROR_CODE = "200204";

    /**
     * 根据wid获取购物车明细
     *
     * @param context        上下文
     * @param requestCode    请求码标识
     * @param taskIdentification  请求参数,任务标识
     */
    public static void cartDetail(Context context, int requestCode, String taskIdentification) {
        // Reads wid from GlobalHolder's user without a null check, so a user must already be held
        // before this is called. The same holds for both cartOrders overloads.
        CartShop requestCartShop = new CartShop();
        requestCartShop.setWid(GlobalHolder.getHolder().getUser().wid);
        requestCartShop.setFrom_where("1");
        executeRequest(
                context, CART_DETAIL_GOODS_URL, requestCartShop,
                new GsonHttpResponseHandler(requestCode, taskIdentification, ResponseObj.class).setShowLoading(false));
    }

    /**
     * 将购物车商品加入订单
     *
     * @param context            上下文
     * @param requestCode        请求码标识
     * @param taskIdentification 任务标识
     * @param areaCode           收货地址对应的区域码
     * @param cartOrderList      购物车订单信息列表
     */
    public static void cartOrders(Context context, int requestCode, String taskIdentification, String areaCode, List<CartShopOrder> cartOrderList) {
        // This overload sends the area code as city_id to the cart order endpoint. It parses the
        // reply as a list of CartShopOrder.
        CartShopOrder cartOrder = new CartShopOrder();
        cartOrder.setCity_id(areaCode);
        cartOrder.setGoods_data(cartOrderList);
        cartOrder.setWid(GlobalHolder.getHolder().getUser().wid);
        cartOrder.setFrom_where("1");
        executeRequest(
                context, CART_ORDERS_URL, cartOrder,
                new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<List<CartShopOrder>>() {
                }.getType()).setShowLoading(false));
    }

    /**
     * 将购物车商品加入订单
     *
     * @param context            上下文
     * @param requestCode        请求码标识
     * @param taskIdentification 任务标识
     * @param cartOrderList      购物车订单信息列表
     */
    public static void cartOrders(Context context, int requestCode, String taskIdentification, List<CartShopOrder> cartOrderList) {
        // This overload sends no city_id and goes to the split endpoint instead. It parses the
        // reply as a list of SetupCenterOrder and turns off the super refresh callback. Overload
        // choice depends only on whether an area code is passed.
        CartShopOrder cartOrder = new CartShopOrder();
        cartOrder.setGoods_data(cartOrderList);
        cartOrder.setWid(GlobalHolder.getHolder().getUser().wid);
        cartOrder.setFrom_where("1");
        executeRequest(
                context, V2_CART_ORDERS_URL, cartOrder,
                new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<List<SetupCenterOrder>>() {
                }.getType()).setShowLoading(false)
                        .setIsCallSuperRefreshUI(false));

    }

    /**
     * 购物车删除
     *
     * @param context            上下文
     * @param requestCode        请求码标识
     * @param taskIdentification 任务标识
     * @param delete             删除对象
     */
    public static void cartDelete(Context context, int requestCode, String taskIdentification, ShopCarDelete delete) {
        // The caller-built delete object is sent as is, with no wid added here. The reply is kept
        // as a raw String.
        executeRequest(
                context, CART_DELETE_GOODS_URL, delete,
                new GsonHttpResponseHandler(requestCode, taskIdentification, String.class).setShowLoading(false));
    }

    /**
     * 加入购物车
     *
     * @param context            上下文
     * @param requestCode        请求码标识
     * @param taskIdentification 任务标识
     * @param cartAdd            加入购物车对象
     */
    public static void cartAdd(Context context, int requestCode, String taskIdentification, ShopCarAddOrEdit cartAdd) {
        // Returns the selected SKUs as a list of CartSelectedSku. The edit call below uses the
        // same entity type but keeps the reply as a String.
        executeRequest(
                context, CART_ADD_GOODS_URL, cartAdd,
                new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<List<CartSelectedSku>>() {
                }.getType()).setShowLoading(false));
    }

    /**
     * 修改购物车商品数量
     *
     * @param context            上下文
     * @param requestCode        请求码标识
     * @param taskIdentification 任务标识
     * @param cartEdit           购物车修改对象
     */
    public static void cartEdit(Context context, int requestCode, String taskIdentification, ShopCarAddOrEdit cartEdit) {
        executeRequest(
                context, CART_EDIT_GOODS_URL, cartEdit,
                new GsonHttpResponseHandler(requestCode, taskIdentification, String.class).setShowLoading(false));
    }

}
