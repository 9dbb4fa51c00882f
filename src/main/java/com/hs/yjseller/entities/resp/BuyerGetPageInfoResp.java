/*
 * Adds two buyer-side fields to the inherited marketing page response; both stay null until set.
 */
package com.hs.yjseller.entities.resp;

public class BuyerGetPageInfoResp extends MarketingGetPageInfoResp {
    private String[][] refreshKeys;//营销数据刷新 更多功能返回时刷新
    private String totalVerGoodsNumber;//占坑商品数量

    /**
     * Returns the stored array itself, so a caller's edits to its rows change this object.
     */
    public String[][] getRefreshKeys() {
        return refreshKeys;
    }

    public void setRefreshKeys(String[][] refreshKeys) {
        this.refreshKeys = refreshKeys;
    }

    public String getTotalVerGoodsNumber() {
        return totalVerGoodsNumber;
    }

    public void setTotalVerGoodsNumber(String totalVerGoodsNumber) {
        this.totalVerGoodsNumber = totalVerGoodsNumber;
    }
}
