/*
 * Builds signed JSON requests for the app's REST client and reads result fields from JSON replies.
 * The bean helpers write session fields (only when GlobalHolder reports a signed-in user) and
 * device fields into the request object through InvokeUtil setters. They then serialize it with
 * Gson, hash that JSON plus a fixed suffix with MD5 into the sign field, serialize again and post
 * the result as a UTF-8 body. The JSONObject helpers sign the same way and either post the JSON or
 * turn it into a query string. The parse helpers catch JSONException and fall back to "" or null.
 */
package com.wellatra.indiana.httpclient;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.InvokeUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MD5Util;
import com.wellatra.indiana.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRestUsage {

    /**
     * Sentinel for "no value" in int and long fields. Both numeric isEmpty overloads compare
     * against it, so a real -1 also counts as empty.
     */
    public static final int EMPTY_INT_VALUE = -1;

    protected static boolean isEmpty(int intValue){
        return intValue == EMPTY_INT_VALUE;
    }
    protected static boolean isEmpty(long longValue){
        return longValue == EMPTY_INT_VALUE;
    }
    protected static boolean isEmpty(String value){
        return Util.isEmpty(value);
    }
    public final static String METHOD_GET = "GET";
    public final static String METHOD_POST = "POST";

    /**
     * Keys of the common request fields. The bean helpers build setter names from them, e.g. "set"
     * + "_token_" gives "set_token_". The JSONObject helpers use the sign key directly as a JSON
     * key.
     */
    public final static String DEFAULT_TOKEN_KEY = "_token_";
    public final static String DEFAULT_WID_KEY = "_wid_";
    public final static String DEFAULT_SIGN_KEY = "_sign_";
    public static final String DEFAULT_SHOP_ID = "Shop_id";
    public final static String DEFAULT_BASE_APP_TYPE = "BaseAppType";
    public final static String DEFAULT_BASE_APP_VERSION = "BaseAppVersion";
    public final static String DEFAULT_SYSTEM_VERSION = "SystemVersion";
    public final static String DEFAULT_APP_IDENTIFIER = "AppIdentifier";

    /**
     * Fills, signs and sends the bean through YjSellerRestClient.post. The bean is changed in
     * place, so after the call it holds the session fields, device fields and the new sign. When
     * no user is signed in, the session setters are not called and the bean keeps whatever values
     * it already had.
     */
    protected static void post(Context context, String url, Object object, JsonHttpResponseHandler jsonHttpResponseHandler){
        if(GlobalHolder.getHolder().hasSignIn()){
            InvokeUtil.setStringValue(object, "set"+DEFAULT_WID_KEY, GlobalHolder.getHolder().getUser().wid);
            InvokeUtil.setStringValue(object, "set"+DEFAULT_TOKEN_KEY, GlobalHolder.getHolder().getUser().token);
            InvokeUtil.setStringValue(object, "set"+DEFAULT_SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
        }
        // The device fields are written on every call, signed in or not: system type, the app
        // version name from the given context, and the Android release string.
        InvokeUtil.setStringValue(object, "set"+DEFAULT_BASE_APP_TYPE, Util.getSystemType());
        InvokeUtil.setStringValue(object, "set"+DEFAULT_BASE_APP_VERSION, Util.getVersionName(context));
        InvokeUtil.setStringValue(object, "set"+DEFAULT_SYSTEM_VERSION, Build.VERSION.RELEASE);

        // HTML escaping is off, so characters such as < and & appear literally in both the hashed
        // JSON and the body. Both serializations use this one Gson, so the hashed text and the
        // sent text differ only by the sign field.
        Gson gson=new GsonBuilder().disableHtmlEscaping().create();
        // Order matters here. The JSON is hashed before the sign setter runs and is then
        // serialized again. The sent sign therefore covers the fields as they stood just before it
        // was set.
        InvokeUtil.setStringValue(object, "set"+DEFAULT_SIGN_KEY, generateMD5SignString(gson.toJson(object)));

        String jsonString =  gson.toJson(object);
        L.v("jsonString second ====> :"+jsonString);
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both the handler and the context are cast without a check. The handler must implement
        // IJsonHttpResponseHandler and the context must be an Activity. A null handler skips this
        // step.
        if(jsonHttpResponseHandler != null){
            ((IJsonHttpResponseHandler)jsonHttpResponseHandler).setActivity((Activity) context);
        }
        YjSellerRestClient.post(context, url, stringEntity, jsonHttpResponseHandler);
    }

    /**
     * Fills and signs exactly as post does, logging the JSON at debug level before and after
     * signing. It sends through YjSellerRestClient.postSync and never hands the context to the
     * handler.
     */
    protected static void postASync(Context context, String url, Object object, JsonHttpResponseHandler jsonHttpResponseHandler){
        if(GlobalHolder.getHolder().hasSignIn()){
            InvokeUtil.setStringValue(object, "set"+DEFAULT_WID_KEY, GlobalHolder.getHolder().getUser().wid);
            InvokeUtil.setStringValue(object, "set"+DEFAULT_TOKEN_KEY, GlobalHolder.getHolder().getUser().token);
            InvokeUtil.setStringValue(object, "set"+DEFAULT_SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
        }
        InvokeUtil.setStringValue(object, "set"+DEFAULT_BASE_APP_TYPE, Util.getSystemType());
        InvokeUtil.setStringValue(object, "set"+DEFAULT_BASE_APP_VERSION, Util.getVersionName(context));
        InvokeUtil.setStringValue(object, "set"+DEFAULT_SYSTEM_VERSION, Build.VERSION.RELEASE);

        Gson gson=new GsonBuilder().disableHtmlEscaping().create();
        String jsonString = gson.toJson(object);
        L.d("jsonString first -> :"+jsonString);
        InvokeUtil.setStringValue(object, "set"+DEFAULT_SIGN_KEY, generateMD5SignString(jsonString));
        jsonString =  gson.toJson(object);
        L.d("jsonString second -> :"+jsonString);
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        YjSellerRestClient.postSync(context, url, stringEntity, jsonHttpResponseHandler);
    }

    
    protected static void post2(Context context, String url, Object object, JsonHttpResponseHandler jsonHttpResponseHandler){
        if(GlobalHolder.getHolder().hasSignIn()){
            InvokeUtil.setStringValue(object, "set"+DEFAULT_WID_KEY, GlobalHolder.getHolder().getUser().wid);
            InvokeUtil.setStringValue(object, "set"+DEFAULT_TOKEN_KEY, GlobalHolder.getHolder().getUser().token);
            InvokeUtil.setStringValue(object, "set"+DEFAULT_SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
        }
        InvokeUtil.setStringValue(object, "set"+DEFAULT_BASE_APP_TYPE, Util.getSystemType());
        InvokeUtil.setStringValue(object, "set"+DEFAULT_BASE_APP_VERSION, Util.getVersionName(context));
        InvokeUtil.setStringValue(object, "set"+DEFAULT_SYSTEM_VERSION, Build.VERSION.RELEASE);

        String jsonString = new Gson().toJson(object);
        L.v("jsonString first ========> :"+jsonString);
        InvokeUtil.setStringValue(object, "set"+DEFAULT_SIGN_KEY, generateMD5SignString(jsonString));
        jsonString = new Gson().toJson(object);
        L.v("jsonString second ==========> :"+jsonString);
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        YjSellerRestClient.post(context, url, stringEntity, jsonHttpResponseHandler);
    }
    
    /**
     * Signs like post2 with a default Gson and sends through YjSellerRestClient.postSync. It
     * catches any Exception around the entity build and does not call setActivity.
     */
    protected static void postSync(Context context, String url, Object object, JsonHttpResponseHandler jsonHttpResponseHandler){
        if(GlobalHolder.getHolder().hasSignIn()){
            InvokeUtil.setStringValue(object, "set"+DEFAULT_WID_KEY, GlobalHolder.getHolder().getUser().wid);
            InvokeUtil.setStringValue(object, "set"+DEFAULT_TOKEN_KEY, GlobalHolder.getHolder().getUser().token);
            InvokeUtil.setStringValue(object, "set"+DEFAULT_SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
        }
        InvokeUtil.setStringValue(object, "set"+DEFAULT_BASE_APP_TYPE, Util.getSystemType());
        InvokeUtil.setStringValue(object, "set"+DEFAULT_BASE_APP_VERSION, Util.getVersionName(context));
        InvokeUtil.setStringValue(object, "set"+DEFAULT_SYSTEM_VERSION, Build.VERSION.RELEASE);

        InvokeUtil.setStringValue(object, "set"+DEFAULT_SIGN_KEY, generateMD5SignString(new Gson().toJson(object)));
        String jsonString =  new Gson().toJson(object);
        L.v("jsonString second ==============> :"+jsonString);
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonString, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        YjSellerRestClient.postSync(context, url, stringEntity, jsonHttpResponseHandler);
    }

    /**
     * Posts the body that RequestParams builds, with no sign and no session fields added. The
     * handler is given the context only when the context is an Activity.
     */
    protected static void execute(Context context, String url, RequestParams params, JsonHttpResponseHandler jsonHttpResponseHandler){
        HttpEntity httpEntity = null;
        try {
            httpEntity = params.getEntity(jsonHttpResponseHandler);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(context instanceof Activity){
            ((IJsonHttpResponseHandler)jsonHttpResponseHandler).setActivity((Activity) context);
        }
        YjSellerRestClient.post(context, url, httpEntity, jsonHttpResponseHandler);
    }

    /**
     * Synchronous form of the RequestParams post. Unlike execute, it casts the context to Activity
     * and the handler to IJsonHttpResponseHandler with no check, so both must have those types.
     */
    protected static void executeSync(Context context, String url, RequestParams params,JsonHttpResponseHandler jsonHttpResponseHandler) {
        HttpEntity httpEntity = null;
        try {
            httpEntity = params.getEntity(jsonHttpResponseHandler);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((IJsonHttpResponseHandler)jsonHttpResponseHandler).setActivity((Activity) context);
        YjSellerRestClient.postSync(context, url, httpEntity, jsonHttpResponseHandler);
    }

    /**
     * Signs a JSONObject directly and changes the caller's object. The hash input is the object's
     * current toString() followed by the fixed suffix, and the uppercase MD5 is stored under
     * "_sign_" before the body is built. For {"id":5}, the hash input is {"id":5} plus the suffix,
     * and the body is that object with "_sign_" added.
     */
    protected static void execute(Context context, String url, JSONObject jsonObject,JsonHttpResponseHandler jsonHttpResponseHandler){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(jsonObject.toString());
        stringBuilder.append("YOUR_SIGN_SALT");
        try {
            jsonObject.put(DEFAULT_SIGN_KEY, MD5Util.md5(stringBuilder.toString()).toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(" - [ excute ] - " + jsonObject.toString());
        String url2Encode = jsonObject.toString();

        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(url2Encode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ((IJsonHttpResponseHandler)jsonHttpResponseHandler).setActivity((Activity) context);
        YjSellerRestClient.post(context, url, stringEntity, jsonHttpResponseHandler);
    }

    /**
     * Delegates to get, which signs the object and sends it as a query string instead of a body.
     */
    protected static void execute(Context context, String url, JSONObject jsonObject,JsonHttpResponseHandler jsonHttpResponseHandler,String reqType){
        get(context, url, jsonObject, jsonHttpResponseHandler);
    }
    
    /**
     * Uploads one local file. Its path is read from the "uploadimage" key, and the file goes as
     * RequestParams part "uploadimage" to the fixed path "/uploadimage/saveimage". No URL
     * argument, sign or session field is involved.
     */
    protected static void execute(Context context, JSONObject jsonObject, JsonHttpResponseHandler jsonHttpResponseHandler){

    	String path = null;
    	try {
			path =  jsonObject.getString("uploadimage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	File file2 = new File(path);
    	
    	RequestParams params = new RequestParams();
		
    		try {
				params.put("uploadimage", file2);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

    	((IJsonHttpResponseHandler)jsonHttpResponseHandler).setActivity((Activity) context);
        YjSellerRestClient.upload("/uploadimage/saveimage", params, jsonHttpResponseHandler);
    }

    /**
     * Signs the object as execute(JSONObject) does, then sends every key, including "_sign_", as a
     * query string appended to url. Each value is written with its toString form.
     */
    protected static void get(Context context, String url, JSONObject jsonObject,JsonHttpResponseHandler jsonHttpResponseHandler){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(jsonObject.toString());
        stringBuilder.append("YOUR_SIGN_SALT");

        try {
            jsonObject.put(DEFAULT_SIGN_KEY, MD5Util.md5(stringBuilder.toString()).toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each pair is followed by "&", and the last "&" is removed afterwards. For example,
        // {"id":5} with its sign gives "id=5&_sign_=HASH", and the request goes to url +
        // "?id=5&_sign_=HASH".
        StringBuilder getParamsBuilder = new StringBuilder();
        Iterator it = jsonObject.keys();
        while (it.hasNext()){
            try {
                String keyStr = it.next().toString();
                getParamsBuilder.append(keyStr);
                getParamsBuilder.append("=");
                getParamsBuilder.append(jsonObject.get(keyStr));
                getParamsBuilder.append("&");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The length check keeps deleteCharAt from running on an empty builder when no pair was
        // added.
        if(getParamsBuilder.length() > 0){
            getParamsBuilder.deleteCharAt(getParamsBuilder.length()-1);
        }
        L.d(" - [ excute ] - " + jsonObject.toString());
        url += ("?" + getParamsBuilder.toString());

        ((IJsonHttpResponseHandler)jsonHttpResponseHandler).setActivity((Activity) context);
        YjSellerRestClient.get(url, jsonHttpResponseHandler);
    }

    /**
     * Hashing rule shared by the bean helpers: the uppercase MD5 of the input followed by the
     * fixed suffix. It is the same rule that execute(JSONObject) and get apply inline.
     */
    private static String generateMD5SignString(String str){

        return MD5Util.md5(str + "YOUR_SIGN_SALT").toUpperCase();

    }

    /**
     * True only for a non-null reply whose "code" reads as the string "0". A missing code makes
     * parseCode return "", which gives false. A numeric 0 also passes, since getString turns
     * numbers into strings.
     */
    public static boolean isSuccess(JSONObject jsonObject){
        if(jsonObject !=null &&  parseCode(jsonObject).equals("0")){
            return true;
        }
        return false;
    }

    /**
     * Same check as isSuccess, but against "returnCode" with the success value "000000".
     */
    public static boolean isReturnSuccess(JSONObject jsonObject){
    	
        if(jsonObject !=null &&  parseReturnCode(jsonObject).equals("000000")){
            return true;
        }
        return false;
    }
    
    /**
     * Returns "" and prints the JSONException when "code" is absent. The argument must be
     * non-null; isSuccess checks this before calling.
     */
    public static String parseCode(JSONObject jsonObject){
        String codeStr = "";
        try {
            codeStr = jsonObject.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return codeStr;
    }
    
    public static String parseReturnCode(JSONObject jsonObject){
        String returnCodeStr = "";
        try {
        	returnCodeStr = jsonObject.getString("returnCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnCodeStr;
    }
    

    /**
     * Gives "" for a null reply or for one without "message", so callers can use the result
     * without a null check.
     */
    public static String errorMessage(JSONObject jsonObject){

        String message = "";

        if(jsonObject != null){
            try {
                if(jsonObject.has("message")){
                    message = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        return message;
    }
    
    /**
     * Same lookup as errorMessage, but for the top-level "returnMsg" key.
     */
    public static String returnMessage(JSONObject jsonObject){

        String message = "";

        if(jsonObject != null){
            try {
                if(jsonObject.has("returnMsg")){
                    message = jsonObject.getString("returnMsg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }
    
    /**
     * Reads "update_desc" inside the nested "data" object. A missing "data" throws JSONException,
     * which is caught, so the result is "".
     */
    public static String parseUpdate_desc(JSONObject jsonObject){
        String eventTypeStr = "";
        try {
        	JSONObject data = jsonObject.getJSONObject("data");

            if(data.has("update_desc")){
            	eventTypeStr = data.getString("update_desc");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventTypeStr;
    }
    
    /**
     * Reads "message" inside "data", not the top-level "message" that errorMessage uses.
     */
    public static String parseUpdate_message(JSONObject jsonObject){
        String eventTypeStr = "";
        try {
        	JSONObject data = jsonObject.getJSONObject("data");

            if(data.has("message")){
            	eventTypeStr = data.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventTypeStr;
    }
    
    /**
     * Reads "download_url" inside "data", falling back to "" as the other update helpers do.
     */
    public static String parseUpdate_Url(JSONObject jsonObject){
        String mPPDownLoadUrl = "";
        try {
        	JSONObject data = jsonObject.getJSONObject("data");

            if(data.has("download_url")){
            	mPPDownLoadUrl = data.getString("download_url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mPPDownLoadUrl;
    }

    /**
     * Reads "returnMsg" the same way returnMessage does, giving "" for a null reply or a missing
     * key.
     */
    public static String errorReturnMessage(JSONObject jsonObject){

        String message = "";

        if(jsonObject != null){
            try {
                if(jsonObject.has("returnMsg")){
                    message = jsonObject.getString("returnMsg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return message;
    }
    
    /**
     * Unlike the update helpers, this returns null rather than "" when "data" or
     * "app_static_source_url" is missing.
     */
    public static String parseImgUrlCode(JSONObject jsonObject){
        String app_static_source_url = null;
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            if(data.has("app_static_source_url")){
            	app_static_source_url = data.getString("app_static_source_url");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return app_static_source_url;
    }

    /**
     * Returns null when "data" or its "uuid" key is absent.
     */
    public static String parseUUID(JSONObject jsonObject){
        String uuid = null;
        try {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            if(dataJson.has("uuid")){
                uuid = dataJson.getString("uuid");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uuid;
    }
}
