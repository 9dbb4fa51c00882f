/*
 * Serializable pair of strings, supplier_id and shop_id, used as the item type of both lists in
 * CollectShopCancel; both start null.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class CollectShopParam implements Serializable {
    private String supplier_id = null;
    private String shop_id = null;

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
