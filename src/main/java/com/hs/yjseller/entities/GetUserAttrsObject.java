/*
 * Pair of user attributes, a nickname and an image URL string; GetUserObject nests one of these as
 * its attrs field.
 */
package com.hs.yjseller.entities;

public class GetUserAttrsObject extends BaseEntities {
    private String nickName;
    private String imgUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
