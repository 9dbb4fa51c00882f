/*
 * Represents one row of a flat promotion list, where type decides whether the row shows a category
 * header or a goods item. Only the fields that the row's type needs are filled.
 */
package com.hs.yjseller.entities;

/**
 * A row of the promotion goods list: a category header (type 201) or a goods (type 200).
 */
public class PromotionProduct extends BaseEntities {

    /**
     * There are no constants for these codes here, so callers compare type with the raw values 200
     * and 201. An unset row has type 0, which matches neither.
     */
    private int type;
    private String classifyId;
    private String classifyName;
    private PromotionGoodsInfo goodsInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public PromotionGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(PromotionGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
