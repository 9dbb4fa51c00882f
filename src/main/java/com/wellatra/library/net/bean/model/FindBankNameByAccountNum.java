/*
 * Carries one account number string on top of FxFdBaseObject, stored exactly as given by its only
 * setter.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("FindBankNameByAccountNum")
public class FindBankNameByAccountNum extends FxFdBaseObject {
    private String accountNum;

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }
}
