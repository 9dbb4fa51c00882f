/*
 * Collects a shop id, an aid value, the shop's goods list and a list of promotion ids. It has
 * setters only, so these values are read back only by code that reaches the fields directly.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;

public class CartGoodsOfShopVo extends BaseObject {
    private String shopId;
    private String aid;
    private ArrayList<ShopGoodsVo> shopGoodsList;
    private ArrayList<String> promotionIdList;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show here.
     */
    public void setShopGoodsList(ArrayList<ShopGoodsVo> shopGoodsList) {
        this.shopGoodsList = shopGoodsList;
    }

    public void setPromotionIdList(ArrayList<String> promotionIdList) {
        this.promotionIdList = promotionIdList;
    }
}
