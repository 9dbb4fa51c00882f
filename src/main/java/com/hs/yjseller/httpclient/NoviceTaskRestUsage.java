/*
 * Issues the novice-task requests: the task list, one task, a goods detail and a share-link post.
 * Each method fills a request object, wraps the reply class in a GsonHttpResponseHandler keyed by
 * identification and tag, and calls the inherited executeRequest. Unlike the other request
 * classes, context comes first in every signature here. requestGoodsDetialRelativeUrl and
 * postShoutuShareUrl read the current user from GlobalHolder, so a user must already be held.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.GetBeginnerProfitDoodsDetailObject;
import com.hs.yjseller.entities.GetNoviceTaskObject;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseNoviceTaskObject;
import com.hs.yjseller.entities.ShouTuShareObj;
import com.hs.yjseller.entities.ShouTuShareResultObj;
import com.hs.yjseller.entities.UserProfitTask;
import com.hs.yjseller.holders.GlobalHolder;

public class NoviceTaskRestUsage extends BaseV2RestUsage {
	private static final String GET_NOVICE_TASK_LIST_RELATIVE_URL = "/novicetask/getnovicetasks";
	private static final String GET_NOVICE_TASK_RELATIVE_URL = "/novicetask/gettask";
	private static final String GET_GOODS_DETAIL_RELATIVE_URL = "/goods/virtualDetail";
	private static final String GET_SHOUTU_SHARE_URL = "/novicetask/andiscipleshare";

	public static void getNoviceTaskListRelativeUrl(Context context, int identification, String tag) {
		BaseEntities noviceTaskObject = new BaseEntities();
		GsonHttpResponseHandler repair = new GsonHttpResponseHandler(identification, tag, ResponseNoviceTaskObject.class, false);
		executeRequest(context, GET_NOVICE_TASK_LIST_RELATIVE_URL, noviceTaskObject, repair);
	}

	public static void getNoviceTaskRelativeUrl(Context context, int identification, String tag, String type, String task_mode) {
		GetNoviceTaskObject getNoviceTaskObject = new GetNoviceTaskObject();
		getNoviceTaskObject.setType(type);
		getNoviceTaskObject.setTask_mode(task_mode);
		// Uses the handler constructor with a second trailing false, unlike the other three
		// methods here; type and task_mode are sent as given.
		GsonHttpResponseHandler handler = new GsonHttpResponseHandler(identification, tag, UserProfitTask.class, false,
				false);
		executeRequest(context, GET_NOVICE_TASK_RELATIVE_URL, getNoviceTaskObject, handler);
	}

	public static void requestGoodsDetialRelativeUrl(Context context, int identification, String tag) {
		GetBeginnerProfitDoodsDetailObject getBeginnerProfitDoodsDetailObject = new GetBeginnerProfitDoodsDetailObject();
		// The scenario is fixed to "0" and wid comes from the held user, so the caller supplies
		// nothing to the body.
		getBeginnerProfitDoodsDetailObject.setScenario("0");
		getBeginnerProfitDoodsDetailObject.setWid(GlobalHolder.getHolder().getUser().wid);
		GsonHttpResponseHandler handler = new GsonHttpResponseHandler(identification, tag, MarketProduct.class, false);
		executeRequest(context, GET_GOODS_DETAIL_RELATIVE_URL, getBeginnerProfitDoodsDetailObject, handler);
	}

	public static void postShoutuShareUrl(Context context, int identification, String tag, String shareUrl) {
		ShouTuShareObj shouTuShareObj = new ShouTuShareObj();
		// shop_id comes from the held user; only the share URL is supplied by the caller.
		shouTuShareObj.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		shouTuShareObj.setShare_url(shareUrl);
		GsonHttpResponseHandler handler = new GsonHttpResponseHandler(identification, tag, ShouTuShareResultObj.class, false);
		executeRequest(context, GET_SHOUTU_SHARE_URL, shouTuShareObj, handler);
	}
}
