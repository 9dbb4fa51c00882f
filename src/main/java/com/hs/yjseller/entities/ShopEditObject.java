/*
 * Write-only shop address edit with province, city, area and street_address strings; it has
 * setters only, and any field left unset stays null.
 */
package com.hs.yjseller.entities;

public class ShopEditObject extends BaseEntities {

    private String province;
    private String city;
    private String area;
    private String street_address;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setStreet_address(String street_address) {
        this.street_address = street_address;
    }
}
