/*
 * Fetches reference data: banks, express companies, express tracking, home slides, decoration
 * modules and categories. Each method builds a request entity, fills in any fixed or caller-given
 * fields and creates a GsonHttpResponseHandler. It then posts the entity to one of the relative
 * URL constants through the inherited executeRequest. The handler is given either a plain class or
 * a Gson TypeToken type. The TypeToken is needed when the response is generic, such as
 * ResponseObj<BankInfo> or a List, because erasure hides the element type at runtime. Three
 * methods differ only by the mito_type they post to the same decorate URL.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.BankInfo;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.ExpressInfo;
import com.hs.yjseller.entities.LogisticsExpress;
import com.hs.yjseller.entities.LogisticsInfo;
import com.hs.yjseller.entities.Model.CategoryInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.entities.SlideShow;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * This extends BaseV2RestUsage, which supplies executeRequest.
 */
public class InfoRestUsage extends BaseV2RestUsage {
	private static final String EXPRESS_LIST_RELATIVE_URL = "/express/expresslist";
	private static final String EXPRESS_INDEX_RELATIVE_URL = "/express/index";
	private static final String EXPRESS_MULTIIMAGES_RELATIVE_URL = "/info/multiimages";
	private static final String CATEGORY_LISTS_RELATIVE_URL = "/info/getAllCategory";
	private static final String DECORATE_LISTS_RELATIVE_URL = "/decorate/decorateLists";
	private static final String BANK_LIST_RELATIVE_URL = "/info/bankList";

	/**
	 * 获取银行列表
	 * 
	 * @param identification
	 * @param context
	 */
	public static void bankList(int taskId, String identification,
								Context context) {
		// The bank list has no parameters, so an empty BankInfo is sent as the request body.
		BankInfo info = new BankInfo();
		GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler(
				taskId, identification,
				new TypeToken<ResponseObj<BankInfo>>() {
				}.getType(), false);
		executeRequest(context, BANK_LIST_RELATIVE_URL, info,
				gsonHttpResponseHandler);
	}

	/**
	 * 获取物流公司列表
	 *
	 * @param identification
	 * @param context
	 */
	public static void expressList(int taskId, String identification,
								   Context context) {
		ExpressInfo info = new ExpressInfo();
		// Here loading is turned off through the chained setShowLoading(false) call instead of a
		// constructor flag.
		GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler(
				taskId, identification, new TypeToken<List<ExpressInfo>>() {
		}.getType()).setShowLoading(false);
		executeRequest(context, EXPRESS_LIST_RELATIVE_URL, info,
				gsonHttpResponseHandler);
	}

	/**
	 * 获取快递物流动态信息
	 *
	 * @param identification
	 * @param context
	 */
	public static void expressIndex(int taskId, String identification,
									Context context, String postid, String express,
									String order_no) {
		LogisticsInfo info = new LogisticsInfo();
		info.setPostid(postid);
		info.setExpress(express);
		// The order number is set only when Util.isEmpty rejects it as empty; otherwise the field
		// keeps its default value.
		if (!Util.isEmpty(order_no)) {
			info.setOrder_no(order_no);
		}
		GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler(
				taskId, identification, LogisticsExpress.class, false);
		executeRequest(context, EXPRESS_INDEX_RELATIVE_URL, info,
				gsonHttpResponseHandler);
	}

	/**
	 * 获取首页轮播图
	 *
	 * @param identification
	 * @param context
	 */
	public static void multiimages(int taskId, String identification,
								   Context context) {
		SlideShow showInfo = new SlideShow();
		// The slide request always sends the fixed code "tuijian"; callers cannot choose another.
		showInfo.setCode("tuijian");
		GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler(
				taskId, identification, SlideShow.class, false);
		executeRequest(context, EXPRESS_MULTIIMAGES_RELATIVE_URL, showInfo,
				gsonHttpResponseHandler);
	}

	/**
	 * mito_type：1：首页头部轮播图 2：主页中部1 3：主页中部2 4：learn_mito 栏目专属推荐配置，默认为空
	 * 5：轮播图版块 6：封面版块 7：导航版块 8：切换版块
	 *
	 * @param identification
	 * @param context
	 */
	public static void decorateLists(int taskId, String identification,
									 Context context) {
		ShopDecorationTemplate showInfo = new ShopDecorationTemplate();
		// The value "7" is a fixed mito_type; frontCoverMito and slideShowMito send "6" and "5" to
		// the same URL with the same handler setup.
		showInfo.setMito_type("7");
		GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler(
				taskId, identification,
				ShopDecorationTemplateResponseObj.class, false, false);
		executeRequest(context, DECORATE_LISTS_RELATIVE_URL, showInfo,
				gsonHttpResponseHandler);
	}

	/**
	 * mito_type：1：首页头部轮播图 2：主页中部1 3：主页中部2 4：learn_mito 栏目专属推荐配置，默认为空
	 * 5：轮播图版块 6：封面版块 7：导航版块 8：切换版块
	 *
	 * @param identification
	 * @param context
	 */
	public static void frontCoverMito(int taskId, String identification,
									  Context context) {
		ShopDecorationTemplate showInfo = new ShopDecorationTemplate();
		showInfo.setMito_type("6");
		GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler(
				taskId, identification,
				ShopDecorationTemplateResponseObj.class, false, false);
		executeRequest(context, DECORATE_LISTS_RELATIVE_URL, showInfo,
				gsonHttpResponseHandler);
	}

	/**
	 * mito_type：1：首页头部轮播图 2：主页中部1 3：主页中部2 4：learn_mito 栏目专属推荐配置，默认为空
	 * 5：轮播图版块 6：封面版块 7：导航版块 8：切换版块
	 *
	 * @param identification
	 * @param context
	 */
	public static void slideShowMito(int taskId, String identification,
									 Context context) {
		ShopDecorationTemplate showInfo = new ShopDecorationTemplate();
		showInfo.setMito_type("5");
		GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler(
				taskId, identification,
				ShopDecorationTemplateResponseObj.class, false, false);
		executeRequest(context, DECORATE_LISTS_RELATIVE_URL, showInfo,
				gsonHttpResponseHandler);
	}

	/** 获取所有分类列表 **/
	public static void getAllCategoryList(int taskId, String identification,
										  Context context, boolean globalBuy,String pn) {
		CategoryInfo categoryInfo = new CategoryInfo();
		// Both filter values are passed through as given, with no check, so a null pn is sent as
		// is.
		categoryInfo.setGlobalBuy(globalBuy);
		categoryInfo.setPn(pn);
		GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler(
				taskId, identification, new TypeToken<ArrayList<Category>>() {
		}.getType(), false);
		executeRequest(context, CATEGORY_LISTS_RELATIVE_URL, categoryInfo,
				gsonHttpResponseHandler);
	}

}
