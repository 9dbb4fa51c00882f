/*
 * Favourite and follow endpoints for goods and supplier shops. Each method builds or forwards an
 * entity and passes it with a relative path to the inherited executeRequest. A
 * GsonHttpResponseHandler is set with the type to parse and a false flag. Count and list calls
 * parse typed response classes. Add and cancel for goods keep a raw String, while shop follow and
 * unfollow both parse CheckAndAttentionResp. Goods cancellation has two entry points on one path:
 * one builds the body from a list, the other forwards a caller-built CollectGoodsCancel.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.wellatra.indiana.entities.BaseEntities;
import com.hs.yjseller.entities.GoodsCollect;
import com.wellatra.indiana.entities.Model.CollectGoodsCancel;
import com.hs.yjseller.entities.Model.CollectShopCancel;
import com.hs.yjseller.entities.Model.GoodsList;
import com.wellatra.indiana.entities.Shop;
import com.hs.yjseller.entities.resp.CheckAndAttentionResp;
import com.wellatra.indiana.entities.resp.CollectGoodsListResp;
import com.hs.yjseller.entities.resp.CollectShopListResp;
import com.hs.yjseller.entities.resp.ShopAndAttentionResp;

import java.util.List;

/**
 * 收藏相关接口
 */
public class CollectRestUsage extends BaseV2RestUsage {

    private static final String URL_SHOP_ATTENTION = "/collect/appCollectShopAttention";
    /**
     * 供应商店铺关注 数量接口
     */
    private static final String URL_SUPPLIER_SHOP_ATTENTION = "/collect/appAttentionShopNum";
    /**
     * 供应商小店的关注和收藏状态接口
     */
    private static final String URL_SUPPLIER_SHOP_ATTENTION_COLLECTION = "/collect/appCheckAndAttention";
    /**
     * Path used by shopAndAttention; its reply parses into ShopAndAttentionResp.
     */
    private static final String URL_SHOP_AND_ATTENTION = "/collect/appShopCollectAndAttentionNum";
    /**
     * 商品收藏详情
     */
    private static final String URL_COLLECT_GOODS_LIST = "/collect/goodsList";

    /**
     * 收藏的店铺列表
     */
    private static final String URL_COLLECT_SHOP_LIST = "/collect/appCollectShopList";

    /**
     * 商品收藏
     */
    private static final String URL_COLLECT_GOODS_ADD = "/collect/goodsAdd";

    /**
     * 商品取消收藏
     */
    private static final String URL_COLLECT_GOODS_CANCEL = "/collect/goodsCancel";
    /**
     * 店铺取消收藏
     */
    private static final String URL_COLLECT_SHOP_CANCEL = "/collect/appCollectShopCancel";

    /*
    商品收藏检测
     */
    private static final String URL_COLLECT_GOODS_CHECK = "/collect/goodsCheck";
    /**
     * 收藏店铺
     */
    private static final String URL_COLLECT_SHOP_ADD = "/collect/appCollectShopAdd";

    private static final String URL_GOODS_COLLECT_NUM = "/collect/goodsCollectNum";


