package com.hs.yjseller.entities;

public class CouponItemResp extends BaseEntities {
    private String coupons;
    private String title;

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
