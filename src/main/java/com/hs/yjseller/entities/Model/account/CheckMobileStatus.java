/*
 * Holds a mobile number together with a uuid and its uuid_type, all nullable strings. uuid_type
 * tells which kind of identifier uuid holds, so the two should be set together.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class CheckMobileStatus implements Serializable {
    private String mobile = null;
    private String uuid_type = null;
    private String uuid = null;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUuid_type() {
        return uuid_type;
    }

    public void setUuid_type(String uuid_type) {
        this.uuid_type = uuid_type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
