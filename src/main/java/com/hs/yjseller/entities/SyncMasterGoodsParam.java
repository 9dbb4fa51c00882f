/*
 * Write-only request parameters for syncing goods from a master shop: the master shop id, shelves,
 * whether to continue syncing, and the goods ids.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class SyncMasterGoodsParam extends BaseEntities {

    private String master_shop_id;
    private String shelves;
    private String is_continue_sync;
    /**
     * Held by reference; changes the caller makes to the list after setGoods_ids are kept.
     */
    private List<String> goods_ids;

    public void setMaster_shop_id(String master_shop_id) {
        this.master_shop_id = master_shop_id;
    }

    public void setShelves(String shelves) {
        this.shelves = shelves;
    }

    public void setIs_continue_sync(String is_continue_sync) {
        this.is_continue_sync = is_continue_sync;
    }

    public void setGoods_ids(List<String> goods_ids) {
        this.goods_ids = goods_ids;
    }
}
