/*
 * Bundles an imucUid with two lists of id strings, deletesId and sortId, over the inherited
 * BaseEntities fields. The setters store the passed list references, so later changes to those
 * lists show through here.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class BatchFrequentSentencesObject extends BaseEntities {
    private String imucUid;
    private List<String> deletesId;
    private List<String> sortId;

    public String getImucUid() {
        return imucUid;
    }

    public void setImucUid(String imucUid) {
        this.imucUid = imucUid;
    }

    public List<String> getDeletesId() {
        return deletesId;
    }

    public void setDeletesId(List<String> deletesId) {
        this.deletesId = deletesId;
    }

    public List<String> getSortId() {
        return sortId;
    }

    public void setSortId(List<String> sortId) {
        this.sortId = sortId;
    }
}
