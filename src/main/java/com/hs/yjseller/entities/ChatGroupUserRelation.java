/*
 * Maps the chat_group_user_relation table with ORMLite. Each row links one user, by userImucId and
 * userShopId, to one group, by groupId and easemobId, and holds that user's nickname in that
 * group. The nickname lives here per group; ChatGroupUser only carries a copy of it when its rows
 * are filled through a join.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Membership of one user in one chat group, with the user's nickname in that group.
 */
@DatabaseTable(tableName = "chat_group_user_relation")
public class ChatGroupUserRelation extends BaseEntities {
    /**
     * Generated on insert and without an accessor; rows are reached through the indexed ids below.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * groupId, easemobId and userImucId are each indexed for lookups. There is no unique
     * combination, so saving the same membership twice yields two rows.
     */
    @DatabaseField(index = true)
    private String groupId;
    @DatabaseField(index = true)
    private String easemobId;
    @DatabaseField(index = true)
    private String userImucId;
    @DatabaseField
    private String userShopId;
    @DatabaseField
    private String userGroupNickRemark;//群昵称
    @DatabaseField
    private String createDate;
    @DatabaseField
    private String updateDate;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getEasemobId() {
        return easemobId;
    }

    public void setEasemobId(String easemobId) {
        this.easemobId = easemobId;
    }

    public String getUserImucId() {
        return userImucId;
    }

    public void setUserImucId(String userImucId) {
        this.userImucId = userImucId;
    }

    public String getUserShopId() {
        return userShopId;
    }

    public void setUserShopId(String userShopId) {
        this.userShopId = userShopId;
    }

    public String getUserGroupNickRemark() {
        return userGroupNickRemark;
    }

    public void setUserGroupNickRemark(String userGroupNickRemark) {
        this.userGroupNickRemark = userGroupNickRemark;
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
}
