/*
 * Write-only request to apply as partner of a master shop: the master shop id, a message, and
 * client settings.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class ApplyPartner extends BaseEntities {

    private String master_shop_id;
    private String apply_message;
    private String client_config; // ClientConfig as a JSON string

    public void setMaster_shop_id(String master_shop_id) {
        this.master_shop_id = master_shop_id;
    }

    public void setApply_message(String apply_message) {
        this.apply_message = apply_message;
    }

    /**
     * Takes text that is already serialized JSON; this class does no serialization itself.
     */
    public void setClient_config(String client_config) {
        this.client_config = client_config;
    }
}
