/*
 * Carries the options for filtering search results: a price range as text, lists of selectable
 * areas and guarantee services, and extra services as one comma-separated string. The class holds
 * only getters and setters, and no field gets a default, so each reads null until it is set.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.view.MultiExpandView.FilterArea;
import com.hs.yjseller.view.MultiExpandView.FilterService;

import java.util.List;

public class SearchResultFilterConfig extends BaseEntities {

    /**
     * Both prices stay as strings, so any parsing or range check happens where they are used.
     */
    private String lowPrice;//最低价
    private String maxPrice;//最高价

    private List<FilterArea> areaList;// 供应商售卖地区列表
    private List<FilterService> serviceList;//担保方式列表

    private String extraService; // 逗号分隔的额外服务


    public String getExtraService() {
        return extraService;
    }

    public void setExtraService(String extraService) {
        this.extraService = extraService;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<FilterArea> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<FilterArea> areaList) {
        this.areaList = areaList;
    }

    public List<FilterService> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<FilterService> serviceList) {
        this.serviceList = serviceList;
    }
}
