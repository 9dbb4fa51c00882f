/*
 * Holds login input: a mobile, a code, a mode, a device_uuid and a third-party type, uuid and
 * unionid. There are only setters, so nothing in this class reads the values back.
 */
package com.hs.yjseller.entities;

public class NewLogin extends BaseEntities {

    private String mobile;
    private String code;
    private String mode;
    private String device_uuid;
    private String third_type;
    private String third_uuid;
    /**
     * third_unionid sits beside third_uuid, so a third-party login can carry both identifiers.
     */
    private String third_unionid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public void setThird_type(String third_type) {
        this.third_type = third_type;
    }

    public void setThird_uuid(String third_uuid) {
        this.third_uuid = third_uuid;
    }

    public void setThird_unionid(String third_unionid) {
        this.third_unionid = third_unionid;
    }
}
