/*
 * Holds the outcome of checking a mobile number: whether an SMS may be sent, and whether the
 * number belongs to a third-party registration, with its type and uuid. equals, hashCode and
 * toString all cover the same four fields, mobile, is_third, third_type and third_uuid. They leave
 * out is_send and anything held by BaseEntities.
 */
package com.hs.yjseller.entities;

public class CheckMobileObject extends BaseEntities {
    /**
     * Values expected in is_send; nothing in this class compares against them.
     */
    public static final String IS_SEND_TRUE = "1";
    public static final String IS_SEND_FALSE = "0";
    private String is_send;//是否能下发短信("1"可以，"0"不可以)
    private String mobile;
    private String is_third;//是否是第三方注册("1"是，"0"不是)
    private String third_type;
    private String third_uuid;

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    /**
     * Two objects are equal when the four fields match pairwise, with null equal only to null.
     * is_send is not compared, so results that differ only in is_send are equal. The instanceof
     * test lets subclass instances compare equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CheckMobileObject)) return false;

        CheckMobileObject that = (CheckMobileObject) o;

        if (is_third != null ? !is_third.equals(that.is_third) : that.is_third != null) return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        if (third_type != null ? !third_type.equals(that.third_type) : that.third_type != null) return false;
        if (third_uuid != null ? !third_uuid.equals(that.third_uuid) : that.third_uuid != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields as equals with the multiply-by-31 pattern, null adding 0, so
        // equal objects always get equal hashes.
        int result = mobile != null ? mobile.hashCode() : 0;
        result = 31 * result + (is_third != null ? is_third.hashCode() : 0);
        result = 31 * result + (third_type != null ? third_type.hashCode() : 0);
        result = 31 * result + (third_uuid != null ? third_uuid.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CheckMobileObject{" +
                "mobile='" + mobile + '\'' +
                ", is_third='" + is_third + '\'' +
                ", third_type='" + third_type + '\'' +
                ", third_uuid='" + third_uuid + '\'' +
                '}';
    }
}
