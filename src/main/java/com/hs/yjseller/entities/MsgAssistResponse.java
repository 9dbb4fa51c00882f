/*
 * Holds two independent references with their own accessors. Nothing ties them together, so a
 * reader may find one set and the other null.
 */
package com.hs.yjseller.entities;

/**
 * Conversation to open for a customer-service request: its list entry and the first message.
 */
public class MsgAssistResponse extends BaseEntities {

    private RefreshMessageObject refreshMessageObject;
    private EaseMessageObject easeMessageObject;

    public RefreshMessageObject getRefreshMessageObject() {
        return refreshMessageObject;
    }

    public EaseMessageObject getEaseMessageObject() {
        return easeMessageObject;
    }

    public void setRefreshMessageObject(RefreshMessageObject refreshMessageObject) {
        this.refreshMessageObject = refreshMessageObject;
    }

    public void setEaseMessageObject(EaseMessageObject easeMessageObject) {
        this.easeMessageObject = easeMessageObject;
    }
}
