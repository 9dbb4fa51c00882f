/*
 * Second request path. executeRequest fills a request object with session, device and app fields,
 * signs its JSON with an MD5 of the JSON plus a fixed salt, and sends it as a POST body or a GET
 * query, either asynchronously or through the client's sync calls. The shorter overloads only fix
 * the method and the sync flag before reaching the six-argument executeRequest, and ReuqestMethod
 * selects the branch.
 */
package com.hs.yjseller.httpclient;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.application.VkerApplication_;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.InvokeUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MD5Util;
import com.hs.yjseller.utils.Util;

import java.net.URI;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseV2RestUsage extends BaseRestUsage {

	/**
	 * Clears _sign_ first so that a sign left from an earlier call is not hashed into the new one;
	 * Gson leaves the null field out. Only POST and GET send a request. Every exception is caught
	 * and printed, and the request URI is set on the handler afterwards in all cases, so handler
	 * must be non-null.
	 */
	protected static void executeRequest(Context context, String RELATIVE_URL, Object object, CustomResponseHandler handler, ReuqestMethod method, boolean isSync) {
		try {
			InvokeUtil.setStringValue(object, "set" + DEFAULT_SIGN_KEY, null);
			appendTokenParam(object);
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			InvokeUtil.setStringValue(object, "set" + DEFAULT_SIGN_KEY, getSignStr(gson.toJson(object)));
			String paramJson = gson.toJson(object);
			L.v("paramJson sign ====>  " + paramJson);
			if (context instanceof Activity) {
				handler.setActivity((Activity) context);
			}
			if(method == ReuqestMethod.POST){
				if (isSync)
					YjSellerRestClient.postSync(context, RELATIVE_URL, paramJson, handler);
				else
					YjSellerRestClient.post(context, RELATIVE_URL, paramJson, handler);
			}else if(method == ReuqestMethod.GET){
				// For GET, the signed JSON is parsed again and appendSign overwrites _sign_ with a
				// hash over that object, the body sign included, before it becomes the query
				// string.
				JSONObject jsonObject = new JSONObject(paramJson);
				jsonObject = appendSign(jsonObject);
				if (isSync)
					YjSellerRestClient.getSync(appendUrlParam(RELATIVE_URL, jsonObject), handler);
				else
					YjSellerRestClient.get(appendUrlParam(RELATIVE_URL, jsonObject), handler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.setRequestURI(URI.create(RELATIVE_URL));
	}

	protected static void executeRequest(Context context, String RELATIVE_URL, Object object, CustomResponseHandler handler, ReuqestMethod method) {
		executeRequest(context, RELATIVE_URL, object, handler, method, false);
	}

	protected static void executeRequestSync(Context context, String RELATIVE_URL, Object object, CustomResponseHandler handler, ReuqestMethod method) {
		executeRequest(context, RELATIVE_URL, object, handler, method, true);
	}
	
	protected static void executeRequestSync(Context context, String RELATIVE_URL, Object object, CustomResponseHandler handler) {
		executeRequest(context, RELATIVE_URL, object, handler, ReuqestMethod.POST, true);
	}
	
	/**
	 * For GET, sends the URL unchanged, with no fields and no sign; other methods do nothing.
	 */
	protected static void executeRequestNoInvoke(Context context, String RELATIVE_URL, CustomResponseHandler handler, ReuqestMethod method) {
		if(method == ReuqestMethod.GET){
			YjSellerRestClient.get(RELATIVE_URL, handler);
		}
	}

	public static void executeRequest(Context context, String RELATIVE_URL, Object object, CustomResponseHandler handler) {
		executeRequest(context, RELATIVE_URL, object, handler, ReuqestMethod.POST);
	}

	/**
	 * With no user, the token and wid fields are cleared so that a reused object drops earlier
	 * session values. The version name comes from the application instance, not the caller's
	 * context.
	 */
	private static void appendTokenParam(Object object){
		if (!Util.isEmpty(GlobalHolder.getHolder().getUser())) {
			InvokeUtil.setStringValue(object, "set" + DEFAULT_TOKEN_KEY, GlobalHolder.getHolder().getUser().token);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_WID_KEY, GlobalHolder.getHolder().getUser().wid);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
		} else {
			InvokeUtil.setStringValue(object, "set" + DEFAULT_TOKEN_KEY, null);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_WID_KEY, null);
		}
		InvokeUtil.setStringValue(object, "set" + DEFAULT_BASE_APP_TYPE, Util.getSystemType());
		InvokeUtil.setStringValue(object, "set" + DEFAULT_BASE_APP_VERSION, Util.getVersionName(VkerApplication_.getInstance()));
		InvokeUtil.setStringValue(object, "set" + DEFAULT_SYSTEM_VERSION, Build.VERSION.RELEASE);
		InvokeUtil.setStringValue(object, "set" + DEFAULT_APP_IDENTIFIER, VkerApplication.getInstance().getPackageName());
	}
	
	/**
	 * Values go through Uri.encode, which turns spaces into %20, but keys are not encoded. The
	 * counter stops the & after the last key: with three keys len runs 0, 1, 2, and & follows only
	 * 0 and 1.
	 */
	private static String appendUrlParam(String url, JSONObject paramJsonObject){
		StringBuffer sbUrl = new StringBuffer(url + "?");
		int len = -1;
		Iterator<?> its = paramJsonObject.keys();
		while (its.hasNext()) {
			len++;
			String key = its.next().toString();
			Object value ;
			try {
				value = paramJsonObject.get(key);
			} catch (JSONException e) {
				continue;
			}
			sbUrl.append(key);
			sbUrl.append("=");
			sbUrl.append(Uri.encode(String.valueOf(value)));
			if(len != paramJsonObject.length() - 1)
				sbUrl.append("&");
		}
		L.v("appendUrlParam ====> " + sbUrl.toString());
		return sbUrl.toString();
	}
	
	private static String getSignStr(String paramJson){
		return MD5Util.md5(paramJson + "SIGN_SALT_PLACEHOLDER").toUpperCase();
	}
	
	private static JSONObject appendSign(JSONObject paramJsonObject){
		try {
			paramJsonObject = paramJsonObject.put(DEFAULT_SIGN_KEY, getSignStr(paramJsonObject.toString()));
		} catch (JSONException e) {
		}
		return paramJsonObject;
	}

	/**
	 * Returns 0 for null or unparsable input; for example "12a" gives 0.
	 */
	protected static int parseInt(String intNum){
		int result = DEFAULT_INT_VALUE;
		try {
			result = Integer.parseInt(intNum);
		} catch (Exception e) {
		}
		return result;
	}
	
	public enum ReuqestMethod{
		POST,
		GET,
		PUT,
		DELETE,
		HEAD;
	}
}
