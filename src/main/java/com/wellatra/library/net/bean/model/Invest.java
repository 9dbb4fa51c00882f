/*
 * Carries pid, shares and three coupon values, all Strings, on top of FxFdBaseObject, set through
 * write-only setters.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("Invest")
public class Invest extends FxFdBaseObject {
    private String pid;
    /**
     * shares is text here, so a count such as 3 is passed as "3"; GetInvestConfirmDetail holds it
     * as an int.
     */
    private String shares;
    /**
     * The coupon amount, code and type stay null unless set; each setter stores its value without
     * checks.
     */
    private String couponAmount;
    private String couponCode;
    private String couponType;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
}
