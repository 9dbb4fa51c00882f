/*
 * The user's status, ids, mobile, token and shop id, written out as JSON through
 * BaseObject.toJson. By default Gson uses the field names as keys, so shop_id stays shop_id in the
 * JSON.
 */
package com.hs.yjseller.webview.Model;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;

public class WebViewUserInfo extends BaseObject {
    /**
     * A primitive int, so it is always written, as 0 when unset; the null String fields are left
     * out of the JSON.
     */
    private int userStatus = 0;
    private String uuid = null;
    private String wid = null;
    private String mobile = null;
    private String token = null;
    private String shop_id = null;

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
