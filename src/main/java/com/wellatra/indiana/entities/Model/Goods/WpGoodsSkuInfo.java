/*
 * Holds two SKU lists for a goods item, the label entries and the value entries; both start null
 * and are passed in and out by reference with no checks.
 */
package com.wellatra.indiana.entities.Model.Goods;

import java.io.Serializable;
import java.util.ArrayList;
import com.hs.yjseller.entities.Model.Goods.SkuLabelInfo;
import com.hs.yjseller.entities.Model.Goods.SkuValueInfo;

public class WpGoodsSkuInfo implements Serializable {
    /**
     * Null until setSKU is called; the getter hands back this same list, so changes a caller makes
     * to it show up here.
     */
    private ArrayList<SkuLabelInfo> SKU = null;//":商品SKU信息
    private ArrayList<SkuValueInfo> SKUVal = null;//":SKU值信息


    public ArrayList<SkuLabelInfo> getSKU() {
        return SKU;
    }

    public void setSKU(ArrayList<SkuLabelInfo> SKU) {
        this.SKU = SKU;
    }

    public ArrayList<SkuValueInfo> getSKUVal() {
        return SKUVal;
    }

    public void setSKUVal(ArrayList<SkuValueInfo> SKUVal) {
        this.SKUVal = SKUVal;
    }
}
