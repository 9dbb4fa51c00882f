/*
 * Carries three strings: a wid, a mobile number and a code. Equality and hashing both use exactly
 * these three fields, each compared null-safely, so equal objects always produce the same hash.
 * Fields inherited from BaseEntities take no part.
 */
package com.wellatra.indiana.entities;

public class EditMobileObject extends BaseEntities {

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
        // Uses instanceof, so a subclass instance holding the same three values also compares
        // equal.
        if (!(o instanceof EditMobileObject)) return false;

        EditMobileObject that = (EditMobileObject) o;

        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        if (wid != null ? !wid.equals(that.wid) : that.wid != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Begins from the hash of wid, or 0 when it is null, then folds in mobile and then code as
        // 31 * result + hash. When all three are null the result is 0.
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
