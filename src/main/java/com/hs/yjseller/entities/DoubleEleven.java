/*
 * Serializable holder of an image URL and a promotional price; the price is a float, so decimal
 * amounts carry binary rounding.
 */
package com.hs.yjseller.entities;

import java.io.Serializable;

public class DoubleEleven implements Serializable{

    private String imgUrl;
    private float promotionPrice;//特殊的价格

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public float getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(float promotionPrice) {
        this.promotionPrice = promotionPrice;
    }
}
