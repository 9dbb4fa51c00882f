/*
 * Turns a JSON HTTP response into a typed result and delivers it two ways: as an MSG passed to the
 * UI controller that TaskManager holds under identification, and through the overridable
 * onSuccess/onFailure hooks that receive targetObj. The JSON callback first checks the service
 * return code through BaseRestUsage and handles the forced-logout and closed-shop codes
 * separately. Otherwise it deserializes the jsonDataTarget node with JsonUtil, using type when it
 * is set and clazz when it is not. Transport failures build their MSG with the superclass's
 * handlerError and then take the same dispatch path. Flags such as loading display, IM format and
 * errorClazz come from the constructors or chained setters and are read only inside the callbacks.
 */
package com.wellatra.indiana.httpclient;

import com.google.gson.Gson;
import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.JsonUtil;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.xgpush.IXgPushManager;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * T is used only as the generic argument of JsonUtil in the type branch; parsed results reach the
 * hooks and the MSG as plain Object.
 */
public class GsonSoaHttpResponseHandler<T> extends IJsonHttpResponseHandler {

    /**
     * mtop中数据集 数据项key
     */
    private static final String DATATARGET = "responseVo";
    /**
     * 类
     */
    private Class<?> clazz;
    /**
     * Gson Type for generic results such as lists; when non-null it takes precedence over clazz in
     * both the empty-data shortcut and the normal parse.
     */
    private Type type;
    /**
     * 任务id
     */
    private int taskId;
    /**
     * 记录请求发起类对象
     */
    private Object targetObj;
    /**
     * jsondata对应的key，可变
     */
    private String jsonDataTarget = DATATARGET;

    /**
     * 是否显示loading进度，默认显示
     */
    private boolean isShowLoading = true;
    /**
     * UI更新回调容器id
     */
    private String identification;
    /**
     * 是否回调底层实现的，不刷新界面处理 回调
     */
    private boolean isCallSuperRefreshUI = true;

    /**
     * IM标志位，true时兼容IM服务接口的返回格式
     */
    private boolean isCallIM = false;

    /**
     * 对应错误信息类名
     */
    private Class<?> errorClazz;

    /**
     * All other constructors end up here; this is the only one that can replace the default data
     * key "responseVo".
     */
    public GsonSoaHttpResponseHandler(int taskId, String identification, String jsonDataTarget,
                                      Object targetObj, Class<?> clazz,
                                      Type type, boolean isShowLoading,
                                      boolean isCallSuperRefreshUI) {
        super();
        this.taskId = taskId;
        this.jsonDataTarget = jsonDataTarget;
        this.targetObj = targetObj;
        this.clazz = clazz;
        this.type = type;
        this.identification = identification;
        this.isShowLoading = isShowLoading;
        this.isCallSuperRefreshUI = isCallSuperRefreshUI;
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification, Object targetObj,
                                      Class<?> clazz, Type type, boolean isShowLoading,
                                      boolean isCallSuperRefreshUI) {
        this(taskId, identification, DATATARGET, targetObj, clazz, type, isShowLoading, isCallSuperRefreshUI);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification,
                                      Class<?> clazz,
                                      Type type, boolean isShowLoading,
                                      boolean isCallSuperRefreshUI) {
        this(taskId, identification, DATATARGET, null, clazz, type, isShowLoading,
                isCallSuperRefreshUI);
    }


    public GsonSoaHttpResponseHandler(int taskId, String identification, Object targetObj,
                                      Class<?> clazz, Type type, boolean isShowLoading) {
        this(taskId, identification, DATATARGET, targetObj, clazz, type, isShowLoading, true);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification,
                                      Class<?> clazz,
                                      Type type, boolean isShowLoading) {
        this(taskId, identification, DATATARGET, null, clazz, type, isShowLoading, true);
    }

