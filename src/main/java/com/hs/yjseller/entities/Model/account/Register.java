/*
 * Holds registration input: a mobile with a code and password, an optional third-party type and
 * uuid pair, and a device_uuid, all nullable strings with plain accessors.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class Register implements Serializable {
    private String mobile = null;
    /**
     * code travels beside password in the same request, so both must be filled before the object
     * is sent; nothing here checks either value.
     */
    private String code = null;
    private String password = null;
    private String third_type = null;
    private String third_uuid = null;
    private String device_uuid = null;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getThird_type() {
        return third_type;
    }

    public void setThird_type(String third_type) {
        this.third_type = third_type;
    }

    public String getThird_uuid() {
        return third_uuid;
    }

    public void setThird_uuid(String third_uuid) {
        this.third_uuid = third_uuid;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }
}
