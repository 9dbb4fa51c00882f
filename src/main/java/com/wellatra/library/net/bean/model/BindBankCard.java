/*
 * Carries the bank name, identity number, account name, account number and telephone for binding a
 * bank card. These values can only be set.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

/**
 * Protocols lowers the first letter, so this request's path segment is bindBankCard.
 */
@BeanName("BindBankCard")
public class BindBankCard extends FxFdBaseObject {
    private String bankName;
    private String identityNum;
    private String accountName;
    private String accountNum;
    private String telephone;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
