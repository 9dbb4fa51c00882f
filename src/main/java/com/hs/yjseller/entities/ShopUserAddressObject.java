/*
 * Address record whose fields split by access: address_id, user_id, receiver, mobile, country,
 * ctime and is_default have setters only, while province, city, zone and address can be both read
 * and written.
 */
package com.hs.yjseller.entities;

/**
 * A delivery address of a customer.
 */
public class ShopUserAddressObject extends BaseEntities {

    private String address_id;
    private String user_id;
    private String receiver;
    private String mobile;
    private String country;
    private String province;
    private String city;
    private String zone;
    private String address;
    private String ctime;
    /**
     * is_default is kept as a string, not a boolean, so any test on it has to compare text.
     */
    private String is_default;

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Only the four location fields have getters; receiver, mobile and the rest can be written but
     * not read back through this class.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
