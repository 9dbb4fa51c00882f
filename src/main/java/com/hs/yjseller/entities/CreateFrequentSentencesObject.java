/*
 * Holds four string values, imucUid, content, orderNum and updateTime, with plain accessors and no
 * logic.
 */
package com.hs.yjseller.entities;

public class CreateFrequentSentencesObject extends BaseEntities {
    private String imucUid;
    private String content;
    /**
     * Kept as text, so sorting by it compares strings: "10" sorts before "9" unless callers parse
     * it first.
     */
    private String orderNum;
    private String updateTime;

    public String getImucUid() {
        return imucUid;
    }

    public void setImucUid(String imucUid) {
        this.imucUid = imucUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
