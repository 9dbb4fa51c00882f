/*
 * Holds the mobile, code and new password for a password reset, all nullable strings with plain
 * accessors and no checks on their content.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class ResetPassword implements Serializable {
    private String mobile = null;
    private String code = null;
    private String password = null;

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
}
