/*
 * Holds three user identifiers as strings: user_id, yunjie_id and wechat_id. Each has a plain
 * getter and setter, none is checked, and any identifier left unset stays null.
 */
package com.hs.yjseller.entities;

public class GetOrderListObject extends BaseEntities {
    private String user_id;
    private String yunjie_id;
    private String wechat_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getYunjie_id() {
        return yunjie_id;
    }

    public void setYunjie_id(String yunjie_id) {
        this.yunjie_id = yunjie_id;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }
}
