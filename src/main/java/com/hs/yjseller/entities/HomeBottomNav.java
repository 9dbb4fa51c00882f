/*
 * One type serves both levels: the outer object holds navList, and each entry in it is itself a
 * HomeBottomNav for one tab. A tab has a sort value, content, a title, normal and focused font
 * colours and icon URLs, a bubble, a web URL, a priority and a log value. Nothing here stops one
 * object from filling both the list and the tab fields.
 */
package com.hs.yjseller.entities;

import java.util.List;

/**
 * Bottom navigation of the main screen (navList) and one of its tabs.
 */
public class HomeBottomNav extends BaseEntities {

    /**
     * navList holds the same type, so entries could nest further lists; nothing here limits the
     * depth.
     */
    private List<HomeBottomNav> navList;
    /**
     * sort and priority are kept as text, so ordering tabs by them needs parsing by the caller; no
     * comparison is defined here.
     */
    private String sort;
    private String tabContain;
    private String title;
    /**
     * Colour values are plain strings; their format is not checked here.
     */
    private String fontColor;
    private String focusFontColor;
    private String titleIconUrl;
    private String focusTitleIconUrl;
    /**
     * bubble and webUrl have getters but no setters, so no code shown here assigns them and they
     * read null unless filled some other way.
     */
    private String bubble;
    private String webUrl;
    private String priority;
    private String log;

    public List<HomeBottomNav> getNavList() {
        return navList;
    }

    public void setNavList(List<HomeBottomNav> navList) {
        this.navList = navList;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTabContain() {
        return tabContain;
    }

    public void setTabContain(String tabContain) {
        this.tabContain = tabContain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFocusFontColor() {
        return focusFontColor;
    }

    public void setFocusFontColor(String focusFontColor) {
        this.focusFontColor = focusFontColor;
    }

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public void setTitleIconUrl(String titleIconUrl) {
        this.titleIconUrl = titleIconUrl;
    }

    public String getFocusTitleIconUrl() {
        return focusTitleIconUrl;
    }

    public void setFocusTitleIconUrl(String focusTitleIconUrl) {
        this.focusTitleIconUrl = focusTitleIconUrl;
    }

    public String getBubble() {
        return bubble;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
