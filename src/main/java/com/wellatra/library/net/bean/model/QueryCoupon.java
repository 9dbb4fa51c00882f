/*
 * Write-only request bean with pid and shares strings. As an FxFdBaseObject it also carries the
 * wid set through the inherited setWid.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("QueryCoupon")
public class QueryCoupon extends FxFdBaseObject {
    private String pid;
    private String shares;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }
}
