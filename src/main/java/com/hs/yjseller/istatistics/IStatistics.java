/*
 * Builds analytics events for app screens, shares, orders, coupons and promotion taps, and hands
 * them to reporting routines inherited from IStatisticsBase. Most public methods collect fields
 * into a String map and pass it to the four-argument pageStatistic, which adds the page name,
 * element id and event type, turns the map into a request with getMdAppUrl and sends it through
 * async. The page_* and goods_handle_* wrappers forward to base routines with a fixed sort or
 * action code, and pushChannelInfo posts a device and channel record through async_post. One
 * lazily created instance holds the Context that all of these calls share. Free text goes through
 * urlEncode, and structured values are Base64-encoded before sending.
 */
package com.hs.yjseller.istatistics;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.CartShopGoods;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.GoodsListIStatistics;
import com.hs.yjseller.entities.Model.AppInfo;
import com.hs.yjseller.entities.Model.SpreadAction;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.ChannelUtil;
import com.hs.yjseller.utils.NetworkUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据统计类
 */
public class IStatistics extends IStatisticsBase{
	/**
	 * 动作类型
	 */
	public static final String EVENTTYPE_VIEW = "view";
	public static final String EVENTTYPE_TAP = "tap";

	/**
	 * pagename
	 */
	public static final String PAGESHOW_PRODUCTION_SEARCH = "productsearch";
	public static final String PAGESHOW_STORE_SEARCH = "storesearch";
	public static final String PAGESHOW_CAT_1 = "cat_1";
	public static final String PAGESHOW_CAT_2 = "cat_2";
	public static final String PAGESHOW_DETAIL = "detail";
	public static final String PAGESHOW_RECOMMEND = "recommend";
	public static final String PAGESHOW_PREVIEW = "preview";
	public static final String PAGESHOW_VDSHOP = "vdshop";
	public static final String PAGESHOW_WANGPU = "wangpu";
	public static final String PAGESHOW_WPSHOP = "wpshop";

	public static final String GOODS_HANDLE_WX_PYQ = "appwxcyc";
	public static final String GOODS_HANDLE_WX = "appwxfri";
	public static final String GOODS_HANDLE_QQ = "appqq";
	public static final String GOODS_HANDLE_QRCODE = "appewm";
	public static final String GOODS_HANDLE_QZONE = "appqzone";
	public static final String GOODS_HANDLE_SINA_WEIBO = "appsnwb";
	public static final String GOODS_HANDLE_TENCENT_WEIBO = "apptcwb";
	public static final String GOODS_HANDLE_RENREN = "apprrurl";
	public static final String GOODS_HANDLE_LINK = "apppaste";
	public static final String GOODS_HANDLE_SMS = "appsim";

	/**
	 * Created on the first getInstance call and never reset, so every later caller gets this same
	 * object.
	 */
	private static IStatistics instance;

	/**
	 * The context from the first getInstance call; the page_* and goods_handle_* routines and
	 * getMdAppUrl all use it.
	 */
	private Context context;

