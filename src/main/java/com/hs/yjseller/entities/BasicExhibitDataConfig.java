/*
 * Carries a title, an icon URL and an int type code through plain accessors, with type reading 0
 * until set; BillConfig keeps two lists of these.
 */
package com.hs.yjseller.entities;

public class BasicExhibitDataConfig extends BaseEntities {
    private String title;
    private String iconUrl;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
