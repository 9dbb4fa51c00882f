/*
 * Groups a category name and id with a list of MarketProduct entries and a goods count kept as
 * text. goods_sum is set on its own and is never computed from the size of the list.
 */
package com.hs.yjseller.entities;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo extends BaseEntities {
    private String category_name;
    /**
     * Starts as an empty ArrayList, so on a new instance getMarketProducts returns a list that can
     * be added to. setMarketProducts can still replace it with null.
     */
    private List<MarketProduct> marketProducts = new ArrayList<MarketProduct>();
    private String goods_sum;
    private String category_id;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<MarketProduct> getMarketProducts() {
        return marketProducts;
    }

    public void setMarketProducts(List<MarketProduct> marketProducts) {
        this.marketProducts = marketProducts;
    }

    public String getGoods_sum() {
        return goods_sum;
    }

    public void setGoods_sum(String goods_sum) {
        this.goods_sum = goods_sum;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
