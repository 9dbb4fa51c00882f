/*
 * Describes one search type: its label, icon resource, int type, hint text, per-type tab and sort
 * configuration, and a flag marking a default search word. The two config setters and
 * setDefaultSearchWord return this for chaining. clone copies every field into a new instance.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.view.search.SearchTabConfig;

public class SearchType extends BaseEntities {
    private String typeName;
    private int iconResId;
    private int type;
    private String hitTxt;

    private SearchTabConfig searchTabConfig;// 对应起搜索服配置参数

    private SearchSortConfigParam searchSortConfigParam;// 对应搜索的排序配置参数

    private boolean isDefaultSearchWord;//如果是用户点击之前没有搜索词时默认的搜索词为true，否则为false

    public SearchType() {
    }

    public SearchType(String typeName, int iconResId, int type, String hitTxt) {
        this.typeName = typeName;
        this.iconResId = iconResId;
        this.type = type;
        this.hitTxt = hitTxt;
    }

    /**
     * Leaves iconResId at 0 and both config fields null.
     */
    public SearchType(String typeName, int type, String hitTxt) {
        this.typeName = typeName;
        this.type = type;
        this.hitTxt = hitTxt;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHitTxt() {
        return hitTxt;
    }

    public void setHitTxt(String hitTxt) {
        this.hitTxt = hitTxt;
    }

    public SearchTabConfig getSearchTabConfig() {
        return searchTabConfig;
    }

    public SearchType setSearchTabConfig(SearchTabConfig searchTabConfig) {
        this.searchTabConfig = searchTabConfig;
        return this;
    }

    public SearchSortConfigParam getSearchSortConfigParam() {
        return searchSortConfigParam;
    }

    public SearchType setSearchSortConfigParam(SearchSortConfigParam searchSortConfigParam) {
        this.searchSortConfigParam = searchSortConfigParam;
        return this;
    }

    public boolean isDefaultSearchWord() {
        return isDefaultSearchWord;
    }

    public SearchType setDefaultSearchWord(boolean defaultSearchWord) {
        isDefaultSearchWord = defaultSearchWord;
        return this;
    }

    @Override
    public SearchType clone() {
        SearchType searchType = new SearchType();
        searchType.setType(this.type);
        searchType.setTypeName(typeName);
        searchType.setHitTxt(hitTxt);
        searchType.setIconResId(iconResId);
        searchType.setDefaultSearchWord(isDefaultSearchWord);
        searchType.setSearchSortConfigParam(searchSortConfigParam);
        searchType.setSearchTabConfig(searchTabConfig);
        return searchType;
    }
}
