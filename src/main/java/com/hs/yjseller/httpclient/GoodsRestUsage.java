/*
 * Builds request objects for goods endpoints and sends each through the inherited executeRequest,
 * together with a relative path and a GsonHttpResponseHandler. Most methods fill a fresh
 * MarketProduct or another parameter entity. Many also copy the logged-in user's shop_id, and
 * often wid, from GlobalHolder, but only when a user is present. Many overloads come in pairs: one
 * builds a handler from taskId, tag and the Gson target type, and the other forwards a handler the
 * caller already made. List queries and edits funnel into queryWeiCustomerProduct(MarketProduct)
 * and edit, which add the shop id before sending. The user held in GlobalHolder is the only state
 * shared across methods.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.ActivityForAppDoubleone;
import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.CreateMoveHouseObject;
import com.hs.yjseller.entities.GetGoodsByCategoryId;
import com.hs.yjseller.entities.GetSyncMasterGoodsObject;
import com.hs.yjseller.entities.GoodSetGoodsAttr;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.MarketProductParam;
import com.hs.yjseller.entities.Model.ShopCart.TogetherOrder;
import com.hs.yjseller.entities.Model.ShopCart.UpdateTogetherOrderTips;
import com.hs.yjseller.entities.OrderInfoParam;
import com.hs.yjseller.entities.ResGoodsPromotionObject;
import com.hs.yjseller.entities.ResponseCreateMoveHouseObject;
import com.hs.yjseller.entities.ResponseMoveHouseScheduleObject;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.ResponseTaobaoItemObject;
import com.hs.yjseller.entities.ResponseTaobaoObject;
import com.hs.yjseller.entities.SearchSortConfigParam;
import com.hs.yjseller.entities.SetGoodsAttrObject;
import com.hs.yjseller.entities.SortPromoteParam;
import com.hs.yjseller.entities.SyncMasterGoodsParam;
import com.hs.yjseller.entities.TaobaoItemListObject;
import com.hs.yjseller.entities.resp.TogetherOrderResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.fightgroup.entity.ChechUserGroupRequest;
import com.hs.yjseller.module.fightgroup.entity.CheckUserGroupResponse;
import com.hs.yjseller.module.fightgroup.entity.GDetailShareResponse;
import com.hs.yjseller.module.fightgroup.entity.GetGoodsStatusRequest;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MultiExpandView.FilterShipmentArea;
import com.hs.yjseller.view.MultiExpandView.GoodSort;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.wellatra.library.net.bean.model.SearchRecommendRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only static helpers and constants, with no instance state. Every method returns void, so callers
 * can only get the outcome through the handler that is built here or passed in.
 */
