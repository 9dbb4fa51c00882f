/*
 * Holds a list of goods ids, a shelves value and a shop id. The getters return the same references
 * the setters stored, with no copying or checks.
 */
package com.hs.yjseller.entities;

import java.util.ArrayList;

public class CreateMoveHouseObject extends BaseEntities {
    private ArrayList<String> goods_id;
    private String shelves;
    private String taobao_shop_id;

    public ArrayList<String> getGoods_id() {
        return goods_id;
    }

    /**
     * Stores the caller's ArrayList by reference, so later changes to that list show up here. A
     * null list is accepted as is.
     */
    public void setGoods_id(ArrayList<String> goods_id) {
        this.goods_id = goods_id;
    }

    public String getShelves() {
        return shelves;
    }

    public void setShelves(String shelves) {
        this.shelves = shelves;
    }

    public String getTaobao_shop_id() {
        return taobao_shop_id;
    }

    public void setTaobao_shop_id(String taobao_shop_id) {
        this.taobao_shop_id = taobao_shop_id;
    }
}
