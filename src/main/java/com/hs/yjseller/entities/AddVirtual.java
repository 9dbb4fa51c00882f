/*
 * Holds a goods_id and its buy_url as plain Strings, with accessor names that keep the same
 * snake_case spelling.
 */
package com.hs.yjseller.entities;

public class AddVirtual extends BaseEntities {
    private String buy_url;
    private String goods_id;

    public String getBuy_url() {
        return buy_url;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
