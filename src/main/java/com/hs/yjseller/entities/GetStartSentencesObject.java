/*
 * Wraps a single imucUid string, settable and readable, null until assigned.
 */
package com.hs.yjseller.entities;

public class GetStartSentencesObject extends BaseEntities {
    private String imucUid;

    public String getImucUid() {
        return imucUid;
    }

    public void setImucUid(String imucUid) {
        this.imucUid = imucUid;
    }
}
