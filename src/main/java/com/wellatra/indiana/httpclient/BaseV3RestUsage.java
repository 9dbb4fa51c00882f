/*
 * Builds and sends signed JSON POST requests. executeRequest wraps the caller's parameter object
 * in a BaseRequest, then adds session, app and device fields and a timestamp. It then signs the
 * serialized request with an upper-case MD5 of its JSON plus a fixed suffix, and posts that JSON
 * as a UTF-8 body. The signature is set last, so it covers every field set before it. The private
 * JSONObject helpers apply the same signing to a JSONObject in place, or render its keys as a
 * query string.
 */
package com.wellatra.indiana.httpclient;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.wellatra.library.net.bean.model.base.BaseRequest;
import com.wellatra.library.net.engine.Protocols;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MD5Util;
import com.wellatra.indiana.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseV3RestUsage extends BaseRestUsage {

    /**
     * Formats the device's current local time in the default locale to millisecond precision. The
     * trailing Z is a quoted literal in the pattern, so no zone conversion happens here.
     */
    private static String getTimeFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        Calendar calender = Calendar.getInstance();
        return sdf.format(calender.getTime());
    }

    /**
     * The order of steps matters: the sign is computed from the JSON built after the token,
     * package name, parameters and timestamp are set. A field set after set_sign_ would not be
     * covered by the signature. Any exception is printed and swallowed, so a failure before the
     * post means the handler gets no callback.
     */
    protected static void executeRequest(Context context, String relativeUrl,
                                         Object obj, JsonHttpResponseHandler responseHandler) {
        try {

            BaseRequest<Object> baseRequest = new BaseRequest<>();

            //添加Token参数
            appendTokenParam(baseRequest);
            //添加应用包名
            baseRequest.setAppIdentifier(context.getPackageName());
            //添加请求参数
            baseRequest.setParameterInput(obj);
            //添加时间戳
            baseRequest.setTimeStamp(getTimeFormat());
            //生成_sign_签名信息
            baseRequest.set_sign_(getSignStr(baseRequest.toJson()));
            L.v("=======request params=====>" + baseRequest.toJson());
            // When the context is an Activity, the handler must also implement
            // IJsonHttpResponseHandler. Otherwise the cast throws, the catch below absorbs it, and
            // the request is never posted.
            if (context instanceof Activity) {
                ((IJsonHttpResponseHandler) responseHandler).setActivity((Activity) context);
            }
            // The body is re-serialized here, so it now carries the _sign_ value that was just
            // set.
            StringEntity stringEntity = new StringEntity(baseRequest.toJson(), "UTF-8");
            YjSellerRestClient.post(
                    context, Protocols.getSimpleUrl(relativeUrl, obj), stringEntity, responseHandler);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 添加token参数
     *
     * @param obj baseRequest
     */
    private static void appendTokenParam(BaseRequest obj) {

        // The token, wid and shop_id are sent only when Util.isEmpty does not report the current
        // user as empty. Guests still get the app and system fields below.
        if (!Util.isEmpty(GlobalHolder.getHolder().getUser())) {
            obj.set_token_(GlobalHolder.getHolder().getUser().token);
            obj.set_wid_(GlobalHolder.getHolder().getUser().wid);
            obj.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }

        obj.setBaseAppType(Util.getSystemType());
        obj.setBaseAppVersion(Util.getVersionName(IndApplication.getInstance().getApplicationContext()));
        obj.setSystemVersion(Build.VERSION.RELEASE);

    }

    /**
     * getSignStr 获取签名字符串
     * sign签名格式: md5(请求参数 + 密钥) 转大写
     *
     * @param paramStr 请求参数
     * @return sign签名
     */
    private static String getSignStr(String paramStr) {
        // The signature input is the exact JSON text followed by the fixed suffix. Any change in
        // field order or spacing changes the hash.
        String requestParamLastStr = paramStr + "SIGN_SALT_PLACEHOLDER";
        return MD5Util.md5(requestParamLastStr).toUpperCase();
    }

    /**
     * appendSign 添加签名 采用md5算法对参数json生成签名验证码
     *
     * @param paramJsonObject 参数 json对象
     * @return json对象
     */
    private static JSONObject appendSign(JSONObject paramJsonObject) {
        JSONObject resultJsonObject = paramJsonObject;
        try {
            // JSONObject.put returns the same object, so the input is modified in place. On
            // JSONException the input is returned without a sign.
            resultJsonObject = paramJsonObject.put("_sign_", getSignStr(paramJsonObject.toString()));
        } catch (JSONException e) {
        }
        return resultJsonObject;
    }

    /**
     * appendUrlParam 连接URL参数
     *
     * @param url             URL
     * @param paramJsonObject 请求参数
     * @return URL的参数
     */
    private static String appendUrlParam(String url, JSONObject paramJsonObject) {
        // The query string is built in key order. For example, keys a=1 and b=2 give url?a=1&b=2.
        // Values are appended with their toString form and are not encoded.
        StringBuffer sbUrl = new StringBuffer(url + "?");
        Iterator<?> iterator = paramJsonObject.keys();
        int len = -1;
        while (iterator.hasNext()) {
            len++;
            String key = iterator.next().toString();
            Object obj;
            try {
                obj = paramJsonObject.get(key);
            } catch (org.json.JSONException e) {
                continue;
            }
            sbUrl.append(key).append("=").append(obj);
            // len counts keys already visited, so no separator is added after the key at position
            // length()-1.
            if (len != paramJsonObject.length() - 1) {
                sbUrl.append("&");
            }

        }
        return sbUrl.toString();
    }


}
