/*
 * ORMLite-mapped notice row keyed by notice_id. itemObjects has no DatabaseField, so saving or
 * loading this row does not touch the articles. Callers fill that list from VShopMessageItemObject
 * rows that share the notice_id.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

/**
 * A shop notice as stored; its articles are kept in VShopMessageItemObject.
 */
@DatabaseTable(tableName = "VShopMessageObject")
public class VShopMessageObject implements Serializable {

    /**
     * Primary key supplied by the caller, not generated; two notices with the same id map to one
     * row.
     */
    @DatabaseField(id = true)
    private String notice_id;
    @DatabaseField
    private String notice_type;
    /**
     * Stored as a string column, so ordering by it compares text, not numbers.
     */
    @DatabaseField
    private String notice_timestamp;
    @DatabaseField
    private String segue;
    private List<VShopMessageItemObject> itemObjects; // not a column

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getNotice_timestamp() {
        return notice_timestamp;
    }

    public void setNotice_timestamp(String notice_timestamp) {
        this.notice_timestamp = notice_timestamp;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }

    public List<VShopMessageItemObject> getItemObjects() {
        return itemObjects;
    }

    public void setItemObjects(List<VShopMessageItemObject> itemObjects) {
        this.itemObjects = itemObjects;
    }
}
