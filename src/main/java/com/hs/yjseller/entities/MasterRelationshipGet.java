/*
 * Write-only request holding one master_shop_id, set through its only setter.
 */
package com.hs.yjseller.entities;

public class MasterRelationshipGet extends BaseEntities {

    private String master_shop_id;

    public void setMaster_shop_id(String master_shop_id) {
        this.master_shop_id = master_shop_id;
    }
}
