/*
 * Serializable bean wrapping a SubscriptionMsgContent under message, together with fromid and
 * total strings, all null until set.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class MessageContent implements Serializable {
    private SubscriptionMsgContent message = null;
    private String fromid = null;
    /**
     * total is text, so any arithmetic on it needs the caller to parse it first.
     */
    private String total = null;

    public SubscriptionMsgContent getMessage() {
        return message;
    }

    public void setMessage(SubscriptionMsgContent message) {
        this.message = message;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
