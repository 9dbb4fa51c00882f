/*
 * Parameter object for a friend request: the target's imucUid and shop id, the submitter's id and
 * shop id, a message and a relation type. All six fields are Strings with plain accessors, and
 * nothing is checked or defaulted.
 */
package com.hs.yjseller.entities;

public class AddFriendParam extends BaseEntities {
    private String targetImucUid;
    private String submitId;
    private String msg;
    /**
     * The relation type is kept as a raw String, and no allowed values are enforced here, so any
     * field left unset stays null.
     */
    private String relationType;
    private String targetShopId;
    private String submitShopId;

    public String getTargetImucUid() {
        return targetImucUid;
    }

    public void setTargetImucUid(String targetImucUid) {
        this.targetImucUid = targetImucUid;
    }

    public String getSubmitId() {
        return submitId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getTargetShopId() {
        return targetShopId;
    }

    public void setTargetShopId(String targetShopId) {
        this.targetShopId = targetShopId;
    }

    public String getSubmitShopId() {
        return submitShopId;
    }

    public void setSubmitShopId(String submitShopId) {
        this.submitShopId = submitShopId;
    }
}
