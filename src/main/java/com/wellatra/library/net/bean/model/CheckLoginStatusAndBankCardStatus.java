/*
 * Carries a phone number and an int bank-card flag on top of FxFdBaseObject, tagged with a
 * BeanName value equal to the class name, and the setters store values unchecked.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("CheckLoginStatusAndBankCardStatus")
public class CheckLoginStatusAndBankCardStatus extends FxFdBaseObject {
    private String telephone;//用户手机号码
    private int isPdBankCardStatus; //是否是指定的银行卡  0 不是，1是的

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telePhone) {
        this.telephone = telePhone;
    }

    /**
     * Returns the stored int rather than a boolean, and nothing here limits it to the 0 and 1 that
     * the field comment names.
     */
    public int isPdBankCardStatus() {
        return isPdBankCardStatus;
    }

    public void setIsPdBankCardStatus(int isPdBankCardStatus) {
        this.isPdBankCardStatus = isPdBankCardStatus;
    }
}
