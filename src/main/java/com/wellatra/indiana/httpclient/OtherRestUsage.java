/*
 * Assorted endpoints behind one set of static helpers. Methods that accept a handler post an
 * entity the caller built. The task-based methods send an empty BaseEntities, or one carrying a
 * sid, through executeRequest with a GsonHttpResponseHandler. That handler parses into a response
 * class or a Gson Type and reports under taskId and identification.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.wellatra.indiana.entities.BaseEntities;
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

	private static final String HOMEPAGE_RELATIVE_URL = "/spread/homepage";
	
	private static final String FRONT_PAGE_INDEX_RELATIVE_URL = "/frontpage/index";
	private static final String INFO_ARTICLE_DETAIL = "/info/articleDetail";
	
	/**
	 * Differs from FRONT_PAGE_INDEX_RELATIVE_URL only by the v3 prefix. index() parses it into
	 * StatisticsResp, whereas front_page leaves parsing to the caller's handler.
	 */
	private static final String INFO_V3_PAGE_INDEX_RELATIVE_URL = "/v3/frontpage/index";
	
	/** "今日收益" **/
    private static final String INFO_V4_TODAY_EARN_TASK_RELATIVE_URL ="/frontpage/activeMoney";
    /** 接取任务分享**/
    private static final String INFO_V4_TAKE_COMMISSION_TASK_RELATIVE_URL ="/mengdianApp/getSpecialShareInfo";
	
	private static final String INFO_GET_BONUS_NOTICE_RELATIVE_URL = "/info/getbonusnotice";
	
	public static void homepage(final int taskId, final String identification,
			final Context context) {
		BaseEntities homePageObj = new BaseEntities();
		executeRequest(context, HOMEPAGE_RELATIVE_URL, homePageObj,
				new GsonHttpResponseHandler(taskId, identification,
						SpreadHomepageResp.class, false));
	}
	
	/**
	 * Both front_page and articleDetail forward the caller's entity and handler to post unchanged.
	 */
	public static void front_page(Context context, final GetFrontPageObject re, IJsonHttpResponseHandler handler) {
		post(context, FRONT_PAGE_INDEX_RELATIVE_URL, re, handler);
	}
	
	public static void articleDetail(Context context, final GetArticleDetailObject re, IJsonHttpResponseHandler handler) {
		post(context, INFO_ARTICLE_DETAIL, re, handler);
	}
	
	public static void index(final int taskId, final String identification,final Context context) {
		BaseEntities entities = new BaseEntities();
		executeRequest(context, INFO_V3_PAGE_INDEX_RELATIVE_URL, entities,
		        new GsonHttpResponseHandler(taskId, identification,
		                StatisticsResp.class, false));

	}
	
	public static void getBonusNotice(final int taskId, final String identification,final Context context) {
	    BaseEntities entities = new BaseEntities();
	    executeRequest(context, INFO_GET_BONUS_NOTICE_RELATIVE_URL, entities,
	            new GsonHttpResponseHandler(taskId, identification,
	                    BonusNoticeResp.class, false));
	
	}
	
	public static void acceptTask(final int taskId, final String identification, final Context context,final String sid) {
	    CommissionShareParam entities = new CommissionShareParam();
	    entities.setSid(sid);
        // A TypeToken is needed because HashMap<String, WebViewShare> is generic and a Class
        // literal cannot carry its type arguments. This constructor call also passes no boolean
        // flag, unlike the others.
        executeRequest(context, INFO_V4_TAKE_COMMISSION_TASK_RELATIVE_URL, entities,
                new GsonHttpResponseHandler(taskId, identification,
                        new TypeToken<HashMap<String, WebViewShare> >() {

                        }.getType()));
    }
	
	
	/**
	 * 请求今日收益
	 */
	public static void requestTodayEarn(final int taskId, final String identification,final Context context){
		BaseEntities todayEarnRequestObject = new BaseEntities();
        // For the non-generic TodayEarnObject the TypeToken gives the same Type as the class
        // itself. It simply routes the call through the Type-taking constructor.
        executeRequest(context, INFO_V4_TODAY_EARN_TASK_RELATIVE_URL, todayEarnRequestObject,
                new GsonHttpResponseHandler(taskId, identification, new TypeToken<TodayEarnObject>() {}.getType(),  false));
	}
}
