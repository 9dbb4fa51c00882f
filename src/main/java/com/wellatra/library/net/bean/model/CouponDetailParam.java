/*
 * Carries one coupon serial number, set through its only method and stored without any check.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("getCouponDetail")
public class CouponDetailParam extends BaseObject {
    private String couponSn;

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }
}
