/*
 * One page of GBGood products with totalPage and currentPage. It also holds planList, a map from
 * string keys to GBPlan entries.
 */
package com.hs.yjseller.entities;

import java.util.List;
import java.util.Map;

public class GBGoodsListResp extends BaseEntities {
    /**
     * Both page numbers default to 0 when never set; nothing here fixes whether counting starts at
     * 0 or 1.
     */
    private int totalPage;
    private int currentPage;
    private List<GBGood> productList;
    /**
     * Products and plans are held apart; nothing here matches a GBGood to its GBPlan.
     */
    private Map<String, GBPlan> planList;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<GBGood> getProductList() {
        return productList;
    }

    public void setProductList(List<GBGood> productList) {
        this.productList = productList;
    }

    public Map<String, GBPlan> getPlanList() {
        return planList;
    }

    public void setPlanList(Map<String, GBPlan> planList) {
        this.planList = planList;
    }
}
