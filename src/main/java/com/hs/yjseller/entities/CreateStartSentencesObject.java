/*
 * Pairs a user id (imucUid) with a content string. Both start null and are set and read only
 * through the plain accessors.
 */
package com.hs.yjseller.entities;

public class CreateStartSentencesObject extends BaseEntities {
    private String imucUid;
    private String content;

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
}
