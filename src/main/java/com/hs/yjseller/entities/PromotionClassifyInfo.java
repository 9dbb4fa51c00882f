/*
 * Groups a list of PromotionGoodsInfo under one category id and name. The list is returned as
 * stored, so it may be null.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class PromotionClassifyInfo extends BaseEntities {

    private String classifyId;
    private String classifyName;
    private List<PromotionGoodsInfo> goodsInfos;

    public String getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public List<PromotionGoodsInfo> getGoodsInfos() {
        return goodsInfos;
    }
}
