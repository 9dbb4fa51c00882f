/*
 * Four string fields naming a customer service account, its merchant, a sub-merchant and a
 * nickname. Each is stored and returned exactly as given.
 */
package com.hs.yjseller.entities;

public class CusServiceStatus extends BaseEntities {
    private String cusServiceId;
    /**
     * merchantId and subMerchantId are independent fields; nothing here checks that one belongs to
     * the other.
     */
    private String merchantId;
    private String subMerchantId;
    private String nickName;

    public String getCusServiceId() {
        return cusServiceId;
    }

    public void setCusServiceId(String cusServiceId) {
        this.cusServiceId = cusServiceId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSubMerchantId() {
        return subMerchantId;
    }

    public void setSubMerchantId(String subMerchantId) {
        this.subMerchantId = subMerchantId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
