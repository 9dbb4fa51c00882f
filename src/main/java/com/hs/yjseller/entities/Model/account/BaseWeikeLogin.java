/*
 * Holds the mobile, token, wid and shop_id of a login as nullable strings, with plain accessors.
 * WeikeThirdLogin extends this class, so these four fields also travel with that subclass and are
 * serialized along with its own fields.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class BaseWeikeLogin implements Serializable {
    private String mobile = null;
    private String token = null;
    private String wid = null;
    private String shop_id = null;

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

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
