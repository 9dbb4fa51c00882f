/*
 * Holds a single tips string with a plain getter and setter.
 */
package com.hs.yjseller.entities;

public class CouponRecieveItemResp extends BaseEntities {
    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
