/*
 * Wraps app-level endpoints (feedback, version lookup, version check and an insurance front-page
 * query) as static calls. Each call picks a relative path and passes a request body and a response
 * handler to an inherited send helper. Callers either pass a loopj JSON handler directly, or pass
 * a task id and task parameter so a GsonHttpResponseHandler parses the reply into a typed entity.
 * No state is kept between calls.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.wellatra.indiana.entities.BaseEntities;
import com.hs.yjseller.entities.CheckVersionObject;
import com.wellatra.indiana.entities.FeedbackObject;
import com.hs.yjseller.entities.Model.AppVersion;
import com.hs.yjseller.entities.Model.ZongAnInfo;
import com.wellatra.indiana.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRestUsage extends BaseV2RestUsage {

	private static final String V3_ZONGAN_URL = "/v3/frontpage/zhonganbaoxian";
	private static final String ADD_FEEDBACK_RELATIVE_URL = "/info/addFeedback";
	private static final String GET_VERSION_RELATIVE_URL = "/appversion/getversion";
	private static final String CHECK_VERSION_RELATIVE_URL = "/appversion/checkversion";

	public static void feedback(Context context, FeedbackObject obj,
			IJsonHttpResponseHandler handler) {
		post(context, ADD_FEEDBACK_RELATIVE_URL, obj, handler);
	}

	public static void getVersion(Context context, JsonHttpResponseHandler handler) {
		// The hand-built body only names the platform; if put throws, the stack trace is printed
		// and the request still goes out with the object as built so far.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("appId", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		execute(context, GET_VERSION_RELATIVE_URL, jsonObj, handler);
	}

	public static void checkVersion(Context context, CheckVersionObject obj, JsonHttpResponseHandler handler){
		post2(context, CHECK_VERSION_RELATIVE_URL, obj, handler);
	}

	/**
	 * This typed overload parses the reply into AppVersion and routes it back by taskId and
	 * taskParam instead of through a caller-supplied handler.
	 */
	public static void checkVersion(int taskId, String taskParam, Context context, CheckVersionObject obj) {
		executeRequest(context,CHECK_VERSION_RELATIVE_URL,obj,new GsonHttpResponseHandler(taskId,taskParam,AppVersion.class));
	}
	/**
	 * This overload sends the current version code from Util with the platform id, giving the
	 * check endpoint a raw JSON body rather than a CheckVersionObject.
	 */
	public static void checkVersion(Context context,JsonHttpResponseHandler handler) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("appId", "android");
			jsonObj.put("_version_", Util.getVersionCode(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		execute(context, CHECK_VERSION_RELATIVE_URL, jsonObj, handler);
	}

	/**
	 * 众安保险
	 */
	public static void getInsurance(int taskId, String taskParam, Context context) {
		// No query fields are set, so an empty BaseEntities serves as the body; the reply is
		// parsed into ZongAnInfo.
		BaseEntities info = new BaseEntities();
		executeRequest(context, V3_ZONGAN_URL, info, new GsonHttpResponseHandler(taskId, taskParam, ZongAnInfo.class));
	}


}
