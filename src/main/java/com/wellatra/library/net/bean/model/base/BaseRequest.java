/*
 * Generic envelope whose setters fill the session and client fields, a time stamp, the bean of
 * type T and the sign. BaseObject.toJson then turns the whole object into one JSON text through
 * Gson. Each field has a plain getter and setter with no checks, so an unset string stays null and
 * Gson omits it by default.
 */
package com.wellatra.library.net.bean.model.base;

/**
 * The envelope every request is sent in: the caller's token, shop and client data, the request
 * bean as parameterInput, a time stamp and the _sign_ over all of it.
 */
public class BaseRequest<T> extends BaseObject {

    /**
     * Gson takes keys from field names, so the underscore-wrapped names _token_, _wid_ and _sign_,
     * and shop_id, appear on the wire exactly as written. Renaming any of these fields changes the
     * request.
     */
    private String _token_;
    private String _wid_;
    private String shop_id;
    private String appIdentifier;
    private String baseAppType;
    private String baseAppVersion;
    private String systemVersion;
    /**
     * timeStamp is a String, so its unit and format are whatever the caller passes. Nothing here
     * converts or checks it.
     */
    private String timeStamp;
    /**
     * Declared as T, so when toJson runs Gson writes this field by the bean's runtime class, with
     * all of that bean's fields. Reading it back needs the full generic type, because the erased T
     * gives Gson no class to build.
     */
    private T parameterInput;
    /**
     * The sign covers the other fields, so any setter called after set_sign_ leaves the sent sign
     * out of step with the values it was made from.
     */
    private String _sign_;

    public String get_token_() {
        return _token_;
    }

    public void set_token_(String _token_) {
        this._token_ = _token_;
    }

    public String get_wid_() {
        return _wid_;
    }

    public void set_wid_(String _wid_) {
        this._wid_ = _wid_;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public String getBaseAppType() {
        return baseAppType;
    }

    public void setBaseAppType(String baseAppType) {
        this.baseAppType = baseAppType;
    }

    public String getBaseAppVersion() {
        return baseAppVersion;
    }

    public void setBaseAppVersion(String baseAppVersion) {
        this.baseAppVersion = baseAppVersion;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public T getParameterInput() {
        return parameterInput;
    }

    public void setParameterInput(T parameterInput) {
        this.parameterInput = parameterInput;
    }

    public String get_sign_() {
        return _sign_;
    }

    public void set_sign_(String _sign_) {
        this._sign_ = _sign_;
    }
}
