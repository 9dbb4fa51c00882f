/*
 * Describes one sort option for a goods list as a serializable bean that only stores its fields.
 * It can hold the array of rules it accepts alongside the single rule in use, flags for being
 * selected by default and for being a filter, an icon and exhibit text, and a list of nested
 * GoodSort entries, so options can form a tree of any depth.
 */
package com.hs.yjseller.view.MultiExpandView;

import java.io.Serializable;
import java.util.List;

/**
 * A sort offered for a goods list: its title, index, the rules it can take (and the one chosen), and sub-sorts.
 */
public class GoodSort implements Serializable {

    private String sortTitle;
    private int sortIndex;
    /**
     * Kept as given, and setSortRule does not check that the chosen rule is one of these.
     */
    private String[] sortRules;
    private String sortRule;
    private boolean defaultSelected;
    private boolean filter;
    private String iconUrl;
    private String exhibit;
    /**
     * Children have the same type as their parent, so each child can carry its own children in
     * turn.
     */
    private List<GoodSort> goodsSort;

    public String getSortTitle() {
        return sortTitle;
    }

    public void setSortTitle(String sortTitle) {
        this.sortTitle = sortTitle;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String[] getSortRules() {
        return sortRules;
    }

    public void setSortRules(String[] sortRules) {
        this.sortRules = sortRules;
    }

    public String getSortRule() {
        return sortRule;
    }

    public void setSortRule(String sortRule) {
        this.sortRule = sortRule;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getExhibit() {
        return exhibit;
    }

    public void setExhibit(String exhibit) {
        this.exhibit = exhibit;
    }

    public List<GoodSort> getGoodsSort() {
        return goodsSort;
    }

    public void setGoodsSort(List<GoodSort> goodsSort) {
        this.goodsSort = goodsSort;
    }
}