    /**
     * 获取收藏＋关注数量
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     */
    public static void shopAndAttention(int requestCode, String taskIdentification, Context context) {
        // An empty BaseEntities is sent; the request carries no parameters set by this method.
        BaseEntities obj = new BaseEntities();
        executeRequest(
                context, URL_SHOP_AND_ATTENTION, obj,
                new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<ShopAndAttentionResp>() {
                }.getType(), false));
    }

    /**
     * 商品收藏详情
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     */
    public static void goodsList(int requestCode, String taskIdentification, Context context, GoodsList obj) {
        // The caller's GoodsList is forwarded unchanged, so paging or filters must already be set
        // on it.
        executeRequest(
                context, URL_COLLECT_GOODS_LIST, obj,
                new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<CollectGoodsListResp>() {
                }.getType(), false));
    }

    /**
     * 收藏的店铺列表
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     */
    public static void shopList(int requestCode, String taskIdentification, Context context, int pageNum, int pageSize) {
        // The page numbers are sent as strings. For example, pageNum 2 and pageSize 20 become "2"
        // and "20", with no range check here.
        BaseEntities obj = new BaseEntities();
        obj.setPage_num(String.valueOf(pageNum));
        obj.setPage_size(String.valueOf(pageSize));
        executeRequest(
                context, URL_COLLECT_SHOP_LIST, obj,
                new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<CollectShopListResp>() {
                }.getType(), false));
    }

    /**
     * 供应商店铺关注 和收藏的数量
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     * @param supplerId          供应商id
     */
    public static void getSupplierShopAttention(int requestCode, String taskIdentification, Context context, String supplerId) {
        // Only supplier_id is set. The count reply is kept as a raw String for the caller to
        // parse.
        Shop obj = new Shop();
        obj.setSupplier_id(supplerId);
        executeRequest(
                context, URL_SUPPLIER_SHOP_ATTENTION, obj,
                new GsonHttpResponseHandler(requestCode, taskIdentification, String.class, false));
    }

    /**
     * 供应商店铺关注 和收藏的状态
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     * @param supplerId          供应商id
     */
    public static void getSupplierShopAttentionAndCollection(int requestCode, String taskIdentification, Context context, String supplerId) {
        // Same body as getSupplierShopAttention, but the reply is parsed into
        // CheckAndAttentionResp.
        Shop obj = new Shop();
        obj.setSupplier_id(supplerId);
        executeRequest(
                context, URL_SUPPLIER_SHOP_ATTENTION_COLLECTION, obj,
                new GsonHttpResponseHandler(requestCode, taskIdentification, CheckAndAttentionResp.class, false));
    }

    /**
     * 供应商小店关注店铺
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     * @param obj                obj
     */
    public static void collectShopAttention(int requestCode, String taskIdentification, Context context, CollectShopCancel obj) {
        // Following a shop posts a CollectShopCancel entity to the shop add path. The caller fills
        // it the same way as for cancelShopAttention; only the path differs.
        executeRequest(
                context, URL_COLLECT_SHOP_ADD, obj,
                new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<CheckAndAttentionResp>() {
                }.getType(), false));
    }

    /**
     * 供应商小店取消关注店铺、供应商小店取消收藏店铺
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     * @param obj                obj
     */
    public static void cancelShopAttention(int requestCode, String taskIdentification, Context context, CollectShopCancel obj) {
        executeRequest(
                context, URL_COLLECT_SHOP_CANCEL, obj,
                new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<CheckAndAttentionResp>() {
                }.getType(), false));
    }

    /**
     * 商品收藏检测
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     * @param goods_id           商品ID
     * @param g_shop_id          小店ID
     * @param scenarios          场景
     */
    public static void checkGoodsAttention(int requestCode, String taskIdentification, Context context, String goods_id, String g_shop_id, String scenarios) {
        // goods_id, g_shop_id and scenarios are set as given, with no null checks. The reply is
        // parsed as a plain Object.
        GoodsCollect goodsCollect = new GoodsCollect();
        goodsCollect.setGoods_id(goods_id);
        goodsCollect.setG_shop_id(g_shop_id);
        goodsCollect.setScenarios(scenarios);
        executeRequest(
                context, URL_COLLECT_GOODS_CHECK, goodsCollect,
                new GsonHttpResponseHandler(requestCode, taskIdentification, Object.class, false));
    }


    /**
     * 商品收藏
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     * @param list
     * @param is_temp
     */
    public static void addGoodsAttention(int requestCode, String taskIdentification, Context context, List<GoodsCollect> list, String is_temp) {
        // The list goes into collect_data. baseAppType is set to "android" on the entity before
        // sending.
        GoodsCollect obj = new GoodsCollect();
        obj.setCollect_data(list);
        obj.setIs_temp(is_temp);
        obj.setBaseAppType("android");
        executeRequest(
                context, URL_COLLECT_GOODS_ADD, obj,
                new GsonHttpResponseHandler(requestCode, taskIdentification, String.class, false));
    }

    /**
     * 商品取消收藏
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     * @param list
     * @param is_temp            1为全部 ，2不为全部
     */
    public static void cancelGoodsAttention(int requestCode, String taskIdentification, Context context, List<GoodsCollect> list, String is_temp) {
        // The same shape as addGoodsAttention, but the list goes into del_data. is_temp selects
        // all or a subset, per the parameter note.
        GoodsCollect obj = new GoodsCollect();
        obj.setDel_data(list);
        obj.setIs_temp(is_temp);
        obj.setBaseAppType("android");
        executeRequest(
                context, URL_COLLECT_GOODS_CANCEL, obj,
                new GsonHttpResponseHandler(requestCode, taskIdentification, String.class, false));
    }

    /**
     * 商品取消收藏页取消收藏
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     * @param list               收藏列表
     */
    public static void goodsCancel(int requestCode, String taskIdentification, Context context, CollectGoodsCancel list) {
        // Shares its path with cancelGoodsAttention. Here the body is the caller's
        // CollectGoodsCancel, sent unchanged.
        executeRequest(
                context, URL_COLLECT_GOODS_CANCEL, list,
                new GsonHttpResponseHandler(requestCode, taskIdentification, String.class, false));
    }

}
