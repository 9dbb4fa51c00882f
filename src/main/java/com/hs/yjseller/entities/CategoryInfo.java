package com.hs.yjseller.entities;

public class CategoryInfo extends BaseEntities {
    private String category_name;
    private String marketProducts;
    private String goods_sum;
    private String category_id;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getMarketProducts() {
        return marketProducts;
    }

    public void setMarketProducts(String marketProducts) {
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
