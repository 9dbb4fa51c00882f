/*
 * Holds a page number and a merchant id, both write-only in this class.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("getCouponCommonList")
public class CouponCommonParam extends BaseObject {
    /**
     * page stays 0 until setPage is called, and the setter makes no range check.
     */
    private int page;
    private String merchantId;

    public void setPage(int page) {
        this.page = page;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
