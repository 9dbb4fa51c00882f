/*
 * Mutable bean for one share target, holding platform name, title, description, link and image URL
 * as strings. Unlike the read-only beans around it, every field has both a getter and a setter, so
 * code can change an item after it is filled. Each getter returns whatever was last set, or null.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class ShareItem extends BaseObject {
    private String platformName;
    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
