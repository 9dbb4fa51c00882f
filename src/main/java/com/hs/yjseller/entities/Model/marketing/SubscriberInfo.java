/*
 * Stores one subscribed account per wid and aid as an ORMLite row with a generated integer id.
 * name, head_img, status and update_time are persisted as strings, while lastMsg lives only in
 * memory.
 */
package com.hs.yjseller.entities.Model.marketing;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A subscribed account of the signed-in user (wid). One row per wid and aid.
 */
@DatabaseTable(tableName = "SubscriberInfo")
public class SubscriberInfo implements Serializable {
    /**
     * id is assigned by ORMLite when the row is created; on a new object it stays null until then.
     */
    @DatabaseField(generatedId = true)
    private Integer id = null;
    /**
     * wid and aid together form a unique combination, so inserting a second row with the same wid
     * and aid fails the unique constraint. The same aid under another wid is allowed.
     */
    @DatabaseField(uniqueCombo = true)
    private String wid = null;
    @DatabaseField(uniqueCombo = true)
    private String aid = null;
    @DatabaseField
    private String name = null;
    @DatabaseField
    private String head_img = null;
    /**
     * status is stored as text, so it must be compared as a string, such as "0", not as a number.
     */
    @DatabaseField
    private String status = null;//0:关注中
    @DatabaseField
    private String update_time = null;
    /**
     * lastMsg is not persisted, so it reads null on every object loaded from the database until it
     * is set again.
     */
    private String lastMsg = null;//not a column

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }
}
