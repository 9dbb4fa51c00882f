/*
 * Extends BaseWeikeLogin with a mode, type, uuid and unionid, so one object carries the base login
 * fields plus a third-party identity.
 */
package com.hs.yjseller.entities.Model.account;

public class WeikeThirdLogin extends BaseWeikeLogin {
    private String mode = null;
    /**
     * type is distinct from mode, and both are free text with no checks here.
     */
    private String type = null;
    private String uuid = null;
    private String unionid = null;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
