/*
 * Maps one item of a message to the CollegeMessageItemObject table with ORMLite. It implements
 * Serializable directly instead of extending BaseEntities. Each row carries its own notice_type
 * and notice_id columns, the same names CollegeMessageObject uses, including its primary key.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CollegeMessageItemObject")
public class CollegeMessageItemObject implements Serializable {
    /**
     * Generated by the database on insert, so two items with equal content still get separate
     * rows; there is no accessor for it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String img;
    @DatabaseField
    private String url;
    @DatabaseField
    private String segue;
    /**
     * Neither notice field is indexed or unique, so several items may share one notice_id.
     */
    @DatabaseField
    private String notice_type;
    @DatabaseField
    private String notice_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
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
