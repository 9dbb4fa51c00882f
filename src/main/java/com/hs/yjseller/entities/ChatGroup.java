/*
 * Maps a chat group to the ORMLite table chat_group, keyed by groupId, with indexes on the easemob
 * id, name, type and owner id columns. Most values, including flags and counts, are kept as
 * strings. Helper methods turn them into booleans, numbers and display text, with fallbacks for
 * null or unparsable input. top, troubleFree, groupUsersDto and userGroupNickRemark carry no
 * DatabaseField annotation, so they live only in memory and are lost on a round trip through the
 * table. getRefMsgObj copies group fields into a RefreshMessageObject and reads the current user
 * from GlobalHolder.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.Util;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 群组
 */
@DatabaseTable(tableName = "chat_group")
public class ChatGroup implements Serializable {

    /**
     * Marked id = true, so ORMLite uses groupId as the row identity of chat_group.
     */
    @DatabaseField(id = true)
    private String groupId;             //群ID

    @DatabaseField(indexName = "chat_group_easemob_id_index")
    private String easemobId;           //环信ID

    @DatabaseField(indexName = "chat_group_group_name_index")
    private String groupName;           //群组名字

    @DatabaseField
    private String groupDescription;    //群描述

    @DatabaseField(indexName = "chat_group_group_type_index")
    private String groupType;           //群类型

    @DatabaseField
    private String icon;                //群组头像

    /**
     * Compared with each member's imucUid in getChatGroupUserFromMemory; an empty value makes that
     * lookup return null.
     */
    @DatabaseField(indexName = "chat_group_owner_imucid_index")
    private String ownerImucId;

    /**
     * Kept as text; getAffiliationsCountInt parses it and falls back to 0.
     */
    @DatabaseField
    private String affiliationsCount;  //群成员个数

    @DatabaseField
    private String allowInvites;       //是否允许成员邀请

    @DatabaseField
    private String membersOnly; //仅允许列表中成员入群
    @DatabaseField
    private String openPublic; //是否公开可见

    @DatabaseField
    private String status; //状态

    /**
     * Kept as text; getMaxusersInt parses it and falls back to 500 when it is null or not a
     * number.
     */
    @DatabaseField
    private String maxusers; //用户上限数

    @DatabaseField
    private String announcement;
    /**
     * "1" 表示已经置顶
     */
    private String top;
    @DatabaseField
    private String createDate;
    @DatabaseField
    private String updateDate;
    /**
     * 不存表
     */
    private String troubleFree;
    @DatabaseField
    private String version;

    /**
     * Read as a long by getLastDescUpdateTimeLong, which yields -1 when it cannot be parsed.
     */
    @DatabaseField
    private String lastDescUpdateTime; //最后更新群描述的时间戳

    /**
     * 是否默认名字 true 表示默认名字
     **/
    @DatabaseField
    private String defaultName;
    /**
     * In-memory member list, not annotated and so not stored in chat_group; null until set.
     */
    private List<ChatGroupUser> groupUsersDto;
    private String userGroupNickRemark;

    /**
     * Upper bound on the pieces getIconImgs splits icon into; with a limit of 5, any commas after
     * the fourth stay inside the fifth piece.
     */
    public static final int MAX_USER_ICON_COUNT = 5;

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOwnerImucId() {
        return ownerImucId;
    }

    public void setOwnerImucId(String ownerImucId) {
        this.ownerImucId = ownerImucId;
    }

    public String getAffiliationsCount() {
        return affiliationsCount;
    }

    public void setAffiliationsCount(String affiliationsCount) {
        this.affiliationsCount = affiliationsCount;
    }

    public String getAllowInvites() {
        return allowInvites;
    }

    public void setAllowInvites(String allowInvites) {
        this.allowInvites = allowInvites;
    }

    public String getMembersOnly() {
        return membersOnly;
    }

    public void setMembersOnly(String membersOnly) {
        this.membersOnly = membersOnly;
    }

    public String getOpenPublic() {
        return openPublic;
    }

