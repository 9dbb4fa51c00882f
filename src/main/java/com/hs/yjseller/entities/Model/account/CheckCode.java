/*
 * Holds a code with the mobile and mode it belongs to, plus an isRefresh flag, for code-related
 * requests.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class CheckCode implements Serializable {
    private String code = null;
    /**
     * isRefresh is a primitive int, so it reads 0 when never set, unlike the String fields, which
     * read null.
     */
    private int isRefresh;
    private String mode = null;
    private String mobile = null;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(int isRefresh) {
        this.isRefresh = isRefresh;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
