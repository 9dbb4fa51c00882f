package com.hs.yjseller.entities;

import java.util.List;

public class GoodStuffPage extends BaseEntities {
    private List<Object> marketProductList;

    public List<Object> getMarketProductList() {
        return marketProductList;
    }

    public void setMarketProductList(List<Object> marketProductList) {
        this.marketProductList = marketProductList;
    }
}
