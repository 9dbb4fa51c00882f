/*
 * Handles favorites and shop follows: counts, paged lists of collected goods and shops, follow and
 * unfollow for shops, and check, add and cancel for goods. Each method either fills a small entity
 * (BaseEntities, Shop or GoodsCollect) or forwards the caller's. It then calls executeRequest with
 * a GsonHttpResponseHandler keyed by taskID and idetification and told the reply type. Replies
 * reach the caller only through that handler.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.GoodsCollect;
import com.hs.yjseller.entities.Model.CollectShopCancel;
import com.hs.yjseller.entities.Model.GoodsList;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.resp.CheckAndAttentionResp;
import com.hs.yjseller.entities.resp.CollectGoodsListResp;
import com.hs.yjseller.entities.resp.CollectShopListResp;
import com.hs.yjseller.entities.resp.ShopAndAttentionResp;

import java.util.List;

@SuppressWarnings("JavadocReference")
public class CollectRestUsage extends BaseV2RestUsage {
    private static final String URL_SHOP_AND_ATTENTION = "/collect/appShopCollectAndAttentionNum";
    private static final String URL_GOODS_COLLECT_NUM = "/collect/goodsCollectNum";
    private static final String URL_COLLECT_GOODS_LIST = "/collect/goodsList";
    private static final String URL_COLLECT_SHOP_LIST = "/collect/appCollectShopList";
    private static final String URL_SUPPLIER_SHOP_ATTENTION = "/collect/appAttentionShopNum";
    private static final String URL_SUPPLIER_SHOP_ATTENTION_COLLECTION = "/collect/appCheckAndAttention";
    private static final String URL_SHOP_ATTENTION = "/collect/appCollectShopAttention";
    private static final String URL_COLLECT_SHOP_ADD="/collect/appCollectShopAdd";
    private static final String URL_COLLECT_SHOP_CANCEL="/collect/appCollectShopCancel";
    private static final String URL_COLLECT_GOODS_CHECK="/collect/goodsCheck";
    private static final String URL_COLLECT_GOODS_ADD="/collect/goodsAdd";
    private static final String URL_COLLECT_GOODS_CANCEL="/collect/goodsCancel";

    /**
     * Sends an empty BaseEntities, so no field is set here, and parses the reply into
     * ShopAndAttentionResp.
     */
    public static void shopAndAttention(int taskID, String idetification, Context context) {
        BaseEntities obj = new BaseEntities();
        executeRequest(context, URL_SHOP_AND_ATTENTION, obj, new GsonHttpResponseHandler(taskID, idetification, new TypeToken<ShopAndAttentionResp>() {
        }.getType(), false));
    }

    /**
     * The caller's GoodsList is sent as built, so any paging or filters must already be set on it;
     * the reply is parsed into CollectGoodsListResp.
     */
    public static void goodsList(int taskID, String idetification, Context context,
                                 GoodsList obj) {
        executeRequest(context, URL_COLLECT_GOODS_LIST, obj, new GsonHttpResponseHandler(
                taskID, idetification, new TypeToken<CollectGoodsListResp>() {
        }.getType(), false));
    }

    /**
     * Page values are sent as strings, so page_num 2 and page_size 20 become "2" and "20". Unlike
     * goodsList, this method builds the paging itself instead of taking it from the caller.
     */
    public static void shopList(int taskID, String idetification, Context context, int page_num, int page_size) {
        BaseEntities shop = new BaseEntities();
        shop.setPage_num(page_num + "");
        shop.setPage_size(page_size + "");
        executeRequest(context, URL_COLLECT_SHOP_LIST, shop, new GsonHttpResponseHandler(
                taskID, idetification, new TypeToken<CollectShopListResp>() {
        }.getType(), false));
    }

    /**
     * Sends only supplier_id and expects a String reply. getSupplierShopAttentionAndCollection
     * sends the same entity to a different path and parses a CheckAndAttentionResp instead.
     */
    public static void getSupplierShopAttention(int taskID, String
            idetification, Context context, String supplierId) {
        Shop obj = new Shop();
        obj.setSupplier_id(supplierId);
        executeRequest(context, URL_SUPPLIER_SHOP_ATTENTION, obj, new
                GsonHttpResponseHandler(taskID, idetification, String.class, false));
    }

    public static void getSupplierShopAttentionAndCollection(int taskID,
                                                             String idetification, Context context, String supplierId) {
        Shop obj = new Shop();
        obj.setSupplier_id(supplierId);
        executeRequest(context, URL_SUPPLIER_SHOP_ATTENTION_COLLECTION, obj, new
                GsonHttpResponseHandler(taskID, idetification, CheckAndAttentionResp.class, false));
    }

    /**
     * 添加店铺为关注
     */
    public static void collectShopAttention(int taskID,
                                            String idetification, Context context, CollectShopCancel shop) {
        // Follow and cancel both send the caller's CollectShopCancel entity and expect the
        // CheckAndAttentionResp reply type; only the path differs.
        executeRequest(context, URL_COLLECT_SHOP_ADD, shop, new
                GsonHttpResponseHandler(taskID, idetification, new TypeToken<CheckAndAttentionResp>() {
        }.getType(), false));
    }

    /**
     * 取消关注店铺
     */
    public static void cancelShopAttention(int taskID,
                                           String idetification, Context context, CollectShopCancel shop) {
        executeRequest(context, URL_COLLECT_SHOP_CANCEL, shop, new
                GsonHttpResponseHandler(taskID, idetification, new TypeToken<CheckAndAttentionResp>() {
        }.getType(), false));
    }


    /**
     * 检查商品收藏状态
     *
     * @param taskID
     * @param idetification
     * @param context
     * @param goods_id
     */
    public static void checkGoodsAttention(int taskID,
                                           String idetification, Context context, String goods_id, String g_shop_id, String scenarios, String activityId, String topic) {
        // Copies the five identifiers onto a fresh GoodsCollect. The reply type is Object, so no
        // specific class is imposed on the parsed result and the caller must inspect it.
        GoodsCollect obj = new GoodsCollect();
        obj.setGoods_id(goods_id);
        obj.setG_shop_id(g_shop_id);
        obj.setActivityId(activityId);
        obj.setTopic(topic);
        obj.setScenarios(scenarios);
        executeRequest(

                context, URL_COLLECT_GOODS_CHECK, obj, new
                        GsonHttpResponseHandler(taskID, idetification, Object.class, false));
    }

    /**
     * 收藏商品
     *
     * @param taskID
     * @param idetification
     * @param context
     * @param goods_list
     * @param is_temp
     */
    public static void addGoodsAttention(int taskID,
                                         String idetification, Context context, List<GoodsCollect> goods_list, String is_temp) {
        // The goods list goes into collect_data here, while cancelGoodsAttention puts the same
        // kind of list into del_data. is_temp is passed through in both, and both expect a String
        // reply.
        GoodsCollect obj = new GoodsCollect();
        obj.setCollect_data(goods_list);
        obj.setIs_temp(is_temp);

        executeRequest(context, URL_COLLECT_GOODS_ADD, obj, new
                GsonHttpResponseHandler(taskID, idetification, String.class, false));
    }

    /**
     * 取消收藏商品
     *
     * @param taskID
     * @param idetification
     * @param context
     * @param goods_list
     * @param is_temp
     */
    public static void cancelGoodsAttention(int taskID,
                                            String idetification, Context context, List<GoodsCollect> goods_list, String is_temp) {
        // Mirrors addGoodsAttention, with the list set as del_data and sent to the cancel path.
        GoodsCollect obj = new GoodsCollect();
        obj.setDel_data(goods_list);
        obj.setIs_temp(is_temp);

        executeRequest(context, URL_COLLECT_GOODS_CANCEL, obj, new
                GsonHttpResponseHandler(taskID, idetification, String.class, false));
    }

}
