/*
 * Serializable bean with two CollectShopParam lists, collect_data and del_data, both null until
 * set. Each setter stores the caller's list itself, so later edits to that list show through here.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectShopCancel implements Serializable {
    private ArrayList<CollectShopParam> collect_data = null;
    private ArrayList<CollectShopParam> del_data = null;

    public ArrayList<CollectShopParam> getCollect_data() {
        return collect_data;
    }

    public void setCollect_data(ArrayList<CollectShopParam> collect_data) {
        this.collect_data = collect_data;
    }

    public ArrayList<CollectShopParam> getDel_data() {
        return del_data;
    }

    public void setDel_data(ArrayList<CollectShopParam> del_data) {
        this.del_data = del_data;
    }
}
