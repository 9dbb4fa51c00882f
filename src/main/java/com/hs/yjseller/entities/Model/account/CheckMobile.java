/*
 * Bundles a mobile number with an is_send_code flag and a third-party type and uuid, all as
 * nullable strings with plain accessors.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class CheckMobile implements Serializable {
    private String mobile = null;
    /**
     * is_send_code is kept as text, not a boolean, so a check on it must compare strings.
     */
    private String is_send_code = null;
    /**
     * third_type and third_uuid form a pair, and the same pair of names appears in Login and
     * Register.
     */
    private String third_type = null;
    private String third_uuid = null;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_send_code() {
        return is_send_code;
    }

    public void setIs_send_code(String is_send_code) {
        this.is_send_code = is_send_code;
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
}
