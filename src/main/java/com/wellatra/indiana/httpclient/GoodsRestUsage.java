/*
 * Static helpers for the goods endpoints. Each one builds a request object, stamps it with the
 * signed-in user's shop id when a user exists, and passes it to the inherited executeRequest
 * together with a GsonHttpResponseHandler. The handler's taskId and identification route the
 * result back to the caller's UI controller. The class or type given to the handler decides what
 * the response's data field is parsed into.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.wellatra.indiana.entities.MarketProduct;
import com.hs.yjseller.entities.SearchSortConfigParam;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;

import java.util.List;

public class GoodsRestUsage extends BaseV2RestUsage {

	/**
	 * Relative paths handed to executeRequest; each public method uses exactly one of them.
	 */
	private static final String GOODS_DETAIL_RELATIVE_URL = "/goods/detail";
	private static final String GOODS_ADD_RELATIVE_URL = "/goods/add";
	private static final String GOODS_EDIT_RELATIVE_URL = "/goods/edit";
	private static final String GOODS_DELETE_RELATIVE_URL = "/goods/delete";
	private static final String SEARCH_SORT_CONFIG_URL = "/goods/searchSortConfig";


	/**
	 * 新增商品
	 */
	public static void add(int taskId, String identification, Context context,
			MarketProduct indProduct) {
		// With no signed-in user the shop id is left as the caller set it, and the request is
		// still sent.
		if (GlobalHolder.getHolder().getUser() != null) {
			indProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		}
		// The false argument sets isShowLoading off, so no loading indicator appears; the data
		// field is parsed into a MarketProduct.
		executeRequest(context, GOODS_ADD_RELATIVE_URL, indProduct,
				new GsonHttpResponseHandler(taskId, identification,
						MarketProduct.class, false));
	}

	/**
	 * 编辑商品
	 */
	public static void edit(int taskId, String identification, Context context,
							MarketProduct indProduct) {
		if (GlobalHolder.getHolder().getUser() != null) {
			indProduct.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		}
		executeRequest(context, GOODS_EDIT_RELATIVE_URL, indProduct,
				new GsonHttpResponseHandler(taskId, identification,
						MarketProduct.class, false));
	}

	public static void detail(int taskId, String identification, Context context,
			String wkItemid, String isLogin) {
		// Only the goods id and the is_login value are set on the request; this handler keeps the
		// loading indicator on.
		MarketProduct indProduct = new MarketProduct();
		indProduct.setGoods_id(wkItemid);
		indProduct.setIs_login(isLogin);

		executeRequest(context, GOODS_DETAIL_RELATIVE_URL, indProduct,
				new GsonHttpResponseHandler(taskId, identification,
						MarketProduct.class));
	}

	/**
	 * 商品详情
	 */
	public static void detail(int taskId, String identification, Context context,
			String wkItemid) {
		// Supplies "1" as the is_login value for callers that don't pass one.
		detail(taskId, identification, context, wkItemid, "1");
	}

	/**
	 * 删除商品
	 */
	public static void delete(int taskId, String identification, Context context,
			String goodsId) {
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		// A fixed type of "1" is always sent; the response data is parsed as a List<String>.
		product.setType("1");
		if (GlobalHolder.getHolder().getUser() != null) {
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_DELETE_RELATIVE_URL,
				product, new GsonHttpResponseHandler(taskId, identification,
						new TypeToken<List<String>>() {
						}.getType()));
	}

	/**
	 * 删除商品
	 */
	public static void delete(String goodsId, Context context, GsonHttpResponseHandler handler) {
		// Builds the same request as the other delete, but the caller supplies the handler,
		// typically a subclass overriding the onSuccess/onFailure hooks.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		product.setType("1");
		if (GlobalHolder.getHolder().getUser() != null) {
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_DELETE_RELATIVE_URL, product, handler);
	}

	/**
	 * 上传商品图片
	 */
	public static void uploadProductImg(int taskId, String identification,
			Context context, List<String> path, Object targetObj) {
		// shopId stays null when nobody is signed in and is passed on unchanged.
		String shopId = null;
		if (GlobalHolder.getHolder().getUser() != null) {
			shopId = GlobalHolder.getHolder().getUser().shop_id;
		}
		// The handler has loading off and isCallSuperRefreshUI false. The cast is needed because
		// setTargetObj returns the raw type. targetObj rides along in every MSG and callback.
		UploadRestUsage.uploadMultiImg(
				context,
				shopId,
				path,
				(GsonHttpResponseHandler<List<String>>) new GsonHttpResponseHandler<List<String>>(
						taskId, identification, new TypeToken<List<String>>() {
						}.getType(), false, false).setTargetObj(targetObj));
	}

	public static void searchSortConfig(Context context, int taskId,
										String identification, String scenarios, String exhibitList) {
		// The two strings are copied into the param object as given; the response is parsed into
		// UICombineSort with loading off.
		SearchSortConfigParam paramObj = new SearchSortConfigParam();
		paramObj.setScenarios(scenarios);
		paramObj.setExhibitList(exhibitList);
		executeRequest(context, SEARCH_SORT_CONFIG_URL,
				paramObj, new GsonHttpResponseHandler(taskId, identification,
						UICombineSort.class, false));
	}
}
