/*
 * Holds a shop's customer-service settings: the shop id, a contact phone and a default reply text,
 * each a plain string with a getter and setter.
 */
package com.hs.yjseller.entities;

public class ShopCustomerServices extends BaseEntities {
    private String VdId;
    private String Phone;
    private String DefaultReply;

    public String getVdId() {
        return VdId;
    }

    public void setVdId(String vdId) {
        VdId = vdId;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getDefaultReply() {
        return DefaultReply;
    }

    public void setDefaultReply(String defaultReply) {
        DefaultReply = defaultReply;
    }
}
