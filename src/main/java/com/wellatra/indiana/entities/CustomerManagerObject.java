/*
 * Carries one customer record for IM customer management: an id, two names, a phone, a wxid, an
 * int order count and an income total kept as text. Value equality and hashing cover exactly these
 * seven fields, so two instances holding the same values act as the same key in maps and sets.
 * Fields inherited from BaseEntities take no part in either.
 */
package com.wellatra.indiana.entities;

/**
 * IM客户管理对象
 */

public class CustomerManagerObject extends BaseEntities {
    private int id;
    private String name;
    private String normalName;
    private String phone;
    private String wxid;
    private int ordered;
    /**
     * Kept as a String, so equals compares its text: "10" and "10.0" count as different.
     */
    private String sumIncome;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNormalName() {
        return normalName;
    }

    public void setNormalName(String normalName) {
        this.normalName = normalName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    public int getOrdered() {
        return ordered;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public String getSumIncome() {
        return sumIncome;
    }

    public void setSumIncome(String sumIncome) {
        this.sumIncome = sumIncome;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than an exact class check, so a subclass instance with the same
        // seven values also compares equal.
        if (!(o instanceof CustomerManagerObject)) return false;

        CustomerManagerObject that = (CustomerManagerObject) o;

        if (id != that.id) return false;
        if (ordered != that.ordered) return false;
        // Each string field is compared null-safely: two nulls are equal, while a null and a
        // non-null value are not.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (normalName != null ? !normalName.equals(that.normalName) : that.normalName != null)
            return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        if (sumIncome != null ? !sumIncome.equals(that.sumIncome) : that.sumIncome != null)
            return false;
        if (wxid != null ? !wxid.equals(that.wxid) : that.wxid != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from id and folds in each field as 31 * result + hash, using 0 for a null string.
        // With id 1, ordered 0 and every string null the result is 31^6 = 887503681. It uses the
        // same fields as equals, so equal objects hash alike.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (normalName != null ? normalName.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (wxid != null ? wxid.hashCode() : 0);
        result = 31 * result + ordered;
        result = 31 * result + (sumIncome != null ? sumIncome.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists all seven fields; string values appear in single quotes, and a null prints as
        // null.
        return "CustomerManagerObject{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", normalName='" + normalName + '\'' +
                ", phone='" + phone + '\'' +
                ", wxid='" + wxid + '\'' +
                ", ordered=" + ordered +
                ", sumIncome='" + sumIncome + '\'' +
                '}';
    }
}