	private IStatistics(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; contexts passed on later calls are ignored, because
	 * the instance already exists.
	 */
	public static IStatistics getInstance(Context context) {
		if (instance == null) {
			instance = new IStatistics(context);
		}
		return instance;
	}

	/**
	 * 全部商品最新排序
	 */
	public void page_shop_newest(int page_no, int page_size) {
		// The last argument selects the ordering for page_shop_base: 0 for newest here, and 1 for
		// hot sellers in page_shop_hots.
		page_shop_base(context, page_no, page_size, 0);
	}

	/**
	 * 全部商品热销排序
	 */
	public void page_shop_hots(int page_no, int page_size) {
		page_shop_base(context, page_no, page_size, 1);
	}

	/**
	 * 推荐商品排序
	 */
	public void page_recommend(int page_no, int page_size) {
		page_recommend_base(context, page_no, page_size);
	}

	/**
	 * 搜索商品排序 按综合排序搜索
	 */
	public void page_search_goods_order_normal(String keywords, int page_no,
			int page_size) {
		// The five goods-search methods pass sort codes 0 to 4 to page_search_goods_order_base:
		// normal 0, newest 1, sales 2, commission 3, collection 4.
		page_search_goods_order_base(context, keywords, page_no, page_size, 0);
	}

	/**
	 * 搜索商品排序 按上架排序搜索
	 */
	public void page_search_goods_order_newest(String keywords, int page_no,
			int page_size) {
		page_search_goods_order_base(context, keywords, page_no, page_size, 1);
	}

	/**
	 * 搜索商品排序 按销量排序搜索
	 */
	public void page_search_goods_order_sales(String keywords, int page_no,
			int page_size) {
		page_search_goods_order_base(context, keywords, page_no, page_size, 2);
	}

	/**
	 * 搜索商品排序 按佣金排序搜索
	 */
	public void page_search_goods_order_commission(String keywords,
			int page_no, int page_size) {
		page_search_goods_order_base(context, keywords, page_no, page_size, 3);
	}

	/**
	 * 搜索商品排序 按收藏排序搜索
	 */
	public void page_search_goods_order_collection(String keywords,
			int page_no, int page_size) {
		page_search_goods_order_base(context, keywords, page_no, page_size, 4);
	}

	/**
	 * 搜索店铺排序 按最近排序搜索
	 */
	public void page_search_shop_order_newest(String keywords, int page_no,
			int page_size) {
		// Shop search uses its own codes for page_search_shop_order_base: newest 0, hottest 1.
		page_search_shop_order_base(context, keywords, page_no, page_size, 0);
	}

	/**
	 * 搜索店铺排序 按最热排序搜索
	 */
	public void page_search_shop_order_hots(String keywords, int page_no,
			int page_size) {
		page_search_shop_order_base(context, keywords, page_no, page_size, 1);
	}

	/**
	 * 分类统计
	 */
	public void page_category(String cat_ids, String page_no, String page_size) {
		// Unlike the paging methods above, page number and size arrive as strings and are
		// forwarded unchanged.
		page_category_base(context, cat_ids, page_no, page_size);

	}
	/**
	 * 子分类统计
	 */
	public void page_subcategory(String cat_ids,
			String page_no, String page_size,int order){
		// The order value is forwarded as given; this class attaches no fixed meaning to it.
		page_sub_category_base(context, cat_ids,  page_no,  page_size,order);
		
	}

	/**
	 * 商品详情统计
	 */
	public void page_goods_detail(String wp_goodsid, String srcpageshow) {
		page_goods_detail_base(context, wp_goodsid, srcpageshow);
	}

	/**
	 * 商品预览统计 自己店铺预览
	 */
	public void page_goods_preview_self(String id, String vid,
			String srcpageshow) {
		// Previews of the user's own shop pass null for the goods id and the kind "self".
		page_goods_preview_base(context, id, null, "self", vid,
				srcpageshow);
	}

	/**
	 * Kept for older callers; it differs from the three-argument overload only by forwarding a
	 * goods id instead of null.
	 */
	@Deprecated
	public void page_goods_preview_self(String id, String vid,
			String wp_goodsid, String srcpageshow) {
		page_goods_preview_base(context, id, wp_goodsid, "self", vid,
				srcpageshow);
	}

	/**
	 * 商品预览统计 旺铺店铺预览
	 */
	public void page_goods_preview_wangpu(String id, String vid,
			String wp_goodsid, String srcpageshow) {
		// Same preview routine as the self variant, with the kind "wangpu" and a goods id.
		page_goods_preview_base(context, id, wp_goodsid, "wangpu", vid,
				srcpageshow);
	}

	/**
	 * VIP商品排序 按最近排序搜索
	 */
	public void page_shop_business_newest(String aid, int page_no, int page_size) {
		// Business and manager sort codes start at 1: newest 1, sales 2, commission 3, collection
		// 4. The code comes before the paging values in this argument list.
		page_shop_business_base(context, aid, 1, page_no, page_size);
	}

	/**
	 * VIP商品排序 按销量排序搜索
	 */
	public void page_shop_business_sales(String aid, int page_no, int page_size) {
		page_shop_business_base(context, aid, 2, page_no, page_size);
	}

	/**
	 * VIP商品排序 按收藏排序搜索
	 */
	public void page_shop_business_collection(String aid, int page_no,
			int page_size) {
		page_shop_business_base(context, aid, 4, page_no, page_size);
	}

	/**
	 * VIP商品排序 按佣金排序搜索
	 */
	public void page_shop_business_commission(String aid, int page_no,
			int page_size) {
		page_shop_business_base(context, aid, 3, page_no, page_size);
	}

	/**
	 * VIP商品排序 按最近排序搜索
	 */
	public void page_shop_manager_newest(String aid, int page_no, int page_size) {
		// Uses the same 1 to 4 sort codes as the business methods, sent to page_shop_manager_base
		// instead.
		page_shop_manager_base(context, aid, 1, page_no, page_size);
	}

	/**
	 * VIP商品排序 按销量排序搜索
	 */
	public void page_shop_manager_sales(String aid, int page_no, int page_size) {
		page_shop_manager_base(context, aid, 2, page_no, page_size);
	}

	/**
	 * VIP商品排序 按收藏排序搜索
	 */
	public void page_shop_manager_collection(String aid, int page_no,
			int page_size) {
		page_shop_manager_base(context, aid, 4, page_no, page_size);
	}

	/**
	 * VIP商品排序 按佣金排序搜索
	 */
	public void page_shop_manager_commission(String aid, int page_no,
			int page_size) {
		page_shop_manager_base(context, aid, 3, page_no, page_size);
	}

	/**
	 * 商品分享统计
	 */
	public void goods_handle_share(String actionDetail, String source,
			String sourceDetail, String wp_goodsid, String gid) {
		// Action "share"; actionDetail carries the share channel.
		goods_handle_base(context, "share", actionDetail, source, sourceDetail,
				wp_goodsid, gid);
	}

	/**
	 * 商品上架统计
	 */
	public void goods_handle_putaway(String source, String sourceDetail,
			String wp_goodsid, String gid) {
		// Action "shangjia" with no action detail.
		goods_handle_base(context, "shangjia", null, source, sourceDetail, wp_goodsid,
				gid);
	}

	public void goodsSelfShare(String actionDetail, String gid) {
		// Self-shares fix source to "normal" and send empty sourceDetail and goods id; only gid
		// identifies the goods.
		goods_handle_base(context, "selfshare", actionDetail, "normal", "",
				"", gid);
	}

	public void shopShare(String actionDetail) {
		// Fixed action name "shopshare"; actionDetail is forwarded as given.
		shopShareBase(context, actionDetail, "shopshare");
	}
	
	/**
	 * Returns the text after the first underscore of a compound id, for example "12_345_6" gives
	 * "345". Ids without an underscore come back unchanged. So does "12_", because split drops the
	 * trailing empty piece and leaves a single element.
	 */
	private String getGoodsId(String goodsId) {
		if (!Util.isEmpty(goodsId) && goodsId.contains("_")) {
			String[] goodsIds = goodsId.split("_");
			if (goodsIds != null && goodsIds.length >= 2) {
				goodsId = goodsIds[1];
			}
		}
		return goodsId;
	}
	
	/**
	 * Core sender. The caller's map is used directly, not copied, so the three routing keys are
	 * written into the caller's own object. Those keys are put last and overwrite any caller
	 * entries with the same names. A null elementid or eventtype is stored as a null value.
	 */
	public void pageStatistic(String pagename, String elementid,
			String eventtype, Map<String, String> map) {
		Map<String, String> maps;
		// A null map gets a fresh one, so callers may pass null when they have no extra fields.
		if (map == null) {
			maps = new HashMap<String, String>();
		} else {
			maps = map;
		}
		//如果为空，可能是被唤醒来的
		if(Util.isEmpty(pagename)){
			// An empty or null page name is recorded as "wake", the value wakeStatistic relies on
			// by passing null.
			maps.put("wmpagename", "wake");
		}else{
			maps.put("wmpagename", pagename);
		}
		maps.put("wmelementid", elementid);
		maps.put("wmeventtype", eventtype);
		// getMdAppUrl builds the request from the shared context and the finished map, and async
		// sends it.
		async(getMdAppUrl(context,maps));
	}
	
	/**
	 * A null segue is sent as an empty string. The text is Base64-encoded in the platform default
	 * charset without line breaks, under "param".
	 */
	public void wakeStatistic(String segue){
		String s = segue == null ? "" : segue;
		Map<String,String> map = new HashMap<>();
		map.put("param", new String(Base64.encode(s.getBytes(), Base64.NO_WRAP)));
		pageStatistic(null, null, null, map);
	}
	/**
	 * exp must be non-null, since getBytes is called on it directly. The page name comes from the
	 * application, the element id is "api" and no event type is set.
	 */
	public void expStatistic(String exp){
		Map<String,String> map = new HashMap<>();
		map.put("exp", new String(Base64.encode(exp.getBytes(), Base64.NO_WRAP)));
		pageStatistic(VkerApplication.getInstance().getPageName(), "api", null, map);
	}
	public void pageStatistic(String pagename, String elementid,
							  String eventtype) {
		pageStatistic(pagename, elementid, eventtype,null);
	}
	/**
	 * map must be non-null because a key is put into it before pageStatistic is called; the
	 * caller's map gains the channel and routing keys.
	 */
	public void shareStatistic(String channel,Map<String,String> map){
		map.put("channel", channel);
		pageStatistic(VkerApplication.getInstance().getPageName(), "share", EVENTTYPE_TAP,map);
	}


	/**
	 * Requires the application to hold a shop, because its id is read without a null check.
	 */
	public void pageStatisticWithShopId(String pagename,String elementid,String eventtype){
		Map<String,String> maps = new HashMap<>();
		maps.put("shopid",VkerApplication.getInstance().getShop().getShop_id());
		pageStatistic(pagename, elementid,eventtype,maps);
	}
	/**
	 * The URL is encoded so its separators survive inside the request.
	 */
	public void pageStatisticWithWeb(String pagename,String elementid,String eventtype,String url){
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("url", urlEncode(url));
		pageStatistic(pagename, elementid,eventtype,maps);
	}
	/**
	 * The advertisement id is sent twice, as "id" and "materialID". For link type 1, pro_id is
	 * split on "_": "12_345" gives aid 12 and gid 345, so pro_id must contain an underscore with
	 * text after it. Link type 2 takes aid from the value's id, and other link types send no aid.
	 */
	public void pageStatisticWithMarketing(String pagename,String elementid,String eventtype,int index,MarketingAdvertisement ma){
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("id",String.valueOf(ma.getId()));
		maps.put("title",urlEncode(ma.getName()));
		maps.put("index", String.valueOf(index));
		maps.put("linktype",String.valueOf(ma.getLink_type()));
		maps.put("materialID",String.valueOf(ma.getId()));
		maps.put("url",urlEncode(ma.getValue().getUrl()));
		// pro_id 形如 aid_gid
		if(ma.getLink_type() == 1){
			String[] strId = ma.getValue().getPro_id().split("_");
			maps.put("aid", strId[0]);
			maps.put("gid", strId[1]);
		}
		else if(ma.getLink_type()==2){
			maps.put("aid", String.valueOf(ma.getValue().getId()));
		}
		pageStatistic(pagename, elementid,eventtype,maps);
	}
	/**
	 * A negative index leaves the index key out. Subtitle, description and the type fields go
	 * through String.valueOf, so null values are sent as the text "null". The url is added only
	 * when every step of the segue chain exists and the URL is non-empty.
	 */
	public void pageStatisticWithMarketing(String pagename,String elementid,String eventtype,int index,MaterialInfo ma){
		Map<String,String> maps = new HashMap<String,String>();
		//字符编码，防止中文等为特殊字符
		maps.put("title",urlEncode(ma.getTitle()));
		maps.put("subTitle",String.valueOf(ma.getSubtitle()));
		if(index >= 0)
		maps.put("index", String.valueOf(index));
		maps.put("materialType",String.valueOf(ma.getMaterialType()));
		maps.put("subMaterialType",String.valueOf(ma.getSubMaterialType()));
		maps.put("showStyle",String.valueOf(ma.getShowStyle()));
		maps.put("pictureUrl",urlEncode(ma.getPictureUrl()));
		maps.put("descript",String.valueOf(ma.getDescript()));
		if(ma.getSegue() != null && ma.getSegue().getSegue() != null && ma.getSegue().getSegue().getWeb() != null && !Util.isEmpty(ma.getSegue().getSegue().getWeb().getUrl()))
		maps.put("url",urlEncode(ma.getSegue().getSegue().getWeb().getUrl()));
		pageStatistic(pagename, elementid,eventtype,maps);
	}
	/**
	 * The order number is always sent, while shop and account ids are added only when non-empty.
	 */
	public void pageStatisticPaySuccess(String orderNo,String shopId,String aId){
		Map<String,String> maps = new HashMap<>();
		maps.put("orderNo", orderNo);
		if(!Util.isEmpty(shopId))maps.put("shopID",shopId);
		if(!Util.isEmpty(aId))maps.put("aId",aId);
		pageStatistic("paysuccess", "pv", "view",maps);
	}

	/**
	 * 确认订单
	 * @param cartShopOrderList
	 */
	public void pageStatisticConfirmOrder(List<CartShopOrder> cartShopOrderList) {
		// Builds a JSON array with one object per order, holding shopid, aid, an optional topic
		// and a goods list. For example, an order with an empty shop id, aid "7" and one goods
		// item "7_99" becomes an entry with shopid "0", aid "7" and a goods item with gid "99",
		// along with its quantity and sell type.
		try {
			// An empty or null list sends nothing.
			if(cartShopOrderList == null || cartShopOrderList.size() == 0) return ;
			List<Map> paramsList = new ArrayList<>();
			for(CartShopOrder cartShopOrder : cartShopOrderList) {
				Map cartShopOrderMap = new HashMap<>();
				// Missing shop or account ids are replaced with "0", so every order object has
				// both keys.
				cartShopOrderMap.put("shopid", Util.isEmpty(cartShopOrder.getShop_id()) ? "0" : cartShopOrder.getShop_id());
				cartShopOrderMap.put("aid", Util.isEmpty(cartShopOrder.getAid()) ? "0" : cartShopOrder.getAid());
				if(!Util.isEmpty(cartShopOrder.getTopic())) {
					cartShopOrderMap.put("topic", cartShopOrder.getTopic());
				}
				List<Map> goodsList = new ArrayList<>();
				if(cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {
					for(int goodsIndex = 0, goodsDetailsCount = cartShopOrder.getDetails().size(); goodsIndex < goodsDetailsCount; goodsIndex++) {
						CartShopGoods cartShopGoods = cartShopOrder.getDetails().get(goodsIndex);
						Map goodsMap = new HashMap<>();
						// The goods id is reduced to its part after the first underscore, as
						// getGoodsId does.
						goodsMap.put("gid", getGoodsId(cartShopGoods.getGoods_id()));
						goodsMap.put("goodsnum ", cartShopGoods.getSku_quantity());
						goodsMap.put("sellType", cartShopGoods.getSellType());
						goodsList.add(goodsMap);
					}
				}
				// The goods key is always present; orders without details get an empty list.
				cartShopOrderMap.put("goods", goodsList);
				paramsList.add(cartShopOrderMap);
			}
			String jsonStr = new Gson().toJson(paramsList);
			if(jsonStr != null) {
				Map<String, String> maps = new HashMap<String, String>();
				// The JSON is URL-encoded into a single "orderinfo" field.
				maps.put("orderinfo", urlEncode(jsonStr));
				pageStatistic("orderconfirm", "pv", "view",maps);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 点击某链接的统计
	 * @param pagename
	 * @param elementid
	 * @param eventtype
	 * @param segue
	 */
	public void pageStatisticWithSegue(String pagename,String elementid,String eventtype, BaseSegueParams segue){
		// A null segue sends nothing.
		if(segue != null){
			Map<String,String> maps = new HashMap<>();
			if(!Util.isEmpty(segue.getAid())) maps.put("aid", segue.getAid());
			if(!Util.isEmpty(segue.getShop_id())) maps.put("shop_id",segue.getShop_id());
			if(segue.getGoods() != null) {
				if(!Util.isEmpty(segue.getGoods().getWp_goods_id()) && segue.getGoods().getWp_goods_id().contains("_")) {
					// gid is first taken from the part of wp_goods_id after its first underscore.
					maps.put("gid",segue.getGoods().getWp_goods_id().split("_")[1]);
				}
				if(!Util.isEmpty(segue.getGoods().getGoods_id())) {
					// A non-empty goods_id overrides that value: with wp_goods_id "3_88" and
					// goods_id "90", gid is "90".
					maps.put("gid", segue.getGoods().getGoods_id());
				}
				if(!Util.isEmpty(segue.getGoods().getTopic())) {
					maps.put("topic",segue.getGoods().getTopic());
				}
				if(segue.getGoods().getIndex() != null) {
					maps.put("index", segue.getGoods().getIndex());
				}
				// sellType is written whenever goods are present, even if the other goods fields
				// are empty.
				maps.put("sellType", String.valueOf(segue.getGoods().getSellType()));
			}
			if(!Util.isEmpty(segue.getPid())) {
				// The plan id is repeated under three key names.
				maps.put("planId", segue.getPid());
				maps.put("plan_id", segue.getPid());
				maps.put("pid", segue.getPid());
			}
			if(segue.getMc() != null && !Util.isEmpty(segue.getMc().getPn())) {
				maps.put("pn", segue.getMc().getPn());
			}
			if(segue.getOrder() != null && !Util.isEmpty(segue.getOrder().getOrder_no())) {
				maps.put("order_no", segue.getOrder().getOrder_no());
			}
			if(segue.getLinkInfo() != null) {
				// The link info is serialized to JSON and then Base64-encoded, so the whole object
				// travels as one opaque field.
				maps.put("linkInfo", new String(Base64.encode(new Gson().toJson(segue.getLinkInfo()).getBytes(), Base64.NO_WRAP)));
			}
			pageStatistic(pagename, elementid,eventtype,maps);
		}
	}
	
	/**
	 * 点击商品列表
	 * @param pagename
	 * @param elementid
	 * @param eventtype
	 * @param segue
	 */
	public void pageStatisticWithRecommand(String pagename,String elementid,String eventtype, BaseSegueParams segue, String recomListId){
		// Unlike pageStatisticWithSegue, segue is read without a null check, so it must be
		// non-null. Goods fields follow the same gid precedence, goods_id over wp_goods_id, and
		// recomListId is added only when non-empty.
		Map<String,String> maps = new HashMap<>();
		if(!Util.isEmpty(segue.getAid())) maps.put("aid", segue.getAid());
		if(!Util.isEmpty(segue.getShop_id())) maps.put("shop_id",segue.getShop_id());
		if(segue.getGoods() != null) { 
			if(!Util.isEmpty(segue.getGoods().getWp_goods_id()) && segue.getGoods().getWp_goods_id().contains("_")) {
				maps.put("gid",segue.getGoods().getWp_goods_id().split("_")[1]);
			} 
			if(!Util.isEmpty(segue.getGoods().getGoods_id())) {
				maps.put("gid", segue.getGoods().getGoods_id());
			}
			if(!Util.isEmpty(segue.getGoods().getTopic())) {
				maps.put("topic",segue.getGoods().getTopic());
			}
			maps.put("sellType", String.valueOf(segue.getGoods().getSellType()));
		}
		if(!Util.isEmpty(recomListId)) {
			maps.put("recomListId", recomListId);
		}
		pageStatistic(pagename, elementid,eventtype,maps);
	}

	/**
	 * 店铺列表成功
	 * @param:  keyWord,sortId,pageNo
	 */
	public void pageStatisticWithShopList(String keyWord,String sortId,String pageNo){
		// Missing values are sent as empty strings rather than left out, and the page size is
		// always "10".
		Map<String,String> paramsMap = new HashMap<>();
		paramsMap.put("keyword", Util.isEmpty(keyWord)?"":keyWord);
		paramsMap.put("sortid",Util.isEmpty(sortId)?"":sortId);
		paramsMap.put("pageno", Util.isEmpty(pageNo)?"":pageNo);
		paramsMap.put("pagesize","10");
		pageStatistic("storelist", "pv", "view",paramsMap);
	}
	/**
	 * 店铺列表 导航条tap
	 * @param:  sortId
	 */
	public void pageStatisticWithShopGuideTab(String sortId){
		// Sort-bar taps on the shop list page, with an empty sortid when none is given.
		Map<String,String> paramsMap = new HashMap<>();
		paramsMap.put("sortid",Util.isEmpty(sortId)?"":sortId);
		pageStatistic("storelist", "sort", "tap",paramsMap);
	}

	/**
	 * 店铺列表 店铺tap
	 * @param:  aid,sortId
	 */
	public void pageStatisticWithShopListTap(String aId,String sortId){
		// Both keys are always present, empty when their values are missing.
		Map<String,String> paramsMap = new HashMap<>();
		paramsMap.put("aid",Util.isEmpty(aId)?"":aId);
		paramsMap.put("sortid",Util.isEmpty(sortId)?"":sortId);
		pageStatistic("storelist", "store", "tap",paramsMap);
	}

	/**
	 * 店铺首页统计 优惠券 springboard
	 * @param:  pagename,aid,shop_id
	 */
	public void pageStatisticWhitShopIndexCouponList(String pagename,String aid,String shop_id){
		// A view event on the given page; each id is sent only when non-empty.
		Map<String,String> map = new HashMap<>();
		if(!Util.isEmpty(aid)) map.put("aid", aid);
		if(!Util.isEmpty(shop_id)) map.put("shop_id", shop_id);
		pageStatistic(pagename, "pv","view", map);
	}
	/**
	 * 店铺首页统计 优惠券 tap
	 * @param:  pagename,aid,shop_id,couponId
	 */
	public void pageStatisticWhitShopIndexCouponReceive(String pagename,String aid,String shop_id,String couponId){
		// Same fields as the list view, plus the coupon id, sent as a "coupon" tap.
		Map<String,String> map = new HashMap<>();
		if(!Util.isEmpty(aid)) map.put("aid", aid);
		if(!Util.isEmpty(shop_id)) map.put("shop_id", shop_id);
		if(!Util.isEmpty(couponId)) map.put("couponid", couponId);
		pageStatistic(pagename, "coupon","tap", map);
	}

	/**
	 * 将 segue 中的字段写入 map
	 * @param segue
	 * @return
	 */
	public Map<String,String> putSegueToMap(BaseSegueParams segue){
		// Returns an empty, writable map for a null segue, so callers can always add keys. The
		// shop id goes under "shopid", while pageStatisticWithSegue uses "shop_id". The gid
		// precedence is the same: goods_id overrides the value taken from wp_goods_id.
		Map<String,String> maps = new HashMap<>();
		if(segue != null){
			if(!Util.isEmpty(segue.getAid())) maps.put("aid", segue.getAid());
			if(!Util.isEmpty(segue.getShop_id())) maps.put("shopid",segue.getShop_id());
			if(segue.getGoods() != null) {
				if(!Util.isEmpty(segue.getGoods().getWp_goods_id()) && segue.getGoods().getWp_goods_id().contains("_")) {
					maps.put("gid",segue.getGoods().getWp_goods_id().split("_")[1]);
				}
				if(!Util.isEmpty(segue.getGoods().getGoods_id())) {
					maps.put("gid", segue.getGoods().getGoods_id());
				}
				if(!Util.isEmpty(segue.getGoods().getTopic())) {
					maps.put("topic",segue.getGoods().getTopic());
				}
				maps.put("sellType", String.valueOf(segue.getGoods().getSellType()));
			}
		}
		return maps;
	}
	/**
	 * 首页浮窗 Patch
	 */
	public void pageStatisticWithHomeFloat(String url,BaseSegueParams segue){
		// Starts from the segue fields and adds url, empty when missing; the page name comes from
		// the application.
		Map<String,String> map = putSegueToMap(segue);
		map.put("url",Util.isEmpty(url)?"":url);
		pageStatistic(VkerApplication.getInstance().getPageName(), "Patch","tap", map);
	}
	/**
	 * 领取店铺优惠券 couponid
	 */
	public void pageStatisticWithRecieveShopCoupon(String couponid,BaseSegueParams segue){
		// Same segue fields as the float event, plus couponid, empty when missing.
		Map<String,String> map = putSegueToMap(segue);
		map.put("couponid",Util.isEmpty(couponid)?"":couponid);
		pageStatistic(VkerApplication.getInstance().getPageName(), "coupon","tap", map);
	}
	/**
	 * 商户主页
	 */
	public void pageStatisticWithSupplier(String pagename,String elementid,String eventtype,String aid,String gid,int index){
		// A negative index leaves the index key out.
		Map<String,String> maps = new HashMap<String,String>();
		if(!Util.isEmpty(aid)) maps.put("aid", aid);
		if(!Util.isEmpty(gid)) maps.put("gid", gid);
		if(index >= 0)
			maps.put("index",String.valueOf(index));
		pageStatistic(pagename, elementid, eventtype,maps);
	}
	
	/**
	 * 分类 
	 */
	public void pageStatisticWithCategory(String pagename,String elementid,String eventtype,Category category){
		// category must be non-null; empty name or id fields are left out.
		Map<String,String> maps = new HashMap<String,String>();
		if(!Util.isEmpty(category.getCat_name())) maps.put("title", category.getCat_name());
		if(!Util.isEmpty(category.getCat_id())) maps.put("categoryid", category.getCat_id());
		pageStatistic(pagename, elementid, eventtype,maps);
	}
	
	/**
	 * Joins the ids with commas: ["3","5"] builds "3,5," and the last comma is removed, giving
	 * "3,5". A null or empty list sends no categoryid.
	 */
	public void pageStatisticWithCategory(String pagename,String elementid,String eventtype,List<String> categoryIds){
		Map<String,String> maps = new HashMap<String,String>();
		if(categoryIds != null && categoryIds.size() > 0){
			String cat ="";
			for(String s : categoryIds){
				cat += s+",";
			}
			cat = cat.substring(0,cat.length()-1);
			maps.put("categoryid", cat);
		}
		pageStatistic(pagename, elementid, eventtype,maps);
	}
	
	/**
	 * 优店返回的
	 */
	public void pageStatisticWithInDianBanner(String pagename,String elementid,String eventtype,String title,int index){
		Map<String,String> map = new HashMap<String,String>();
		if(!Util.isEmpty(title)) map.put("title", title);
		if(!Util.isEmpty(index)) map.put("index", String.valueOf(index));
		pageStatistic(pagename, elementid, eventtype,map);
	}
	
	public void pageStatisticWithInDianProduct(String pagename,String elementid,String eventtype,String aid,String gid,String shopid){
        // Delegates with a null state, which the detail method leaves out.
        pageStatisticWithInDianProductDetail(pagename, elementid, eventtype, aid, gid, shopid, null);
    }

    public void pageStatisticWithInDianProductDetail(String pagename,String elementid,String eventtype,String aid,String gid,String shopid, String state){
        Map<String,String> maps = new HashMap<String,String>();
        if(!Util.isEmpty(aid)) maps.put("aid", aid);
        if(!Util.isEmpty(gid)) maps.put("gid", gid);
        if(!Util.isEmpty(shopid)) maps.put("shopid", shopid);
        if(!Util.isEmpty(state)) maps.put("state", state);
        pageStatistic(pagename, elementid, eventtype,maps);
    }
	
	/**
	 * 商品Springborad
	 */
	public void pageStatisticWithGoodsList(String pagename,String elementid,String eventtype,
			String category_id,String keyword,String sortid,String title,String aid,String gid,
			String recomListId,String index,String pageno){
		 // The goods id is reduced as in getGoodsId, and the page size is fixed at "10".
		 // GoodsListIStatistics.getStringMap produces the map that is sent.
		 GoodsListIStatistics goodsListIStatistics = new GoodsListIStatistics();
		 goodsListIStatistics.setCategory_id(category_id);
		 goodsListIStatistics.setKeyword(keyword);
		 goodsListIStatistics.setSortid(sortid);
		 goodsListIStatistics.setTitle(title);
		 goodsListIStatistics.setAid(aid);
		 goodsListIStatistics.setPageno(pageno);
		 goodsListIStatistics.setGid(getGoodsId(gid));
		 goodsListIStatistics.setIndex(index);
		 goodsListIStatistics.setRecomListId(recomListId);
		 goodsListIStatistics.setPagesize("10");
		pageStatistic(pagename, elementid,eventtype,goodsListIStatistics.getStringMap());
	}

	/**
	 * 商品列表 导航条tap
	 * @param:  sortId
	 */
	public void pageStatisticWithGoodsListGuideTab(String sortId){
		Map<String,String> paramsMap = new HashMap<>();
		paramsMap.put("sortid",Util.isEmpty(sortId)?"":sortId);
		// Sort-bar taps on the goods list page, with an empty sortid when none is given.
		pageStatistic("goodlist", "sort", "tap",paramsMap);
	}
	/**
	 * 搜索
	 *
	 */
	public void pageStatisticWithSearch(String keyWord,String elementid){
		// Only a null keyword is left out; an empty keyword is still sent.
		Map<String,String> map = new HashMap<String,String>();
		if(keyWord != null){
			map.put("keyword", keyWord);
		}
		pageStatistic(VkerApplication.getInstance().getPageName(), elementid, EVENTTYPE_TAP,map);
	}
	
	/**
	 * 搜索找货源筛选确定 
	 * @param:json
	 */
	public void pageStatisticSearchFilterOkTap(String json){
		// The filter JSON is Base64-encoded and sent under "title"; a null json sends only the
		// routing keys.
		Map<String,String> paramMap = new HashMap<>();
		if(json != null) {
			paramMap.put("title", new String(Base64.encode(json.getBytes(), Base64.NO_WRAP)));
		}
		pageStatistic(VkerApplication.getInstance().getPageName(), "determine", EVENTTYPE_TAP, paramMap);
	}

	/**
	 * 搜索找货源筛选清空
	 * @param:json
	 */
	public void pageStatisticSearchFilterResetTap(String json){
		// Same encoding as the confirm tap, with element id "reset".
		Map<String,String> paramMap = new HashMap<>();
		if(json != null) {
			paramMap.put("title", new String(Base64.encode(json.getBytes(), Base64.NO_WRAP)));
		}
		pageStatistic(VkerApplication.getInstance().getPageName(), "reset", EVENTTYPE_TAP, paramMap);
	}

	/**
	 * 全量跳转的点击的统计信息
	 * @param pagename
	 * @param elementid
	 * @param eventtype
	 * @param globalPageSegue
	 */
	public void pageStatisticWithGlobalPageSegue(String pagename,String elementid,String eventtype, GlobalPageSegue globalPageSegue){
		// A null segue is replaced by an empty GlobalPageSegue so something is always serialized.
		// The map key is the element id itself, so the same string appears as a key and as
		// wmelementid.
		globalPageSegue = globalPageSegue == null ? new GlobalPageSegue() : globalPageSegue;
		Map<String, String> map = new HashMap<>();
		map.put(elementid, new String(Base64.encode(new Gson().toJson(globalPageSegue).getBytes(), Base64.NO_WRAP)));
		pageStatistic(pagename, elementid,eventtype,map);
	}

	/**
	 * 分享点击 上下架 的统计信息
	 * @param pagename
	 * @param elementid
	 * @param eventtype
	 */
	public void pageStatisticWithShelvesAndShare(String pagename,String elementid,String eventtype,String aid,String gid,String shop_id){
		// Each id is added only when non-empty.
		Map<String,String> maps = new HashMap<String,String>();
		if(!Util.isEmpty(aid)) maps.put("aid", aid);
		if(!Util.isEmpty(gid)) maps.put("gid", gid);
		if(!Util.isEmpty(shop_id)) maps.put("shop_id",shop_id);
		pageStatistic(pagename, elementid,eventtype,maps);
	}

	/**
	 * Wraps a single action type in a one-element list for the list overload.
	 */
	public void pushChannelInfo(Context context, String phoneStr,String vid,String type){
		ArrayList<String> list = new ArrayList<>();
		list.add(type);
		pushChannelInfo(context, phoneStr, vid, list);
	}

	/**
	 * 上报渠道推广信息
	 * @param context
	 * @param phoneStr
	 * @param vid
	 * @param type
	 */
	public void pushChannelInfo(Context context, String phoneStr,String vid,ArrayList<String> type){
		// Uses the context passed in, not the stored one, and sends through async_post rather than
		// pageStatistic. The version name fills both the build and app version fields. The IMEI
		// value goes into the idfa field, and a null vid becomes an empty string.
		String channelStr = ChannelUtil.getChannel(context);
		AppInfo ver = new AppInfo();
		ver.setBuildVersion(Util.getVersionName(context));
		ver.setAppVersion(Util.getVersionName(context));
		ver.setDeviceInfo(Build.MODEL);
		ver.setDeviceType("Android");
		ver.setDeviceVersion(Build.VERSION.RELEASE);
		SpreadAction spread = new SpreadAction();
		spread.setVid(vid==null?"":vid);
		spread.setAction(type);
		spread.setSpreadChannel(channelStr);
		spread.setTele(phoneStr);
		spread.setIp(NetworkUtil.getIp(context));
		spread.setAppinfo(ver);
		spread.setMac(Util.getPhoneMacAddr(context));
		spread.setIdfa(Util.getIMEI(context));

		async_post(context, spread);
	}

	/**
	 * GBG 详情
	 * @param topic
	 * @param state
	 */
	public void pageStatisticGBGDetail(String pagename,String elementid,String eventtype,String topic,String state){
		// topic is put even when null or empty, while state is added only when non-empty.
		Map<String, String> maps = new HashMap<>();
		maps.put("topic", topic);
		if(!Util.isEmpty(state))maps.put("state", state);
		pageStatistic(pagename,elementid,eventtype,maps);
	}
	
	/**
	 * 商品收藏
	 * @param:gid
	 */
	public void pageStatisticSaveGoods(String aid,String shopid,String gid){
		// gid is always present, empty when missing.
		Map<String,String> paramMap = new HashMap<>();
		paramMap.put("gid", Util.isEmpty(gid)?"":gid);
		if(!Util.isEmpty(aid)) paramMap.put("aid", aid);
		if(!Util.isEmpty(shopid)) paramMap.put("shopid", shopid);
		pageStatistic(VkerApplication.getInstance().getPageName(), "gooddetail", EVENTTYPE_TAP, paramMap);
	}

	/**
	 * url and title are always present, empty when missing; the page name comes from the
	 * application.
	 */
	public void pageStatisticStart(String url,String title,String elementid){
		Map<String,String> map = new HashMap<>();
		map.put("url", Util.isEmpty(url)?"":url);
		map.put("title", Util.isEmpty(title)?"":title);
		pageStatistic(VkerApplication.getInstance().getPageName(), elementid, EVENTTYPE_TAP, map);
	}

	/**
	 * 优惠券
	 * @param elementid
	 * @param couponId
	 */
	public void pageStatisticCoupon(String elementid,String couponId) {
		// couponId is always present, empty when missing.
		Map<String,String> map = new HashMap<>();
		map.put("couponId", Util.isEmpty(couponId) ? "" : couponId);
		pageStatistic(VkerApplication.getInstance().getPageName(), elementid, EVENTTYPE_TAP, map);
	}

	/**
	 * 进入促销页面tab变化
	 */
	public void pageStatisticPromotionTabChange(String elementid, String activityTitle, String classifyTitle, String index) {
		// index is put as given, even when null; the page name is fixed to "discount".
		Map<String, String> maps = new HashMap<>();
		maps.put("index", index);
		if (!Util.isEmpty(activityTitle)) maps.put("activityTitle", activityTitle);
		if (!Util.isEmpty(classifyTitle)) maps.put("classifyTitle", classifyTitle);
		pageStatistic("discount", elementid, EVENTTYPE_TAP, maps);
	}

    /**
     * 进入促销页面tab里的产品
     */
    public void pageStatisticPromotionProduct(String elementid, String activityTitle, String classifyTitle, String aid, String gid) {
        // Same page as the tab-change event; every field here is optional.
        Map<String, String> maps = new HashMap<>();
        if (!Util.isEmpty(activityTitle)) maps.put("activityTitle", activityTitle);
        if (!Util.isEmpty(classifyTitle)) maps.put("classifyTitle", classifyTitle);
        if (!Util.isEmpty(aid)) maps.put("aid", aid);
        if (!Util.isEmpty(gid)) maps.put("gid", gid);
        pageStatistic("discount", elementid, EVENTTYPE_TAP, maps);
    }
}
