package com.hs.yjseller.entities.Model.reportChart;

import java.io.Serializable;

public class ReportChartIndexObject implements Serializable {
    private String wid = null;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
