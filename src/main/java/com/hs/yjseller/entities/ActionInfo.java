/*
 * Plain data holder with an icon URL and a segue string, each set and read only through its
 * accessors.
 */
package com.hs.yjseller.entities;

public class ActionInfo extends BaseEntities {
    private String iconUrl;
    private String segue;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }
}
