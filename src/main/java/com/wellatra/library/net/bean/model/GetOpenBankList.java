/*
 * Carries a bank code, a city, a province and an openBankName on top of FxFdBaseObject, each set
 * by its own setter.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("GetOpenBankList")
public class GetOpenBankList extends FxFdBaseObject {
    /**
     * Each field stays null until its setter runs; the setters do not depend on each other, so any
     * subset may be filled.
     */
    private String bankCode;
    private String city;
    private String province;
    private String openBankName;

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setOpenBankName(String openBankName) {
        this.openBankName = openBankName;
    }
}
