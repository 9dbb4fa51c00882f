package com.hs.yjseller.entities;

public class CustomerService extends BaseEntities {
    private String imucId;
    private String imgUrl;
    private String nickName;
    private String cusServiceId;
    private String parentBizType;
    private String bizId;
    private String bizType;
    private String relation;
    private String parentBizId;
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
