/*
 * Write-only request bean with an activity id and a merchant id, both strings.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("receiveShopCoupon")
public class ReceiveShopCouponParam extends BaseObject {
    /**
     * These fields have no getters but still reach the JSON, since Gson reads fields directly. By
     * Gson's default, any field left null is omitted.
     */
    private String activityId;
    private String merchantId;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
