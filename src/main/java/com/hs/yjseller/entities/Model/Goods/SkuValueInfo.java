/*
 * Serializable bean holding one val string, null until setVal is called.
 */
package com.hs.yjseller.entities.Model.Goods;

import java.io.Serializable;

public class SkuValueInfo implements Serializable {
    private String val = null;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
