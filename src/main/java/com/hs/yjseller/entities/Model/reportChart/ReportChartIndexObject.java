/*
 * Groups a wid, an ActionItem and a list of ReportChartItemInfo entries as one indexed chart
 * object. ReportChartInfoResponse holds two of these objects.
 */
package com.hs.yjseller.entities.Model.reportChart;

import com.wellatra.library.net.bean.model.ActionItem;

import java.io.Serializable;
import java.util.List;

public class ReportChartIndexObject implements Serializable {
    private String wid = null;
    private ActionItem actionItem = null;
    /**
     * infoList is null until set, and the getter returns the stored list.
     */
    private List<ReportChartItemInfo> infoList = null;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public ActionItem getActionItem() {
        return actionItem;
    }

    public void setActionItem(ActionItem actionItem) {
        this.actionItem = actionItem;
    }

    public List<ReportChartItemInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<ReportChartItemInfo> infoList) {
        this.infoList = infoList;
    }
}
