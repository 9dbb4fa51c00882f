/*
 * Holds a title and subtitle pair, both nullable strings. ReportChartIndexObject keeps a list of
 * these.
 */
package com.hs.yjseller.entities.Model.reportChart;

import java.io.Serializable;

public class ReportChartItemInfo implements Serializable {
    private String title = null;
    private String subtitle = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
