package com.hs.yjseller.entities;

public class ChatGroupSetting extends BaseEntities {
    private String groupId;
    private String easemobId;
    private String top;
    private String troubleFree;
    private String onlineWid;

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

    public String getOnlineWid() {
        return onlineWid;
    }

    public void setOnlineWid(String onlineWid) {
        this.onlineWid = onlineWid;
    }
}
