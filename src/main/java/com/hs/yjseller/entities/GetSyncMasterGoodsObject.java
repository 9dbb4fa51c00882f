/*
 * Holds a master shop id, a partner shop id and a shelves value, all as strings with plain
 * accessors.
 */
package com.hs.yjseller.entities;

public class GetSyncMasterGoodsObject extends BaseEntities {
    private String master_shop_id;
    private String partner_shop_id;
    /**
     * GoodsMessageObject treats the exact text "1" in its own shelves field as on-shelf, but this
     * class keeps shelves as bare text and does no such test.
     */
    private String shelves;

    public String getMaster_shop_id() {
        return master_shop_id;
    }

    public void setMaster_shop_id(String master_shop_id) {
        this.master_shop_id = master_shop_id;
    }

    public String getPartner_shop_id() {
        return partner_shop_id;
    }

    public void setPartner_shop_id(String partner_shop_id) {
        this.partner_shop_id = partner_shop_id;
    }

    public String getShelves() {
        return shelves;
    }

    public void setShelves(String shelves) {
        this.shelves = shelves;
    }
}
