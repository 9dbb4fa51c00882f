/*
 * Write-only request bean for a cash withdrawal: amount, linkcd, bank name, province and city, all
 * strings. As an FxFdBaseObject it also carries a wid from the inherited setWid, and Gson writes
 * that superclass field along with these.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("WithdrawCash")
public class WithdrawCash extends FxFdBaseObject {
    /**
     * amount is plain text: nothing here checks, parses or formats it.
     */
    private String amount;
    private String linkcd;
    private String openBankName;
    private String province;
    private String city;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setLinkcd(String linkcd) {
        this.linkcd = linkcd;
    }

    public void setOpenBankName(String openBankName) {
        this.openBankName = openBankName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
