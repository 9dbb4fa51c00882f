/*
 * Read-only reply with a login_url and two keyword strings, shop_keyword and userid_keyword; none
 * has a setter, so each reads null until filled.
 */
package com.hs.yjseller.entities;

public class ResponseTaobaoObject extends BaseEntities {

    private String login_url;
    private String shop_keyword;
    private String userid_keyword;

    public String getLogin_url() {
        return login_url;
    }

    public String getShop_keyword() {
        return shop_keyword;
    }

    public String getUserid_keyword() {
        return userid_keyword;
    }
}
