/*
 * Works in both directions: descId can only be set, while contribution, partner_desc and
 * sale_num_desc can only be read, all as strings.
 */
package com.hs.yjseller.entities;

public class ShopPersonalDesc extends BaseEntities {

    private String descId;
    private String contribution;
    private String partner_desc;
    private String sale_num_desc;

    public void setDescId(String descId) {
        this.descId = descId;
    }

    public String getContribution() {
        return contribution;
    }

    public String getPartner_desc() {
        return partner_desc;
    }

    public String getSale_num_desc() {
        return sale_num_desc;
    }
}
