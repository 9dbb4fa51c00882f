/*
 * Holds three strings, a wid, a mobile number and a code, and compares by value. equals matches
 * when each pair of fields is equal or both are null. hashCode mixes the same three fields, so
 * equal objects hash alike.
 */
package com.hs.yjseller.entities;

public class EditMobileObject extends BaseEntities{
    private String wid;
    private String mobile;
    private String code;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Rejects null and other types; subclass instances pass the instanceof test.
        if (!(o instanceof EditMobileObject)) return false;

        EditMobileObject that = (EditMobileObject) o;

        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        if (wid != null ? !wid.equals(that.wid) : that.wid != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For example, with wid, mobile and code all null the hash is 0, since every step adds 0
        // to 31 times 0.
        int result = wid != null ? wid.hashCode() : 0;
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EditMobileObject{" +
                "wid='" + wid + '\'' +
                ", mobile='" + mobile + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
