package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class StatisticsResp extends BaseEntities {

    private String month_sales;
    private String month_income;
    private String daily_users;

    public String getMonth_sales() {
        return month_sales;
    }

    public String getMonth_income() {
        return month_income;
    }

    public String getDaily_users() {
        return daily_users;
    }
}
