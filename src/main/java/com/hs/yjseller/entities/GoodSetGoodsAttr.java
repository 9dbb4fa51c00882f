/*
 * Wraps one GoodsAttr from the Model package in the goods_attr field; it stays null until set.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.entities.Model.GoodsAttr;

public class GoodSetGoodsAttr extends BaseEntities {
    private GoodsAttr goods_attr;

    public GoodsAttr getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(GoodsAttr goods_attr) {
        this.goods_attr = goods_attr;
    }
}
