/*
 * Wraps a titled list of CouponItem values. The list is held as given and stays null until set,
 * and getCoupons returns that same list.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class CouponItemResp extends BaseEntities {
    private List<CouponItem> coupons;
    private String title;

    public List<CouponItem> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponItem> coupons) {
        this.coupons = coupons;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
