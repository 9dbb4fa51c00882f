/*
 * Holds the ids, flags and texts of one partner request and its reply: applicant and submitter
 * imuc ids, a relation type, an agree flag, a message, an apply id, a reply message and a status.
 */
package com.hs.yjseller.entities;

public class GetApprovePartnerObject extends BaseEntities {
    private String applyImucId;
    private String submitImucId;
    /**
     * relationType and isAgree are ints that read 0 when never set. isAgree is an int, not a
     * boolean, so any number can be stored in it.
     */
    private int relationType;
    private int isAgree;
    private String msg;
    private String apply_id;
    private String reply_message;
    /**
     * status is text and is not checked against any set of values here.
     */
    private String status;

    public String getApplyImucId() {
        return applyImucId;
    }

    public void setApplyImucId(String applyImucId) {
        this.applyImucId = applyImucId;
    }

    public String getSubmitImucId() {
        return submitImucId;
    }

    public void setSubmitImucId(String submitImucId) {
        this.submitImucId = submitImucId;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public int getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getReply_message() {
        return reply_message;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
