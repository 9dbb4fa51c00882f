/*
 * Response holder for cart info inside a promotion: a stock value, a number, a SelfTag and a
 * PromotionDetail tip, each with a plain getter and setter.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.entities.Model.marketing.SelfTag;

public class PromotionGetCartInfoResp extends BaseEntities {

    /**
     * stock is kept as a String while number is an int, so callers must parse stock themselves;
     * number reads 0 when it was never set.
     */
    private String stock;
    private int number;

    public SelfTag getSelfTag() {
        return selfTag;
    }

    public void setSelfTag(SelfTag selfTag) {
        this.selfTag = selfTag;
    }

    private SelfTag selfTag;


    public void setPromotionTip(PromotionDetail promotionTip) {
        this.promotionTip = promotionTip;
    }

    public PromotionDetail getPromotionTip() {
        return promotionTip;
    }

    private PromotionDetail promotionTip;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }


}
