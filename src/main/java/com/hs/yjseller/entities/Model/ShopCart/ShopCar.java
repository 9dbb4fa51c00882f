/*
 * Serializable cart entry of eight strings: shop_id, aid, sellType, goods_id, good_sku_id,
 * goods_num, promotion_id and cart_item_id. Each has a getter and a setter, starts null and is
 * stored unchecked.
 */
package com.hs.yjseller.entities.Model.ShopCart;

import java.io.Serializable;

public class ShopCar implements Serializable {
    private String shop_id = null;
    private String aid = null;
    private String sellType = null;
    private String goods_id = null;
    /**
     * good_sku_id drops the s used by goods_id, and its accessors keep that spelling.
     */
    private String good_sku_id = null;
    /**
     * goods_num is a string, so callers parse it before counting; nothing here rejects zero,
     * negative or non-numeric text.
     */
    private String goods_num = null;
    private String promotion_id = null;
    /**
     * cart_item_id is the same field that ShopCarDelete carries alone.
     */
    private String cart_item_id = null;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getSellType() {
        return sellType;
    }

    public void setSellType(String sellType) {
        this.sellType = sellType;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGood_sku_id() {
        return good_sku_id;
    }

    public void setGood_sku_id(String good_sku_id) {
        this.good_sku_id = good_sku_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }
}
