/*
 * Builds statistics-tracking URLs and sends them through the inherited REST client. Each page or
 * action method fills a fresh HashMap with event keys and hands it to generate (StatType vdapp) or
 * generate2 (StatType vdad). Both add appinfo and the user's shop_id as vid, sort the keys and
 * join them onto the configured statistic URL; async then issues a GET. getMdAppUrl builds a
 * separate mdapp URL with device fields and encoded values. async_post sends a spread action as
 * JSON and keeps it in PostStasticsSimpleDB until the server reports success.
 */
package com.hs.yjseller.istatistics;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.PostStasticsSimpleDB;
import com.hs.yjseller.entities.Model.SpreadAction;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.CustomResponseHandler;
import com.hs.yjseller.httpclient.YjSellerRestClient;
import com.hs.yjseller.utils.ChannelUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IStatisticsBase extends YjSellerRestClient {

	public IStatisticsBase() {
	}

	/**
	 * Joins version name, system type, Android release and URL-encoded phone model with '@'. For
	 * example, version V, type T, release R and model "SM G9" give V@T@R@SM+G9, because URLEncoder
	 * turns a space into '+'. If encoding fails, the model part is empty but the third '@' is
	 * still there.
	 */
	public static String generateAppInfoValue(Context context) {

		StringBuilder appinfo = new StringBuilder();
		appinfo.append(Util.getVersionName(context));

		appinfo.append("@");
		appinfo.append(Util.getSystemType());
		appinfo.append("@");
		appinfo.append(Util.getAndroid_RELEASE());

		appinfo.append("@");
		String phoneModel = Util.getPhoneModel();
		String encoder_phone_model = "";
		try {
			encoder_phone_model = URLEncoder.encode(phoneModel, "utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		appinfo.append(encoder_phone_model);
		return appinfo.toString();

	}

	/**
	 * channel and pop_id are put even when null, and generate then appends such a value as the
	 * text null.
	 */
	public void invitePartnerShare(Context context,String channel,String pop_id) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("subtype", "partnerInvite");
		maps.put("channel", channel);
		maps.put("pop_id", pop_id);
		async(generate(context,maps));
	}

	//商品操作 goods_handle
	public void goods_handle_base(final Context context, final String action,final String actionDetail, final String source,
			final String sourceDetail,final String wp_goodsid,final String gid) {

		// Only non-empty arguments become keys, so absent fields are left out of the URL instead
		// of appearing as null. This event goes through generate2, so it is tagged StatType vdad
		// rather than vdapp.
		Map<String, String> maps = new HashMap<String, String>();
		if (!Util.isEmpty(action))
			maps.put("action", action);
		if (!Util.isEmpty(actionDetail))
			maps.put("actionDetail", actionDetail);
		if (!Util.isEmpty(source))
			maps.put("source", source);
		if (!Util.isEmpty(sourceDetail))
			maps.put("sourceDetail", sourceDetail);
		if (!Util.isEmpty(wp_goodsid))
			maps.put("wp_goodsid", wp_goodsid);
		if (!Util.isEmpty(gid))
			maps.put("gid", gid);
		async(generate2(context, maps));
	}

	public void shopShareBase(Context context,String actionDetail,String subType) {

		// Empty arguments are skipped here too. Unlike goods_handle_base, the URL is built by
		// generate, which tags it vdapp.
		Map<String, String> maps = new HashMap<String, String>();
		if (!Util.isEmpty(actionDetail))
			maps.put("actionDetail", actionDetail);
		if (!Util.isEmpty(subType))
			maps.put("subtype", subType);
		async(generate(context, maps));
	}


	// 页面 广场
	public void page_shop_base(final Context context,final int page_no,final int page_size,final int order) {

		Map<String, String> maps = new HashMap<String, String>();
		// With page_shop_base(ctx, 2, 20, 1), the sorted query reads
		// appinfo=…&order_store=1&page_no=2&page_size=20&pageshow=wangpu. A vid pair is added when
		// the user has a shop_id.
		maps.put("order_store", String.valueOf(order));
		maps.put("page_no", String.valueOf(page_no));
		maps.put("page_size", String.valueOf(page_size));
		maps.put("pageshow", "wangpu");
		async(generate(context, maps));
	}


	//banner 推荐页页面访问statics
	public void page_recommend_base(final Context context,final int page_no,final int page_size) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("page_no", String.valueOf(page_no));
		maps.put("page_size", String.valueOf(page_size));
		maps.put("pageshow", "recommend");
		async(generate(context, maps));
	}

	// 搜索商品
	public void page_search_goods_order_base(final Context context, final String keywords, final int page_no, final int page_size, final int order) {
		 
		
		Map<String, String> maps = new HashMap<String, String>();
		
		 // Keywords are encoded only when non-empty, so null or empty text passes through
		 // unchanged. If encoding throws, the raw keywords are sent, because words keeps its
		 // initial value.
		 String words =keywords;
		 try {
			 
			 if(!TextUtils.isEmpty(keywords))
			 {
			 	   words = URLEncoder.encode(keywords, "utf-8");
			 }
			
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		
		maps.put("keywords", words);
		maps.put("type_search", "product");
		maps.put("order", String.valueOf(order));
		maps.put("page_no", String.valueOf(page_no));
		maps.put("page_size", String.valueOf(page_size));
		maps.put("pageshow", "productsearch");
		async(generate(context, maps));
	}

	// 搜索店铺
	public void page_search_shop_order_base(final Context context, final String keywords, final int page_no, final int page_size,final int order) {

		Map<String, String> maps = new HashMap<String, String>();

		String words = keywords;
		try {
			if(!TextUtils.isEmpty(keywords))
			words = URLEncoder.encode(keywords, "utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		maps.put("keywords", words);
		maps.put("type_search", "store"); // product: 商品 store 店铺
		// Store search reports its sort order under order_store, whereas product search above uses
		// order.
		maps.put("order_store", String.valueOf(order));
		maps.put("page_no", String.valueOf(page_no));
		maps.put("page_size", String.valueOf(page_size));
		maps.put("pageshow", "storesearch");
		async(generate(context, maps));
	}

	// 商品分类 (一级)
	public void page_category_base(final Context context, final String cat_ids, String page_no, String page_size) {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("cat_ids", cat_ids);
		maps.put("cat_level", "1");
		maps.put("order", "0");
		// page_no and page_size are already Strings here, so String.valueOf only changes a null
		// into the text "null".
		maps.put("page_no", String.valueOf(page_no));
		maps.put("page_size", String.valueOf(page_size));
		maps.put("pageshow", "cat_1");
		async(generate(context, maps));
	}

	// 商品分类 (二级)
	public void page_sub_category_base(final Context context, final String cat_ids, final String page_no, final String page_size, final int order) {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("cat_ids", cat_ids);
		maps.put("cat_level", "2");
		maps.put("order", String.valueOf(order));
		maps.put("page_no", String.valueOf(page_no));
		maps.put("page_size", String.valueOf(page_size));
		maps.put("pageshow", "cat_2");
		async(generate(context, maps));
	}

	// 商品详情
	public void page_goods_detail_base(final Context context, final String wp_goodsid, String srcpageshow) {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("wp_goodsid", wp_goodsid);
		maps.put("type_product", "wangpu");
		maps.put("pageshow", "detail");
		maps.put("srcpageshow",srcpageshow);

		async(generate(context, maps));
	}

	// 商品预览
	public void page_goods_preview_base(final Context context, final String id, String wp_goodsid, String type_product, String vid,String srcpageshow) {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);
		// Only wp_goodsid is optional. The vid given here is replaced in generate whenever the
		// current user has a non-empty shop_id.
		if (!Util.isEmpty(wp_goodsid))
			maps.put("wp_goodsid", wp_goodsid);
		maps.put("type_product", type_product);
		maps.put("vid", vid);
		maps.put("pageshow", "preview");
		maps.put("srcpageshow",srcpageshow);
		async(generate(context, maps));
	}

	//  收网商家店铺
	public void page_shop_business_base(final Context context, final String aid, final int order, final int page_no, final int page_size) {

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("aid", aid);
		maps.put("order", String.valueOf(order));
		maps.put("page_no", String.valueOf(page_no));
		maps.put("page_size", String.valueOf(page_size));
		maps.put("pageshow", "wpshop");
		async(generate(context, maps));
	}

	public void page_shop_manager_base(final Context context, final String vid, final int order, final int page_no, final int page_size) {

		Map<String, String> maps = new HashMap<String, String>();
		// generate overwrites this vid with the user's own shop_id when that is non-empty, so the
		// caller's value is sent only if the user has no shop_id.
		maps.put("vid", vid);
		maps.put("order", String.valueOf(order));
		maps.put("page_no", String.valueOf(page_no));
		maps.put("page_size", String.valueOf(page_size));
		maps.put("pageshow", "vdshop");
		async(generate(context, maps));
	}

	//页面  发现 精选
	public void discover_banner_statics(final Context context, String subtype,String materialID,String title,String link_type,String product_id ,String shop_id) {

		Map<String, String> maps = new HashMap<String, String>();
		if (!Util.isEmpty(subtype))
			maps.put("subtype", subtype);
		maps.put("materialID", materialID);
		maps.put("title", title);
		maps.put("link_type", link_type);
		maps.put("product_id", product_id);
		maps.put("shop_id", shop_id);

		// generate runs twice, once for this log line and once for sending. Each run re-puts
		// appinfo and vid into the same map, so the two URLs match.
		Log.e("Dana","discover_banner_statics="+generate(context,maps));

		async(generate(context, maps));
	}
	public void discover_banner_internal_statics(final Context context,String wp_goodsid){

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("pageshow", "detail");
		maps.put("srcpageshow", "TopicPage");
		maps.put("type_product", "wangpu");
		maps.put("wp_goodsid",wp_goodsid);

		Log.e("Dana","discover_banner_internal_statics="+generate(context,maps));
		async(generate(context, maps));

	}

	/**
	 * Mutates the caller's map by adding appinfo and possibly vid. Values are appended unencoded;
	 * only the search keywords and appinfo's model part arrive already encoded.
	 */
	public String generate(Context context, Map<String, String> maps) {

		StringBuilder sb = new StringBuilder();
		maps.put("appinfo", generateAppInfoValue(context));
		
		// getUser() is dereferenced with no null check, so a user must be in GlobalHolder before
		// any event is sent.
		if(!Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id))
			maps.put("vid", GlobalHolder.getHolder().getUser().shop_id);
		
		Collection<String> keyset = maps.keySet();
		List<String> list = new ArrayList<String>(keyset);
		// 对key键值按字典升序排序
		Collections.sort(list);
		sb.append(VkerApplication.getInstance().getConfig().getI_statistic_url());
		sb.append("?StatType=vdapp&");
		for (int i = 0; i < list.size(); i++) {
			String keyString = list.get(i);
			sb.append(keyString);
			sb.append("=");
			sb.append(maps.get(keyString));
			sb.append("&");
		}
		// Since appinfo is always present, the loop appends at least one pair, and the character
		// removed here is always that pair's trailing '&'.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
	
	/**
	 * Same steps as generate, but the URL is tagged StatType vdad. goods_handle_base is the only
	 * method that uses it.
	 */
	public String generate2(Context context, Map<String, String> maps) {

		StringBuilder sb = new StringBuilder();
		maps.put("appinfo", generateAppInfoValue(context));
		if(!Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id))
			maps.put("vid", GlobalHolder.getHolder().getUser().shop_id);

		Collection<String> keyset = maps.keySet();
		List<String> list = new ArrayList<String>(keyset);
		// 对key键值按字典升序排序
		Collections.sort(list);
		sb.append(VkerApplication.getInstance().getConfig().getI_statistic_url());
		sb.append("?StatType=vdad&");
		for (int i = 0; i < list.size(); i++) {
			String keyString = list.get(i);
			sb.append(keyString);
			sb.append("=");
			sb.append(maps.get(keyString));
			sb.append("&");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Returns "" for null or empty input and when encoding throws, so callers never get null. The
	 * text "null" is non-empty and is therefore encoded as is.
	 */
	public static String urlEncode(String s) {
		String tmp = "";
		try {
			if (!Util.isEmpty(s)) {
				tmp = URLEncoder.encode(s, "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tmp == null) {
			tmp = "";
		}
		return tmp;
	}

	/**
	 * Formatting the fixed template always yields "?StatType=mdapp&", including the trailing '&'
	 * that getMdAppUrl relies on before appending pairs.
	 */
	public static String getStatType() {
		String i_statistic_url = "?StatType=%s&";
		String stat_type = "mdapp";
		i_statistic_url = String.format(i_statistic_url, stat_type);
		return i_statistic_url;
	}

	/**
	 * Collects device and session fields under "wm" keys. wmtimestamp is the current epoch time in
	 * milliseconds, and tude[0] and tude[1] from the application object fill latitude and
	 * longitude.
	 */
	public static Map<String, String> getMdAppBasicInfo(Context context) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("wmplatform", "android");
		map.put("wmappmarket", ChannelUtil.getChannel(context));
		map.put("wmappversion", Util.getVersionName(context));
		map.put("wmplatformversion", Util.getAndroid_RELEASE());
		map.put("wmimei", Util.getIMEI(context));
		map.put("wmmodel", urlEncode(Util.getPhoneModel()));
		Calendar cal = Calendar.getInstance();
		String timestamp = String.valueOf(cal.getTimeInMillis());
		map.put("wmtimestamp", timestamp);
		map.put("wmServiceUUID", VkerApplication.getInstance().getServiceUUID());
		map.put("wmlatitude", String.valueOf(VkerApplication.getInstance().tude[0]));
		map.put("wmlongitude", String.valueOf(VkerApplication.getInstance().tude[1]));
		return map;
	}

	public String getMdAppUrl(Context context, Map<String, String> paramMap) {
		// TreeMap keeps keys sorted. Putting the basic info first lets a caller key of the same
		// name replace it, and the user's wid, put last, replaces both.
		TreeMap<String, String> paraMap = new TreeMap<String, String>();// 设置请求的参数;
		paraMap.putAll(getMdAppBasicInfo(context));
		paraMap.putAll(paramMap);
		
		if(!Util.isEmpty(GlobalHolder.getHolder().getUser().wid))
			paraMap.put("wid", GlobalHolder.getHolder().getUser().wid);
		
		StringBuilder sb = new StringBuilder();
		sb.append(VkerApplication.getInstance().getConfig().getI_statistic_url());
		sb.append(getStatType());
		Iterator<String> iterator = paraMap.keySet().iterator();
		String key = null;
		
		while(iterator.hasNext()){
			key = iterator.next();
			sb.append(key);
			sb.append("=");
			// Unlike generate, every value is encoded here. A null value first becomes "null"
			// through String.valueOf and is sent as that text.
			sb.append(urlEncode(String.valueOf(paraMap.get(key))));
			sb.append("&");
		}
		// The basic info always adds keys, so at least one pair precedes and the removed character
		// is an '&'.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Issues the GET with no params or handler. Any exception is printed and swallowed, so callers
	 * never learn that sending failed.
	 */
	public void async(final String url) {
		try {
			get(url, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void async_post(final Context context,final SpreadAction action) {
		final String url = VkerApplication.getInstance().getConfig().getPush_statistic_url();
		Gson gson = new Gson();
		String json =gson.toJson(action);
		L.psd("async_post url:"+url+" params:"+json);
		try {
			// The action is recorded before the request. Only onSuccess deletes it, and onFailure
			// just delegates to super, so an action whose post fails stays stored.
			PostStasticsSimpleDB.setActions(context, action.getAction());
			post(context, url, json, new CustomResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Map<String, List<String>> headerMAP, byte[] responseBody) {
					PostStasticsSimpleDB.deleteActions(context, action.getAction());
				}

				@Override
				public void onFailure(int statusCode, Map<String, List<String>> headerMap, String responseString,
						Throwable throwable) {
					super.onFailure(statusCode, headerMap, responseString, throwable);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
