/*
 * Login result extending BaseWeikeLogin with first-login, gift and alert-popup fields, and able to
 * copy itself through clone. The int flags start at 0, and the string and object fields stay null
 * until filled.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class WeikeLogin extends BaseWeikeLogin implements Serializable ,Cloneable {
    private String is_first_login = null;//是否是第一次登录 1:是  0:否
    /**
     * Typed as Object, so callers must check or cast whatever shape the gift arrives in.
     */
    private Object gift = null;//符合活动参与条件时的赠送礼物
    private String alert_message = null;//符合活动参与条件时的弹框提示语
    private int alert_type=0;//是否有弹框提示   1：是 0：否
    private int is_register_and_login=0;  //是否是注册登录 1：是 0：否

    /**
     * Casts whatever super.clone returns. If that call throws CloneNotSupportedException, the
     * stack trace is printed and null is returned, so callers should check the result before using
     * it.
     */
    @Override
    public WeikeLogin clone() {
        WeikeLogin login=null;
        try {
            login=(WeikeLogin)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return login;
    }


    public String getIs_first_login() {
        return is_first_login;
    }

    public void setIs_first_login(String is_first_login) {
        this.is_first_login = is_first_login;
    }

    public Object getGift() {
        return gift;
    }

    public void setGift(Object gift) {
        this.gift = gift;
    }

    public String getAlert_message() {
        return alert_message;
    }

    public void setAlert_message(String alert_message) {
        this.alert_message = alert_message;
    }

    public int getAlert_type() {
        return alert_type;
    }

    public void setAlert_type(int alert_type) {
        this.alert_type = alert_type;
    }

    public int getIs_register_and_login() {
        return is_register_and_login;
    }

    public void setIs_register_and_login(int is_register_and_login) {
        this.is_register_and_login = is_register_and_login;
    }
}
