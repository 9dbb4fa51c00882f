/*
 * Groups three string identifiers, wid, aid and promotionId, each with a plain getter and setter,
 * no checks, and a null value until it is set.
 */
package com.hs.yjseller.entities;

public class PromotionPageInfo extends  BaseEntities {

    private String wid;
    private String aid;
    private String promotionId;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }
}
