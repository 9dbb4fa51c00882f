/*
 * One row of a sorted goods block; all five fields are set once in the constructor and afterwards
 * only read.
 */
package com.hs.yjseller.entities;

import java.util.List;

/**
 * One row of goods of a sorted block (hot sale, collection ...) of the shop index.
 */
public class SortInfo {

    private String sortName;
    private String sortCode;
    private String scenarios;
    /**
     * Row position as given by the caller; nothing here checks its range.
     */
    private int rowIndex;
    /**
     * Stored by reference, not copied, so later changes to the caller's list show through
     * getMarketProductList.
     */
    private List<MarketProduct> marketProductList;

    public String getSortName() {
        return sortName;
    }

    public String getSortCode() {
        return sortCode;
    }

    public String getScenarios() {
        return scenarios;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public List<MarketProduct> getMarketProductList() {
        return marketProductList;
    }

    public SortInfo(String sortName, String sortCode, String scenarios, int rowIndex, List<MarketProduct> marketProductList) {
        this.sortName = sortName;
        this.sortCode = sortCode;
        this.scenarios = scenarios;
        this.rowIndex = rowIndex;
        this.marketProductList = marketProductList;
    }
}
