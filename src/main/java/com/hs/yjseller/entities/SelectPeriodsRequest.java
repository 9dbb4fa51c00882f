/*
 * Write-only request holding goodsId, shopType and wId as strings; the class has setters and no
 * getters, and its BeanName annotation gives it the name selectPeriods.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.annotation.BeanName;

@BeanName("selectPeriods")
public class SelectPeriodsRequest extends BaseEntities {

    private String goodsId;
    private String shopType;
    private String wId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setwId(String wId) {
        this.wId = wId;
    }
}
