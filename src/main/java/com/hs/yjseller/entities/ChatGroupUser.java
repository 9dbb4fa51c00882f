/*
 * Holds one chat-group member as an ORMLite row in chat_group_user, plus three in-memory fields
 * used while a member list is on screen. The two relation helpers compare the relation column with
 * the class constants. getGroupNameForUI picks the label to show from the remark, group nickname
 * and nickname columns, in that fixed order.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A member of a chat group. Rows read back through joins also carry the member's group nickname, the contact remark name and the contact relation, so those are columns here too.
 */
@DatabaseTable(tableName = "chat_group_user")
public class ChatGroupUser extends BaseEntities {
    /**
     * Values of the relation column. They are compared with equals and the constant first, so a
     * null or any other relation matches neither helper.
     */
    public static final String RELATION_TYPE_PARTNER = "-1";
    public static final String RELATION_TYPE_MASTER = "1";

    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Indexed because members are looked up by this id; the index does not make it unique.
     */
    @DatabaseField(index = true)
    private String imucUid;
    @DatabaseField
    private String shopId;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private String headImgUrl;
    @DatabaseField
    private String mdNo;
    @DatabaseField
    private String phoneNo;
    @DatabaseField
    private String userGroupNickRemark;//群昵称
    @DatabaseField
    private String contactRemarkName;//通讯录备注名
    @DatabaseField
    private String relation;//通讯录关系 1:会掌柜 -1:合伙人
    @DatabaseField
    private String createDate;
    @DatabaseField
    private String updateDate;
    private boolean del;//是否已不在群中
    private boolean alertMsg;//是否接收群消息提醒
    private int imgResId;//成员列表里的添加/删除按钮图标

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImucUid() {
        return imucUid;
    }

    public void setImucUid(String imucUid) {
        this.imucUid = imucUid;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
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

    public String getUserGroupNickRemark() {
        return userGroupNickRemark;
    }

    public void setUserGroupNickRemark(String userGroupNickRemark) {
        this.userGroupNickRemark = userGroupNickRemark;
    }

    public String getContactRemarkName() {
        return contactRemarkName;
    }

    public void setContactRemarkName(String contactRemarkName) {
        this.contactRemarkName = contactRemarkName;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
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

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public boolean isAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(boolean alertMsg) {
        this.alertMsg = alertMsg;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    /**
     * The contact remark name, else the nickname in the group, else the user's nickname.
     */
    public String getGroupNameForUI() {
        // Empty strings count as missing for the first two choices. Example: contactRemarkName ""
        // and userGroupNickRemark "Ann" give "Ann". With both empty, the nickname is returned as
        // it is, even when it is null or empty.
        if (contactRemarkName != null && contactRemarkName.length() > 0) {
            return contactRemarkName;
        }
        if (userGroupNickRemark != null && userGroupNickRemark.length() > 0) {
            return userGroupNickRemark;
        }
        return nickName;
    }

    public boolean isPartner() {
        // The constant is the receiver, so a null relation returns false instead of throwing.
        return RELATION_TYPE_PARTNER.equals(relation);
    }

    public boolean isMaster() {
        return RELATION_TYPE_MASTER.equals(relation);
    }
}
