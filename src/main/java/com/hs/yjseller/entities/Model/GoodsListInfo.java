/*
 * Serializable bean tying a MarketProduct under goods_detail to the strings shop_id, goods_id and
 * is_direct_collection_goods, all null until set.
 */
package com.hs.yjseller.entities.Model;

import com.hs.yjseller.entities.MarketProduct;

import java.io.Serializable;

public class GoodsListInfo implements Serializable {
    /**
     * Holds the caller's MarketProduct reference itself, so changes to that object show through
     * here.
     */
    private MarketProduct goods_detail = null;
    private String shop_id = null;
    private String goods_id = null;
    /**
     * Stored as a string rather than a boolean, so callers compare text; nothing here limits its
     * values.
     */
    private String is_direct_collection_goods = null;

    public MarketProduct getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(MarketProduct goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getIs_direct_collection_goods() {
        return is_direct_collection_goods;
    }

    public void setIs_direct_collection_goods(String is_direct_collection_goods) {
        this.is_direct_collection_goods = is_direct_collection_goods;
    }
}
