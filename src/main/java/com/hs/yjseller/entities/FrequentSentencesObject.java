/*
 * One saved phrase: its id, its text in content, and an updateTime string. The time is kept as
 * text, so no parsing or ordering happens here.
 */
package com.hs.yjseller.entities;

public class FrequentSentencesObject extends BaseEntities {
    private String content;
    private String id;
    private String updateTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
