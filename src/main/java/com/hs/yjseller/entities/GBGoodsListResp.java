package com.hs.yjseller.entities;

import java.util.List;

public class GBGoodsListResp extends BaseEntities {
    private String totalPage;
    private String currentPage;
    private List<Object> productList;
    private List<Object> planList;

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public List<Object> getProductList() {
        return productList;
    }

    public void setProductList(List<Object> productList) {
        this.productList = productList;
    }

    public List<Object> getPlanList() {
        return planList;
    }

    public void setPlanList(List<Object> planList) {
        this.planList = planList;
    }
}
