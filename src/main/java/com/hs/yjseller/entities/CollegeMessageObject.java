package com.hs.yjseller.entities;

import java.util.List;

public class CollegeMessageObject extends BaseEntities {
    private List<CollegeMessageItemObject> itemObjects;
    private String notice_timestamp;
    private String notice_type;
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
