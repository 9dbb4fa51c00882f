/*
 * Built once per reply through one of six constructors, then decorated by chained setters that
 * each return this, for example new MSG(false, true, text).setCode(c).setResponseData(raw). The
 * four- and five-argument constructors delegate down to the three-argument one, so isSuccess,
 * isNetworkError and msg are always set first.
 */
package com.hs.yjseller.entities;

/**
 * Reply handed to IUIController.refreshUI(taskId, msg): success flag, parsed result (obj), message
 * text and service code, plus the request's target object and, on failure, the raw error data.
 * The Boolean flags stay null when a constructor does not set them.
 */
public class MSG implements java.io.Serializable {

    /**
     * isSuccess, isNetworkError and isCallSuperRefreshUI are boxed and can each be null; unboxing
     * a null one in a condition throws NullPointerException.
     */
    private Boolean isSuccess;
    private Boolean isNetworkError;
    private Boolean isCallSuperRefreshUI;
    /**
     * Primitive, unlike the other flags, so isNull() is false unless the three-argument Object
     * constructor received Boolean.TRUE.
     */
    private boolean isNull;
    private String msg;
    private String code;
    private Object obj;
    private Object targetObj;
    private String responseData;
    private Object errorResponseObj;

    /**
     * new MSG(true, "text") binds here rather than to the Object overload, since String is the
     * more specific type; a String result meant for obj therefore ends up in msg.
     */
    public MSG(Boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }

    /**
     * Leaves msg, code and isNetworkError null, and isNull false.
     */
    public MSG(Boolean isSuccess, Object obj) {
        this.isSuccess = isSuccess;
        this.obj = obj;
    }

    /**
     * isNull marks a successful reply whose data was empty; obj then holds a fresh empty instance.
     */
    public MSG(Boolean isSuccess, Object obj, Boolean isNull) {
        this.isSuccess = isSuccess;
        this.obj = obj;
        // Guards against unboxing a null Boolean, which would throw; null and false both store
        // false.
        this.isNull = isNull != null && isNull;
    }

    public MSG(Boolean isSuccess, Boolean isNetworkError, String msg) {
        this.isSuccess = isSuccess;
        this.isNetworkError = isNetworkError;
        this.msg = msg;
    }

    public MSG(Boolean isSuccess, Boolean isNetworkError, Boolean isCallSuperRefreshUI, String msg) {
        this(isSuccess, isNetworkError, msg);
        this.isCallSuperRefreshUI = isCallSuperRefreshUI;
    }

    public MSG(Boolean isSuccess, Boolean isNetworkError, Boolean isCallSuperRefreshUI, String msg, String code) {
        this(isSuccess, isNetworkError, isCallSuperRefreshUI, msg);
        this.code = code;
    }

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public Boolean getIsNetworkError() {
        return isNetworkError;
    }

    public Boolean getIsCallSuperRefreshUI() {
        return isCallSuperRefreshUI;
    }

    public MSG setIsCallSuperRefreshUI(Boolean isCallSuperRefreshUI) {
        this.isCallSuperRefreshUI = isCallSuperRefreshUI;
        return this;
    }

    public boolean isNull() {
        return isNull;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public MSG setCode(String code) {
        this.code = code;
        return this;
    }

    public Object getObj() {
        return obj;
    }

    public Object getTargetObj() {
        return targetObj;
    }

    public MSG setTargetObjSelf(Object targetObj) {
        this.targetObj = targetObj;
        return this;
    }

    public String getResponseData() {
        return responseData;
    }

    public MSG setResponseData(String responseData) {
        this.responseData = responseData;
        return this;
    }

    public Object getErrorResponseObj() {
        return errorResponseObj;
    }

    public MSG setErrorResponseObj(Object errorResponseObj) {
        this.errorResponseObj = errorResponseObj;
        return this;
    }
}
