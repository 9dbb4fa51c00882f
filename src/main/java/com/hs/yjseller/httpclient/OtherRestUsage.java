/*
 * Handles front-page, article, bonus-notice and commission-task requests. Four methods send an
 * empty BaseEntities body and read the reply into a fixed type through a GsonHttpResponseHandler
 * keyed by identification and tag. front_page and articleDetail instead pass a caller-built body
 * and CustomResponseHandler straight to the inherited post. acceptTask alone builds its handler
 * without the trailing false argument, and needs a generic TypeToken because its reply is a map.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.CommissionShareParam;
import com.hs.yjseller.entities.GetArticleDetailObject;
import com.hs.yjseller.entities.GetFrontPageObject;
import com.hs.yjseller.entities.TodayEarnObject;
import com.hs.yjseller.entities.resp.BonusNoticeResp;
import com.hs.yjseller.entities.resp.SpreadHomepageResp;
import com.hs.yjseller.entities.resp.StatisticsResp;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.util.HashMap;

public class OtherRestUsage extends BaseV2RestUsage {

	private static final String FRONT_PAGE_INDEX_RELATIVE_URL = "/frontpage/index";
	private static final String INFO_GET_BONUS_NOTICE_RELATIVE_URL = "/info/getbonusnotice";
	private static final String INFO_ARTICLE_DETAIL = "/info/articleDetail";
	private static final String INFO_V3_PAGE_INDEX_RELATIVE_URL = "/v3/frontpage/index";
	private static final String INFO_V4_TAKE_COMMISSION_TASK_RELATIVE_URL = "/mengdianApp/getSpecialShareInfo";// 佣金任务接任务
	private static final String INFO_V4_TODAY_EARN_TASK_RELATIVE_URL = "/frontpage/activeMoney";// 今日赚多少钱

	private static final String HOMEPAGE_RELATIVE_URL = "/spread/homepage";

	public static void homepage(int identification, String tag, Context context) {
		BaseEntities bo = new BaseEntities();
		GsonHttpResponseHandler repair = new GsonHttpResponseHandler(identification, tag, SpreadHomepageResp.class, false);
		executeRequest(context, HOMEPAGE_RELATIVE_URL, bo, repair);
	}

	public static void front_page(Context context, GetFrontPageObject gaObj, CustomResponseHandler httpResponseHandler) {
		post(context, FRONT_PAGE_INDEX_RELATIVE_URL, gaObj, httpResponseHandler);
	}

	public static void articleDetail(Context context, GetArticleDetailObject getArticleDetailObject, CustomResponseHandler httpResponseHandler) {
		post(context, INFO_ARTICLE_DETAIL, getArticleDetailObject, httpResponseHandler);
	}

	/**
	 * Posts to the v3 front-page path, not FRONT_PAGE_INDEX_RELATIVE_URL, and reads
	 * StatisticsResp.
	 */
	public static void index(int identification, String tag, Context context) {
		BaseEntities bo = new BaseEntities();
		GsonHttpResponseHandler repair = new GsonHttpResponseHandler(identification, tag, StatisticsResp.class, false);
		executeRequest(context, INFO_V3_PAGE_INDEX_RELATIVE_URL, bo, repair);
	}

	public static void getBonusNotice(int identification, String tag, Context context) {
		BaseEntities bo = new BaseEntities();
		GsonHttpResponseHandler repair = new GsonHttpResponseHandler(identification, tag, BonusNoticeResp.class, false);
		executeRequest(context, INFO_GET_BONUS_NOTICE_RELATIVE_URL, bo, repair);
	}

	/**
	 * The TypeToken subclass keeps both map type arguments, so the reply is read as a map from
	 * string keys to WebViewShare values; the sid travels in a CommissionShareParam.
	 */
	public static void acceptTask(int mIdentification, String Tag, Context context, String sid) {

		CommissionShareParam bo = new CommissionShareParam();
		bo.setSid(sid);
		GsonHttpResponseHandler repair = new GsonHttpResponseHandler(mIdentification, Tag, new TypeToken<HashMap<String, WebViewShare>>() {
		}.getType());
		executeRequest(context, INFO_V4_TAKE_COMMISSION_TASK_RELATIVE_URL, bo, repair);
	}

	/**
	 * The inline TypeToken for the plain TodayEarnObject gives the same Type a class literal
	 * would.
	 */
	public static void requestTodayEarn(int identification, String Tag, Context context) {

		BaseEntities bo = new BaseEntities();
		GsonHttpResponseHandler repair = new GsonHttpResponseHandler(identification, Tag,
				new TypeToken<TodayEarnObject>() {
				}.getType(), false);
		executeRequest(context, INFO_V4_TODAY_EARN_TASK_RELATIVE_URL, bo, repair);
	}

}
