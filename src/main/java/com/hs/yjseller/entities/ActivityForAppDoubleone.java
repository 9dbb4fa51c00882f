/*
 * Plain data holder for an activity entry: a shown title, an HTTP URL and an icon. Each is a
 * String read and written only through accessors, with no checks or derived values.
 */
package com.hs.yjseller.entities;

public class ActivityForAppDoubleone extends BaseEntities {
    private String activeShowTitle;
    private String activeHttpUrl;
    private String activeIcon;

    public String getActiveShowTitle() {
        return activeShowTitle;
    }

    public void setActiveShowTitle(String activeShowTitle) {
        this.activeShowTitle = activeShowTitle;
    }

    public String getActiveHttpUrl() {
        return activeHttpUrl;
    }

    public void setActiveHttpUrl(String activeHttpUrl) {
        this.activeHttpUrl = activeHttpUrl;
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }
}