    /**
     * Constructors that take only a Class pass a null type, so parsing uses the clazz branch;
     * constructors that take only a Type pass a null clazz.
     */
    public GsonSoaHttpResponseHandler(int taskId, String identification, Object targetObj,
                                      Class<?> clazz, boolean isShowLoading) {
        this(taskId, identification, targetObj, clazz, null, isShowLoading);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification,
                                      Class<?> clazz, boolean isShowLoading) {
        this(taskId, identification, null, clazz, null, isShowLoading);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification,
                                      Type type, boolean isShowLoading) {
        this(taskId, identification, null, null, type, isShowLoading);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification,
                                      Type type, boolean isShowLoading,
                                      boolean isCallSuperRefreshUI) {
        this(taskId, identification, null, null, type, isShowLoading, isCallSuperRefreshUI);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification,
                                      Class<?> clazz, boolean isShowLoading,
                                      boolean isCallSuperRefreshUI) {
        this(taskId, identification, null, clazz, null, isShowLoading, isCallSuperRefreshUI);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification,
                                      Class<?> clazz) {
        // Shows loading and enables the UI refresh callback by default.
        this(taskId, identification, null, clazz, null, true);
    }

    public GsonSoaHttpResponseHandler(int taskId, String identification,
                                      Type type) {
        this(taskId, identification, null, type, true);
    }

    /**
     * Task id 0, an empty identification and loading hidden; results still reach the
     * onSuccess/onFailure hooks together with targetObj.
     */
    public GsonSoaHttpResponseHandler(Object targetObj, Type type) {
        this(0, "", targetObj, null, type, false);
    }

    public GsonSoaHttpResponseHandler(Object targetObj, Class<?> clazz) {
        this(0, "", targetObj, clazz, null, false);
    }

    @Override
    public void onStart() {
        // step.1 显示进度条
        if (isShowLoading) {
            // The superclass start and finish behaviour runs only when isShowLoading is set, and
            // onFinish uses the same check so the two stay paired.
            super.onStart();
        }
    }


