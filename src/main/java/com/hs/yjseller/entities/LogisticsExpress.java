package com.hs.yjseller.entities;

import java.util.List;

/**
 * Tracking of a parcel (express_data) and the order's own status steps (status_lists).
 */
public class LogisticsExpress extends BaseEntities {

    private List<LogisticsInfo> express_data;
    private List<LogisticsInfo> status_lists;

    public List<LogisticsInfo> getExpress_data() {
        return express_data;
    }

    public List<LogisticsInfo> getStatus_lists() {
        return status_lists;
    }
}
