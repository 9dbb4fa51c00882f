/*
 * Holds a shop's VdId, contact phone and default reply text, with plain getters and setters on
 * capitalised fields.
 */
package com.wellatra.indiana.entities;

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