    @Override
    public void onFinish() {
        if (isShowLoading) {
            super.onFinish();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        L.v("===onSuccess (" + identification + ")taskId:" + taskId + "====>" + response);
        // A null body counts as a failure: an MSG is sent and both failure hooks run, with the
        // coded overload receiving a null code.
        if (null == response) {
            // step.1 注册msg数据
            handlerMsg(new MSG(false, false, isCallSuperRefreshUI, "Service return value is Null")
                    .setTargetObjSelf(targetObj));
            onFailure(targetObj, "Service return value is Null");
            onFailure(targetObj, null, "Service return value is Null");
        } else {
            // IM responses carry code as an object; it is flattened into top-level "code" and
            // "message" fields so BaseRestUsage can read them, e.g.
            // {"code":{"errcode":5,"errmsg":"x"}} becomes {"code":5,"message":"x"}. The removal
            // comes after both reads, so a malformed code object stays unchanged and only its
            // stack trace is printed.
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
            // step.1 判断是否成功
            if (!BaseRestUsage.isReturnSuccess(response)) {
                // Return codes 103004 and 103005 force a sign-out only while the user is signed
                // in; otherwise they take the ordinary failure path below.
                if (BaseRestUsage.parseReturnCode(response).equals("103004") || BaseRestUsage.parseReturnCode(response).equals("103005")) {
                    /** 强制化登录信息 **/
                    if (GlobalHolder.getHolder().hasSignIn()) {
                        // 避免重复弹出退出登录提示
                        if (!isShowingExit && activity != null) {
                            // The flag is set before anything else, then push registration,
                            // sign-in state, shop and login are cleared. On this path the logout
                            // prompt is the only feedback: no MSG is sent and no hook runs.
                            isShowingExit = true;
                            IXgPushManager.getInstance().unRegister(activity);
                            GlobalHolder.getHolder().SingOut();
                            IndApplication.getInstance().setShop(null);
                            IndApplication.getInstance().setLogin(null);
                            if (activity != null) {
                                showExceptionLogout(BaseRestUsage.returnMessage(response));
                            } else {
                                String errorMsg = BaseRestUsage.errorMessage(response);
                                String code = BaseRestUsage.parseCode(response);
                                // step.1 注册msg数据
                                handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, code)
                                        .setTargetObjSelf(targetObj));
                                onFailure(targetObj, errorMsg);
                                onFailure(targetObj, code, errorMsg);
                            }
                        } else {
                            // Reached when the prompt is already showing or there is no activity;
                            // these branches read errorMessage and parseCode, while the generic
                            // branch reads errorReturnMessage and parseReturnCode.
                            String errorMsg = BaseRestUsage.errorMessage(response);
                            String code = BaseRestUsage.parseCode(response);

                            // step.1 注册msg数据
                            handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, code)
                                    .setTargetObjSelf(targetObj));
                            onFailure(targetObj, errorMsg);
                            onFailure(targetObj, code, errorMsg);
                        }
                    } else {
                        String errorMsg = BaseRestUsage.errorMessage(response);
                        String code = BaseRestUsage.parseCode(response);

                        // step.1 注册msg数据
                        handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, code)
                                .setTargetObjSelf(targetObj));
                        onFailure(targetObj, errorMsg);
                        onFailure(targetObj, code, errorMsg);
                    }
                } else if ("103404".equals(BaseRestUsage.parseReturnCode(response))) {
                    // The closed-shop code only opens a dialog; no MSG is sent and neither failure
                    // hook runs.
                    showClosedShopDialog();
                } else {
                    // 错误原因
                    String errorMsg = BaseRestUsage.errorReturnMessage(response);
                    String code = BaseRestUsage.parseReturnCode(response);
                    String responseData = null;
                    Object errorObject = null;
                    try {
                        Object responseDataObj = response.get(jsonDataTarget);
                        if (responseDataObj instanceof JSONArray) {
                            responseData = ((JSONArray) responseDataObj).toString();
                        } else if (responseDataObj instanceof JSONObject) {
                            responseData = ((JSONObject) responseDataObj).toString();
                        }

                        if(errorClazz != null) {
                            Gson gson = new Gson();
                            errorObject = gson.fromJson(responseData, errorClazz);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // step.1 注册msg数据
                    handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, code)
                            .setTargetObjSelf(targetObj)
                            .setResponseData(responseData)
                            .setErrorResponseObj(errorObject));
                    // Both failure overloads run, so a subclass can override whichever one it
                    // needs.
                    onFailure(targetObj, errorMsg);
                    onFailure(targetObj, code, errorMsg);
                }
            } else {
                try {
                    // For returnCode 0 with a data node that is absent, JSON null or an empty
                    // array, a fresh instance of the target class is delivered without parsing.
                    // For example, {"returnCode":0,"responseVo":[]} yields clazz.newInstance().
                    // Comparing "" + dataObj with "null" catches JSONObject.NULL. When returnCode
                    // is missing, when the type is not a Class (a TypeToken list, for instance),
                    // or when instantiation fails, the exception is swallowed and control falls
                    // through to normal parsing.
                    int returnCode = response.getInt("returnCode");
                    if (returnCode == 0) {
                        Object dataObj = null;
                        if (response.has(jsonDataTarget)) {
                            dataObj = response.get(jsonDataTarget);
                        }
                        if ("null".equals("" + dataObj) || null == dataObj || (dataObj instanceof JSONArray && ((JSONArray) dataObj).length() == 0)) {
                            Object data = null;
                            if (type != null) {
                                data = ((Class) type).newInstance();
                            } else {
                                data = clazz.newInstance();
                            }
                            // step.1 注册msg数据
                            handlerMsg(new MSG(true, data).setTargetObjSelf(targetObj));
                            onSuccess(targetObj, data);
                            // The return keeps the normal parse from delivering a second result.
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                // step.1 解析 data
                String jsonStr = response.toString();
                // 根据不同的type，解析出实体对象或list集合
                Object data = null;
                // Generic types go through readObjectTypeJsonStr. A null result is reported as a
                // parse error with the same message sent to the MSG and to both hooks.
                if (type != null) {
                    JsonUtil<?> jsonUtil = new JsonUtil<T>(jsonDataTarget, type);
                    data = jsonUtil.readObjectTypeJsonStr(jsonStr);
                    L.v("clazz:" + clazz);
                    //解析
                    if (data == null) {
                        // step.1 注册msg数据
                        handlerMsg(new MSG(false, false, isCallSuperRefreshUI, "数据解析异常")
                                .setTargetObjSelf(targetObj));
                        onFailure(targetObj, "数据解析异常");
                        onFailure(targetObj, null, "数据解析异常");
                    } else {
                        // step.1 注册msg数据
                        handlerMsg(new MSG(true, data).setTargetObjSelf(targetObj));
                        onSuccess(targetObj, data);
                    }
                } else {
                    // Class targets go through readObjectJsonStr, with the same
                    // null-means-parse-error rule as the type branch.
                    JsonUtil jsonUtil = new JsonUtil(jsonDataTarget, clazz);
                    data = jsonUtil.readObjectJsonStr(jsonStr);
                    //解析
                    if (data == null) {
                        // step.1 注册msg数据
                        handlerMsg(new MSG(false, false, isCallSuperRefreshUI, "数据解析异常")
                                .setTargetObjSelf(targetObj));
                        onFailure(targetObj, "数据解析异常");
                        onFailure(targetObj, null, "数据解析异常");
                    } else {
                        // step.1 注册msg数据
                        handlerMsg(new MSG(true, data).setTargetObjSelf(targetObj));
                        onSuccess(targetObj, data);
                    }
                }
            }
        }
    }

    /**
     * 当返回数据成功后 扩充
     *
     * @param targetObj 请求发起实例
     * @param result    需要的结果
     */
    public void onSuccess(Object targetObj, Object result) {

    }

    /**
     * 当返回数据失败后 扩充
     *
     * @param targetObj 请求发起实例
     * @param errorMsg  错误信息
     */
    public void onFailure(Object targetObj, String errorMsg) {

    }

    /**
     * 当返回数据失败后 扩充
     *
     * @param targetObj 请求发起实例
     * @param code      错误码
     * @param errorMsg  错误信息
     */
    public void onFailure(Object targetObj, String code, String errorMsg) {

    }

    /**
     * Transport failure with a text body: handlerError builds the MSG from status, body and
     * throwable, and only the two-argument failure hook runs, not the coded one.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (null != responseString) {
            L.v("onFailure (" + identification + ") taskId:" + taskId + " string====> code:" + statusCode + " lenght:"
                    + responseString.length());
        }
        MSG errorMsg = handlerError(statusCode, responseString, null, throwable);
        // The refresh flag and target are copied onto the handlerError result before dispatch so
        // the controller sees the same fields as on the JSON path.
        errorMsg.setIsCallSuperRefreshUI(isCallSuperRefreshUI);
        errorMsg.setTargetObjSelf(targetObj);
        handlerMsg(errorMsg);
        onFailure(targetObj, errorMsg.getMsg());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (null != errorResponse) {
            L.v("onFailure taskId:" + taskId + " json ====> " + errorResponse.toString());
        }
        MSG errorMsg = handlerError(statusCode, null, errorResponse, throwable);
        errorMsg.setIsCallSuperRefreshUI(isCallSuperRefreshUI);
        errorMsg.setTargetObjSelf(targetObj);
        handlerMsg(errorMsg);
        onFailure(targetObj, errorMsg.getMsg());
    }

    /**
     * 调用指定的UI控制器，进行UI刷新
     *
     * @param msg
     */
    private void handlerMsg(MSG msg) {
        // With a null identification, or no controller registered under it, the MSG is dropped
        // silently; refreshUI gets taskId so one controller can tell its requests apart.
        if (null != identification) {
            IUIController uiController = TaskManager.getInstance().getUIController(identification);
            if (null != uiController) {
                uiController.refreshUI(taskId, msg);
            }
        }
    }

    public boolean isCallIM() {
        return isCallIM;
    }

    /**
     * Setters return this for chaining; their values are read only inside the callbacks, so they
     * must be set before the response arrives.
     */
    public GsonSoaHttpResponseHandler setShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        return this;
    }

    public GsonSoaHttpResponseHandler setTargetObj(Object targetObj) {
        this.targetObj = targetObj;
        return this;
    }

    /**
     * Enables flattening of the IM-style code object at the start of the JSON success callback.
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
     * Without an error class the failure MSG carries only the raw error JSON and no parsed error
     * object.
     */
    public GsonSoaHttpResponseHandler setErrorClazz(Class<?> errorClazz) {
        this.errorClazz = errorClazz;
        return this;
    }
}
