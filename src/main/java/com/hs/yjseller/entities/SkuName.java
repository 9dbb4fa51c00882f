/*
 * One SKU attribute name with its values as SkuValue entries in list_val, read only through
 * getters.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class SkuName extends BaseEntities {

    private String name;
    private List<SkuValue> list_val;

    public String getName() {
        return name;
    }

    public List<SkuValue> getList_val() {
        return list_val;
    }
}
