/*
 * Issues the app's marketing and home-screen requests. Each method builds or takes a request body,
 * wraps a reply type in a GsonHttpResponseHandler keyed by the caller's identification number and
 * tag, and hands both to the inherited executeRequest with one of the relative paths below. Every
 * method is void, so results reach the caller only through that handler, and the identification
 * and tag are what let the caller tell the replies apart. Several paths are shared by methods that
 * differ only in the body they send and the type the reply is read as. The only outside state read
 * is the user held in GlobalHolder, in requestGroupStatus.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.GBGoodsListPageResp;
import com.hs.yjseller.entities.GBGoodsListResp;
import com.hs.yjseller.entities.HomeBottomNav;
import com.hs.yjseller.entities.Model.GetAdInfo;
import com.hs.yjseller.entities.Model.GetStartAd;
import com.hs.yjseller.entities.Model.marketing.AccountList;
import com.hs.yjseller.entities.Model.marketing.CategoryBrand;
import com.hs.yjseller.entities.Model.marketing.ChildrenAdvertisement;
import com.hs.yjseller.entities.Model.marketing.GoodsRemind;
import com.hs.yjseller.entities.Model.marketing.LaunchAdvertisement;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.entities.Model.marketing.MarketingPageInfo;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.resp.AccountListResp;
import com.hs.yjseller.entities.resp.AidShopAuthDetailResp;
import com.hs.yjseller.entities.resp.BuyerGetPageInfoResp;
import com.hs.yjseller.entities.resp.GetBuyerHomeResp;
import com.hs.yjseller.entities.resp.GetHomeInfoResp;
import com.hs.yjseller.entities.resp.GetHomePopResp;
import com.hs.yjseller.entities.resp.GetRedPackageStatusResp;
import com.hs.yjseller.entities.resp.HomeDefaultSearchKeyWordResp;
import com.hs.yjseller.entities.resp.MarketingGetPageInfoResp;
import com.hs.yjseller.entities.resp.RecommendBubbleResp;
import com.hs.yjseller.entities.resp.SupplierInfoResp;
import com.hs.yjseller.entities.resp.SupplierStatusResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.wellatra.library.net.bean.model.Dialog.CommandDialogBean;
import com.wellatra.library.net.bean.model.MultiActionItem;

import java.util.ArrayList;

public class MarketingRestUsage extends BaseV2RestUsage {
	/**
	 * Relative paths handed to executeRequest; URL_MDAPP_PAGEINFO is reused by six methods and
	 * URL_MDAPP_GET_AD_INFO by three, so changing one of these constants moves every method that
	 * uses it.
	 */
	private static final String URL_MDAPP_GUIDE_LIST = "/mengdianApp/getMdTabbar";
	private static final String URL_MDAPP_STATUS = "/mengdianApp/gwh/status";
	private static final String URL_MDAPP_SUPPLIER_INFO = "/mengdianApp/gwh/supplierInfo";
	private static final String URL_MDAPP_BOTTOM_NAV = "/mengdianApp/gwh/getBottomNav";
	private static final String URL_MDAPP_ACCOUNT_LIST = "/mengdianApp/gwh/accountList";
	private static final String URL_MDAPP_PAGEINFO = "/mengdianApp/getPageInfo";
	private static final String URL_MDAPP_SUPPLIER_CONFIRM_URL = "/mengdianApp/v1/getSupplierShopConfirmData";
	private static final String URL_MDAPP_RED_PACKAGE_STATUS = "/mengdianApp/v2/getRedPackageStatus";
	private static final String URL_MDAPP_HOME_DEFAULT_SEARCH_KEYWORD = "/mengdianApp/getHomeDefaultSearchKeyWorld";
	private static final String URL_MDAPP_GROUP = "/mengdianApp/getPintuanProductList";
	private static final String NOTICE_RELATIVE_URL = "/mengdianApp/declaration";
	private static final String URL_MDAPP_USER_GOODS_REMIND = "/mengdianApp/v1/userGoodsRemind";
	private static final String URL_MDAPP_GET_HOMEINFO = "/mengdianApp/v3/getHomeInfo";
	private static final String URL_MDAPP_RECOMMEND_BUBBLE = "/mengdianApp/getHomeRecommendBubble";
	private static final String URL_MDAPP_HOME_POP = "/mengdianApp/v4/getHomePopup";
	private static final String URL_MDAPP_HOME_POP_LOGIN = "/mengdianApp/getAppHomePop";
	private static final String URL_MDAPP_HOME_RIGHT_BOTTOM_FLOAT = "/mengdianApp/getAppRightBottomFloat";// 首页右下角悬浮窗
	private static final String URL_MDAPP_GET_STARTED="/mengdianApp/v1/getStartAd";
	private static final String URL_MDAPP_GET_AD_INFO="/mengdianApp/v1/getAdInfo";

	/**
	 * Sends an empty BaseEntities body; for a plain class such as GetHomeInfoResp the anonymous
	 * TypeToken yields the same Type a class literal would, as used in later methods.
	 */
	public static void getHomeInfo(int identification, String tag, Context context) {
		BaseEntities entities = new BaseEntities();
		TypeToken<GetHomeInfoResp> token = new TypeToken<GetHomeInfoResp>() {
		};
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, token.getType(), false);
		executeRequest(context, URL_MDAPP_GET_HOMEINFO, entities, responseHandler);
	}

	/**
	 * Posts an empty body to the tab-bar path URL_MDAPP_GUIDE_LIST, not to URL_MDAPP_BOTTOM_NAV,
	 * which getBottomNav uses with a shop aid.
	 */
	public static void getHomeBottomNav(int identification, String tag, Context context) {
		BaseEntities entities = new BaseEntities();
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, HomeBottomNav.class, false);
		executeRequest(context, URL_MDAPP_GUIDE_LIST, entities, responseHandler);
	}

	/**
	 * The caller builds the GetStartAd body; the reply is read as a single LaunchAdvertisement.
	 */
	public static void getStarted(int identification, String tag, Context context,
								  GetStartAd entities) {
		TypeToken<LaunchAdvertisement> token = new TypeToken<LaunchAdvertisement>() {
		};
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, token.getType(), false);
		executeRequest(context, URL_MDAPP_GET_STARTED, entities, responseHandler);
	}
	/**
	 * The anonymous TypeToken subclass keeps the ArrayList element type past erasure, so Gson can
	 * read the reply as a list of MarketingAdvertisement rather than of untyped elements.
	 */
	public static void getAdInfo(int identification, String tag, Context context,
								  GetAdInfo entities) {
		TypeToken<ArrayList<MarketingAdvertisement>> token = new TypeToken<ArrayList<MarketingAdvertisement>>() {
		};
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, token.getType(), false);
		executeRequest(context, URL_MDAPP_GET_AD_INFO, entities, responseHandler);
	}
	/**
	 * Same path and body class as getAdInfo; only the element type differs, so the GetAdInfo the
	 * caller sends must ask for content that fits a list of CategoryBrand.
	 */
	public static void getBrandAdInfo(int identification, String tag, Context context,
								  GetAdInfo entities) {
		TypeToken<ArrayList<CategoryBrand>> token = new TypeToken<ArrayList<CategoryBrand>>() {
		};
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, token.getType(), false);
		executeRequest(context, URL_MDAPP_GET_AD_INFO, entities, responseHandler);
	}
	/**
	 * Fixes the ad code to the literal below instead of taking a GetAdInfo from the caller;
	 * otherwise the same request as getAdInfo.
	 */
	public static void getMdRecomAdInfo(int identification, String tag, Context context) {
		GetAdInfo requestGetAdInfo= new GetAdInfo();
		requestGetAdInfo.setCode("mddptuijian");
		TypeToken<ArrayList<MarketingAdvertisement>> token = new TypeToken<ArrayList<MarketingAdvertisement>>() {
		};
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, token.getType(), false);
		executeRequest(context, URL_MDAPP_GET_AD_INFO, requestGetAdInfo, responseHandler);
	}
	/**
	 * Wraps the aid in a fresh Shop as the body; getBottomNav, getStatus and supplierInfo use the
	 * same aid-in-Shop pattern with other paths and reply classes.
	 */
	public static void getSupplierConfirm(int identification, String tag,
			Context context, String aid) {
		Shop entities = new Shop();
		entities.setAid(aid);
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, AidShopAuthDetailResp.class, false);
		executeRequest(context, URL_MDAPP_SUPPLIER_CONFIRM_URL, entities,
				responseHandler);
	}

	/**
	 * Empty body; the TypeToken is built inline and only its Type is passed to the handler.
	 */
	public static void getRedPackageStatus(int identification, String tag,
			Context context) {
		BaseEntities entities = new BaseEntities();
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, new TypeToken<GetRedPackageStatusResp>() {
				}.getType(), false);
		executeRequest(context, URL_MDAPP_RED_PACKAGE_STATUS, entities,
				responseHandler);
	}
	/**
	 * Posts to the versioned home-popup path and reads GetHomePopResp; getHomePopLOGIN below uses
	 * a separate path and reads a CommandDialogBean instead.
	 */
	public static void getHomePop(int identification, String tag,
			Context context) {
		BaseEntities entities = new BaseEntities();
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, new TypeToken<GetHomePopResp>() {
				}.getType(), false);
		executeRequest(context, URL_MDAPP_HOME_POP, entities,
				responseHandler);
	}
	public static void getHomePopLOGIN(int identification, String tag,
								  Context context) {
		BaseEntities entities = new BaseEntities();
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, new TypeToken<CommandDialogBean>() {
		}.getType(), false);
		executeRequest(context, URL_MDAPP_HOME_POP_LOGIN, entities,
				responseHandler);
	}

	/**
	 * The reply for the shop given by aid is read as a list of ChildrenAdvertisement, which needs
	 * the generic TypeToken.
	 */
	public static void getBottomNav(int identification, String tag,
			Context context, String aid) {
		Shop entities = new Shop();
		entities.setAid(aid);
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag,
				new TypeToken<ArrayList<ChildrenAdvertisement>>() {
				}.getType(), false);
		executeRequest(context, URL_MDAPP_BOTTOM_NAV, entities, responseHandler);
	}

	public static void getStatus(int identification, String tag,
			Context context, String aid) {
		Shop entities = new Shop();
		entities.setAid(aid);
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, SupplierStatusResp.class, false);
		executeRequest(context, URL_MDAPP_STATUS, entities, responseHandler);
	}

	public static void supplierInfo(int identification, String tag,
			Context context, String aid) {
		Shop entities = new Shop();
		entities.setAid(aid);
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, SupplierInfoResp.class, false);
		executeRequest(context, URL_MDAPP_SUPPLIER_INFO, entities,
				responseHandler);
	}

	/**
	 * The caller owns the AccountList body; this method sets nothing on it before sending.
	 */
	public static void accountList(int identification, String tag,
			Context context, AccountList al) {
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, AccountListResp.class, false);
		executeRequest(context, URL_MDAPP_ACCOUNT_LIST, al, responseHandler);
	}

	/**
	 * getPageInfo, getBuyerInfo and getBuyerPageInfo send the caller's MarketingPageInfo to the
	 * same path and differ only in the reply class, so the caller must pick the method whose class
	 * matches the page it asks for.
	 */
	public static void getPageInfo(int identification, String tag,
			Context context, MarketingPageInfo pi) {
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, MarketingGetPageInfoResp.class, false);
		executeRequest(context, URL_MDAPP_PAGEINFO, pi, responseHandler);
	}

	public static void getBuyerInfo(int identification, String tag,
			Context context, MarketingPageInfo pi) {
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, GetBuyerHomeResp.class, false);
		executeRequest(context, URL_MDAPP_PAGEINFO, pi, responseHandler);
	}
	
	public static void getBuyerPageInfo(int identification, String tag,
			Context context, MarketingPageInfo pi) {
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, BuyerGetPageInfoResp.class, false);
		executeRequest(context, URL_MDAPP_PAGEINFO, pi, responseHandler);
	}
	/**
	 * 首页推荐气泡
	 */
	public static void getHomeRecommendBubble(int identification, String tag,
										 Context context) {
		// Sends a new, unfilled MarketingPageInfo rather than a BaseEntities.
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, RecommendBubbleResp.class, false);
		executeRequest(context, URL_MDAPP_RECOMMEND_BUBBLE, new MarketingPageInfo(), responseHandler);
	}
	/**
	 * Puts des into the channel field of the body; the reply is read as one MultiActionItem.
	 */
	public static void requestNoticeData(int identification, String tag, Context context, String des) {
		MarketingPageInfo pageInfo = new MarketingPageInfo();
		pageInfo.setChannel(des);
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, MultiActionItem.class, false);
		executeRequest(context, NOTICE_RELATIVE_URL, pageInfo, responseHandler);
	}
	
	/**
	 * Same page-info path as getPageInfo, with des as the channel and GBGoodsListPageResp as the
	 * reply type.
	 */
	public static void requestGroupbanner(int identification, String tag, Context context, String des) {
		MarketingPageInfo pageInfo = new MarketingPageInfo();
		pageInfo.setChannel(des);
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, GBGoodsListPageResp.class, false);
		executeRequest(context, URL_MDAPP_PAGEINFO, pageInfo, responseHandler);
	}
	
	/**
	 * pageSize and currentPage go into the body as given, with no range check, so the caller keeps
	 * track of which page comes next.
	 */
	public static void requestGroupGoodsList(int identification, String tag, Context context, String des, int pageSize, int currentPage) {
		MarketingPageInfo pageInfo = new MarketingPageInfo();
		pageInfo.setChannel(des);
		pageInfo.setPageSize(pageSize);
		pageInfo.setPage(currentPage);
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, GBGoodsListResp.class, false);
		executeRequest(context, URL_MDAPP_GROUP, pageInfo, responseHandler);
	}
	
	/**
	 * Reads the current user's wid from GlobalHolder at call time, so a user must already be held;
	 * the other five fields come from the arguments, and the reply is read back into a
	 * GoodsRemind.
	 */
	public static void requestGroupStatus(int identification, String tag, Context context, String aid_goodsId, String sellType, int goodStatus, String topic
			, String activityId) {
		GoodsRemind entities = new GoodsRemind();
		entities.setWid(GlobalHolder.getHolder().getUser().wid);
		entities.setAid_goodsId(aid_goodsId);
		entities.setSellType(sellType);
		entities.setStatus(goodStatus);
		entities.setTopic(topic);
		entities.setActivityId(activityId);
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, GoodsRemind.class, false);
		executeRequest(context, URL_MDAPP_USER_GOODS_REMIND, entities, responseHandler);
	}
	
	/**
	 * Same request as requestWalletBanner: des as channel on the page-info path, reply read as
	 * MaterialInfo; only the channel the caller passes tells them apart.
	 */
	public static void requestSellerShop(int identification, String tag, Context context, String des) {
		MarketingPageInfo pageInfo = new MarketingPageInfo();
		pageInfo.setChannel(des);
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, MaterialInfo.class, false);
		executeRequest(context, URL_MDAPP_PAGEINFO, pageInfo, responseHandler);
	}

	/**
	 * 钱包界面banner
	 */
	public static void requestWalletBanner(int identification, String tag, Context context, String des) {
		MarketingPageInfo pageInfo = new MarketingPageInfo();
		pageInfo.setChannel(des);
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, MaterialInfo.class, false);
		executeRequest(context, URL_MDAPP_PAGEINFO, pageInfo, responseHandler);
	}
	
	/**
	 * 首页默认关键字
	 */
	public static void requestHomeDefaultSearchKeyWord(int identification, String tag, Context context) {
		BaseEntities baseEntities = new BaseEntities();
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, HomeDefaultSearchKeyWordResp.class, false);
		executeRequest(context, URL_MDAPP_HOME_DEFAULT_SEARCH_KEYWORD, baseEntities, responseHandler);
	}

	/**
	 * 首页右下角悬浮窗
	 */
	public static void requestHomeRightBottomFloat(int identification, String tag, Context context) {
		// Reads the floating-window reply as a CommandDialogBean, the same class getHomePopLOGIN
		// uses.
		BaseEntities baseEntities = new BaseEntities();
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(
				identification, tag, CommandDialogBean.class, false);
		executeRequest(context, URL_MDAPP_HOME_RIGHT_BOTTOM_FLOAT, baseEntities, responseHandler);
	}
}
