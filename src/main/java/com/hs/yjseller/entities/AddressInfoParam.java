/*
 * Request parameters naming one address: its owner's wid and its address_id, both plain Strings
 * left null until set.
 */
package com.hs.yjseller.entities;

public class AddressInfoParam extends BaseEntities {
    private String wid;
    private String address_id;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
