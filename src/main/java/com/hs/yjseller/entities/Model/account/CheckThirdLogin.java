/*
 * Holds a third-party profile: nickname, head_portrait, a type, a uuid and a unionid, all as
 * nullable strings with plain accessors. The same type, uuid and unionid names appear in
 * WeikeThirdLogin.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class CheckThirdLogin implements Serializable {
    private String nickname = null;
    private String head_portrait = null;
    private String type = null;
    private String uuid = null;
    /**
     * unionid is a separate field from uuid, so one identity can carry two distinct identifiers.
     */
    private String unionid = null;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
