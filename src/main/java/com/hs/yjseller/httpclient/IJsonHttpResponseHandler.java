/*
 * Reacts to JSON responses directly on screen instead of delivering typed results. Failure codes
 * 103004 and 103005 sign out a signed-in user, 103404 shows the closed-shop dialog, and any other
 * error shows the server message as a toast. Both map-based callbacks convert headers with
 * getHeader and forward to the Header[] overloads that subclasses override. Failure toasts appear
 * only when L.isDebug is set.
 */
package com.hs.yjseller.httpclient;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.easemob.Easemob;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.xgpush.IXgPushManager;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class IJsonHttpResponseHandler extends CustomResponseHandler {

    public IJsonHttpResponseHandler() {
        super();
    }

    /**
     * Only this constructor can turn the loading indicator off.
     */
    public IJsonHttpResponseHandler(boolean isShowLoading) {
        super();
        this.isShowLoading = isShowLoading;
    }

    /**
     * The loading indicator is gated on the same flag in both onStart and onFinish, so they stay
     * paired.
     */
    @Override
    public void onStart() {
        if (this.isShowLoading) {
            super.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (this.isShowLoading) {
            super.onFinish();
        }
    }

    /**
     * 如果返回的字符串直接为Json Success时回调
     *
     * @param statusCode
     * @param headerMap
     * @param responseString
     */
    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headerMap,
                          String responseString) {
        super.onSuccess(statusCode, headerMap, responseString);
        // A null body is ignored. A body that is not a JSON object is printed and dropped without
        // calling any failure callback.
        if (responseString != null) {
            L.d(responseString.toString());
            JSONObject response = null;
            try {
                response = new JSONObject(responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                onSuccess(statusCode, getHeader(headerMap), response);
            }
        }
    }

    /**
     * 请求失败时回调
     *
     * @param statusCode
     * @param headerMap
     * @param responseString 为字符串数据
     */
    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headerMap,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headerMap, responseString, throwable);
        Header[] header = getHeader(headerMap);
        // The header map is converted to an array so subclasses overriding the deprecated Header[]
        // form still receive failures.
        onFailure(statusCode, header, responseString, throwable);
    }

    /**
     * An override that does not call super skips the sign-out, closed-shop and toast handling
     * below.
     */
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (response != null) {
            L.d(response.toString());
            L.v("IJsonHttpResponseHandler onSuccess ===========>  " + response);
            if (!BaseRestUsage.isSuccess(response)) {
                if (BaseRestUsage.parseCode(response).equals("103004") || BaseRestUsage.parseCode(response).equals("103005")) {
                    if (GlobalHolder.getHolder().hasSignIn()) {
                        // The inherited isShowingExit flag lets only one handler run the sign-out
                        // sequence at a time. The sequence ends with the logout dialog, using the
                        // error message.
                        if (!isShowingExit && activity != null) {
                            isShowingExit = true;
                            IXgPushManager.getInstance().unRegister(activity);
                            Easemob.getInstance().logout();
                            EasemobHolder.getInstance().clear();
                            GlobalHolder.getHolder().SingOut();
                            VkerApplication.getInstance().setShop(null);
                            VkerApplication.getInstance().setLogin(null);
                            if (activity != null) {
                                showExceptionLogout(BaseRestUsage.errorMessage(response));
                            }
                        }
                    }
                }
                //店铺被关闭
                else if ("103404".equals(BaseRestUsage.parseCode(response))) {
                    showClosedShopDialog();
                } else {
                    // Specific server messages are swapped for more user-friendly wording, matched
                    // only by exact text.
                    String message = BaseRestUsage.errorMessage(response);
                    if (message.equals("密码验证失败")) {
                        message = "密码错误，请重新输入";
                    }
                    if (message.equals("旧密码必填")) {
                        message = "请输入旧密码";
                    }
                    if (message.equals("旧密码输入错误")) {
                        message = "旧密码错误，请重新输入。";
                    }
                    if (message.equals("旧密码必填")) {
                        message = "请设置6—20位密码，仅限字母和数字";
                    }
                    if (message.equals("新手机号已存在")) {
                        message = "此手机号已绑定，请直接登录或重新输入";
                    }
                    // A toast appears only for a signed-in user, with a live activity and a
                    // non-empty message.
                    if (GlobalHolder.getHolder().hasSignIn()) {
                        if (activity != null && !activity.isFinishing() && !Util.isEmpty(message)) {
                            ToastUtil.showCenterForBusiness(activity, message);
                        }
                    }
                }
            }
        } else {
            // A null response object shows a generic toast whenever an activity is available, even
            // outside debug.
            if (activity != null) {
                ToastUtil.showCenter(activity, "未知错误");
            }

        }

    }

    /**
     * @param statusCode
     * @param headers
     * @param responseString
     * @param throwable
     * @deprecated 此方法会被弃用
     */
    @Deprecated
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        // In debug builds, handlerError's message for the status, body and throwable is shown as a
        // toast.
        if (activity != null && !activity.isFinishing()) {
            if (L.isDebug) {
                MSG errorMsg = handlerError(statusCode, responseString, null, throwable);
                ToastUtil.showCenter(activity, errorMsg.getMsg());
            }
        }
        JSONObject response = null;
        JSONArray jsonArray = null;
        try {
            response = new JSONObject(responseString);
            jsonArray = new JSONArray(responseString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is passed on to the structured overload only if it parsed.
        if (response != null) {
            onFailure(statusCode, headers, throwable, response);
        }
        if (jsonArray != null) {
            onFailure(statusCode, headers, throwable, jsonArray);
        }
    }

    /**
     * @param statusCode
     * @param headers
     * @param throwable
     * @param errorResponse
     * @deprecated 此方法会被弃用
     */
    @Deprecated
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        // Logs the error body and throwable, and shows a toast in debug builds while the activity
        // is alive.
        L.v("errorResponse===========>  " + errorResponse);
        if (throwable != null) {
            if (throwable.getMessage() != null) {
                L.v("throwable throwable===========>  " + throwable.getMessage());
            }
        }
        if (activity != null && !activity.isFinishing()) {
            if (L.isDebug) {
                MSG error = handlerError(statusCode, null, errorResponse, throwable);
                ToastUtil.showCenter(activity, error.getMsg());
            }
        }
    }

    /**
     * @param statusCode
     * @param headers
     * @param throwable
     * @param errorResponse
     * @deprecated 此方法会被弃用
     */
    @Deprecated
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONArray errorResponse) {
    }

    /**
     * Only logs by default. Subclasses override it to handle entity failures.
     */
    public void onEntityFailure(int statusCode, Header[] headers,
                                JSONObject response, IHttpEntity httpEntity) {
        L.d("ease", "IJsonHttpResponseHandler -> onEntityFailure");
    }

}
