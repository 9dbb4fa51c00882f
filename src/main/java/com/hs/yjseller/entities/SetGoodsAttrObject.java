/*
 * Write-only request naming the goods ids, an attribute_name and a close_attribute string; there
 * are setters but no getters.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class SetGoodsAttrObject extends BaseEntities {

    private List<String> goods_id;
    private String attribute_name;
    private String close_attribute;

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    public void setGoods_id(List<String> goods_id) {
        this.goods_id = goods_id;
    }

    public void setAttribute_name(String attribute_name) {
        this.attribute_name = attribute_name;
    }

    public void setClose_attribute(String close_attribute) {
        this.close_attribute = close_attribute;
    }
}
