/*
 * Serializable bean of three ints, page, scenarios and limit, all 0 until set. No setter
 * range-checks them, so zero or negative values pass through unchanged.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class GoodsList implements Serializable {
    private int page;
    private int scenarios;
    private int limit;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getScenarios() {
        return scenarios;
    }

    public void setScenarios(int scenarios) {
        this.scenarios = scenarios;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
