/*
 * Carries one int, startup, which stays 0 until setStartup is called; nothing here reads it back.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("getUnuseCoupon")
public class CouponUnuseParam extends BaseObject {
    private int startup;

    public void setStartup(int startup) {
        this.startup = startup;
    }
}
