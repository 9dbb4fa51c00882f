/*
 * Carries a product id and a share count on top of FxFdBaseObject, both set through write-only
 * setters.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("GetInvestConfirmDetail")
public class GetInvestConfirmDetail extends FxFdBaseObject {
    private String pid;
    /**
     * shares is an int here, while Invest keeps its shares as a String.
     */
    private int shares;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }
}
