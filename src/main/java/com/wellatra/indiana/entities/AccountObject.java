/*
 * Holds the fields of an account or login request as plain strings with getters and setters, on
 * top of what BaseEntities carries. equals, hashCode and toString all work over the same twelve
 * fields, from mobile through device_token. nick_name, head_portrait and every inherited field are
 * left out of them, so two objects that differ only there compare equal and hash alike.
 */
package com.wellatra.indiana.entities;

public class AccountObject extends BaseEntities {

    /**
     * None of these strings is parsed or checked here; they are stored and returned exactly as
     * set, null included.
     */
    private String mobile;
    private String password;
    private String code;
    private String mode;
    private String encrypted_password;
    private String wid;
    /**
     * 是否是第三方授权登录
     */
    private String is_third;
    private String third_type;
    private String third_uuid;
    private String app_type;
    /**
     * 设备uuid
     */
    private String device_uuid;
    /**
     * 推送id
     */
    private String device_token;

    /**
     * These two fields sit outside equals, hashCode and toString, so changing them does not move
     * an object that is already a key in a HashSet or map.
     */
    private String nick_name;
    private String head_portrait;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getEncrypted_password() {
        return encrypted_password;
    }

    public void setEncrypted_password(String encrypted_password) {
        this.encrypted_password = encrypted_password;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getIs_third() {
        return is_third;
    }

    public void setIs_third(String is_third) {
        this.is_third = is_third;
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

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * Uses instanceof, so a subclass instance can compare equal to an AccountObject when the
     * twelve fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountObject)) return false;

        AccountObject that = (AccountObject) o;

        // Each check is null-safe: two nulls count as equal, while null against a value, or two
        // different strings, returns false at once.
        if (app_type != null ? !app_type.equals(that.app_type) : that.app_type != null) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (device_token != null ? !device_token.equals(that.device_token) : that.device_token != null)
            return false;
        if (device_uuid != null ? !device_uuid.equals(that.device_uuid) : that.device_uuid != null)
            return false;
        if (encrypted_password != null ? !encrypted_password.equals(that.encrypted_password) : that.encrypted_password != null)
            return false;
        if (is_third != null ? !is_third.equals(that.is_third) : that.is_third != null)
            return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        if (mode != null ? !mode.equals(that.mode) : that.mode != null) return false;
        if (password != null ? !password.equals(that.password) : that.password != null)
            return false;
        if (third_type != null ? !third_type.equals(that.third_type) : that.third_type != null)
            return false;
        if (third_uuid != null ? !third_uuid.equals(that.third_uuid) : that.third_uuid != null)
            return false;
        if (wid != null ? !wid.equals(that.wid) : that.wid != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same twelve fields as equals, which keeps hashCode consistent with it; a
        // null field adds 0, and each step multiplies by 31, with int overflow wrapping. All
        // fields null gives 0, and with only device_token set the result is just its hash, since
        // no field follows it.
        int result = mobile != null ? mobile.hashCode() : 0;
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (mode != null ? mode.hashCode() : 0);
        result = 31 * result + (encrypted_password != null ? encrypted_password.hashCode() : 0);
        result = 31 * result + (wid != null ? wid.hashCode() : 0);
        result = 31 * result + (is_third != null ? is_third.hashCode() : 0);
        result = 31 * result + (third_type != null ? third_type.hashCode() : 0);
        result = 31 * result + (third_uuid != null ? third_uuid.hashCode() : 0);
        result = 31 * result + (app_type != null ? app_type.hashCode() : 0);
        result = 31 * result + (device_uuid != null ? device_uuid.hashCode() : 0);
        result = 31 * result + (device_token != null ? device_token.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the twelve compared fields in declaration order, writing null ones as the text
        // null; nick_name and head_portrait do not appear.
        return "AccountObject{" +
                "mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", code='" + code + '\'' +
                ", mode='" + mode + '\'' +
                ", encrypted_password='" + encrypted_password + '\'' +
                ", wid='" + wid + '\'' +
                ", is_third='" + is_third + '\'' +
                ", third_type='" + third_type + '\'' +
                ", third_uuid='" + third_uuid + '\'' +
                ", app_type='" + app_type + '\'' +
                ", device_uuid='" + device_uuid + '\'' +
                ", device_token='" + device_token + '\'' +
                '}';
    }
}
