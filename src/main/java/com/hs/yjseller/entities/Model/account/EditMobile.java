/*
 * Carries a wid, the mobile to set, and two codes, code and oldCode, all nullable strings with
 * plain accessors.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class EditMobile implements Serializable {
    private String wid = null;
    private String mobile = null;
    private String code = null;
    /**
     * oldCode is kept apart from code, so a request can carry both values without one overwriting
     * the other.
     */
    private String oldCode = null;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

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

    public String getOldCode() {
        return oldCode;
    }

    public void setOldCode(String oldCode) {
        this.oldCode = oldCode;
    }
}
