/*
 * Read-only company certification details of a shop, each field returned by its own getter with no
 * checks or parsing.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

/**
 * Company certification of a shop. authShow 1 shows the certification entry.
 */
public class AidShopAuthDetailResp extends BaseEntities {

    /**
     * An int, not a boolean; the class doc gives 1 as show, and no method here interprets other
     * values.
     */
    private int authShow;
    private String company_name;
    private String qrganization_code;
    private String company_rang;
    private String company_type;
    /**
     * Held as a string, so no date parsing happens here.
     */
    private String company_time;
    private String company_address;
    private String shop_service_tel;

    public int getAuthShow() {
        return authShow;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getQrganization_code() {
        return qrganization_code;
    }

    public String getCompany_rang() {
        return company_rang;
    }

    public String getCompany_type() {
        return company_type;
    }

    public String getCompany_time() {
        return company_time;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getShop_service_tel() {
        return shop_service_tel;
    }
}
