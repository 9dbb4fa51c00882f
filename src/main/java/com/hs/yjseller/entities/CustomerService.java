/*
 * Maps a customer service account to the ORMLite table CustomerService, with one row per imucId.
 * Every field is a string column, so the same object serves as the stored row and as the in-memory
 * value. Besides the account's picture url, nickname and service id, it holds a biz id and type, a
 * parent biz id and type, a relation and a parent imucId.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A customer service account of a shop or supplier, cached by its imucId.
 */
@DatabaseTable(tableName = "CustomerService")
public class CustomerService extends BaseEntities {
    /**
     * The primary key of the table. Two objects with the same imucId refer to the same stored row.
     */
    @DatabaseField(id = true)
    private String imucId;
    @DatabaseField
    private String imgUrl;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private String cusServiceId;
    @DatabaseField
    private String parentBizType;
    @DatabaseField
    private String bizId;
    @DatabaseField
    private String bizType;
    @DatabaseField
    private String relation;
    @DatabaseField
    private String parentBizId;
    /**
     * parentImucId is a plain column; nothing here links it to another row or checks that the
     * parent exists.
     */
    @DatabaseField
    private String parentImucId;

    public String getImucId() {
        return imucId;
    }

    public void setImucId(String imucId) {
        this.imucId = imucId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCusServiceId() {
        return cusServiceId;
    }

    public void setCusServiceId(String cusServiceId) {
        this.cusServiceId = cusServiceId;
    }

    public String getParentBizType() {
        return parentBizType;
    }

    public void setParentBizType(String parentBizType) {
        this.parentBizType = parentBizType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getParentBizId() {
        return parentBizId;
    }

    public void setParentBizId(String parentBizId) {
        this.parentBizId = parentBizId;
    }

    public String getParentImucId() {
        return parentImucId;
    }

    public void setParentImucId(String parentImucId) {
        this.parentImucId = parentImucId;
    }
}
