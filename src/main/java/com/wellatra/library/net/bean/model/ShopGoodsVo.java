/*
 * Write-only bean for one cart line in a request. It holds an int index; string ids aid, shopId,
 * productId, goodsId, aidGoodsId and promotionDetailId; a float unit price; and an int buy count.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class ShopGoodsVo extends BaseObject {
    private int index;
    private String aid;
    private String shopId;
    private String productId;
    private String goodsId;
    private String aidGoodsId;
    /**
     * unitPrice is a float, so a value such as 0.1 is not stored exactly, and totals built from it
     * can drift slightly.
     */
    private float unitPrice;
    /**
     * buyNumber and index are primitives, so Gson sends each as 0 when never set instead of
     * omitting it.
     */
    private int buyNumber;
    private String promotionDetailId;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setAidGoodsId(String aidGoodsId) {
        this.aidGoodsId = aidGoodsId;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public void setPromotionDetailId(String promotionDetailId) {
        this.promotionDetailId = promotionDetailId;
    }
}
