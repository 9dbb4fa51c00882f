/*
 * Gives one entry point that signs a request bean and sends it as POST or GET, either
 * synchronously or not. It clears the sign field, fills session and device fields, and signs the
 * Gson JSON with an MD5 of the text plus a fixed suffix. POST sends that JSON as the body. GET
 * rebuilds it as a JSONObject, re-signs it and appends each key to the URL. The overloads default
 * the method to POST and the flag to asynchronous.
 */
package com.wellatra.indiana.httpclient;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.InvokeUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MD5Util;
import com.wellatra.indiana.utils.Util;

import java.util.Iterator;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseV2RestUsage extends BaseRestUsage {

    /**
     * Any exception from the setters, JSON parsing or the entity build is caught and printed. In
     * that case nothing is sent and the handler gets no callback. PUT, DELETE and HEAD match no
     * branch and send nothing.
     */
    protected static void executeRequest(Context context, String URL, Object params, JsonHttpResponseHandler jsonHttpResponseHandler, ReuqestMethod reuqestMethod, boolean bSync){
        try {
            // Clearing the sign first keeps a sign from an earlier use of the same bean out of the
            // hashed JSON, because Gson leaves out null fields by default.
            InvokeUtil.setStringValue(params, "set" + DEFAULT_SIGN_KEY, null);
            appendTokenParam(params);

            Gson gson=new GsonBuilder().disableHtmlEscaping().create();
            // The JSON is hashed before the sign is set, then serialized again. The POST body
            // therefore carries a sign covering every other field.
            InvokeUtil.setStringValue(params, "set" + DEFAULT_SIGN_KEY, getSignStr(gson.toJson(params)));
            String paramJson = gson.toJson(params);

            L.v("paramJson sign ====>  " + paramJson);

            if(context instanceof Activity){
                ((IJsonHttpResponseHandler)jsonHttpResponseHandler).setActivity((Activity) context);
            }

            if(reuqestMethod == ReuqestMethod.POST){
                StringEntity stringEntity = new StringEntity(paramJson, "UTF-8");
                if(bSync){
                    YjSellerRestClient.postSync(context, URL, stringEntity, jsonHttpResponseHandler);
                }else{
                    YjSellerRestClient.post(context, URL, stringEntity, jsonHttpResponseHandler);
                }
            }else if(reuqestMethod == ReuqestMethod.GET){
                // paramJson already holds the sign from above. appendSign hashes a string that
                // still contains it, then replaces it under the same key, so GET sends the second
                // sign.
                JSONObject jsonObject =new JSONObject(paramJson);

                jsonObject = appendSign(jsonObject);

                if(bSync){
                    YjSellerRestClient.getSync(appendUrlParam(URL, jsonObject), jsonHttpResponseHandler);
                }else{
                    YjSellerRestClient.get(appendUrlParam(URL, jsonObject), jsonHttpResponseHandler);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected static void executeRequest(Context context, String URL, Object params, JsonHttpResponseHandler jsonHttpResponseHandler, ReuqestMethod reuqestMethod){
        executeRequest(context, URL, params, jsonHttpResponseHandler, reuqestMethod, false);
    }

    protected static void executeRequestSync(Context context, String URL, Object params, JsonHttpResponseHandler jsonHttpResponseHandler, ReuqestMethod reuqestMethod){
        executeRequest(context, URL, params, jsonHttpResponseHandler, reuqestMethod, true);
    }

    protected static void executeRequestSync(Context context, String URL, Object params, JsonHttpResponseHandler jsonHttpResponseHandler){
        executeRequest(context, URL, params, jsonHttpResponseHandler, ReuqestMethod.POST, true);
    }



    /**
     * Sends only for GET. For other methods, the handler receives the context, which is cast to
     * Activity without a check, and nothing is sent.
     */
    protected static void executeRequestNoInvoke(Context context, String URL, MyAsyncHttpResponseHandler<String> jsonHttpResponseHandler, ReuqestMethod reuqestMethod){

        jsonHttpResponseHandler.setContext((Activity) context);
        if(reuqestMethod == ReuqestMethod.GET){
            YjSellerRestClient.get_normal(context, URL, jsonHttpResponseHandler);
        }
    }

    public static void executeRequest(Context context, String URL, Object params, JsonHttpResponseHandler jsonHttpResponseHandler){
        executeRequest(context, URL, params, jsonHttpResponseHandler, ReuqestMethod.POST);
    }

    /**
     * Without a user, token and wid are set to null while the shop id is left as it is. The
     * version name uses the application context, so no Activity is needed. It also sets
     * AppIdentifier to the package name, which the base helpers never set.
     */
    private static void appendTokenParam(Object params) {
        if (!Util.isEmpty(GlobalHolder.getHolder().getUser())) {
            InvokeUtil.setStringValue(params, "set" + DEFAULT_TOKEN_KEY, GlobalHolder.getHolder().getUser().token);
            InvokeUtil.setStringValue(params, "set" + DEFAULT_WID_KEY, GlobalHolder.getHolder().getUser().wid);
            InvokeUtil.setStringValue(params, "set" + DEFAULT_SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
        } else {
            InvokeUtil.setStringValue(params, "set" + DEFAULT_TOKEN_KEY, null);
            InvokeUtil.setStringValue(params, "set" + DEFAULT_WID_KEY, null);
        }
        InvokeUtil.setStringValue(params, "set" + DEFAULT_BASE_APP_TYPE, Util.getSystemType());
        InvokeUtil.setStringValue(params, "set" + DEFAULT_BASE_APP_VERSION, Util.getVersionName(IndApplication.getInstance().getApplicationContext()));
        InvokeUtil.setStringValue(params, "set" + DEFAULT_SYSTEM_VERSION, Build.VERSION.RELEASE);
        InvokeUtil.setStringValue(params, "set" + DEFAULT_APP_IDENTIFIER, IndApplication.getInstance().getPackageName());
    }

    /**
     * 拼接参数
     * @param jsonObject 需要拼参数 的json字符串
     */
    private static String appendUrlParam(String URL , JSONObject jsonObject){
        // len counts the keys seen, starting at 0, and "&" follows each pair except when len
        // equals length()-1. For keys a, b, c, len runs 0, 1, 2 and gives "URL?a=1&b=2&c=3". A key
        // whose get fails is skipped but still counted.
        StringBuffer sbUrl = new StringBuffer(URL+"?");
        Iterator it = jsonObject.keys();
        int len = -1;
        while (it.hasNext()){
            len++;
            String keyStr = it.next().toString();
            Object valueObj = null;
            try {
                valueObj = jsonObject.get(keyStr) ;
            } catch (JSONException e) {
                continue;
            }
            sbUrl.append(keyStr);
            sbUrl.append("=");
            sbUrl.append(valueObj);
            if(len != jsonObject.length()-1){
                sbUrl.append("&");
            }
        }
        L.v("appendUrlParam ====> "+sbUrl.toString());
        return sbUrl.toString();
    }

    /**
     * 获取签名字符串
     */
    private static String getSignStr(String paramJson){
        // Same rule as the base class: the uppercase MD5 of the JSON followed by the fixed suffix.
        paramJson +=  "YOUR_SIGN_SALT";
        return MD5Util.md5(paramJson).toUpperCase();
    }

    /**
     * 追加签名
     */
    private static JSONObject appendSign(JSONObject jsonObject) {
        // put overwrites any existing "_sign_" and returns the same object. A JSONException is
        // ignored and the object is returned as it was.
        try {
            jsonObject = jsonObject.put(DEFAULT_SIGN_KEY , getSignStr(jsonObject.toString()));
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * Only POST and GET have branches in executeRequest, and only GET has one in
     * executeRequestNoInvoke.
     */
    public enum ReuqestMethod {
        POST, GET, PUT, DELETE, HEAD
    }

    /**
     * Returns 0 for null, blank or non-numeric input, e.g. "12a" gives 0, so a parsed 0 cannot be
     * told apart from a failure.
     */
    protected static int parseInt(String str){
        int iRet = 0;
        try {
            iRet = Integer.parseInt(str);
        } catch (Exception e) {

        }
        return iRet;
    }
}
