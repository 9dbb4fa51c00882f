/*
 * Pairs query fields with a list of LocalContactInfo entries. The query fields are an IM type, a
 * business type and id, a role, paging values, a timestamp and a submitting id. Each field is a
 * bare value with a getter and setter, nothing is checked or converted, and every field starts
 * null.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class GetContactsObject extends BaseEntities {
    private String imType;
    private String bizType;
    private String roleType;
    private String bizId;
    /**
     * Paging values are kept as strings, not ints, so a caller sets for example "20" and "1"; no
     * parsing or range check happens here.
     */
    private String pageSize;
    private String pageNum;
    private String timeStamp;
    private String submitImucId;
    /**
     * The list reference is stored and returned as passed, so changes a caller makes through that
     * list show up in this object too.
     */
    private List<LocalContactInfo> contacts;

    public String getImType() {
        return imType;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSubmitImucId() {
        return submitImucId;
    }

    public void setSubmitImucId(String submitImucId) {
        this.submitImucId = submitImucId;
    }

    public List<LocalContactInfo> getContacts() {
        return contacts;
    }

    public void setContacts(List<LocalContactInfo> contacts) {
        this.contacts = contacts;
    }
}
