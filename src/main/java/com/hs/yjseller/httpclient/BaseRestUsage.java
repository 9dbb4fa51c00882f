/*
 * Shared helpers for the app's REST calls. The post variants fill a request object with session
 * and device fields, sign its JSON with an upper-cased MD5 of that JSON plus a fixed salt, and
 * pass the final JSON to YjSellerRestClient. The JSONObject variants sign a ready object and send
 * it either as a POST body or as a GET query string, and the upload variants pass files through
 * unsigned. The static parse and message methods read fields such as code, returnCode and data
 * from a server reply. Every field must be filled before signing, because the sign covers the
 * serialized object.
 */
package com.hs.yjseller.httpclient;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.InvokeUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MD5Util;
import com.hs.yjseller.utils.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRestUsage {

	public static final String DEFAULT_SIGN = "_default_sign_string_";

	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	/**
	 * EMPTY_INT_VALUE is the value that isEmpty(int) and isEmpty(long) treat as unset.
	 * DEFAULT_INT_VALUE is what parseInt in BaseV2RestUsage returns when parsing fails.
	 */
	public static final int DEFAULT_INT_VALUE = 0;
	public static final int EMPTY_INT_VALUE = -1;

	/**
	 * These keys are used as JSON field names and, with "set" prepended, as setter names on
	 * request objects, for example "set_token_" or "setShop_id".
	 */
	public static final String DEFAULT_TOKEN_KEY = "_token_";
	public static final String DEFAULT_WID_KEY = "_wid_";
	public static final String DEFAULT_SIGN_KEY = "_sign_";
	public static final String DEFAULT_APP_IDENTIFIER = "AppIdentifier";
	public static final String DEFAULT_BASE_APP_TYPE = "BaseAppType";
	public static final String DEFAULT_BASE_APP_VERSION = "BaseAppVersion";
	public static final String DEFAULT_SYSTEM_VERSION = "SystemVersion";
	public static final String DEFAULT_SHOP_ID = "Shop_id";

	protected static boolean isEmpty(String str) {
		return Util.isEmpty(str);
	}

	/**
	 * Only -1 counts as empty and 0 is a real value, so a genuine -1 cannot be told apart from
	 * unset.
	 */
	protected static boolean isEmpty(int num) {
		return num == EMPTY_INT_VALUE;
	}

	protected static boolean isEmpty(long num) {
		return num == EMPTY_INT_VALUE;
	}

	/**
	 * Fills the session fields only when signed in, then the device fields, then signs and sends
	 * asynchronously. Because of the cast below, context must be an Activity whenever handler is
	 * non-null.
	 */
	protected static void post(Context context, String RELATIVE_URL, Object object, CustomResponseHandler handler) {
		if (GlobalHolder.getHolder().hasSignIn()) {
			InvokeUtil.setStringValue(object, "set" + DEFAULT_WID_KEY, GlobalHolder.getHolder().getUser().wid);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_TOKEN_KEY, GlobalHolder.getHolder().getUser().token);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
		}
		InvokeUtil.setStringValue(object, "set" + DEFAULT_BASE_APP_TYPE, Util.getSystemType());
		InvokeUtil.setStringValue(object, "set" + DEFAULT_BASE_APP_VERSION, Util.getVersionName(context));
		InvokeUtil.setStringValue(object, "set" + DEFAULT_SYSTEM_VERSION, Build.VERSION.RELEASE);
		// HTML escaping is off, so characters such as < and & stay literal. The same Gson instance
		// is used for both serializations, so the signed string and the body use the same
		// escaping.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		// The sign is an MD5 of the object serialized before _sign_ is filled. The object is then
		// serialized again so the body carries the sign.
		InvokeUtil.setStringValue(object, "set" + DEFAULT_SIGN_KEY, generateMD5SignString(gson.toJson(object)));
		String jsonString = gson.toJson(object);
		L.v("jsonString second ====> :" + jsonString);
		StringEntity s = null;
		try {
			s = new StringEntity(jsonString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (handler != null) {
			handler.setActivity((Activity) context);
		}
		YjSellerRestClient.post(context, RELATIVE_URL, jsonString, handler);
	}

	/**
	 * Same fill-and-sign steps as post, but it sends through YjSellerRestClient.postSync and does
	 * not attach the activity to the handler.
	 */
	protected static void postASync(Context context, String RELATIVE_URL, Object object, CustomResponseHandler handler) {
		if (GlobalHolder.getHolder().hasSignIn()) {
			InvokeUtil.setStringValue(object, "set" + DEFAULT_WID_KEY, GlobalHolder.getHolder().getUser().wid);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_TOKEN_KEY, GlobalHolder.getHolder().getUser().token);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
		}
		InvokeUtil.setStringValue(object, "set" + DEFAULT_BASE_APP_TYPE, Util.getSystemType());
		InvokeUtil.setStringValue(object, "set" + DEFAULT_BASE_APP_VERSION, Util.getVersionName(context));
		InvokeUtil.setStringValue(object, "set" + DEFAULT_SYSTEM_VERSION, Build.VERSION.RELEASE);
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String jsonString = gson.toJson(object);
		L.d("jsonString first -> :" + jsonString);
		InvokeUtil.setStringValue(object, "set" + DEFAULT_SIGN_KEY, generateMD5SignString(jsonString));
		jsonString = gson.toJson(object);
		L.d("jsonString second -> :" + jsonString);
		YjSellerRestClient.postSync(context, RELATIVE_URL, jsonString, handler);
	}

	/**
	 * Unlike post, this serializes with a default Gson, which turns characters such as < and &
	 * into unicode escapes. The sign and the body both use that form, and the handler gets no
	 * activity.
	 */
	protected static void post2(Context context, String RELATIVE_URL, Object object, CustomResponseHandler handler) {
		if (GlobalHolder.getHolder().hasSignIn()) {
			InvokeUtil.setStringValue(object, "set" + DEFAULT_WID_KEY, GlobalHolder.getHolder().getUser().wid);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_TOKEN_KEY, GlobalHolder.getHolder().getUser().token);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
		}
		InvokeUtil.setStringValue(object, "set" + DEFAULT_BASE_APP_TYPE, Util.getSystemType());
		InvokeUtil.setStringValue(object, "set" + DEFAULT_BASE_APP_VERSION, Util.getVersionName(context));
		InvokeUtil.setStringValue(object, "set" + DEFAULT_SYSTEM_VERSION, Build.VERSION.RELEASE);
		String jsonString = new Gson().toJson(object);
		L.v("jsonString first ========> :" + jsonString);
		InvokeUtil.setStringValue(object, "set" + DEFAULT_SIGN_KEY, generateMD5SignString(jsonString));
		jsonString = new Gson().toJson(object);
		L.v("jsonString second ==========> :" + jsonString);
		YjSellerRestClient.post(context, RELATIVE_URL, jsonString, handler);
	}

	/**
	 * Default-Gson counterpart of postASync: it uses the same escaping as post2 and sends through
	 * postSync.
	 */
	protected static void postSync(Context context, String RELATIVE_URL, Object object, CustomResponseHandler handler) {
		if (GlobalHolder.getHolder().hasSignIn()) {
			InvokeUtil.setStringValue(object, "set" + DEFAULT_WID_KEY, GlobalHolder.getHolder().getUser().wid);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_TOKEN_KEY, GlobalHolder.getHolder().getUser().token);
			InvokeUtil.setStringValue(object, "set" + DEFAULT_SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
		}
		InvokeUtil.setStringValue(object, "set" + DEFAULT_BASE_APP_TYPE, Util.getSystemType());
		InvokeUtil.setStringValue(object, "set" + DEFAULT_BASE_APP_VERSION, Util.getVersionName(context));
		InvokeUtil.setStringValue(object, "set" + DEFAULT_SYSTEM_VERSION, Build.VERSION.RELEASE);
		InvokeUtil.setStringValue(object, "set" + DEFAULT_SIGN_KEY, generateMD5SignString(new Gson().toJson(object)));
		String jsonString = new Gson().toJson(object);
		L.v("jsonString second ==============> :" + jsonString);
		YjSellerRestClient.postSync(context, RELATIVE_URL, jsonString, handler);
	}

	/**
	 * Multipart upload that attaches the activity only when context is one, then passes
	 * relativeUrl, fileIndex, files and map straight to the client without signing.
	 */
	protected static void execute(Context context, String relativeUrl, String fileIndex, List<File> files,
			Map<String, String> map, CustomResponseHandler handler) {
		if (context instanceof Activity) {
			handler.setActivity((Activity) context);
		}
		YjSellerRestClient.upload(relativeUrl, fileIndex, files, map, handler);
	}

	/**
	 * Signs the caller's JSONObject in place: it takes the MD5 of the object's current string plus
	 * the salt, upper-cases it and stores it under _sign_, so the object keeps the sign
	 * afterwards.
	 */
	protected static void execute(Context context, String RELATIVE_URL, JSONObject jsonObject, CustomResponseHandler handler) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(jsonObject.toString());
		stringBuilder.append("SIGN_SALT_PLACEHOLDER");
		L.d(" - [ string builder ] - " + jsonObject.toString());
		try {
			jsonObject.put(DEFAULT_SIGN_KEY, MD5Util.md5(stringBuilder.toString()).toUpperCase());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.d(" - [ excute ] - " + jsonObject.toString());
		StringEntity s = null;
		try {
			s = new StringEntity(jsonObject.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Unlike the upload overload, this cast is unconditional, so context must be an Activity.
		handler.setActivity((Activity) context);
		YjSellerRestClient.post(context, RELATIVE_URL, jsonObject.toString(), handler);
	}

	protected static void execute(Context context, String RELATIVE_URL, JSONObject jsonObject, CustomResponseHandler handler, String method) {
		get(context, RELATIVE_URL, jsonObject, handler);
	}

	/**
	 * 上传图片
	 * @param context
	 * @param fileIndex
	 * @param imageObject
	 * @param handler
	 */
	protected static void execute(Context context, String fileIndex, JSONObject imageObject, IJsonHttpResponseHandler handler) {
		// Reads the local file path from the "uploadimage" field and uploads that single file to
		// the fixed /uploadimage/saveimage path, with no extra fields.
		String uploadImage = null;
		try {
			uploadImage = imageObject.getString("uploadimage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		File file = new File(uploadImage);
		List<File> files = new ArrayList<File>();
		files.add(file);
		handler.setActivity((Activity) context);
		YjSellerRestClient.upload("/uploadimage/saveimage", fileIndex, files, null, handler);
	}

	/**
	 * Builds a signed GET. The sign is computed over the JSON before _sign_ is added, then every
	 * key, the sign included, is URL-encoded into key=value pairs joined by &.
	 */
	protected static void get(Context context, String RELATIVE_URL, JSONObject jsonObject, CustomResponseHandler handler) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(jsonObject.toString());
		stringBuilder.append("SIGN_SALT_PLACEHOLDER");
		try {
			jsonObject.put(DEFAULT_SIGN_KEY, MD5Util.md5(stringBuilder.toString()).toUpperCase());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Iterator its = jsonObject.keys();
		StringBuilder getParamsBuilder = new StringBuilder();
		// URLEncoder turns spaces into +, so {"q":"a b"} gives q=a+b. Pairs follow the order that
		// keys() returns.
		while (its.hasNext()) {
			String key;
			Object value;
			try {
				key = its.next().toString();
				getParamsBuilder.append(URLEncoder.encode(key, "UTF-8"));
				getParamsBuilder.append("=");
				value = jsonObject.get(key);
				getParamsBuilder.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
				getParamsBuilder.append("&");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Drops the trailing &, so "a=1&_sign_=X&" becomes "a=1&_sign_=X". The length check only
		// matters if no pair was appended.
		if (getParamsBuilder.length() > 0) {
			getParamsBuilder.deleteCharAt(getParamsBuilder.length() - 1);
		}
		L.d(" - [ excute ] - " + jsonObject.toString());
		String url = RELATIVE_URL + "?" + getParamsBuilder.toString();
		handler.setActivity((Activity) context);
		YjSellerRestClient.get(url, handler);
	}

	/**
	 * Used by all the post variants: the upper-cased MD5 of the JSON with the salt appended.
	 */
	private static String generateMD5SignString(String string) {
		return MD5Util.md5(string + "SIGN_SALT_PLACEHOLDER").toUpperCase();
	}

	/**
	 * True only when the reply's code reads "0"; getString also turns a numeric 0 into "0". A
	 * missing code parses to "" and so fails.
	 */
	public static boolean isSuccess(JSONObject jsonObject) {
		return jsonObject != null && parseCode(jsonObject).equals("0");
	}

	/**
	 * Same check against returnCode, which must read "000000".
	 */
	public static boolean isReturnSuccess(JSONObject jsonObject) {
		return jsonObject != null && parseReturnCode(jsonObject).equals("000000");
	}

	/**
	 * Expects a non-null object, which isSuccess ensures. Returns "" when code is absent, so
	 * callers can compare without a null check.
	 */
	public static String parseCode(JSONObject jsonObject) {
		String code = "";
		try {
			code = jsonObject.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static String parseReturnCode(JSONObject jsonObject) {
		String code = "";
		try {
			code = jsonObject.getString("returnCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Returns "" for a null reply or a missing message, never null.
	 */
	public static String errorMessage(JSONObject jsonObject) {
		String code = "";
		if (jsonObject != null) {
			try {
				if (jsonObject.has("message")) {
					code = jsonObject.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return code;
	}
	
	public static String returnMessage(JSONObject jsonObject) {
		String code = "";
		if (jsonObject != null) {
			try {
				if (jsonObject.has("returnMsg")) {
					code = jsonObject.getString("returnMsg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return code;
	}
	
	/**
	 * Reads update_desc from the nested data object. A missing data object or field gives "", but
	 * the argument itself must not be null.
	 */
	public static String parseUpdate_desc(JSONObject jsonObject) {
		String code = "";
		try {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			if (dataObject.has("update_desc")) {
				code = dataObject.getString("update_desc");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Same lookup as parseUpdate_desc, for data.message.
	 */
	public static String parseUpdate_message(JSONObject jsonObject) {
		String code = "";
		try {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			if (dataObject.has("message")) {
				code = dataObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Same lookup, for data.download_url.
	 */
	public static String parseUpdate_Url(JSONObject jsonObject) {
		String code = "";
		try {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			if (dataObject.has("download_url")) {
				code = dataObject.getString("download_url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}


	public static String errorReturnMessage(JSONObject jsonObject) {
		String code = "";
		if (jsonObject != null) {
			try {
				if (jsonObject.has("returnMsg")) {
					code = jsonObject.getString("returnMsg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return code;
	}

	/**
	 * Unlike the other data readers, this returns null rather than "" when data or the field is
	 * missing.
	 */
	public static String parseImgUrlCode(JSONObject jsonObject) {
		String code = null;
		try {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			if (dataObject.has("app_static_source_url")) {
				code = dataObject.getString("app_static_source_url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Also returns null when data or uuid is absent.
	 */
	public static String parseUUID(JSONObject jsonObject) {
		String uuid = null;
		try {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			if (dataObject.has("uuid")) {
				uuid = dataObject.getString("uuid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uuid;
	}
}
