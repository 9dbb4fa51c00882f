package com.hs.yjseller.entities;

public class BillConfig extends BaseEntities {
    private String billTypeConfig;
    private String timeConfig;

    public String getBillTypeConfig() {
        return billTypeConfig;
    }

    public void setBillTypeConfig(String billTypeConfig) {
        this.billTypeConfig = billTypeConfig;
    }

    public String getTimeConfig() {
        return timeConfig;
    }

    public void setTimeConfig(String timeConfig) {
        this.timeConfig = timeConfig;
    }
}
