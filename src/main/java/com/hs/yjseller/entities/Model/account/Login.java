/*
 * Holds login input: a mobile with a password, an optional third-party type and uuid pair, and a
 * device_uuid, all nullable strings with plain accessors.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class Login implements Serializable {
    private String mobile = null;
    /**
     * password and encrypted_password are independent fields. Nothing here derives one from the
     * other, so each must be set on its own; setting only password leaves encrypted_password null.
     */
    private String password = null;
    private String encrypted_password = null;
    private String third_type = null;
    private String third_uuid = null;
    /**
     * device_uuid is carried alongside the credentials, and the same field name appears in
     * Register and NewLogin.
     */
    private String device_uuid = null;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEncrypted_password() {
        return encrypted_password;
    }

    public void setEncrypted_password(String encrypted_password) {
        this.encrypted_password = encrypted_password;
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
