/*
 * Read-only promotion reply holding a title and a list of GoodsPromotionObject items; with no
 * setters, both getters return null until filled from outside.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class ResGoodsPromotionObject extends BaseEntities {

    private String promotion_title;
    private List<GoodsPromotionObject> data_lists;

    public String getPromotion_title() {
        return promotion_title;
    }

    public List<GoodsPromotionObject> getData_lists() {
        return data_lists;
    }
}
