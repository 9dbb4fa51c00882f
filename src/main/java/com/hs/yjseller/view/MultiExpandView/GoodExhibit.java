package com.hs.yjseller.view.MultiExpandView;

import java.io.Serializable;

/**
 * A way to show a goods list (list or grid), with its icon.
 */
public class GoodExhibit implements Serializable {

    private String iconUrl;
    private String exhibit;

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
}
