/*
 * Request body for adding or editing cart items: the owning user's wid, a source code and the list
 * of cart entries. addShopCar builds that list up one item at a time.
 */
package com.wellatra.indiana.entities.Model.ShopCart;

import com.wellatra.indiana.entities.BaseEntities;

import java.util.ArrayList;
import com.hs.yjseller.entities.Model.ShopCart.ShopCar;

public class ShopCarAddOrEdit extends BaseEntities {
    private String wid = null;//":购物车是哪个用户wid的
    /**
     * Defaults to "1", so a request sends that source unless setFrom_where replaces it.
     */
    private String from_where = "1";//":来源，默认 1
    private ArrayList<ShopCar> cart_data = null;//":购物车产品集合

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getFrom_where() {
        return from_where;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }

    public ArrayList<ShopCar> getCart_data() {
        return cart_data;
    }

    public void setCart_data(ArrayList<ShopCar> cart_data) {
        this.cart_data = cart_data;
    }

    public void addShopCar(ShopCar shopCar) {
        // Creates the list lazily, so the first add works even if cart_data was never set or was
        // set to null; duplicates and null entries are appended as given.
        if (cart_data == null) {
            cart_data = new ArrayList<ShopCar>();
        }
        cart_data.add(shopCar);
    }
}
