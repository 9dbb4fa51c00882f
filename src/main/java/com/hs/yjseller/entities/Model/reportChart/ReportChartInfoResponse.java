package com.hs.yjseller.entities.Model.reportChart;

import java.io.Serializable;

public class ReportChartInfoResponse implements Serializable {
    private String shareProfit = null;
    private String consignmentEarn = null;

    public String getShareProfit() {
        return shareProfit;
    }

    public void setShareProfit(String shareProfit) {
        this.shareProfit = shareProfit;
    }

    public String getConsignmentEarn() {
        return consignmentEarn;
    }

    public void setConsignmentEarn(String consignmentEarn) {
        this.consignmentEarn = consignmentEarn;
    }
}
