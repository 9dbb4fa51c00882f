/*
 * Pairs a mobile number with a wid, both nullable strings with plain accessors.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class CheckMobileByWid implements Serializable {
    private String mobile = null;
    private String wid = null;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
