/*
 * Holds three identifier strings, user_id, open_id and yunjie_id, each with a plain getter and
 * setter. Nothing here requires any of them to be set, so unset ones stay null.
 */
package com.hs.yjseller.entities;

public class GetShopUserObject extends BaseEntities {
    private String user_id;
    private String open_id;
    private String yunjie_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getYunjie_id() {
        return yunjie_id;
    }

    public void setYunjie_id(String yunjie_id) {
        this.yunjie_id = yunjie_id;
    }
}