    public void setOpenPublic(String openPublic) {
        this.openPublic = openPublic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMaxusers() {
        return maxusers;
    }

    public void setMaxusers(String maxusers) {
        this.maxusers = maxusers;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getTroubleFree() {
        return troubleFree;
    }

    public void setTroubleFree(String troubleFree) {
        this.troubleFree = troubleFree;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ChatGroupUser> getGroupUsersDto() {
        return groupUsersDto;
    }

    public void setGroupUsersDto(List<ChatGroupUser> groupUsersDto) {
        this.groupUsersDto = groupUsersDto;
    }

    public String getUserGroupNickRemark() {
        return userGroupNickRemark;
    }

    public void setUserGroupNickRemark(String userGroupNickRemark) {
        this.userGroupNickRemark = userGroupNickRemark;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getLastDescUpdateTime() {
        return lastDescUpdateTime;
    }

    public void setLastDescUpdateTime(String lastDescUpdateTime) {
        this.lastDescUpdateTime = lastDescUpdateTime;
    }

    /**
     * Returns the first member in groupUsersDto whose imucUid equals ownerImucId. Returns null
     * when the list is null, ownerImucId is empty, or no member matches. The emptiness check sits
     * inside the loop, so with an empty id every member is visited and none matches.
     */
    public ChatGroupUser getChatGroupUserFromMemory() {
        if (groupUsersDto != null) {
            String myImucUid = ownerImucId;
            for (ChatGroupUser groupUser : groupUsersDto) {
                if (!Util.isEmpty(myImucUid) && myImucUid.equals(groupUser.getImucUid())) {
                    return groupUser;
                }
            }
        }
        return null;
    }

    /**
     * Only the exact string "1" counts as top; null, "0" or any other value gives false.
     */
    public boolean isTop() {
        return "1".equals(top);
    }

    /**
     * Case-insensitive match against "true", so "TRUE" passes and null or "1" do not;
     * isTroubleFree and isDefaultName use the same rule.
     */
    public boolean isAllowInvite() {
        return "true".equalsIgnoreCase(allowInvites);
    }

    public boolean isTroubleFree() {
        return "true".equalsIgnoreCase(troubleFree);
    }

    /**
     * Returns -1 when lastDescUpdateTime is null or not a whole number, swallowing the exception
     * silently; "12345" gives 12345.
     */
    public long getLastDescUpdateTimeLong() {
        long updateTime = -1;
        try {
            updateTime = Long.parseLong(lastDescUpdateTime);
        } catch (Exception e) {
        }
        return updateTime;
    }

    /**
     * Returns 0 and prints the stack trace when parsing fails, so a missing count reads as zero
     * members; "12" gives 12.
     */
    public int getAffiliationsCountInt() {
        int affiliationsCountInt = 0;
        try {
            affiliationsCountInt = Integer.parseInt(affiliationsCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return affiliationsCountInt;
    }

    /**
     * Same pattern with a default of 500: "200" gives 200, while null makes Integer.parseInt throw
     * NumberFormatException and the method returns 500.
     */
    public int getMaxusersInt() {
        int maxUserInt = 500;
        try {
            maxUserInt = Integer.parseInt(maxusers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxUserInt;
    }

    public boolean isDefaultName() {
        return "true".equalsIgnoreCase(defaultName);
    }

    /**
     * Shows the placeholder "未命名" when the name is flagged as default or groupName is empty, even
     * if groupName has text; otherwise it shows groupName itself.
     */
    public String getDisplayGroupName() {
        String displayName = "";
        if (isDefaultName() || Util.isEmpty(groupName)) {
            displayName = "未命名";
        } else {
            displayName = groupName;
        }
        return displayName;
    }

    public String getDisplayUserGroupNickRemark() {
        String result = "";
        if (Util.isEmpty(userGroupNickRemark)) {
            result = "未设置";
        } else {
            result = userGroupNickRemark;
        }
        return result;
    }

    /**
     * Group kinds are told apart by exact groupType strings: "4" here, "5" for isWpShopGroup and
     * "3" for isSpecialTopicGroup; null matches none.
     */
    public boolean isShopGroup() {
        return "4".equals(groupType);
    }

    public boolean isWpShopGroup() {
        return "5".equals(groupType);
    }

    public boolean isSpecialTopicGroup() {
        return "3".equals(groupType);
    }

    /**
     * Builds a fresh object from this group. easemobId becomes the user id, groupName the
     * nickname, icon the head image and createDate the timestamp. top, troubleFree and
     * affiliationsCount pass through unchanged.
     */
    public RefreshMessageObject getRefMsgObj() {
        RefreshMessageObject obj = new RefreshMessageObject();
        obj.setUser_id(easemobId);
        obj.setUser_nickname(groupName);
        obj.setUser_head_img(icon);
        obj.setTop(top);
        obj.setTroubleFree(troubleFree);
        obj.setTimestamp(createDate);
        obj.setAffiliationsCount(affiliationsCount);
        // Takes wid from the user held by GlobalHolder, so a current user must be set before this
        // is called.
        obj.setOnline_wid(GlobalHolder.getHolder().getUser().wid);
        // relation and type are fixed values written for every group.
        obj.setRelation("100");
        obj.setType("8");
        return obj;
    }

    /**
     * Splits the comma-separated icon into at most MAX_USER_ICON_COUNT entries, returning null
     * rather than an empty array when icon is empty. Example: "a,b,c,d,e,f" gives a, b, c, d and
     * "e,f". A positive limit also keeps trailing empty pieces, so "a,b," gives a, b and an empty
     * string.
     */
    public String[] getIconImgs() {
        String[] imgs = null;
        if (!Util.isEmpty(icon)) {
            imgs = icon.split(",", MAX_USER_ICON_COUNT);
        }
        return imgs;
    }

}
