/*
 * Carries a wid and a shopId on top of the inherited BaseEntities fields, separate from the
 * inherited _wid_ and shop_id.
 */
package com.hs.yjseller.entities;

public class FinanceIncomeObject extends BaseEntities {
    private String wid;
    private String shopId;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
