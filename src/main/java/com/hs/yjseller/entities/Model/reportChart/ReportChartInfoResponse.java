/*
 * Holds two ReportChartIndexObject values, shareProfit and consignmentEarn. They are independent
 * and each is null until set, so a reader must check both.
 */
package com.hs.yjseller.entities.Model.reportChart;

import java.io.Serializable;

public class ReportChartInfoResponse implements Serializable {
    private ReportChartIndexObject shareProfit = null;
    private ReportChartIndexObject consignmentEarn = null;

    public ReportChartIndexObject getShareProfit() {
        return shareProfit;
    }

    public void setShareProfit(ReportChartIndexObject shareProfit) {
        this.shareProfit = shareProfit;
    }

    public ReportChartIndexObject getConsignmentEarn() {
        return consignmentEarn;
    }

    public void setConsignmentEarn(ReportChartIndexObject consignmentEarn) {
        this.consignmentEarn = consignmentEarn;
    }
}
