/*
 * Carries one order id on top of FxFdBaseObject; the setter stores it unchecked, and nothing reads
 * it here.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("GetAgreements")
public class GetAgreements extends FxFdBaseObject {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
