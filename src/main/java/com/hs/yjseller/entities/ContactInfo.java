/*
 * Holds a bind flag, a wp_aid value, a list of ShopCustomerServices and a list of plain contact
 * strings; isBindCustomer turns the flag into a boolean.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class ContactInfo extends BaseEntities {

    private String is_bind; // 是否绑定专属客服，0未绑定，1已绑定
    private String wp_aid;
    private List<ShopCustomerServices> customer_sevice_info;
    private List<String> contact;

    public String getWp_aid() {
        return wp_aid;
    }

    public void setWp_aid(String wp_aid) {
        this.wp_aid = wp_aid;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public List<ShopCustomerServices> getCustomer_sevice_info() {
        return customer_sevice_info;
    }

    public void setCustomer_sevice_info(List<ShopCustomerServices> customer_sevice_info) {
        this.customer_sevice_info = customer_sevice_info;
    }


    public List<String> getContact() {
        return contact;
    }

    public void setContact(List<String> contact) {
        this.contact = contact;
    }


    /**
     * Only the exact string "1" means bound; "0", null or any other value reads as not bound.
     */
    public boolean isBindCustomer() {
        return "1".equals(is_bind);
    }
}
