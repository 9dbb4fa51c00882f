/*
 * Holds one list of MarketProduct items.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class GoodStuffPage extends BaseEntities {
    private List<MarketProduct> marketProductList;

    /**
     * The only constructor takes the list, so Java supplies no no-argument constructor. The
     * reference is stored as passed, null included.
     */
    public GoodStuffPage(List<MarketProduct> marketProductList) {
        this.marketProductList = marketProductList;
    }

    public List<MarketProduct> getMarketProductList() {
        return marketProductList;
    }

    public void setMarketProductList(List<MarketProduct> marketProductList) {
        this.marketProductList = marketProductList;
    }
}
