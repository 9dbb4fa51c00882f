/*
 * Pairs a promotion tip string with a list of goods data.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class GoodsPromotionObject extends BaseEntities {
    private String promotion_tips;
    /**
     * Elements are typed Object, so a reader must check or cast each one; the list is stored and
     * returned as passed.
     */
    private List<Object> goods_data;

    public String getPromotion_tips() {
        return promotion_tips;
    }

    public void setPromotion_tips(String promotion_tips) {
        this.promotion_tips = promotion_tips;
    }

    public List<Object> getGoods_data() {
        return goods_data;
    }

    public void setGoods_data(List<Object> goods_data) {
        this.goods_data = goods_data;
    }
}
