/*
 * Turns a JSON response into a typed object and reports the outcome in two ways. One is an MSG
 * passed to the UI controller that TaskManager holds under identification, together with taskId.
 * The other is the overridable onSuccess and onFailure hooks. The string callback parses the body
 * and hands it to the JSONObject callback, which uploads any exp statistics, can flatten a nested
 * code object, and then branches on BaseRestUsage's success check. Failure codes 103004 and 103005
 * sign a signed-in user out, 103404 shows the closed-shop dialog, and any other failure carries
 * the raw error payload. On success the jsonDataTarget field is deserialized with type if set,
 * else with clazz.
 */
package com.hs.yjseller.httpclient;

import com.google.gson.Gson;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.easemob.Easemob;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.utils.JsonUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.xgpush.IXgPushManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GsonSoaHttpResponseHandler<T> extends CustomResponseHandler {

    /**
     * Default key of the response field that holds the payload. Only the eight-argument
     * constructor can pick another key.
     */
    private static final String DATATARGET = "responseVo";
    /**
     * Key of an optional JSON array of statistics entries that expStatistic uploads before any
     * other handling.
     */
    private static final String EXP = "exp";
    private String jsonDataTarget = DATATARGET;
    /**
     * Key used to look up the UI controller in handlerMsg. A null value turns off all MSG delivery
     * for this handler.
     */
    private String identification;
    /**
     * Passed back with every MSG so one controller can tell its requests apart.
     */
    private int taskId;
    private Class<?> clazz;
    /**
     * When non-null, type takes precedence over clazz on both the empty-payload path and the parse
     * path.
     */
    private Type type;
    /**
     * Copied into every failure MSG. Success MSGs are built without it.
     */
    private boolean isCallSuperRefreshUI = true;
    /**
     * When true, a nested code object is flattened into top-level code and message fields before
     * the success check.
     */
    private boolean isCallIM = false;
    /**
     * Opaque caller object echoed back in each MSG and hook call.
     */
    private Object targetObj;
    /**
     * Used only on the generic failure path to deserialize the error payload into
     * errorResponseObj.
     */
    private Class<?> errorClazz;

    /**
     * All other constructors reach this one directly or through the seven- and six-argument forms.
     * isShowLoading is an inherited field.
     */
    public GsonSoaHttpResponseHandler(int taskId, String identification, String jsonDataTarget, Object targetObj,
                                      Class<?> clazz, Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
        super();
        this.taskId = taskId;
        this.jsonDataTarget = jsonDataTarget;
        this.targetObj = targetObj;
        this.clazz = clazz;
        this.type = type;
        this.identification = identification;
        this.isCallSuperRefreshUI = isCallSuperRefreshUI;
        this.isShowLoading = isShowLoading;
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Object targetObj, Class<?> clazz, Type type, boolean isShowLoading,
                                      boolean isCallSuperRefreshUI) {
        // The shorter overloads fill in defaults: jsonDataTarget becomes responseVo, targetObj
        // null, isCallSuperRefreshUI true, and isShowLoading true when not given.
        this(taskId, identification, DATATARGET, targetObj, clazz, type, isShowLoading, isCallSuperRefreshUI);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Class<?> clazz, Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
        this(taskId, identification, DATATARGET, null, clazz, type, isShowLoading, isCallSuperRefreshUI);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Object targetObj, Class<?> clazz, Type type, boolean isShowLoading) {
        this(taskId, identification, DATATARGET, targetObj, clazz, type, isShowLoading, true);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Class<?> clazz, Type type, boolean isShowLoading) {
        this(taskId, identification, DATATARGET, null, clazz, type, isShowLoading, true);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Object targetObj, Class<?> clazz, boolean isShowLoading) {
        this(taskId, identification, targetObj, clazz, null, isShowLoading);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Class<?> clazz, boolean isShowLoading) {
        this(taskId, identification, null, clazz, null, isShowLoading);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Type type, boolean isShowLoading) {
        // The cast keeps the null bound to the clazz parameter, so only type drives parsing.
        this(taskId, identification, null, (Class<?>) null, type, isShowLoading);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
        this(taskId, identification, null, (Class<?>) null, type, isShowLoading, isCallSuperRefreshUI);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Class<?> clazz, boolean isShowLoading, boolean isCallSuperRefreshUI) {
        this(taskId, identification, null, clazz, null, isShowLoading, isCallSuperRefreshUI);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Class<?> clazz) {
        this(taskId, identification, null, clazz, null, true);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Type type) {
        this(taskId, identification, null, type, true);
    }

    /**
     * With taskId 0 and an empty identification, handlerMsg still looks up a controller under the
     * empty string, and loading stays off.
     */
    public GsonSoaHttpResponseHandler(Object targetObj, Type type) {
        this(0, "", targetObj, null, type, false);
    }

    public GsonSoaHttpResponseHandler(Object targetObj, Class<?> clazz) {
        this(0, "", targetObj, clazz, null, false);
    }

    /**
     * The superclass indicator is shown only when isShowLoading is set. onFinish uses the same
     * test, so start and finish stay paired.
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
     * Errors are printed and swallowed, so a malformed exp field never stops the response from
     * being handled.
     */
    private void expStatistic(JSONObject response) {
        try {
            if (response.has(EXP)) {
                //返回的参数中有exp时说明有统计信息
                JSONArray exp = response.getJSONArray(EXP);
                if (exp != null) {
                    //有统计信息就需要上传
                    IStatistics.getInstance(VkerApplication.getInstance()).expStatistic(exp.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果返回的字符串直接为Json Success时回调
     *
     * @param statusCode
     * @param headerMap
     * @param responseStr
     */
    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headerMap, String responseStr) {
        // The superclass runs first. A body that is not a JSON object goes to onFailure with the
        // parse exception, and handling stops there.
        super.onSuccess(statusCode, headerMap, responseStr);
        JSONObject response = null;
        try {
            response = new JSONObject(responseStr);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(statusCode, headerMap, responseStr, e);
            return;
        }
        if (response != null) {
            onSuccess(statusCode, getHeader(headerMap), response);
        } else {
            onFailure(statusCode, headerMap, responseStr, null);
        }
    }

    @Deprecated
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        L.v("onSuccess (" + identification + ")taskId:" + taskId + "====>" + response);
        // A null response is reported through the MSG and both failure hooks with a fixed message
        // and no code.
        if (response == null) {
            handlerMsg(new MSG(false, false, isCallSuperRefreshUI, "Service return value is Null").setTargetObjSelf(targetObj));
            onFailure(targetObj, "Service return value is Null");
            onFailure(targetObj, null, "Service return value is Null");
        } else {
            expStatistic(response);
            // Example: {"code":{"errcode":5,"errmsg":"x"}} becomes {"code":5,"message":"x"}. If
            // code is not an object, the exception is printed and the response is left as it was.
            if (isCallIM) {
                try {
                    JSONObject codeObject = response.getJSONObject("code");
                    int errcode = codeObject.getInt("errcode");
                    String errmsg = codeObject.getString("errmsg");
                    response.remove("code");
                    response.put("code", errcode);
                    response.put("message", errmsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (VkerApplication.getInstance().getConfig().isDebugMode()) {
                L.v("response response ===============>  " + response.toString());
            }

            if (!BaseRestUsage.isReturnSuccess(response)) {
                String errorMsg = BaseRestUsage.errorReturnMessage(response);
                String code = BaseRestUsage.parseReturnCode(response);
                // These codes are acted on only while a user is signed in. Otherwise nothing
                // reaches the MSG or either hook for this response.
                if (code.equals("103004") || code.equals("103005")) {
                    if (GlobalHolder.getHolder().hasSignIn()) {
                        // The inherited isShowingExit flag lets only one handler run the sign-out
                        // sequence at a time. It clears push registration, the chat session,
                        // cached chats, the global sign-in, and the shop and login.
                        if (!isShowingExit && activity != null) {
                            isShowingExit = true;
                            IXgPushManager.getInstance().unRegister(activity);
                            Easemob.getInstance().logout();
                            EasemobHolder.getInstance().clear();
                            VkerApplication.getInstance().clearCacheChatMap();
                            GlobalHolder.getHolder().SingOut();
                            VkerApplication.getInstance().setShop(null);
                            VkerApplication.getInstance().setLogin(null);
                            if (activity != null) {
                                showExceptionLogout(errorMsg);
                            } else {
                                handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, code).setTargetObjSelf(targetObj));
                                onFailure(targetObj, errorMsg);
                                onFailure(targetObj, code, errorMsg);
                            }
                        } else {
                            // When a sign-out is already showing or there is no activity, the
                            // error is reported to the UI and hooks in the normal way.
                            handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, code).setTargetObjSelf(targetObj));
                            onFailure(targetObj, errorMsg);
                            onFailure(targetObj, code, errorMsg);
                        }
                    }
                }
                //店铺被关闭
                else if ("103404".equals(code)) {
                    showClosedShopDialog();
                } else {
                    // The payload under jsonDataTarget is turned into a string only if it is a
                    // JSON array or object; otherwise responseData stays null. A missing key
                    // throws, and the exception is printed, leaving both values null.
                    String responseData = null;
                    Object errorResponseObj = null;
                    try {
                        Object responseDataObj = response.get(jsonDataTarget);
                        if (responseDataObj instanceof JSONArray) {
                            responseData = ((JSONArray) responseDataObj).toString();
                        } else if (responseDataObj instanceof JSONObject) {
                            responseData = ((JSONObject) responseDataObj).toString();
                        }

                        if (errorClazz != null) {
                            errorResponseObj = new Gson().fromJson(responseData, errorClazz);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, code).setTargetObjSelf(targetObj).setResponseData(responseData).setErrorResponseObj(errorResponseObj));
                    onFailure(targetObj, errorMsg);
                    onFailure(targetObj, code, errorMsg);
                }

            } else {
                try {
                    // With returnCode 0 and a payload that is absent, JSON null (whose string form
                    // is "null") or an empty array, an empty instance is delivered instead of a
                    // parsed one.
                    if (response.getInt("returnCode") == 0) {
                        Object dataObj = null;
                        if (response.has(jsonDataTarget)) {
                            dataObj = response.get(jsonDataTarget);
                        }
                        if ("null".equals("" + dataObj) || dataObj == null
                                || (dataObj instanceof JSONArray && ((JSONArray) dataObj).length() == 0)) {
                            Object emptyObj = null;
                            // A plain Class type is instantiated. A parameterized type such as
                            // List<GraphicStatistic> fails the cast, so an empty ArrayList is
                            // delivered instead.
                            if (type != null) {
                                try {
                                    Class typeClass = (Class) type;
                                    emptyObj = typeClass.newInstance();
                                } catch (ClassCastException e) {
                                    e.printStackTrace();
                                    emptyObj = new ArrayList<>();
                                }
                            } else {
                                emptyObj = clazz.newInstance();
                            }
                            handlerMsg(new MSG(true, emptyObj).setTargetObjSelf(targetObj));
                            onSuccess(targetObj, emptyObj);
                            // The return skips JsonUtil parsing, so an empty payload always yields
                            // the empty instance.
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, such as a missing returnCode or a newInstance failure,
                    // falls through to normal parsing.
                    e.printStackTrace();
                }
                Object result = null;
                String jsonStr = response.toString();
                if (type != null) {
                    // JsonUtil takes the whole response string and reads the jsonDataTarget field
                    // from it.
                    JsonUtil jsonUtil = new JsonUtil<T>(jsonDataTarget, type);
                    result = jsonUtil.readObjectTypeJsonStr(jsonStr);
                } else {
                    JsonUtil jsonUtil = new JsonUtil(jsonDataTarget, clazz);
                    result = jsonUtil.readObjectJsonStr(jsonStr);
                }
                if (result == null) {
                    // The message is set only in debug mode. In release builds the UI and hooks
                    // get a null message for a payload that cannot be parsed.
                    String dataErrorMsg = null;
                    if (VkerApplication.getInstance().getConfig().isDebugMode()) {
                        dataErrorMsg = "数据解析异常";
                    }
                    handlerMsg(new MSG(false, false, isCallSuperRefreshUI, dataErrorMsg).setTargetObjSelf(targetObj));
                    onFailure(targetObj, dataErrorMsg);
                    onFailure(targetObj, null, dataErrorMsg);
                } else {
                    handlerMsg(new MSG(true, result).setTargetObjSelf(targetObj));
                    onSuccess(targetObj, result);
                }
            }
        }
    }

    /**
     * Empty hook for subclasses. It runs after the success MSG has been sent to the UI controller.
     */
    public void onSuccess(Object targetObj, Object result) {

    }

    /**
     * 请求失败时回调
     *
     * @param statusCode
     * @param headerMap
     * @param responseString 为字符串数据
     */
    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headerMap, String responseString, Throwable throwable) {
        // handlerError builds the MSG from the status, body and throwable. Only the two-argument
        // failure hook is called on this path.
        super.onFailure(statusCode, headerMap, responseString, throwable);
        if (responseString != null) {
            L.v("onFailure (" + identification + ") taskId:" + taskId + " string====> code:" + statusCode + " lenght:" + responseString.length());
        }
        MSG errorMsg = handlerError(statusCode, responseString, null, throwable);
        errorMsg.setIsCallSuperRefreshUI(isCallSuperRefreshUI);
        errorMsg.setTargetObjSelf(targetObj);
        handlerMsg(errorMsg);
        onFailure(targetObj, errorMsg.getMsg());
    }

    /**
     * Empty hook for subclasses, called on every failure path that reports to hooks.
     */
    public void onFailure(Object targetObj, String errorMsg) {

    }

    /**
     * Receives the server code. The code is null for a null response or a parse failure, and
     * transport failures never call this hook.
     */
    public void onFailure(Object targetObj, String code, String errorMsg) {

    }

    /**
     * 通知调用接口UI刷新
     *
     * @param msg
     */
    private void handlerMsg(MSG msg) {
        // Nothing is delivered when identification is null or no controller is registered under
        // it.
        if (identification != null) {
            IUIController iController = TaskManager.getInstance().getUIController(identification);
            if (iController != null) {
                iController.refreshUI(taskId, msg);
            }
        }
    }

    public boolean isCallIM() {
        return isCallIM;
    }

    /**
     * The setters return this so they can be chained after construction. They take effect only if
     * called before the response arrives.
     */
    public GsonSoaHttpResponseHandler setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
        return this;
    }

    public GsonSoaHttpResponseHandler setTargetObj(Object targetObj) {
        this.targetObj = targetObj;
        return this;
    }

    /**
     * Turns on flattening of the nested code object described in onSuccess.
     */
    public GsonSoaHttpResponseHandler setCallIM(boolean isCallIM) {
        this.isCallIM = isCallIM;
        return this;
    }

    public GsonSoaHttpResponseHandler setIsCallSuperRefreshUI(boolean isCallSuperRefreshUI) {
        this.isCallSuperRefreshUI = isCallSuperRefreshUI;
        return this;
    }

    /**
     * Without an error class, errorResponseObj stays null while responseData is still filled in.
     */
    public GsonSoaHttpResponseHandler setErrorClazz(Class<?> errorClazz) {
        this.errorClazz = errorClazz;
        return this;
    }
}
