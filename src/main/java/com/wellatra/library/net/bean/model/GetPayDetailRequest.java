/*
 * Carries one payment number as a long, which stays 0 until setPaymentNo is called.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("getPayDetail")
public class GetPayDetailRequest extends BaseObject {
    private long paymentNo;

    public void setPaymentNo(long paymentNo) {
        this.paymentNo = paymentNo;
    }
}
