/*
 * Groups what a goods list offers into one serializable bean: the GoodSort options, the
 * GoodExhibit display modes and a FilterConfig. The accessors only store and return references,
 * with no copying or checks.
 */
package com.hs.yjseller.view.MultiExpandView;

import java.io.Serializable;
import java.util.List;

/**
 * The sorts, exhibits and filter settings offered for a goods list.
 */
public class UICombineSort implements Serializable {

    private List<GoodSort> sortList;
    private List<GoodExhibit> exhibitList;
    private FilterConfig filterConfig;

    public List<GoodSort> getSortList() {
        return sortList;
    }

    public void setSortList(List<GoodSort> sortList) {
        this.sortList = sortList;
    }

    public List<GoodExhibit> getExhibitList() {
        return exhibitList;
    }

    public void setExhibitList(List<GoodExhibit> exhibitList) {
        this.exhibitList = exhibitList;
    }

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    public void setFilterConfig(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }
}
