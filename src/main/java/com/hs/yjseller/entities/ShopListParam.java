/*
 * Write-only shop list query with label, name and order_no strings, plus an int source that stays
 * 0 unless setSource is called.
 */
package com.hs.yjseller.entities;

public class ShopListParam extends BaseEntities {

    private String label;
    private String name;
    private String order_no;
    private int source;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
