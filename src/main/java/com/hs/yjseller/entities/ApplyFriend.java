/*
 * Holds a nickname, phone number, share link and SMS URL as plain Strings. They are set and read
 * only through accessors, and no field is validated or derived from another.
 */
package com.hs.yjseller.entities;

public class ApplyFriend extends BaseEntities {
    private String nickName;
    private String shareLink;
    private String phone;
    private String smsUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsUrl() {
        return smsUrl;
    }

    public void setSmsUrl(String smsUrl) {
        this.smsUrl = smsUrl;
    }
}
