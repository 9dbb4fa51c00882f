/*
 * One value of a SKU attribute, with val and name read only through getters.
 */
package com.hs.yjseller.entities;

public class SkuValue extends BaseEntities {

    private String val;
    private String name;

    public String getVal() {
        return val;
    }

    public String getName() {
        return name;
    }
}
