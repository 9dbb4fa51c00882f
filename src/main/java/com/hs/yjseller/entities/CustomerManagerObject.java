/*
 * Carries one customer-manager record as plain fields with getters and setters, and compares
 * instances by value. equals requires all seven fields to match, and two nulls count as a match.
 * hashCode mixes the same seven fields, so equal objects hash alike. toString prints every field.
 */
package com.hs.yjseller.entities;

public class CustomerManagerObject extends BaseEntities{
    private int id;
    private String name;
    private String normalName;
    private String phone;
    private String wxid;
    private int ordered;
    /**
     * Kept as a String rather than a number, so equality compares the exact text; for example "10"
     * and "10.0" count as different incomes.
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
        // The instanceof test rejects null and other types but lets subclass instances through to
        // the field checks.
        if (!(o instanceof CustomerManagerObject)) return false;

        CustomerManagerObject that = (CustomerManagerObject) o;

        if (id != that.id) return false;
        if (ordered != that.ordered) return false;
        // Each reference field is compared null-safely: null matches only null, otherwise
        // String.equals decides.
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
        // Uses the usual 31-multiplier hash in field order. For id 1, ordered 2 and every string
        // null, the steps give 1, 31, 961, 29791, 923521, 28629153 and finally 887503743. Any
        // field added to equals must be added here too, or equal objects could hash differently.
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
