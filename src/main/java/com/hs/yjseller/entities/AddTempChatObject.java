/*
 * Holds the two imucUids of a temporary chat, the requesting side and the responding side, plus a
 * relation type. All three are Strings with plain accessors that start out null.
 */
package com.hs.yjseller.entities;

public class AddTempChatObject extends BaseEntities {
    private String requestImucUid;
    private String responseImucUid;
    private String relationType;

    public String getRequestImucUid() {
        return requestImucUid;
    }

    public void setRequestImucUid(String requestImucUid) {
        this.requestImucUid = requestImucUid;
    }

    public String getResponseImucUid() {
        return responseImucUid;
    }

    public void setResponseImucUid(String responseImucUid) {
        this.responseImucUid = responseImucUid;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }
}
