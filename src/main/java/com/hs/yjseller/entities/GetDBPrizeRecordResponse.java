package com.hs.yjseller.entities;

public class GetDBPrizeRecordResponse extends BaseEntities {
    private String getDBPrizeRecordList;

    public String getGetDBPrizeRecordList() {
        return getDBPrizeRecordList;
    }

    public void setGetDBPrizeRecordList(String getDBPrizeRecordList) {
        this.getDBPrizeRecordList = getDBPrizeRecordList;
    }
}
