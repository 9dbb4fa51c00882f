/*
 * Third request path. executeRequest wraps the caller's object as the parameterInput of a
 * BaseRequest, fills the session, device, app identifier and timestamp fields, and signs the
 * request JSON with an MD5 of it plus a fixed salt. It then posts the request to the URL that
 * Protocols.getSimpleUrl builds from the service and the object. appendTokenParam has to run
 * before signing, because the sign covers the fields it sets.
 */
package com.hs.yjseller.httpclient;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.hs.yjseller.application.VkerApplication_;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MD5Util;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.base.BaseRequest;
import com.wellatra.library.net.engine.Protocols;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseV3RestUsage extends BaseRestUsage {

	/**
	 * Current time in the device's default zone and locale, with milliseconds and a literal Z
	 * suffix. A new SimpleDateFormat is made on each call, so no formatter instance is shared
	 * between threads.
	 */
	private static String getTimeFormat() {
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
		return timeFormat.format(Calendar.getInstance().getTime());
	}

	/**
	 * The sign is taken over toJson before set_sign_, and toJson is called again for the body.
	 * Errors are caught and printed, and the handler gets the service as its request URI even
	 * after a failure.
	 */
	protected static void executeRequest(Context context, String service, Object object, CustomResponseHandler handler) {
		try {
			BaseRequest request = new BaseRequest();
			appendTokenParam(request);
			request.setAppIdentifier(context.getPackageName());
			request.setParameterInput(object);
			request.setTimeStamp(getTimeFormat());
			request.set_sign_(getSignStr(request.toJson()));
			L.v("paramJson sign ====>  " + request.toJson());
			if (context instanceof Activity) {
				handler.setActivity((Activity) context);
			}
			YjSellerRestClient.post(context, Protocols.getSimpleUrl(service, object), request.toJson(), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.setRequestURI(URI.create(service));
	}

	/**
	 * The session fields are set only when a user is present; the device fields are always set.
	 */
	private static void appendTokenParam(BaseRequest object) {
		if (!Util.isEmpty(GlobalHolder.getHolder().getUser())) {
			object.set_token_(GlobalHolder.getHolder().getUser().token);
			object.set_wid_(GlobalHolder.getHolder().getUser().wid);
			object.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		}
		object.setBaseAppType(Util.getSystemType());
		object.setBaseAppVersion(Util.getVersionName(VkerApplication_.getInstance()));
		object.setSystemVersion(Build.VERSION.RELEASE);
	}

	private static String getSignStr(String paramJson) {
		return MD5Util.md5(paramJson + "SIGN_SALT_PLACEHOLDER").toUpperCase();
	}

	private static JSONObject appendSign(JSONObject paramJsonObject) {
		try {
			paramJsonObject = paramJsonObject.put(DEFAULT_SIGN_KEY, getSignStr(paramJsonObject.toString()));
		} catch (JSONException e) {
		}
		return paramJsonObject;
	}
	/**
	 * Unlike the BaseV2RestUsage version, values are appended without encoding. The counter leaves
	 * out the & after the last key.
	 */
	private static String appendUrlParam(String url, JSONObject paramJsonObject) {
		StringBuffer sbUrl = new StringBuffer(url + "?");
		int len = -1;
		Iterator<?> its = paramJsonObject.keys();
		while (its.hasNext()) {
			len++;
			String key = its.next().toString();
			Object value;
			try {
				value = paramJsonObject.get(key);
			} catch (JSONException e) {
				continue;
			}
			sbUrl.append(key);
			sbUrl.append("=");
			sbUrl.append(value);
			if (len != paramJsonObject.length() - 1)
				sbUrl.append("&");
		}
		return sbUrl.toString();
	}
}
