/*
 * Collects the shop endpoints on the V2 base, with two calling styles side by side. Overloads
 * taking a CustomResponseHandler pass the caller's entity straight to post. The task-id overloads
 * build a Shop, ShopEditObject, ShopSearch or ApplyPartner, fill it from the arguments or from
 * GlobalHolder's current user, and send it with executeRequest and a new GsonHttpResponseHandler
 * naming the response type. Several entry points share a path. The two detail overloads and
 * detailOtherShop use the detail URL. Template and decoration changes go through edit(task,
 * taskMessage, context, shop), and editLocation calls executeRequest itself on the same edit URL.
 * No state is kept between calls.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.Model.ClientConfig;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDetailObject;
import com.hs.yjseller.entities.ShopEditObject;
import com.hs.yjseller.entities.ShopPersonalDesc;
import com.hs.yjseller.entities.ShopSearch;
import com.hs.yjseller.entities.resp.ApplyPartner;
import com.hs.yjseller.entities.resp.ShopSearchResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.wellatra.library.net.bean.model.MultiActionItem;

import java.util.List;

public class ShopRestUsage extends BaseV2RestUsage {
	private static final String SHOP_MITO_RELATIVE_URL = "/shop/mito";//免入榜shop_ids
	private static final String SHOP_DETAIL_RELATIVE_URL = "/shop/detail";//获取店铺详情
	private static final String SHOP_SMALL_DETAIL_RELATIVE_URL = "/shop/smallDetail";//获取店铺详情2
	private static final String V2_SHOP_EDIT_RELATIVE_URL = "/v2/shop/edit";//设置店铺信息
	private static final String SHOP_DIST_DESC_RELATIVE_URL = "/shop/distDesc";//获取用户介绍
	private static final String SHOP_SEARCH_RELATIVE_URL = "/shop/search";//搜索店铺
	private static final String SHOP_APPLY_PARTNER_RELATIVE_URL = "/shop/applyPartner";//申请成为推广伙伴
	private static final String SHOP_APPLY_ALL_ADDRESS_RELATIVE_URL = "/shop/getAddressAll";//获取店铺所有地址信息
	private static final String SHOP_ORDER_COMMISSION_USERINFO = "/shop/getOrderCommissionUserInfo";//获取用户提现信息
	

	/**
	 * 获取店铺详情
	 * @param context
	 * @param shop
	 * @param handler
     */
	public static void detail(Context context, ShopDetailObject shop, CustomResponseHandler handler) {
		// The caller owns both the entity and the handler; this overload sets nothing itself and
		// goes through post rather than executeRequest.
		post(context, SHOP_DETAIL_RELATIVE_URL, shop, handler);
	}

	/**
	 * 设置店铺信息
	 * @param context
	 * @param shop
     * @param handler
     */
	public static void edit(Context context, ShopEditObject shop, CustomResponseHandler handler) {
		post(context, V2_SHOP_EDIT_RELATIVE_URL, shop, handler);
	}


	/**
	 * 获取当前店铺详情
	 *
	 * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage 此次请求携带的消息,便于知道本次请求的作用
	 */
	public static void detail(int task, String taskMessage, Context context) {
		Shop shop = new Shop();
        // The null check lets this run without a held user: wid is then left unset and the request
        // is still sent.
        if (GlobalHolder.getHolder().getUser() != null) {
            shop.setWid(GlobalHolder.getHolder().getUser().wid);
        }
        // This call, detailOtherShop and smallDetail pass a second false to the handler
        // constructor, which the edit, search and address calls here do not.
        executeRequest(context, SHOP_DETAIL_RELATIVE_URL, shop, new GsonHttpResponseHandler(task, taskMessage, Shop.class, false,false));
	}

	/**
	 * 获取指定店铺的详细信息
	 *
	 * @param task          此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage   此次请求携带的消息,便于知道本次请求的作用
	 * @param other_shop_id 其他的店铺ID
	 */
	public static void detailOtherShop(int task, String taskMessage, Context context, String other_shop_id) {
		Shop shop = new Shop();
        // The other shop is named through alias_shop_id, while smallDetail below uses
        // other_shop_id on its own path.
        shop.setAlias_shop_id(other_shop_id);
        executeRequest(context, SHOP_DETAIL_RELATIVE_URL, shop, new GsonHttpResponseHandler(task, taskMessage, Shop.class, false, false));
	}

	/**
	 * 获取免入榜的所有shop_id信息
	 *
	 * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage 此次请求携带的消息,便于知道本次请求的作用,如用来区分是发反馈还是回复
	 */
	public static void mito(int task, String taskMessage, Context context) {
		Shop shop = new Shop();
        // The anonymous TypeToken subclass keeps the List<String> element type at runtime, which a
        // plain List.class could not carry, so the handler can produce a list of strings.
        executeRequest(context, SHOP_MITO_RELATIVE_URL, shop, new GsonHttpResponseHandler(task, taskMessage, new TypeToken<List<String>>() {
        }.getType(), false));
    }


	/**
	 * 设置店铺的常用信息
	 *
	 * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage 此次请求携带的消息
	 * @param shop        店铺信息对象
	 **/
	public static void edit(int task, String taskMessage, Context context, Shop shop) {
        // The response is typed as EarnResultResponse for every edit routed through this method,
        // including the template and decoration saves below.
        executeRequest(context, V2_SHOP_EDIT_RELATIVE_URL, shop, new GsonHttpResponseHandler(task, taskMessage, EarnResultResponse.class, false));
	}

	/**
	 * 设置店铺的模板信息
	 *
	 * @param task        此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage 此次请求携带的消息
	 * @param template_id 模版ID
	 **/
	public static void edit(int task, String taskMessage, Context context, String template_id) {
		Shop shop = new Shop();
		shop.setTemplate_id(template_id);
        // As in detail, a null user leaves shop_id unset instead of failing; template_id is set
        // either way.
        if (GlobalHolder.getHolder().getUser() != null) {
            shop.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }
        // Delegating gives the template change the same path and response type as a full edit;
        // only template_id and, when available, shop_id are filled.
        edit(task, taskMessage, context, shop);
	}

	/**
	 * 保存店铺修改后内容
	 *
	 * @param shopDecorationInfo 装修信息
	 */
	public static void saveShopDecoration(int task, String taskMessage, Context context, ShopDecorationInfo shopDecorationInfo) {
		String decInfo = null;
		// The decoration is sent as one JSON string in decoration_info, not as nested fields. If
		// serialization throws, the empty catch leaves decInfo null and the edit is still sent.
		try {
			Gson gson = new Gson();
			decInfo = gson.toJson(shopDecorationInfo);
		} catch (Exception e) {
		}
		// Unlike the template edit, no shop_id is set on this Shop.
		Shop shop = new Shop();
		shop.setDecoration_info(decInfo);
        edit(task, taskMessage, context, shop);
	}

	/**
	 * 获取所有的用户不同情况的介绍信息
	 */
	public static void distDescAll(int task, String taskMessage, Context context) {
        ShopPersonalDesc info = new ShopPersonalDesc();
		// The descId value is a fixed comma-separated string, and the same ShopPersonalDesc class
		// serves as both request body and response type.
		info.setDescId("1,2,3");
        executeRequest(context, SHOP_DIST_DESC_RELATIVE_URL, info, new GsonHttpResponseHandler(task, taskMessage, ShopPersonalDesc.class, false));
	}

	/**
	 * 修改店铺的省市区地址
	 *
	 * @param task           此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage    此次请求携带的消息
	 * @param street_address 街道地址（如小区，村名信息）
	 * @param province       省份
	 * @param city           城市
	 * @param area           地区
	 */
	public static void editLocation(int task, String taskMessage, Context context, String province, String city, String area, String street_address) {
		// Arguments arrive as province, city, area, street_address, which differs from the order
		// of the @param lines above. Only these four fields are set on a fresh ShopEditObject,
		// which is sent to the edit path.
		ShopEditObject shop = new ShopEditObject();
		shop.setProvince(province);
		shop.setCity(city);
		shop.setArea(area);
		shop.setStreet_address(street_address);
        executeRequest(context, V2_SHOP_EDIT_RELATIVE_URL, shop, new GsonHttpResponseHandler(task, taskMessage, EarnResultResponse.class, false));
	}

	/**
	 * 店铺搜索
	 *
	 * @param task          此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage   此次请求携带的消息
	 * @param page_num      页码
	 * @param page_size     每页数量
	 * @param query_message 查询关键字
	 **/
	public static void search(int task, String taskMessage, Context context, String page_num, String page_size, String query_message) {
		// page_num and page_size stay strings, and the query goes in as keyword. For example, page
		// 1 of size 20 for "tea" sends page_num "1", page_size "20" and keyword "tea".
		ShopSearch search = new ShopSearch();
		search.setPage_num(page_num);
		search.setPage_size(page_size);
		search.setKeyword(query_message);
        executeRequest(context, SHOP_SEARCH_RELATIVE_URL, search, new GsonHttpResponseHandler(task, taskMessage, ShopSearchResp.class, false));
	}

	/**
     * 同步店铺搜索
     */
    public static void searchSync(Context context, String page_num, String page_size, String query_message, GsonHttpResponseHandler httpResponseHandler) {
        ShopSearch search = new ShopSearch();
        search.setPage_num(page_num);
        search.setPage_size(page_size);
        search.setKeyword(query_message);
        // Builds the same ShopSearch as search, but hands it to executeRequestSync with the
        // caller's handler, so the caller chooses the result type and task id.
        executeRequestSync(context, SHOP_SEARCH_RELATIVE_URL, search, httpResponseHandler);
    }


	/**
	 * 申请成为推广伙伴
	 *
	 * @param task          此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage   此次请求携带的消息
	 * @param master_shopid 总店铺的ID
	 * @param shop_id       申请人的店铺ID
	 * @param clientConfig  客户端配置
	 * @param apply_message 申请人的申请理由
	 */
	public static void applyPartner(int task, String taskMessage, Context context, String master_shopid, String shop_id,  ClientConfig  clientConfig,String apply_message) {
		ApplyPartner applyPartner = new ApplyPartner();
		applyPartner.setMaster_shop_id(master_shopid);
		applyPartner.setShop_id(shop_id);
		applyPartner.setApply_message(apply_message);
		Gson g=new Gson();
		// clientConfig is serialized to a JSON string and stored in client_config, so it is
		// carried as one string value rather than as nested fields of ApplyPartner.
		String Data = g.toJson(clientConfig);
		applyPartner.setClient_config(Data);
		executeRequest(context, SHOP_APPLY_PARTNER_RELATIVE_URL, applyPartner, new GsonHttpResponseHandler(task, taskMessage, String.class, false));
	}
	
	/**
	 * 获取店铺所有地址信息
	 * @param task          此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage   此次请求携带的消息
	 * @param context
	 */
	public static void getAddressAll(int task, String taskMessage, Context context) {
		BaseEntities addressall = new BaseEntities();
		// The response type is given here through a TypeToken; the overload below leaves the type
		// to whatever handler the caller passes.
		executeRequest(context, SHOP_APPLY_ALL_ADDRESS_RELATIVE_URL, addressall, new GsonHttpResponseHandler(task, taskMessage,new TypeToken<AddressInfo>(){}.getType(), false));
	}
	public static void getAddressAll(Context context, GsonHttpResponseHandler  httpResponseHandler) {
		// Same path and an empty BaseEntities, but the caller's handler is used as is, so its task
		// id and result type are whatever the caller set.
		executeRequest(context, SHOP_APPLY_ALL_ADDRESS_RELATIVE_URL, new BaseEntities(), httpResponseHandler);
	}
	
	/**
	 * 获取提现信息
	 * @param task	任务ID
	 * @param taskMessage 任务消息
	 * @param context
	 */
	public static void getOrderCommissionUserInfo(Context context,int task, String taskMessage){
		BaseEntities addressall = new BaseEntities();
		// The body is an empty BaseEntities, and the result is typed as MultiActionItem from the
		// library package rather than as a shop entity.
		executeRequest(context, SHOP_ORDER_COMMISSION_USERINFO, addressall, new GsonHttpResponseHandler(task, taskMessage,  MultiActionItem.class, false));
	}
	/**
	 * 获取店铺详情
	 *
	 * @param task          此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
	 * @param taskMessage   此次请求携带的消息,便于知道本次请求的作用
	 */
	public static void smallDetail(int task, String taskMessage, Context context,String other_shop_id) {
		Shop shop = new Shop();
		// Goes to the smallDetail path with only other_shop_id set; no user data from GlobalHolder
		// is added.
		shop.setOther_shop_id(other_shop_id);
        executeRequest(context, SHOP_SMALL_DETAIL_RELATIVE_URL, shop, new GsonHttpResponseHandler(task, taskMessage, Shop.class, false,false));
    }

}
