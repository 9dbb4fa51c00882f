/*
 * Pairs a Coupon with a PictureInfo for its button, as a plain holder with no logic of its own.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

public class CouponItem extends BaseEntities {
    private Coupon couponInfo;
    private PictureInfo couponBtn;

    public Coupon getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(Coupon couponInfo) {
        this.couponInfo = couponInfo;
    }

    public PictureInfo getCouponBtn() {
        return couponBtn;
    }

    public void setCouponBtn(PictureInfo couponBtn) {
        this.couponBtn = couponBtn;
    }
}
