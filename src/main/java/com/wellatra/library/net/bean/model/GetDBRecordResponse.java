/*
 * Holds a list of ActionItem and a list of GetDBRecord; each is returned as stored and is null if
 * never filled.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class GetDBRecordResponse extends BaseObject {
    private List<ActionItem> actionItemList;
    /**
     * Each GetDBRecord stamps its own curTime when it is constructed.
     */
    private List<GetDBRecord> getDBRecordList;

    public List<ActionItem> getActionItemList() {
        return actionItemList;
    }

    public List<GetDBRecord> getGetDBRecordList() {
        return getDBRecordList;
    }
}
