/*
 * Holds the data of a goods reminder: a wid, an aid_goodsId, a sellType, an int status, a topic
 * and an activityId, with plain accessors.
 */
package com.hs.yjseller.entities.Model.marketing;

import java.io.Serializable;

public class GoodsRemind implements Serializable {
    private String wid = null;
    private String aid_goodsId = null;
    private String sellType = null;
    /**
     * status is a primitive int, so it reads 0 when never set, while every other field here is a
     * String that reads null.
     */
    private int status;
    private String topic = null;
    private String activityId = null;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getAid_goodsId() {
        return aid_goodsId;
    }

    public void setAid_goodsId(String aid_goodsId) {
        this.aid_goodsId = aid_goodsId;
    }

    public String getSellType() {
        return sellType;
    }

    public void setSellType(String sellType) {
        this.sellType = sellType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
