/*
 * Write-only request bean carrying one payment number as a string under the key payment_no.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("checkPay")
public class CheckPayRequest extends BaseObject {
    /**
     * CommitOrderAdapterResponse holds paymentNo as a long, so that value must be turned into text
     * before it can be set here.
     */
    private String payment_no;

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }
}
