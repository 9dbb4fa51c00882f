/*
 * Holds one page of a goods list: the entries, two maps, page and row totals and a version number,
 * each behind a plain setter and getter.
 */
package com.wellatra.library.net.bean.model;

import java.util.List;
import java.util.Map;

public class GoodsListResponse {
    private List<GoodsSoaEntity> goodsList;
    /**
     * Raw Map types carry no key or value types, so readers must cast whatever they take out.
     */
    private Map lastPeriodMap;
    private Map PeriodMap;
    /**
     * Boxed Integer and Long fields stay null until set, so unboxing a getter result to int or
     * long before that throws NullPointerException.
     */
    private Integer pageTotal;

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

    /**
     * Declared after the accessors, which is allowed because fields are in scope throughout the
     * class body.
     */
    private Long rowsTotal;
    private Long lastVersion;

}
