/*
 * Bundles string ids, paging values, flags, two string lists and a ChatGroupAttrMap as plain
 * fields with getters and setters and no logic. Which fields are filled is left to whoever builds
 * it; nothing here checks that related fields are set together. It holds both single ids (imucId,
 * imucUid) and list forms (imucIds, imucUids), and each of the four is independent of the others.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class ChatGroupParam extends BaseEntities {
    /**
     * The list form next to the single imucId. The two are separate fields, and setting one does
     * not fill the other.
     */
    private List<String> imucIds;
    /**
     * Null until setAttrMap is called; no default instance is created.
     */
    private ChatGroupAttrMap attrMap;
    private String submitId;
    private String groupId;
    private String imucUid;
    /**
     * pageNum and pageSize are kept as strings, so no numeric check or default applies here; a
     * null stays null.
     */
    private String pageNum;
    private String pageSize;
    private String esmobId;
    private String ignoreUserDetail;
    /**
     * A timestamp kept as text; this class never parses or compares it.
     */
    private String lastUpdateTimeStamp;
    private String targetImucUid;
    private String submitShopId;
    private String targetShopId;
    private String relationType;
    /**
     * A flag kept as a string rather than a boolean; this class does not interpret its value.
     */
    private String isBlack;
    private String remark;
    private String type;
    private String imucId;
    private String adminUid;
    /**
     * The list form next to the single imucUid. The two fields are set and read independently.
     */
    private List<String> imucUids;
    private String alertMessage;
    private String ownerId;
    private String newName;

    /**
     * Returns the stored list reference, not a copy, so a caller's edits change this object. It is
     * null until setImucIds is called.
     */
    public List<String> getImucIds() {
        return imucIds;
    }

    public void setImucIds(List<String> imucIds) {
        this.imucIds = imucIds;
    }

    public ChatGroupAttrMap getAttrMap() {
        return attrMap;
    }

    public void setAttrMap(ChatGroupAttrMap attrMap) {
        this.attrMap = attrMap;
    }

    public String getSubmitId() {
        return submitId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getImucUid() {
        return imucUid;
    }

    public void setImucUid(String imucUid) {
        this.imucUid = imucUid;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getEsmobId() {
        return esmobId;
    }

    public void setEsmobId(String esmobId) {
        this.esmobId = esmobId;
    }

    public String getIgnoreUserDetail() {
        return ignoreUserDetail;
    }

    public void setIgnoreUserDetail(String ignoreUserDetail) {
        this.ignoreUserDetail = ignoreUserDetail;
    }

    public String getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public void setLastUpdateTimeStamp(String lastUpdateTimeStamp) {
        this.lastUpdateTimeStamp = lastUpdateTimeStamp;
    }

    public String getTargetImucUid() {
        return targetImucUid;
    }

    public void setTargetImucUid(String targetImucUid) {
        this.targetImucUid = targetImucUid;
    }

    public String getSubmitShopId() {
        return submitShopId;
    }

    public void setSubmitShopId(String submitShopId) {
        this.submitShopId = submitShopId;
    }

    public String getTargetShopId() {
        return targetShopId;
    }

    public void setTargetShopId(String targetShopId) {
        this.targetShopId = targetShopId;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImucId() {
        return imucId;
    }

    public void setImucId(String imucId) {
        this.imucId = imucId;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    /**
     * Like getImucIds, this returns the stored list itself, so changes a caller makes to it are
     * seen here.
     */
    public List<String> getImucUids() {
        return imucUids;
    }

    public void setImucUids(List<String> imucUids) {
        this.imucUids = imucUids;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }
}
