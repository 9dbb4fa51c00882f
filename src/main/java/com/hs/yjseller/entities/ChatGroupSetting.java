/*
 * Stores one user's preferences for one group as a row in chat_group_setting. ORMLite maps each
 * annotated field to a column, and both preference values are kept as text rather than booleans.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-in user's own settings for one chat group (pinned, do not disturb).
 */
@DatabaseTable(tableName = "chat_group_setting")
public class ChatGroupSetting extends BaseEntities {
    /**
     * Assigned by the database when the row is first created. There is no accessor, so callers
     * reach rows through groupId, easemobId or onlineWid.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String groupId;
    /**
     * Indexed for lookups but not unique, so the schema does not stop two rows for the same group.
     */
    @DatabaseField(index = true)
    private String easemobId;
    @DatabaseField
    private String onlineWid;//当前登录用户的wid
    @DatabaseField
    private String top;//是否置顶 1:是 0:否
    @DatabaseField
    private String troubleFree;//免打扰 "true"/"false"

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

    public String getOnlineWid() {
        return onlineWid;
    }

    public void setOnlineWid(String onlineWid) {
        this.onlineWid = onlineWid;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getTroubleFree() {
        return troubleFree;
    }

    public void setTroubleFree(String troubleFree) {
        this.troubleFree = troubleFree;
    }
}
