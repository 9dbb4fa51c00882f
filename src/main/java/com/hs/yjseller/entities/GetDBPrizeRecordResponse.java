/*
 * Wraps one list of GetDBRecord items from the net library's model package. The list is stored and
 * returned as given and is null until set.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.GetDBRecord;

import java.util.List;

public class GetDBPrizeRecordResponse extends BaseEntities {
    private List<GetDBRecord> getDBPrizeRecordList;

    public List<GetDBRecord> getGetDBPrizeRecordList() {
        return getDBPrizeRecordList;
    }

    public void setGetDBPrizeRecordList(List<GetDBRecord> getDBPrizeRecordList) {
        this.getDBPrizeRecordList = getDBPrizeRecordList;
    }
}
