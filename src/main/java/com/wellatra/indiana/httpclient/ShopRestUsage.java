/*
 * Wraps the shop endpoints on top of BaseV2RestUsage in two styles. Overloads that take a caller's
 * JSON handler go straight to the inherited post. The task_id/tag overloads build a request
 * entity, fill only the fields that call needs, and pass it with a GsonHttpResponseHandler to
 * executeRequest. Where the caller gives no id, the current user from GlobalHolder supplies wid or
 * shop_id. The template and decoration edits both funnel into edit(task_id, tag, handler, Shop),
 * so they share the /v2/shop/edit path and EarnResultResponse decoding. In most methods the
 * Context parameter is named handler.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.library.net.bean.model.MultiActionItem;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.hs.yjseller.entities.AddressInfo;
import com.wellatra.indiana.entities.BaseEntities;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.Model.ClientConfig;
import com.wellatra.indiana.entities.Shop;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDetailObject;
import com.hs.yjseller.entities.ShopEditObject;
import com.hs.yjseller.entities.ShopPersonalDesc;
import com.wellatra.indiana.entities.ShopSearch;
import com.hs.yjseller.entities.resp.ApplyPartner;
import com.hs.yjseller.entities.resp.ShopSearchResp;
import com.wellatra.indiana.utils.GlobalHolder;

import java.util.List;

public class ShopRestUsage extends BaseV2RestUsage {
    /**
     * Shared by both posting edit overloads, the Shop-based edit chain and editLocation.
     */
    private static final String V2_SHOP_EDIT_RELATIVE_URL = "/v2/shop/edit";
    /**
     * Used by the raw detail overload, the own-shop detail and detailOtherShop; the Shop-based
     * ones differ only in whether wid or alias_shop_id is filled in the body.
     */
    private static final String SHOP_DETAIL_RELATIVE_URL = "/shop/detail";
    private static final String SHOP_MITO_RELATIVE_URL = "/shop/mito";

    private static final String SHOP_DIST_DESC_RELATIVE_URL = "/shop/distDesc";
    private static final String SHOP_APPLY_PARTNER_RELATIVE_URL = "/shop/applyPartner";
    private static final String SHOP_SEARCH_RELATIVE_URL = "/shop/search";
    private static final String SHOP_APPLY_ALL_ADDRESS_RELATIVE_URL = "/shop/getAddressAll";
    private static final String SHOP_ORDER_COMMISSION_USERINFO = "/shop/getOrderCommissionUserInfo";
    private static final String SHOP_SMALL_DETAIL_RELATIVE_URL = "/shop/smallDetail";

    /**
     * Sends the caller's object with the caller's raw JSON handler through post; no user lookup
     * happens here.
     */
    public static void detail(Context ctx, ShopDetailObject objIn,
            JsonHttpResponseHandler respHandler) {
        post(ctx, SHOP_DETAIL_RELATIVE_URL, objIn, respHandler);
    }

    /**
     * Uses the same path as the Gson-based edits, but with a caller-built ShopEditObject and an
     * IJsonHttpResponseHandler.
     */
    public static void edit(Context ctx, ShopEditObject shopEditObject,
            IJsonHttpResponseHandler jsonHttpResponseHandler) {
        post(ctx, V2_SHOP_EDIT_RELATIVE_URL, shopEditObject, jsonHttpResponseHandler);
    }

    /**
     * 我的小店
     * 使用场景: 查询自己小店详情
     *
     * @param task_id
     * @param tag
     * @param handler
     */
    public static void detail(final int task_id, final String tag, final Context handler) {
        // The body starts empty; when GlobalHolder has no user, wid stays unset and executeRequest
        // still runs.
        Shop shopObject = new Shop();
        if (GlobalHolder.getHolder().getUser() != null) {
            shopObject.setWid(GlobalHolder.getHolder().getUser().wid);
        }

        executeRequest(handler, SHOP_DETAIL_RELATIVE_URL, shopObject,
                new GsonHttpResponseHandler(task_id, tag, Shop.class, false, false));
    }

    /**
     * 其他小店主页详情
     * 使用场景: 查询其他小店的详情
     *
     * @param task_id
     * @param tag
     * @param handler
     */
    public static void detailOtherShop(final int task_id, final String tag, final Context handler, final String aliasShopId) {
        // Only alias_shop_id is set; unlike the own-shop detail, nothing is copied from the
        // current user.
        Shop shopObject = new Shop();
        shopObject.setAlias_shop_id(aliasShopId);
        executeRequest(handler, SHOP_DETAIL_RELATIVE_URL, shopObject,
                new GsonHttpResponseHandler(task_id, tag, Shop.class, false, false));
    }


    /**
     * 获取mito列表
     *
     * @param task_id
     * @param tag
     * @param handler
     */
    public static void mito(final int task_id, final String tag, final Context handler) {
        // An empty Shop is sent as the body.
        Shop shopObject = new Shop();
        executeRequest(handler, SHOP_MITO_RELATIVE_URL, shopObject,
                new GsonHttpResponseHandler(task_id, tag,
                        new TypeToken<List<String>>() {
                        }.getType(), false));
    }


    /**
     * 编辑店铺
     *
     * @param task_id
     * @param tag
     * @param handler
     * @param shop
     */
    public static void edit(final int task_id, final String tag, final Context handler, Shop shop) {
        // Common sink for the template and decoration overloads; the reply is decoded into
        // EarnResultResponse.
        executeRequest(handler, V2_SHOP_EDIT_RELATIVE_URL, shop,
                new GsonHttpResponseHandler(task_id, tag, EarnResultResponse.class, false));
    }

    /**
     * 设置店铺模板
     *
     * @param task_id
     * @param tag
     * @param handler
     * @param templateId
     */
    public static void edit(final int task_id, final String tag, final Context handler, String templateId) {
        // Only template_id, and shop_id when a user exists, are filled; every other Shop field
        // keeps its default.
        Shop shop = new Shop();
        shop.setTemplate_id(templateId);
        if (GlobalHolder.getHolder().getUser() != null) {
            shop.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }

        edit(task_id, tag, handler, shop);
    }

    public static void saveShopDecoration(final int task_id, final String tag, final Context handler, ShopDecorationInfo shopDecorationInfo) {
        // If toJson throws, the empty catch leaves this null, so decoration_info is set to null
        // and edit still runs.
        String decorationInfo = null;
        try {
            // The decoration is sent as a JSON string inside a single Shop field, not as a nested
            // object.
            decorationInfo = new Gson().toJson(shopDecorationInfo);
        } catch (Exception e) {

        }
        // Unlike the template overload, no shop_id is set here.
        Shop shop = new Shop();
        shop.setDecoration_info(decorationInfo);
        edit(task_id, tag, handler, shop);
    }

    /**
     * 获取店铺标签 接口
     */
    public static void distDescAll(final int task_id, final String tag, final Context handler) {

        ShopPersonalDesc shopRequest = new ShopPersonalDesc();
        // Asks for descriptions 1, 2 and 3 in one comma-separated id string; the reply decodes
        // into the same ShopPersonalDesc class used for the request.
        shopRequest.setDescId("1,2,3");
        executeRequest(handler, SHOP_DIST_DESC_RELATIVE_URL, shopRequest,
                new GsonHttpResponseHandler(task_id, tag, ShopPersonalDesc.class, false));

    }

    /**
     * 编辑店铺地址接口
     */
    public static void editLocation(final int task_id, final String tag, final Context handler,
                                    String province, String city, String area, String street_address) {
        // Only the four address fields are set before the body goes to the shared edit path.
        ShopEditObject shopEditObject = new ShopEditObject();
        shopEditObject.setProvince(province);
        shopEditObject.setCity(city);
        shopEditObject.setArea(area);
        shopEditObject.setStreet_address(street_address);
        executeRequest(handler, V2_SHOP_EDIT_RELATIVE_URL, shopEditObject,
                new GsonHttpResponseHandler(task_id, tag, EarnResultResponse.class, false));
    }

    /**
     * 搜索商家
     *
     * @param task_id
     * @param tag
     * @param handler
     */
    public static void search(final int task_id, final String tag, final Context handler, String page_num, String page_size, String keyword) {
        // Paging values are passed as the strings given, with no parsing or range check.
        ShopSearch shopSearch = new ShopSearch();
        shopSearch.setPage_num(page_num);
        shopSearch.setPage_size(page_size);
        shopSearch.setKeyword(keyword);
        executeRequest(handler, SHOP_SEARCH_RELATIVE_URL, shopSearch,
                new GsonHttpResponseHandler(task_id, tag, ShopSearchResp.class, false));
    }

    /**
     * Builds the same body as search but hands it to executeRequestSync with the caller's handler,
     * so the caller supplies the decoding, task id and tag.
     */
    public static void searchSync(final Context handler, String page_num, String page_size, String keyword, GsonHttpResponseHandler gsonHttpResponseHandler) {
        ShopSearch shopSearch = new ShopSearch();
        shopSearch.setPage_num(page_num);
        shopSearch.setPage_size(page_size);
        shopSearch.setKeyword(keyword);
        executeRequestSync(handler, SHOP_SEARCH_RELATIVE_URL, shopSearch,
                gsonHttpResponseHandler);
    }

    /**
     * 微店申请成为服务商
     *
     * @param task_id
     * @param tag
     * @param handler
     */

    public static void applyPartner(final int task_id, final String tag, final Context handler, String master_shop_id, String shop_id, ClientConfig client_config, String apply_message) {
        ApplyPartner applyPartner = new ApplyPartner();
        applyPartner.setMaster_shop_id(master_shop_id);
        applyPartner.setShop_id(shop_id);
        applyPartner.setApply_message(apply_message);
        Gson mGson = new Gson();
        // The client config is sent as a JSON string; Gson turns a null config into the text
        // "null".
        String clients_config = mGson.toJson(client_config);
        applyPartner.setClient_config(clients_config);
        // The reply is decoded as a plain String.
        executeRequest(handler, SHOP_APPLY_PARTNER_RELATIVE_URL, applyPartner,
                new GsonHttpResponseHandler(task_id, tag, String.class, false));
    }

    /**
     * 获取全地址
     *
     * @param task_id
     * @param tag
     * @param handler
     */
    public static void getAddressAll(final int task_id, final String tag, final Context handler) {
        // The body is an empty BaseEntities; TypeToken<AddressInfo> yields the same type as
        // AddressInfo.class because AddressInfo is not generic.
        BaseEntities req = new BaseEntities();
        executeRequest(handler, SHOP_APPLY_ALL_ADDRESS_RELATIVE_URL, req,
                new GsonHttpResponseHandler(task_id, tag,
                        new TypeToken<AddressInfo>() {
                        }.getType(), false));
    }

    /**
     * Same empty body as the overload above, but the caller provides the handler.
     */
    public static void getAddressAll(final Context handler, GsonHttpResponseHandler gsonHttpResponseHandler) {
        BaseEntities req = new BaseEntities();
        executeRequest(handler, SHOP_APPLY_ALL_ADDRESS_RELATIVE_URL, req, gsonHttpResponseHandler);
    }


    /**
     * 获取当前用户的分佣关系
     *
     * @param ctx
     * @param task_id
     * @param tag
     */
    public static void getOrderCommissionUserInfo(Context ctx, final int task_id, final String tag) {
        // No parameters are needed, so an empty BaseEntities is sent; the reply decodes into
        // MultiActionItem.
        executeRequest(ctx, SHOP_ORDER_COMMISSION_USERINFO, new BaseEntities(),
                new GsonHttpResponseHandler(task_id, tag, MultiActionItem.class, false));
    }

    /**
     * 查询单个小店的简要信息
     *
     * @param task_id
     * @param tag
     * @param handler
     */
    public static void smallDetail(final int task_id, final String tag, final Context handler, String shop_id) {
        // The id goes into other_shop_id, not shop_id, and the reply decodes into Shop with the
        // same two false flags as detail.
        Shop shopObject = new Shop();
        shopObject.setOther_shop_id(shop_id);
        executeRequest(handler, SHOP_SMALL_DETAIL_RELATIVE_URL, shopObject,
                new GsonHttpResponseHandler(task_id, tag, Shop.class, false, false));
    }

}
