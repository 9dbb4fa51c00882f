/*
 * Pairs two lists of BasicExhibitDataConfig, billTypeConfig and timeConfig. Both are null until
 * set, so callers must check before iterating, and the setters keep the passed lists rather than
 * copies.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class BillConfig extends BaseEntities {
    private List<BasicExhibitDataConfig> billTypeConfig;
    private List<BasicExhibitDataConfig> timeConfig;

    public List<BasicExhibitDataConfig> getBillTypeConfig() {
        return billTypeConfig;
    }

    public void setBillTypeConfig(List<BasicExhibitDataConfig> billTypeConfig) {
        this.billTypeConfig = billTypeConfig;
    }

    public List<BasicExhibitDataConfig> getTimeConfig() {
        return timeConfig;
    }

    public void setTimeConfig(List<BasicExhibitDataConfig> timeConfig) {
        this.timeConfig = timeConfig;
    }
}
