/*
 * Serializable bean holding one name string, null until setName is called.
 */
package com.hs.yjseller.entities.Model.Goods;

import java.io.Serializable;

public class SkuLabelInfo implements Serializable {
    private String name = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