public class GoodsRestUsage extends BaseV2RestUsage {
	public static final String UP_SHELVES_GLOBAL_BUY_TIP_CODE = "200004";
	/**
	 * Relative endpoint paths handed to executeRequest. Several are reused by more than one
	 * method; for example, /goods/weiCustomer serves every shop, category, keyword and recommend
	 * list query below, and /goods/syncMasterGoods serves all the master-goods shelving calls.
	 */
	private static final String GOODS_ADD_RELATIVE_URL = "/goods/add";
	private static final String GOODS_EDIT_RELATIVE_URL = "/goods/edit";
	private static final String GOODS_DELETE_RELATIVE_URL = "/goods/delete";
	private static final String GOODS_DOWNSHELVES_RELATIVE_URL = "/goods/downShelves";
	private static final String GOODS_UPSHELVES_RELATIVE_URL = "/goods/upShelves";
	private static final String GOODS_DETAIL_RELATIVE_URL = "/goods/detail";
	private static final String GOODS_DETAIL_WP_RELATIVE_URL = "/goods/detailWp";
	private static final String GOODS_DETAIL_ALL_RELATIVE_URL = "/goods/detailall";
	private static final String GOODS_WEICUSTOMER_RELATIVE_URL = "/goods/weiCustomer";
	private static final String GOODS_SHOP_GOODSCOUNT_RELATIVE_URL = "/goods/shopGoodsCount";
	private static final String GOODS_PUSHTOP_RELATIVE_URL = "/goods/pushTop";
	private static final String GOODS_PUSHCATEGORY_RELATIVE_URL = "/goods/pushCategory";
	private static final String GOODS_WEICATEGORYGOODS_RELATIVE_URL = "/goods/weiCategoryGoods";
	private static final String RECOMMEND_GOODS_RELATIVE_URL = "/goods/recommendGoods";
	private static final String GOODS_CATEGORYPAGE_RELATIVE_URL = "/category/categoryPage";
	private static final String SUPPLIER_RECOMMEND_GOODS_RELATIVE_URL = "/goods/supplierGoodsRecommend";
	private static final String GOODS_MOVEHOUSE_LOGIN_URL = "/goods/taobaoConfig";
	private static final String GOODS_MOVEHOUSE_SHOPID_URL = "/goods/getTaobaoShopid";
	private static final String GOODS_LIST_MOVEHOUSE_URL = "/goods/showGoodsList";
	private static final String GOODS_LIST_CREATE_MOVEHOUSE_TASK_URL = "/goods/createTask";
	private static final String GET_MOVEHOUSE_TASK_SCHEDULE_URL = "/goods/getTaskSchedule";
	private static final String RECOMMEND_GOODS_SORTCONFIG_RELATIVE_URL = "/goods/sortConfig";
	public final static String CLOUD_GOODS_ORDER_FIELD_ID = "id";
	public final static String CLOUD_GOODS_ORDER_FIELD_SALES_NUM = "sales_num";
	public final static String CLOUD_GOODS_ORDER_FIELD_COMMISSION = "commission";
	public final static String CLOUD_GOODS_ORDER_FIELD_CUSTOMER = "sort";
	public final static String CLOUD_GOODS_ORDER_FIELD_USER_COLLECTION_NUM = "user_collection_num";
	public final static String CLOUD_GOODS_ORDER_FIELD_SALE_PRICE= "sale_price";
    /**
     * Order-field values, paired index by index with CLOUD_GOODS_ORDER_FIELD_TXT, so both arrays
     * must keep the same length and order. Index 2 is "commission" in both. The array holds five
     * of the six order-field constants above; "sort" is not among them.
     */
    public static final String[] CLOUD_GOODS_ORDER_FIELD =  { CLOUD_GOODS_ORDER_FIELD_ID,
			CLOUD_GOODS_ORDER_FIELD_SALES_NUM, CLOUD_GOODS_ORDER_FIELD_COMMISSION ,
			CLOUD_GOODS_ORDER_FIELD_SALE_PRICE ,CLOUD_GOODS_ORDER_FIELD_USER_COLLECTION_NUM};
    /**
     * Display labels for the five order fields in CLOUD_GOODS_ORDER_FIELD, in the same order.
     * Reordering one array without the other mismatches every label after the change.
     */
    public static final String[] CLOUD_GOODS_ORDER_FIELD_TXT =  { "最新排序", "销量排序",
			"佣金排序" ,"售价排序",  "收藏排序"};
	private static final String RECOMMEND_GOODS_TOGETHER_ORDER_RELATIVE_URL = "/goods/togetherOrder";
	private static final String RECOMMEND_GOODS_UPDATE_TOGETHER_ORDER_TIPS = "/goods/updateTogetherOrderTips";
	private static final String SYNC_MASTER_GOODS_URL = "/goods/syncMasterGoods";
	private static final String BATCH_SET_GOODS_ATTR_URL = "/goods/batchSetGoodsAttr";
	private static final String GOODS_MORE_PROMOTION_PRODUCTS = "/goods/getSortedPromotion";
	private static final String GOODS_DETAIL_SHARE_URL = "/goods/goodsDetailShare";
	private static final String GOODS_DETAIL_TOPIC_CHECK_URL = "/mengdianApp/v1/getGoodsStatus";
	private static final String CHECK_USER_URL = "/order/checkUserGroup";
	private static final String SEARCH_RECOMMEND_URL = "/goods/searchSupplierRecommend";
	private static final String SEARCH_SORT_CONFIG_URL = "/goods/searchSortConfig";
	private static final String SHIPMENT_AREA_URL = "/goods/shipmentArea";
	private static final String URL_COUPON_ACTIVITY_FOR_APP_DOUBLEONE = "/coupon/getactivityforappdoubleone";
    /**
     * Comma-separated column list sent as select_filed on shop list queries. It is paired with
     * QUERT_WEICUSTOMER_SELECT_SKU_FILED, which is sent as select_sku_filed for the SKU columns.
     */
    private static final String QUERT_WEICUSTOMER_SELECT_FILED = "id,wk_itemid,vd_ad_type,vd_ad_id,wp_commission_ratio,sale_price,postage_amount,title,index_image,product_type,is_wp_popularize,sales_num,postage_id,commission,user_sell_num,user_collection_num,status,shelves,shop_shelves,stock,create_time,update_time";
    private static final String QUERT_WEICUSTOMER_SELECT_SKU_FILED = "id,wk_itemid,goods_id,sku_num,sku_name,market_price,sale_price";
    /**
	 * 添加新商品
	 */
	public static void add(int taskId, String tag, Context context, MarketProduct product) {
		// The if has no braces, so it guards only the next line. When no user is logged in, the
		// product keeps whatever shop_id the caller set. The caller's object is changed in place,
		// not copied.
		if(GlobalHolder.getHolder().getUser() != null)
		product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		// The response is parsed into a MarketProduct. Unlike the detail calls, this uses the
		// three-argument-plus-flag constructor with false.
		executeRequest(context, GOODS_ADD_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class,false));
	}


	/**
	 * 编辑商品
	 */
	public static void edit(int taskId, String tag, Context context, MarketProduct product) {
		if(GlobalHolder.getHolder().getUser() != null)
		product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		executeRequest(context, GOODS_EDIT_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class ,false));
	}

	/**
	 * 编辑商品，仅用于修改分类
	 * 
	 */
	public static void editGoodsCategory(int taskId, String tag, Context context, String goodsId,
			List<String> categorys) {
		// A fresh object means only goods_id and category are populated here. edit then adds
		// shop_id, so every other field goes out unset.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		product.setCategory(categorys);

		// Routed through edit instead of executeRequest, so it picks up the same shop_id fill-in
		// and MarketProduct response type.
		edit(taskId, tag, context, product);
	}

	/**
	 * 编辑商品，仅用于修改是否为精选商品
	 * 
	 */
	public static void editGoodsRecommend(int taskId, String tag, Context context, String goodsId,
			String is_recommend) {
		// Same pattern as editGoodsCategory, but the only payload beyond goods_id is is_recommend.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		product.setIs_recommend(is_recommend);

		edit(taskId, tag, context, product);
	}

	/**
	 * 商品详情
	 */
	public static void detail(int taskId, String tag, Context context, String goodsId, String is_login) {
		// Neither shop_id nor wid is read from GlobalHolder here; the request carries only
		// goods_id and is_login.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		product.setIs_login(is_login);
		executeRequest(context, GOODS_DETAIL_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class));
	}

	/**
	 * Convenience overload that always sends is_login as "1".
	 */
	public static void detail(int taskId, String tag, Context context, String goodsId) {
		detail(taskId, tag, context, goodsId, "1");
	}
	
	/**
	 * 商品详情(维品)
	 */
	public static void detailWp(int taskId, String tag, Context context, String wp_user_id, String wp_goods_id) {
		// The goods id goes into goods_id and the user id into aid. This overload does not set
		// wp_goods_id, topic or scenarios.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(wp_goods_id);
		product.setAid(wp_user_id);
		executeRequest(context, GOODS_DETAIL_WP_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class,false,false).setIsCallSuperRefreshUI(false));
	}
	
	/**
	 * 商品详情(维品)
	 */
	public static void detailWp(int taskId, String tag, Context context, String goods_id, String aid,
			String topic, String scenarios, String relation_id) {
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goods_id);
		product.setAid(aid);
		product.setTopic(topic);
		// is_return_del_goods is always "1" in both this method and detailAll.
		product.setIs_return_del_goods("1");
		product.setScenarios(scenarios);
		// wp_goods_id is built by plain string concatenation, e.g. aid "12" and goods_id "345"
		// give "12_345". A null aid gives "null_345", because Java concatenation turns null into
		// the text "null".
		product.setWp_goods_id(aid + "_" + goods_id);
		product.setRelation_id(relation_id);
		executeRequest(context, GOODS_DETAIL_WP_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class,false,false));
	}
	
	/**
	 * 商品详情（全部）
	 */
	public static void detailAll(int taskId, String tag, Context context, String goodsId, String other_shop_id,
								 String scenarios, String relation_id) {
		// Uses the /goods/detailall path and takes other_shop_id instead of aid. It does not build
		// a combined id.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		product.setOther_shop_id(other_shop_id);
		product.setIs_return_del_goods("1");
		product.setScenarios(scenarios);
		product.setRelation_id(relation_id);
		executeRequest(context, GOODS_DETAIL_ALL_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class,false,false));
	}
	
	/**
	 * 彻底删除商品
	 */
	public static void delete(int taskId, String tag, Context context, String goodsIds) {
		// goods_id takes the single string passed in, which may hold whatever id list format the
		// caller builds. type is always "1" on both delete overloads.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsIds);
		product.setType("1");
		// shop_id and wid are filled together, and only when a user is present.
		if(GlobalHolder.getHolder().getUser() != null){
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		// The anonymous TypeToken subclass captures List<String> at runtime, so Gson can parse a
		// generic list despite type erasure.
		executeRequest(context, GOODS_DELETE_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				new TypeToken<List<String>>() {
				}.getType(),false));
	}
	
	/**
	 * 彻底删除商品
	 */
	public static void delete(String goodsIds, Context context, GsonHttpResponseHandler handler) {
		// Same body as the taskId/tag overload, except the caller's handler is used, so the caller
		// chooses the parse type and flags.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsIds);
		product.setType("1");
		if(GlobalHolder.getHolder().getUser() != null){
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_DELETE_RELATIVE_URL, product, handler);
	}

	/**
	 * 下架商品
	 */
	public static void downShelves(int taskId, String tag, Context context, MarketProduct product) {
		// Sets shop_id and wid on the caller's own product in place; any values already there are
		// overwritten when a user is logged in.
		if(GlobalHolder.getHolder().getUser() != null){
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_DOWNSHELVES_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				new TypeToken<List<String>>() {
				}.getType()));
	}

	/**
	 * 下架商品
	 */
	public static void downShelves(int taskId, String tag, Context context, String goodsId) {
		// Builds the product from a bare goods id. Otherwise it is the same request as the
		// overload that takes a MarketProduct.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		if(GlobalHolder.getHolder().getUser() != null){
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_DOWNSHELVES_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				new TypeToken<List<String>>() {
				}.getType()));
	}
	/**
	 * 下架商品不显示Loading
	 *
	 */
	public static void downShelvesNoProgress(int taskId, String tag, Context context, String goodsId) {
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		if (GlobalHolder.getHolder().getUser() != null) {
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		// The only difference from downShelves(int, String, Context, String) is the
		// setShowLoading(false) call on the handler.
		executeRequest(context, GOODS_DOWNSHELVES_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				new TypeToken<List<String>>() {
				}.getType()).setShowLoading(false));
	}
	/**
	 * 下架商品
	 *
	 */
	public static void downShelves(String goodsIds, Context context, GsonHttpResponseHandler handler) {
		// Caller-handler variant; the request body matches the goodsId overload above.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsIds);
		if (GlobalHolder.getHolder().getUser() != null) {
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_DOWNSHELVES_RELATIVE_URL, product, handler);
	}
	
	/**
	 *	上架商品
	 */
	public static void upShelves(int taskId, String tag, Context context, MarketProduct product) {
		// The response is parsed as a MarketProduct here. The downShelves calls parse a
		// List<String> instead.
		if(GlobalHolder.getHolder().getUser() != null){
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_UPSHELVES_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class));
	}
	
	/**
	 * 上架商品
	 */
	public static void upShelves(int taskId, String tag, Context context, String goodsId, String vd_ad_type, String vd_ad_id) {
		// Carries vd_ad_type and vd_ad_id along with the goods id. Either may be null, in which
		// case that field is simply left unset on the product.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		product.setVd_ad_type(vd_ad_type);
		product.setVd_ad_id(vd_ad_id);
		if(GlobalHolder.getHolder().getUser() != null){
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_UPSHELVES_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class));
	}
	
	/**
	 * 上架商品
	 */
	public static void upShelves(int taskId, String tag, Context context, String goodsId) {
		// Plain goods-id variant, without the vd_ad fields.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		if(GlobalHolder.getHolder().getUser() != null){
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_UPSHELVES_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class));
	}


	/**
	 * Unlike every other upShelves overload, this one never copies shop_id or wid from
	 * GlobalHolder. It sends category_ids with setShowLoading(false) on the handler.
	 */
	public static void upShelvesCategory(int taskId, String tag, Context context, String goodsId, List<String> category_ids) {
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		product.setCategory_ids(category_ids);
		executeRequest(context, GOODS_UPSHELVES_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class).setShowLoading(false));
	}
	
	/**
	 * 上架商品
	 */
	public static void upShelves(String goodsId, Context context, GsonHttpResponseHandler handler) {
		// Caller-handler variant of the goods-id upShelves.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		if(GlobalHolder.getHolder().getUser() != null){
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_UPSHELVES_RELATIVE_URL, product, handler);
	}
	/**
	 * Sends the promotion id list to /goods/getSortedPromotion. label is always the literal "7",
	 * and the reply is parsed as a ResGoodsPromotionObject.
	 */
	public static void morePromotion(int taskId, String tag,List<String> promotionid_list,Context context) {
		SortPromoteParam product = new SortPromoteParam();
		product.setPromotion_ids(promotionid_list);
		product.setLabel("7");
		executeRequest(context, GOODS_MORE_PROMOTION_PRODUCTS, product, new GsonHttpResponseHandler(taskId, tag,
				ResGoodsPromotionObject.class,false));
	}
	/**
	 * 上架商品
	 */
	public static void upShelves(Context context, String goodsId, String vd_ad_type, String vd_ad_id, GsonHttpResponseHandler handler) {
		// Caller-handler variant that also carries vd_ad_type and vd_ad_id.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		product.setVd_ad_type(vd_ad_type);
		product.setVd_ad_id(vd_ad_id);
		if(GlobalHolder.getHolder().getUser() != null){
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
			product.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, GOODS_UPSHELVES_RELATIVE_URL, product, handler);
	}	
	
	/**
	 * 获取商品列表
	 * 
	 * @param taskId
	 * @param tag
	 * @param context
	 * @param product
	 */
	public static void queryWeiCustomerProduct(int taskId, String tag, Context context, MarketProduct product) {
		// Shared sink for the own-shop list queries. Whatever select fields the caller set are
		// overwritten on the next two lines, so a caller cannot narrow the columns through this
		// method.
		if(GlobalHolder.getHolder().getUser() != null)
		product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		product.setSelect_filed(QUERT_WEICUSTOMER_SELECT_FILED);
		product.setSelect_sku_filed(QUERT_WEICUSTOMER_SELECT_SKU_FILED);

		// The reply is parsed as an untyped ResponseObj, unlike the TypeToken-based
		// ResponseObj<MarketProduct> used by getSearchRecommend.
		executeRequest(context, GOODS_WEICUSTOMER_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class, false));
	}

	/**
	 * 获取店铺在架商品列表
	 */
	public static void queryWeiCustomerShelvesProductByShopId(int taskId, String tag, Context context, String shop_id, int page_index) {
		// Targets another shop through other_shop_id and does not read GlobalHolder. page_index is
		// turned into text by concatenating it with an empty string, e.g. 3 becomes "3".
		MarketProduct product = new MarketProduct();
		product.setSelect_filed(QUERT_WEICUSTOMER_SELECT_FILED);
		product.setSelect_sku_filed(QUERT_WEICUSTOMER_SELECT_SKU_FILED);
		product.setShelves("1");
		product.setOther_shop_id(shop_id);
		product.setPage_num("" + page_index);
		// is_return_top_recommend_icon is "0" on every other-shop list query in this class.
		product.setIs_return_top_recommend_icon("0");

		executeRequest(context, GOODS_WEICUSTOMER_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class, false));
	}
	/**
	 * 获取店铺分组列表
	 */
	public static void queryWeiCustomerCategoryListByShopId(int taskId, String tag, Context context, String shop_id, int category_limit, int category_index) {
		// Calls /category/categoryPage with MarketProductParam. Both ints are stringified, e.g.
		// limit 10 and index 0 become "10" and "0".
		MarketProductParam product = new MarketProductParam();
		product.setMd_shop_id(shop_id);
		product.setCategory_limit(""+category_limit);
		product.setCategory_index(""+category_index);
		
		executeRequest(context, GOODS_CATEGORYPAGE_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class, false));
	}
	/**
	 * 店铺未分组商品列表
	 */
	public static void queryWeiCustomerUnCategoryProductByShopId(int taskId, String tag, Context context, String shop_id, String page_size, int page_index) {
		// is_not_in_current_categorys "1" is what separates this query from the category query
		// below, which sends a categorys value instead. page_size is passed through as given.
		MarketProductParam product = new MarketProductParam();
		product.setSelect_filed(QUERT_WEICUSTOMER_SELECT_FILED);
		product.setSelect_sku_filed(QUERT_WEICUSTOMER_SELECT_SKU_FILED);
		product.setShelves("1");
		product.setOther_shop_id(shop_id);
		product.setPage_size(page_size);
		product.setPage_num("" + page_index);
		product.setIs_not_in_current_categorys("1");
		product.setIs_return_top_recommend_icon("0");

		executeRequest(context, GOODS_WEICUSTOMER_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class, false));
	}
	
	/**
	 * 获取店铺分组商品列表
	 */
	public static void queryWeiCustomerCategoryProductByShopId(int taskId, String tag, Context context, String shop_id
			, String category_id, String page_size, int page_index) {
		// The category filter is a single category_id string, sent in the categorys field.
		MarketProductParam product = new MarketProductParam();
		product.setSelect_filed(QUERT_WEICUSTOMER_SELECT_FILED);
		product.setSelect_sku_filed(QUERT_WEICUSTOMER_SELECT_SKU_FILED);
		product.setShelves("1");
		product.setOther_shop_id(shop_id);
		product.setCategorys(category_id);
		product.setPage_size(page_size);
		product.setPage_num("" + page_index);
		product.setIs_return_top_recommend_icon("0");

		executeRequest(context, GOODS_WEICUSTOMER_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class, false));
	}

	/**
	 * 获取店铺精选在架商品列表
	 */
	public static void queryWeiCustomerRecommendProductByShopId(int taskId, String tag, Context context, String shop_id, int page_index) {
		// Same as queryWeiCustomerShelvesProductByShopId, plus is_recommend "1".
		MarketProduct product = new MarketProduct();
		product.setIs_recommend("1");
		product.setSelect_filed(QUERT_WEICUSTOMER_SELECT_FILED);
		product.setSelect_sku_filed(QUERT_WEICUSTOMER_SELECT_SKU_FILED);
		product.setShelves("1");
		product.setOther_shop_id(shop_id);
		product.setPage_num("" + page_index);
		product.setIs_return_top_recommend_icon("0");

		executeRequest(context, GOODS_WEICUSTOMER_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class, false));
	}
	
	
	
	
	/**
	 * 商品列表-热门
	 */
	public static void queryWeiCustomerHotProduct(int taskId, String tag, Context context, String page_num) {
		// Sets is_hot and shelves to "1" and then defers to the shared sink, which adds shop_id
		// and the select fields.
		MarketProduct product = new MarketProduct();
		product.setIs_hot("1");
		product.setShelves("1");
		product.setPage_num(page_num);
		queryWeiCustomerProduct(taskId, tag, context, product);
	}

    /**
     * 商品列表-我的在售
     */
    public static void queryWeiCustomerShelvesProduct(int taskId, String tag, Context context, String order_field, String page_num) {
		// Fixes is_shelves to true, so the request always sends shelves "1".
		queryWeiCustomerProduct(taskId, tag, context, true, order_field, page_num);
    }
    
    /**
     * 获取商品列表-热门-我的在售-仓库
     */
    public static void queryWeiCustomerProduct(int taskId, String tag, Context context, boolean is_shelves, String order_field, String page_num) {
		// shopId falls back to "" rather than null, so the statistics calls below always get a
		// non-null id.
		String shopId = "";
		if(GlobalHolder.getHolder().getUser() != null)
			shopId = GlobalHolder.getHolder().getUser().shop_id;
		// Picks one statistics event from order_field, with a fixed page size of 10 and the page
		// number from the inherited parseInt. sale_price, "sort", null or any other value record
		// nothing but still send the request.
		if (CLOUD_GOODS_ORDER_FIELD_ID.equals(order_field)) {
			IStatistics.getInstance(context).page_shop_manager_newest(shopId, parseInt(page_num), 10);
		} else if (CLOUD_GOODS_ORDER_FIELD_SALES_NUM.equals(order_field)) {
			IStatistics.getInstance(context).page_shop_manager_sales(shopId, parseInt(page_num), 10);
		} else if (CLOUD_GOODS_ORDER_FIELD_USER_COLLECTION_NUM.equals(order_field)) {
			IStatistics.getInstance(context).page_shop_manager_collection(shopId, parseInt(page_num), 10);
		} else if (CLOUD_GOODS_ORDER_FIELD_COMMISSION.equals(order_field)) {
			IStatistics.getInstance(context).page_shop_manager_commission(shopId, parseInt(page_num), 10);
		}

		// shelves is "1" or "0" from the boolean. The actual send happens in the MarketProduct
		// overload, which adds shop_id and the select fields.
		MarketProduct product = new MarketProduct();
		product.setShelves(is_shelves ? "1" : "0");
        product.setPage_num(page_num);
        product.setOrder_field(order_field);
		queryWeiCustomerProduct(taskId, tag, context, product);
    }

	/**
	 * 查询商品（关键词）
	 */
	public static void queryWeiCustomerProduct(int taskId, String tag, Context context, String key_word, String page_num) {
		// Sets only the title keyword and page. No shelves value is sent, unlike the keyword
		// variant below, which adds shelves "1".
		MarketProduct product = new MarketProduct();
		product.setTitle(key_word);
		product.setPage_num(page_num);
		queryWeiCustomerProduct(taskId, tag, context, product);
	}
	
	/**
	 * 商品列表-在售（关键词）
	 */
	public static void queryWeiCustomerShelvesProductKeyWord(int taskId, String tag, Context context, String key_word, String page_num) {
		// Keyword query restricted to shelves "1".
		MarketProduct product = new MarketProduct();
		product.setTitle(key_word);
		product.setShelves("1");
		product.setPage_num(page_num);
		queryWeiCustomerProduct(taskId, tag, context, product);
	}

	
	
	/**
	 * 调用此接口 更新该店铺在售 仓库 精选 无精选标签的商品数量
	 */
	public static void shopGoodsCount(int taskId, String tag, Context context, String shelves, String isExist, String is_special) {
		// Central count request. Any of shelves, isExist and is_special may be null. The three
		// wrappers below choose which one, if any, is set to "1".
		MarketProduct product = new MarketProduct();
		if(GlobalHolder.getHolder().getUser() != null)
		product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		product.setShelves(shelves);
		product.setIs_exist(isExist);
		product.setIs_special(is_special);
		executeRequest(context, GOODS_SHOP_GOODSCOUNT_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class,false,false));
	}
	/**
	 * 调用此接口 更新该店铺仓库商品数量
	 */
	public static void shopGoodsWareHoseCount(int taskId, String tag, Context context) {
		// Sends is_exist "1" with shelves and is_special left null.
		shopGoodsCount(taskId, tag, context, null, "1", null);
	}

	/**
	 * 调用此接口 更新该店铺在售商品数量
	 */
	public static void shopGoodsShelvesCount(int taskId, String tag, Context context) {
		// Sends shelves "1" with is_exist and is_special null.
		shopGoodsCount(taskId, tag, context, "1", null, null);
	}

	/**
	 * 调用此接口 更新该店铺所有商品数量（在售+非在售，包括仓库、精选、分组未整理的数量）
	 */
	public static void shopGoodsCount(int taskId, String tag, Context context) {
		// All three filters null.
		shopGoodsCount(taskId, tag, context, null, null, null);
	}
	
	/**
	 * 调用此接口 更新该店铺所有商品数量(外部)
	 */
	public static void shopGoodsCount(int taskId, String tag, Context context, String shop_id) {
		// Like the no-filter count but adds other_shop_id. The explicit null setters keep the
		// three filters unset on the fresh object.
		MarketProduct product = new MarketProduct();
		if(GlobalHolder.getHolder().getUser() != null)
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		product.setShelves(null);
		product.setIs_exist(null);
		product.setIs_special(null);
		product.setOther_shop_id(shop_id);
		executeRequest(context, GOODS_SHOP_GOODSCOUNT_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class,false,false));
	}
	/**
	 * 商品置顶(取消/确认)
	 */
	public static void pushTop(String goodsIds, Context context, GsonHttpResponseHandler handler) {
		// Caller-handler push-top by goods id string. It sets shop_id but not wid.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsIds);
		if(GlobalHolder.getHolder().getUser() != null)
			product.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		executeRequest(context, GOODS_PUSHTOP_RELATIVE_URL, product, handler);
	}

	/**
	 * 设置商品置顶
	 */
	public static void editGoodsTop(Context context, int taskId, String tag, String goodsId, String is_top) {
		// Goes through edit rather than /goods/pushTop. The top flag travels as is_top on a
		// product that otherwise has only goods_id.
		MarketProduct product = new MarketProduct();
		product.setGoods_id(goodsId);
		product.setIs_top(is_top);
		edit(taskId, tag, context, product);
	}

	
	/**
	 * 上传图片
	 */
	public static void uploadProductImg(int taskId, String tag, Context context, List<String> filepathList) {
		// Here shopId stays null without a user, unlike the "" fallback used for statistics, and
		// it is passed on to the upload call as is.
		String shopId = null;
		if(GlobalHolder.getHolder().getUser() != null)
		shopId = GlobalHolder.getHolder().getUser().shop_id;
		// Hands off to UploadRestUsage.uploadMultiImg rather than executeRequest. The reply is
		// parsed as a List<String>.
		UploadRestUsage.uploadMultiImg(context, shopId, filepathList, new GsonHttpResponseHandler(taskId, tag,
				new TypeToken<List<String>>() {
				}.getType(),false,false));
	}
	
	/**
	 * 上传图片
	 */
	public static void uploadProductImg(int taskId, String tag, Context context, List<String> filepathList, Object target) {
		String shopId = null;
		if(GlobalHolder.getHolder().getUser() != null)
		shopId = GlobalHolder.getHolder().getUser().shop_id;
		// Same upload as the overload above, plus setTargetObj(target) on the handler so the given
		// object travels with it.
		UploadRestUsage.uploadMultiImg(context, shopId, filepathList, new GsonHttpResponseHandler(taskId, tag,
				new TypeToken<List<String>>() {
				}.getType(),false,false).setTargetObj(target));
	}
	
	/**
	 * 查看已分好组的商品
	 */
	public static void weiCategoryGoods(Context context, int taskId, String tag, int page_num) {
		// Uses the list endpoint with is_category "1" and a stringified page number.
		MarketProduct product = new MarketProduct();
		product.setIs_category("1");
		product.setPage_num("" + page_num);
		executeRequest(context, GOODS_WEICUSTOMER_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class,false));
	}

	/**
	 * 添加分组、修改分组名称
	 */
	public static void goodsPushCategory(Context context, int taskId, String tag, String category_id, List<String> addGoodsIds, List<String>
			deleteGoodsIds, String name) {
		// Sends the ids to add and the ids to remove as two separate lists, together with the
		// group id and name. The reply is parsed as a Category.
		MarketProduct product = new MarketProduct();
		product.setCategory_id(category_id);
		product.setName(name);
		product.setGoods_id_insert(addGoodsIds);
		product.setGoods_id_delete(deleteGoodsIds);
		executeRequest(context, GOODS_PUSHCATEGORY_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				Category.class,false));
	}

	/**
	 * 获取搬店商品登录URL
	 */
	public static void getLoginUrlByTaobao(Context context, int taskId, String tag, String platform) {
		// Sends an empty MarketProduct; none of the method's String parameters are placed on it.
		MarketProduct marketProduct = new MarketProduct();
		executeRequest(context, GOODS_MOVEHOUSE_LOGIN_URL, marketProduct, new GsonHttpResponseHandler(taskId, tag,
				ResponseTaobaoObject.class,false));
	}
	
	/**
	 * 获取搬店商品shopid,验证登陆
	 */
	public static void getShopIdUrlByTaobao(Context context, int taskId, String tag, String cookie) {
		// The cookie string is the only payload. The reply is parsed as a plain String.
		TaobaoItemListObject marketProduct = new TaobaoItemListObject();
		marketProduct.setCookie(cookie);
		executeRequest(context, GOODS_MOVEHOUSE_SHOPID_URL, marketProduct, new GsonHttpResponseHandler(taskId, tag,
				String.class,false));
	}
	
	/**
	 * 获取搬店商品列表2.0
	 */
	public static void getNeedMoveGoodsListFromTaobao_2_0(Context context, int taskId, String tag, String taobao_shop_id, String page_num) {
		// This handler constructor takes both the element class and a
		// List<ResponseTaobaoItemObject> type, plus two false flags.
		TaobaoItemListObject marketProduct = new TaobaoItemListObject();
		marketProduct.setTaobao_shop_id(taobao_shop_id);
		marketProduct.setPage(page_num);
		executeRequest(context, GOODS_LIST_MOVEHOUSE_URL, marketProduct, new GsonHttpResponseHandler(taskId,
				tag, ResponseTaobaoItemObject.class,
				new TypeToken<List<ResponseTaobaoItemObject>>() {
				}.getType(),false,false));
	}
	
	/**
	 * 获取可搬商品
	 */
	public static void getNeedMoveGoodsList(Context context, int taskId, String tag, String field_list) {
		// Uses the same showGoodsList path as the 2.0 variant, but with MarketProduct, field_list
		// and an untyped ResponseObj reply.
		MarketProduct marketProduct = new MarketProduct();
		marketProduct.setField_list(field_list);
		executeRequest(context, GOODS_LIST_MOVEHOUSE_URL, marketProduct, new GsonHttpResponseHandler(taskId,
				tag, ResponseObj.class,false));
	}
	
	/**
	 * 创建搬家进程
	 */
	public static void createMoveHouseTaskList(Context context, int taskId, String tag, String taobao_shop_id, ArrayList<String> numIdList, String shelves) {
		// goods_id is set only when numIdList is non-null. With null it stays unset while shelves
		// and taobao_shop_id are still sent.
		CreateMoveHouseObject moveHouseObject = new CreateMoveHouseObject();
		if(numIdList != null){
			moveHouseObject.setGoods_id(numIdList);
		}
		moveHouseObject.setShelves(shelves);
		moveHouseObject.setTaobao_shop_id(taobao_shop_id);
		executeRequest(context, GOODS_LIST_CREATE_MOVEHOUSE_TASK_URL, moveHouseObject, new GsonHttpResponseHandler(taskId,
				tag, ResponseCreateMoveHouseObject.class,false));
	}
	
	/**
	 * 获取搬家进程
	 */
	public static void getMoveHouseTaskSchedule(Context context, int taskId, String tag) {
		// Empty payload. The reply is parsed as a ResponseMoveHouseScheduleObject.
		MarketProduct marketProduct = new MarketProduct();
		executeRequest(context, GET_MOVEHOUSE_TASK_SCHEDULE_URL, marketProduct, new GsonHttpResponseHandler(taskId,
				tag, ResponseMoveHouseScheduleObject.class,false));
	}
	
	/**
	 * 获取搬到手的商品信息
	 */
	public static void getMoveHouseGoodsShelves(Context context, int taskId, String tag) {
		// Sends exactly the same request as getMoveHouseTaskSchedule: same path, empty body and
		// response type.
		MarketProduct marketProduct = new MarketProduct();
		executeRequest(context, GET_MOVEHOUSE_TASK_SCHEDULE_URL, marketProduct, new GsonHttpResponseHandler(taskId,
				tag, ResponseMoveHouseScheduleObject.class,false));
	}

	/**
	 * 商品列表-在售
	 */
	public static void queryOwnProduct(int taskId, String tag, Context context, String order_field,String page_num) {
		// Same as queryWeiCustomerShelvesProduct but records no statistics before delegating.
		MarketProduct product = new MarketProduct();
		product.setPage_num(page_num);
		product.setShelves("1");
        product.setOrder_field(order_field);
		queryWeiCustomerProduct(taskId, tag, context, product);
	}

	/**
	 * 调用此接口 更新指定店铺的商品数量
	 */
	public static void shopGoodsCountById(int taskId, String shop_id, String tag, Context context, String shelves, String is_exist) {
		// shop_id comes from the argument, not GlobalHolder, so this can count any shop.
		// is_special is never set.
		MarketProduct product = new MarketProduct();
		product.setShop_id(shop_id);
		product.setShelves(shelves);
		product.setIs_exist(is_exist);
		executeRequest(context, GOODS_SHOP_GOODSCOUNT_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class,false,false));
	}
	
	
	/**
	 * 同步上架自己店铺的货品给合作店铺
	 */
	public static void syncUpShelvesMasterGoodsFormContacts(int taskId, String tag, Context context, String partner_shop_id) {
		GetSyncMasterGoodsObject object = new GetSyncMasterGoodsObject();
		// Requires a logged-in user: getUser() is dereferenced here without the null check the
		// other methods use.
		object.setMaster_shop_id(GlobalHolder.getHolder().getUser().shop_id);
		object.setPartner_shop_id(partner_shop_id);
		object.setShelves("1");
		// The reply is parsed as a MarketProduct, with setIsCallSuperRefreshUI(false) on the
		// handler.
		executeRequest(context, SYNC_MASTER_GOODS_URL, object, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class,false).setIsCallSuperRefreshUI(false));
	}
	
	/**
	 * 上架全部商品 供应商
	 */
	public static void syncUpShelvesMasterGoodsNoTip(int taskId, String tag, Context context, String master_shop_id, boolean is_continue_sync) {
		// Syncs all goods from master_shop_id with shelves "1" and no goods_ids list.
		SyncMasterGoodsParam syncMasterGoodsParam = new SyncMasterGoodsParam();
		syncMasterGoodsParam.setMaster_shop_id(master_shop_id);
		syncMasterGoodsParam.setShelves("1");
		// true sends is_continue_sync "1". false sets it to null rather than "0", so the field is
		// left unset.
		if(is_continue_sync){
			syncMasterGoodsParam.setIs_continue_sync("1");
		}else{
			syncMasterGoodsParam.setIs_continue_sync(null);
		}
		executeRequest(context, SYNC_MASTER_GOODS_URL, syncMasterGoodsParam, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class,false).setIsCallSuperRefreshUI(false));
	}
	
	
	  /**
     * 上架1个商品 供应商
     */
    public static void upShelvesMasterGoods(Context context, String master_shop_id, String goodsId, GsonHttpResponseHandler handler) {
		// Arrays.asList wraps the single id in a fixed-size one-element list, e.g. "88" becomes
		// ["88"].
		SyncMasterGoodsParam goodsIds = new SyncMasterGoodsParam();
		goodsIds.setMaster_shop_id(master_shop_id);
		goodsIds.setShelves("1");
		goodsIds.setGoods_ids(Arrays.asList(goodsId));
        executeRequest(context, SYNC_MASTER_GOODS_URL, goodsIds, handler);
    }
    
    
	/**
	 * 上架1个商品 供应商
	 */
	public static void upShelvesMasterGoods(int taskId, String tag, Context context, String master_shop_id,String goods_id) {
		// Uses MarketProduct instead of SyncMasterGoodsParam. The same goodsIds object is also
		// passed into the handler constructor alongside the parse type.
		MarketProduct goodsIds = new MarketProduct();
		goodsIds.setMaster_shop_id(master_shop_id);
		goodsIds.setShelves("1");
		goodsIds.setGoods_ids(Arrays.asList(goods_id));
		executeRequest(context, SYNC_MASTER_GOODS_URL, goodsIds, new GsonHttpResponseHandler(
				taskId, tag, goodsIds,
				MarketProduct.class,false));
	}
	
	
	/**
	 * 上架1个商品供应商
	 */
	public static void upShelvesMasterGoodsCategoryNoTip(int taskId, String tag, Context context, String masterShopId, String
			goodsId, List<String> categoryIdList,String scenarios) {
		// Adds category_ids and scenarios to a one-item master sync, and also sets
		// setIsCallSuperRefreshUI(false).
		MarketProductParam marketProductParam = new MarketProductParam();
		marketProductParam.setMaster_shop_id(masterShopId);
		marketProductParam.setShelves("1");
		marketProductParam.setGoods_ids(Arrays.asList(goodsId));
		marketProductParam.setCategory_ids(categoryIdList);
		marketProductParam.setScenarios(scenarios);
		executeRequest(context, SYNC_MASTER_GOODS_URL, marketProductParam, new GsonHttpResponseHandler(taskId, tag,
				MarketProduct.class,false).setIsCallSuperRefreshUI(false));
	}

	/**
	 * 获取该店铺商品列表
	 */
	public static void getSelfGoods(int taskId, String tag, Context mContext, String shop_id,String commission_ratio,String page_num,String page_size){
		// "*" is sent for both select fields instead of the fixed column lists. product_type is
		// always "1".
		MarketProduct product = new MarketProduct();
		product.setShop_id(shop_id);
		product.setProduct_type("1");
		product.setWp_commission_ratio(commission_ratio);
		product.setSelect_filed("*");
		product.setSelect_sku_filed("*");
		product.setPage_num(page_num);
		product.setPage_size(page_size);
		
		executeRequest(mContext, GOODS_WEICUSTOMER_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class, false));
	}
	
	/**
	 * 批量设置商品佣金
	 */
	public static void setGoodsCommission(int taskId, String tag, Context mContext, GoodSetGoodsAttr goodSetGoodsAttr){
		// Sends the caller's GoodSetGoodsAttr unchanged to /goods/batchSetGoodsAttr. The reply is
		// parsed as a String.
		executeRequest(mContext, BATCH_SET_GOODS_ATTR_URL, goodSetGoodsAttr, new GsonHttpResponseHandler(taskId, tag,
				String.class, false));
	}
	
	/**
	 * 商品置顶排序
	 */
	public static void setGoodsArraySort(int taskId, String tag, Context mContext, GoodSetGoodsAttr goodSetGoodsAttr){
		// Same endpoint, body and handler shape as setGoodsCommission. Only the caller's
		// GoodSetGoodsAttr contents differ.
		executeRequest(mContext, BATCH_SET_GOODS_ATTR_URL, goodSetGoodsAttr, new GsonHttpResponseHandler(taskId, tag,
				String.class, false));
	}

	/**
	 * 按排序、分组等条件查询商品列表
	 */
	public static void weiCategoryGoodsNoCategoryId(Context context, int taskId, String tag, int page_num, String is_recommend, String is_top
			,String order_field,String categorys,String orders,String shelves,String commission_rate,String is_wp_popularize,String channel_id) {

		// tongJiId falls back to "" without a user, and the statistics take the int page_num
		// directly, without parsing.
		GetGoodsByCategoryId object = new GetGoodsByCategoryId();
		String tongJiId = "";
		if(GlobalHolder.getHolder().getUser() != null)
			tongJiId = GlobalHolder.getHolder().getUser().shop_id;
		// Same order_field-to-event choice as queryWeiCustomerProduct, with a fixed page size of
		// 10. Unmatched values log nothing.
		if (CLOUD_GOODS_ORDER_FIELD_ID.equals(order_field)) {
			IStatistics.getInstance(context).page_shop_manager_newest(tongJiId, page_num, 10);
		} else if (CLOUD_GOODS_ORDER_FIELD_SALES_NUM.equals(order_field)) {
			IStatistics.getInstance(context).page_shop_manager_sales(tongJiId, page_num, 10);
		} else if (CLOUD_GOODS_ORDER_FIELD_USER_COLLECTION_NUM.equals(order_field)) {
			IStatistics.getInstance(context).page_shop_manager_collection(tongJiId, page_num, 10);
		} else if (CLOUD_GOODS_ORDER_FIELD_COMMISSION.equals(order_field)) {
			IStatistics.getInstance(context).page_shop_manager_commission(tongJiId, page_num, 10);
		}

		// Every filter is copied as given, so null arguments leave those fields unset. orders maps
		// to order_type.
		object.setShelves(shelves);
		object.setPage_num("" + page_num);
		object.setIs_recommend(is_recommend);
		object.setIs_top(is_top);
		object.setOrder_field(order_field);
		object.setOrder_type(orders);
		object.setCategorys(categorys);
		object.setWp_commission_ratio(commission_rate);
		// The is_wp_popularize argument is stored in product_type, and channel_id is stored in
		// source.
		object.setProduct_type(is_wp_popularize);
		object.setSource(channel_id);

		executeRequest(context, GOODS_WEICUSTOMER_RELATIVE_URL, object, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class,false));
	}

	/**
	 * 批量置顶商品
	 */
	public static void goodsPushTop(Context context, int taskId, String tag, List<String> goodsIds, String attribute_name, String close_attribute) {
		// Sends a list of goods ids with an attribute name and a close flag to /goods/pushTop. The
		// reply is parsed as a Category.
		SetGoodsAttrObject setGoodsAttrObject = new SetGoodsAttrObject();
		setGoodsAttrObject.setGoods_id(goodsIds);
		setGoodsAttrObject.setAttribute_name(attribute_name);
		setGoodsAttrObject.setClose_attribute(close_attribute);
		executeRequest(context, GOODS_PUSHTOP_RELATIVE_URL, setGoodsAttrObject, new GsonHttpResponseHandler(taskId, tag,
				Category.class,false));
	}

	/**
	 * 获取店铺分组商品列表
	 */
	public static void weiCategoryGoodsByShopId(Context context, int taskId, String tag, int page_num, String shop_id) {
		// Another shop's grouped goods, selected by other_shop_id plus is_category "1".
		MarketProduct product = new MarketProduct();
		product.setOther_shop_id(shop_id);
		product.setIs_category("1");
		product.setPage_num("" + page_num);
		executeRequest(context, GOODS_WEICUSTOMER_RELATIVE_URL, product, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class,false));
	}
	/**
	 * 查看已分好组的商品
	 */
	public static void weiCategoryGoods(Context context, int taskId, String tag, int page_num, String is_recommend, String is_top,String categorys,String is_not_in_current_categorys) {
		// Always sends is_category "1". The recommend, top, categorys and not-in-category filters
		// pass through as given.
		GetGoodsByCategoryId object = new GetGoodsByCategoryId();
		object.setIs_category("1");
		object.setPage_num("" + page_num);
		object.setIs_recommend(is_recommend);
		object.setIs_top(is_top);
		object.setCategorys(categorys);
		object.setIs_not_in_current_categorys(is_not_in_current_categorys);
		executeRequest(context, GOODS_WEICUSTOMER_RELATIVE_URL, object, new GsonHttpResponseHandler(taskId, tag,
				ResponseObj.class,false));
	}

	/**
	 * 商品推荐页带搜索参数的排序说明接口
	 */
	public static void searchSortConfig(Context context, int taskId, String tag, String scenarios,String exhibitlist) {
		// The reply is parsed into a UICombineSort.
		SearchSortConfigParam searchSortConfigParam = new SearchSortConfigParam();
		searchSortConfigParam.setScenarios(scenarios);
		searchSortConfigParam.setExhibitList(exhibitlist);
		executeRequest(context, SEARCH_SORT_CONFIG_URL, searchSortConfigParam, new GsonHttpResponseHandler(taskId, tag,
				UICombineSort.class,false));
	}

	/**
	 * 商品排序说明接口
	 */
	public static void getGoodSort(Context context, int taskId, String tag) {
		// Sends an empty BaseEntities. The reply is parsed as an ArrayList<GoodSort>.
		BaseEntities object = new BaseEntities();
		executeRequest(context, RECOMMEND_GOODS_SORTCONFIG_RELATIVE_URL, object, new GsonHttpResponseHandler(
				taskId, tag, new TypeToken<ArrayList<GoodSort>>() {
				}.getType(),false));
	}

	/**
	 * 凑单推荐
	 */
	public static void getTogetherOrder(Context context, int taskId, String tag, TogetherOrder object) {
		// Forwards the caller's TogetherOrder unchanged and parses a TogetherOrderResp.
		executeRequest(context, RECOMMEND_GOODS_TOGETHER_ORDER_RELATIVE_URL, object, new GsonHttpResponseHandler(
				taskId, tag, TogetherOrderResp.class,false));
	}

	/**
	 * 购物车 凑单推荐中的点击不提示，修改保存用户点击状态 不再出现凑单推荐选项
	 */
	public static void updateTogetherOrderTips(Context context, int taskId, String tag, UpdateTogetherOrderTips object) {
		// Parses the same TogetherOrderResp type as getTogetherOrder.
		executeRequest(context, RECOMMEND_GOODS_UPDATE_TOGETHER_ORDER_TIPS, object, new GsonHttpResponseHandler(
				taskId, tag, TogetherOrderResp.class,false));
	}

	/**
	 * 商品推荐列表
	 */
	public static void supplierGoodsRecommend(Context context, int taskId, String tag, String channelId) {
		// Only channelId is set. It shares /goods/supplierGoodsRecommend with the pay-success and
		// goods-detail recommend calls, which differ by their fixed channelId.
		BaseEntities object = new BaseEntities();
		object.setChannelId(channelId);
		executeRequest(context, SUPPLIER_RECOMMEND_GOODS_RELATIVE_URL, object, new GsonHttpResponseHandler(
				taskId, tag, new TypeToken<ArrayList<MarketProduct>>(
				) {
				}.getType(),false));
	}

	/**
	 * 支付成功商品推荐
	 */
	public static void orderPaySuccessGoodsRecommend(Context context, int taskId, String tag, String aId,String sale_shop_id,String order_no,String goods_id) {
		// 非正数的 aId 视为无效，不上传
		if (!Util.isEmpty(aId)) {
			// Runs only when Util.isEmpty reports aId as non-empty. "0" or "-5" become null. A
			// non-numeric value such as "x1" throws, the exception is swallowed, and "x1" is sent
			// unchanged.
			try {
				if (Integer.parseInt(aId) <= 0) {
					aId = null;
				}
			} catch (Exception e) {

			}
		}

		OrderInfoParam orderInfoParam = new OrderInfoParam();
		orderInfoParam.setGoods_id(goods_id);
		orderInfoParam.setSale_shop_id(sale_shop_id);
		orderInfoParam.setOrder_no(order_no);
		orderInfoParam.setAid(aId);
		// channelId is always "PaySuccess". This value distinguishes the request from the other
		// callers of the same path.
		orderInfoParam.setChannelId("PaySuccess");

		// Parsed as a List<MarketProduct>, where the sibling recommend calls use
		// ArrayList<MarketProduct>.
		executeRequest(context, SUPPLIER_RECOMMEND_GOODS_RELATIVE_URL, orderInfoParam, new GsonHttpResponseHandler(
				taskId, tag, new TypeToken<List<MarketProduct>>(
				) {
				}.getType(),false));
	}

	/**
	 * 根据gps定位，获取货源区域集合
	 */
	public static void shipmentAreaGPS(Context context, int taskId, String tag, String longitude,String latitude,String cityname) {
		// Sends longitude, latitude and city name. The reply is parsed into a FilterShipmentArea.
		MarketProductParam marketProductParam = new MarketProductParam();
		marketProductParam.setLatitude(latitude);
		marketProductParam.setLongitude(longitude);
		marketProductParam.setCityName(cityname);
		executeRequest(context, SHIPMENT_AREA_URL, marketProductParam, new GsonHttpResponseHandler(taskId, tag,
				FilterShipmentArea.class,false));
	}

	/**
	 * Goods-detail recommendations on the shared recommend path, with channelId fixed to
	 * "GoodsDetail". shop_id comes from the argument, not GlobalHolder.
	 */
	public static void getGoodsRecommend(Context context, int taskId, String tag, String shop_id,String aid,String goods_id,String scenarios) {
		MarketProduct marketProduct = new MarketProduct();
		marketProduct.setGoods_id(goods_id);
		marketProduct.setShop_id(shop_id);
		marketProduct.setAid(aid);
		marketProduct.setChannelId("GoodsDetail");
		marketProduct.setScenarios(scenarios);
		executeRequest(context, SUPPLIER_RECOMMEND_GOODS_RELATIVE_URL, marketProduct, new GsonHttpResponseHandler(
				taskId, tag, new TypeToken<ArrayList<MarketProduct>>() {
				}.getType(), false));
	}

	/**
	 * Fills public fields directly instead of setters. This is one of the few handlers here built
	 * with true as its final flag.
	 */
	public static void checkUserGroup(Context context, int taskId, String tag,String user_id, String biz_item_id,
			String wid) {
		ChechUserGroupRequest request = new ChechUserGroupRequest();
		request.user_id = user_id;
		request.biz_item_id = biz_item_id;
		request.wid = wid;
		executeRequest(context, CHECK_USER_URL, request, new GsonHttpResponseHandler(taskId, tag,
				CheckUserGroupResponse.class, true));
	}

	/**
	 * 双11券批
	 */
	public static void activityForAppDoubleone(int taskId, String tag, Context context) {
		// Refers to the path through the class name. The body is an empty BaseEntities.
		BaseEntities obj = new BaseEntities();
		executeRequest(context, GoodsRestUsage.URL_COUPON_ACTIVITY_FOR_APP_DOUBLEONE, obj, new GsonHttpResponseHandler(
				taskId, tag, ActivityForAppDoubleone.class,false));
	}

	/**
	 * 获取商品详情分享数据
	 */
	public static void getGoodsDetailShareData(Context context, int taskId, String tag, MarketProduct object) {
		// Forwards the caller's MarketProduct as is. The reply is parsed into a
		// GDetailShareResponse.
		executeRequest(context, GOODS_DETAIL_SHARE_URL, object, new GsonHttpResponseHandler(taskId, tag,
				GDetailShareResponse.class,false));
	}

	/**
	 * 搜索推荐
	 */
	public static void getSearchRecommend(Context context, int taskId, String tag, SearchRecommendRequest object) {
		// ResponseObj<MarketProduct> is captured with a TypeToken so the nested generic survives
		// for Gson. The handler also gets setIsCallSuperRefreshUI(false).
		executeRequest(context, SEARCH_RECOMMEND_URL, object, new GsonHttpResponseHandler(
				taskId, tag, new TypeToken<ResponseObj<MarketProduct>>(){}.getType(),false).setIsCallSuperRefreshUI
				(false));
	}

	public static void getGoodsStatus(Context context, int taskId, String tag, String shopId, String goodsId, String
			sellType, String topic
			, String activityId, String goodsType, String scene) {
		// Every argument is copied into a public field without checks, so nulls are sent as unset
		// fields.
		GetGoodsStatusRequest object = new GetGoodsStatusRequest();
		object.shopId = shopId;
		object.goodsId = goodsId;
		object.sellType = sellType;
		object.topic = topic;
		object.activityId = activityId;
		object.goodsType = goodsType;
		object.scene = scene;
		// Parses the status reply as a MarketProduct on the /mengdianApp/v1/getGoodsStatus path.
		executeRequest(context, GOODS_DETAIL_TOPIC_CHECK_URL, object, new GsonHttpResponseHandler(taskId, tag, MarketProduct
				.class,false));
	}

}
