/*
 * Holds one page of goods results together with page and row totals, a version value and two raw,
 * untyped maps; the accessors only store and return what they are given.
 */
package com.melnerix.library.net.bean.model;

import java.util.List;
import java.util.Map;

public class GoodsListResponse {
    private List<GoodsSoaEntity> goodsList;
    private Map lastPeriodMap;
    /**
     * The field name starts with a capital letter, so setPeriodMap assigns it without this, since
     * its parameter periodMap differs only in case.
     */
    private Map PeriodMap;
    /**
     * These are boxed types, so each total and the version stay null until set, and unboxing a
     * null one throws NullPointerException.
     */
    private Integer pageTotal;
    private Long rowsTotal;
    private Long lastVersion;

    public void setGoodsList(List<GoodsSoaEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public void setLastPeriodMap(Map lastPeriodMap) {
        this.lastPeriodMap = lastPeriodMap;
    }

    public void setPeriodMap(Map periodMap) {
        PeriodMap = periodMap;
    }

    public void setPageTotal(Integer pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setRowsTotal(Long rowsTotal) {
        this.rowsTotal = rowsTotal;
    }

    public void setLastVersion(Long lastVersion) {
        this.lastVersion = lastVersion;
    }

    public List<GoodsSoaEntity> getGoodsList() {
        return goodsList;
    }

    public Map getLastPeriodMap() {
        return lastPeriodMap;
    }

    public Map getPeriodMap() {
        return PeriodMap;
    }

    public Integer getPageTotal() {
        return pageTotal;
    }

    public Long getRowsTotal() {
        return rowsTotal;
    }

    public Long getLastVersion() {
        return lastVersion;
    }
}
