/*
 * Serializable bean holding one cart_item_id string, the same field a ShopCar entry carries.
 */
package com.hs.yjseller.entities.Model.ShopCart;

import java.io.Serializable;

public class ShopCarDelete implements Serializable {
    private String cart_item_id = null;

    public String getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }
}
