/*
 * Static helpers for the novice-task endpoints. Each builds a request entity and fills it from its
 * arguments or from the user held in GlobalHolder. It then sends the entity with executeRequest
 * and a GsonHttpResponseHandler that parses the reply into the named class and reports under
 * taskId and identification.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.wellatra.indiana.entities.BaseEntities;
import com.hs.yjseller.entities.GetBeginnerProfitDoodsDetailObject;
import com.hs.yjseller.entities.GetNoviceTaskObject;
import com.wellatra.indiana.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseNoviceTaskObject;
import com.hs.yjseller.entities.ShouTuShareObj;
import com.hs.yjseller.entities.ShouTuShareResultObj;
import com.hs.yjseller.entities.UserProfitTask;
import com.wellatra.indiana.utils.GlobalHolder;

public class NoviceTaskRestUsage extends BaseV2RestUsage {
	/**
	 * 获取新手任务列表
	 */
	private static final String GET_NOVICE_TASK_LIST_RELATIVE_URL = "/novicetask/getnovicetasks";
	/**
	 * 获取新手任务详情
	 */
	private static final String GET_NOVICE_TASK_RELATIVE_URL = "/novicetask/gettask";
	/**
	 * 获取商品详情
	 */
	private static final String GET_GOODS_DETAIL_RELATIVE_URL = "/goods/virtualDetail";
	/**
	 * 收徒
	 */
	private static final String GET_SHOUTU_SHARE_URL = "/novicetask/andiscipleshare";

	public static void getNoviceTaskListRelativeUrl(Context context,
			final int taskId, final String identification) {
		// An empty BaseEntities is sent, so the request carries only what the base entity and the
		// base class add.
		BaseEntities taskObj = new BaseEntities();
		executeRequest(context,
				GET_NOVICE_TASK_LIST_RELATIVE_URL,
				taskObj, new GsonHttpResponseHandler(taskId, identification,
						ResponseNoviceTaskObject.class, false));
	}

	public static void getNoviceTaskRelativeUrl(Context context,
			final int taskId, final String identification,final String type,final String task_mode) {
		GetNoviceTaskObject getNoviceTaskObject = new GetNoviceTaskObject();
		getNoviceTaskObject.setType(type);
		getNoviceTaskObject.setTask_mode(task_mode);
		// This is the only call in these files that passes a second false flag to the
		// GsonHttpResponseHandler constructor; what that flag controls is defined in that class.
		executeRequest(context,
				GET_NOVICE_TASK_RELATIVE_URL,
				getNoviceTaskObject, new GsonHttpResponseHandler(taskId, identification,
						UserProfitTask.class, false, false));
	}

	public static void requestGoodsDetialRelativeUrl(Context context,
			final int taskId, final String identification) {

		GetBeginnerProfitDoodsDetailObject re = new GetBeginnerProfitDoodsDetailObject();
		// The scenario is fixed at "0", and wid is read from the global user, so getUser() must
		// not return null here.
		re.setScenario("0");
		
		re.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, GET_GOODS_DETAIL_RELATIVE_URL, re,
				new GsonHttpResponseHandler(taskId, identification,
						MarketProduct.class, false));
	}
	
	public static void postShoutuShareUrl(Context context,
            final int taskId, final String identification, String share_url) {

		// Combines the caller's share_url with the current user's shop id. The reply is parsed
		// into ShouTuShareResultObj.
		ShouTuShareObj re = new ShouTuShareObj();
		re.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		re.setShare_url(share_url);
		executeRequest(context, GET_SHOUTU_SHARE_URL, re,
		        new GsonHttpResponseHandler(taskId, identification,
		                ShouTuShareResultObj.class, false));
	}
}
