/*
 * Three counts, all held as strings: shops, suppliers and collected goods; any numeric parsing is
 * left to callers.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class ShopAndAttentionResp extends BaseEntities {

    private String shopNum;
    private String supplierNum;
    private String goodsCollectNum;

    public String getShopNum() {
        return shopNum;
    }

    public String getSupplierNum() {
        return supplierNum;
    }

    public String getGoodsCollectNum() {
        return goodsCollectNum;
    }
}
