/*
 * Maps one message to the CollegeMessageObject table with ORMLite, keyed by notice_id. Its list of
 * items is held only in memory and must be loaded or saved through CollegeMessageItemObject
 * separately.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "CollegeMessageObject")
public class CollegeMessageObject implements Serializable {
    private List<CollegeMessageItemObject> itemObjects; // not a column
    @DatabaseField
    private String notice_timestamp;
    @DatabaseField
    private String notice_type;
    /**
     * The primary key. Creating a second row with the same notice_id fails, so repeat saves need
     * an update or createOrUpdate.
     */
    @DatabaseField(id = true)
    private String notice_id;

    public List<CollegeMessageItemObject> getItemObjects() {
        return itemObjects;
    }

    public void setItemObjects(List<CollegeMessageItemObject> itemObjects) {
        this.itemObjects = itemObjects;
    }

    public String getNotice_timestamp() {
        return notice_timestamp;
    }

    public void setNotice_timestamp(String notice_timestamp) {
        this.notice_timestamp = notice_timestamp;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }
}
