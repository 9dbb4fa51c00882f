/*
 * Static helpers that build request bodies for app-level endpoints and hand them to the inherited
 * post, post2, execute and executeRequest calls. These cover feedback, the latest version, a
 * version check and one v3 front-page endpoint. Two styles sit side by side. Callers that pass a
 * CustomResponseHandler get the response through it, while callers that pass a task id and
 * identification get a GsonHttpResponseHandler built for the expected entity type. All three
 * checkVersion overloads target the same relative URL but send different bodies.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.CheckVersionObject;
import com.wellatra.indiana.entities.FeedbackObject;
import com.hs.yjseller.entities.Model.AppVersion;
import com.hs.yjseller.entities.Model.ZongAnInfo;
import com.hs.yjseller.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRestUsage extends BaseV2RestUsage {
    private static final String ADD_FEEDBACK_RELATIVE_URL = "/info/addFeedback";
    private static final String GET_VERSION_RELATIVE_URL = "/appversion/getversion";
    private static final String CHECK_VERSION_RELATIVE_URL = "/appversion/checkversion";
    private static final String V3_ZONGAN_URL = "/v3/frontpage/zhonganbaoxian";
    public static void feedback(Context ctx, FeedbackObject object, CustomResponseHandler handler) {
        post(ctx, ADD_FEEDBACK_RELATIVE_URL, object, handler);
    }

    /**
     * 获取最新的版本信息
     *
     * @param ctx
     * @param handler
     */
    public static void getVersion(Context ctx, CustomResponseHandler handler) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException from put is only printed, so the request still goes out with
            // whatever the object holds.
            jsonObject.put("appId", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(ctx, GET_VERSION_RELATIVE_URL, jsonObject, handler);
    }

    /**
     * 提交版本到服务器检查版本号
     *
     * @param ctx
     * @param object
     * @param handler
     */
    public static void checkVersion(Context ctx, CheckVersionObject object, CustomResponseHandler handler) {
        post2(ctx, CHECK_VERSION_RELATIVE_URL, object, handler);
    }

    public static void checkVersion(int taskId, String identification, Context context,CheckVersionObject object) {
        // AppVersion is given as both the result class and the error class.
        executeRequest(context, CHECK_VERSION_RELATIVE_URL, object, new GsonHttpResponseHandler(taskId, identification, AppVersion.class).setErrorClazz(AppVersion.class));
    }

    public static void checkVersion(Context ctx, CustomResponseHandler handler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "android");
            // Adds the installed version code from Util next to appId, unlike getVersion, which
            // sends only appId.
            jsonObject.put("_version_", Util.getVersionCode(ctx));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(ctx, CHECK_VERSION_RELATIVE_URL, jsonObject, handler);
    }

    public static void getInsurance(int taskId, String identification, Context ctx) {
        // No fields are set on this BaseEntities before it is sent.
        BaseEntities object = new BaseEntities();
        executeRequest(ctx, V3_ZONGAN_URL, object, new GsonHttpResponseHandler(taskId, identification, ZongAnInfo.class));
    }


}
