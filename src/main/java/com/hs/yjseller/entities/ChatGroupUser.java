package com.hs.yjseller.entities;

public class ChatGroupUser extends BaseEntities {
    private boolean partner;
    private boolean master;
    private String imucUid;
    private String groupNameForUI;
    private String headImgUrl;
    private String userGroupNickRemark;
    private String nickName;
    private String contactRemarkName;
    private String mdNo;
    private String phoneNo;
    private int imgResId;
    private String shopId;
    private boolean del;
    private String createDate;
    private String updateDate;
    private String id;
    private boolean alertMsg;
    private String relation;

    public boolean isPartner() {
        return partner;
    }

    public void setPartner(boolean partner) {
        this.partner = partner;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public String getImucUid() {
        return imucUid;
    }

    public void setImucUid(String imucUid) {
        this.imucUid = imucUid;
    }

    public String getGroupNameForUI() {
        return groupNameForUI;
    }

    public void setGroupNameForUI(String groupNameForUI) {
        this.groupNameForUI = groupNameForUI;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getUserGroupNickRemark() {
        return userGroupNickRemark;
    }

    public void setUserGroupNickRemark(String userGroupNickRemark) {
        this.userGroupNickRemark = userGroupNickRemark;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContactRemarkName() {
        return contactRemarkName;
    }

    public void setContactRemarkName(String contactRemarkName) {
        this.contactRemarkName = contactRemarkName;
    }

    public String getMdNo() {
        return mdNo;
    }

    public void setMdNo(String mdNo) {
        this.mdNo = mdNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(boolean alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
