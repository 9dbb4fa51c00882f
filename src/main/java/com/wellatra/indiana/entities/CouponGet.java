package com.wellatra.indiana.entities;

/**
 * Request of the coupons to get: paging and keyword come from BaseEntities, one coupon is named by
 * its sn.
 */
public class CouponGet extends BaseEntities {
    private String couponSn;

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }
}
