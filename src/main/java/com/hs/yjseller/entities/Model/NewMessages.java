/*
 * Serializable card of title, desc, img and url strings plus a GlobalPageSegue, all null until set
 * and stored unchecked; MDMessageInfo lists these cards under imgs.
 */
package com.hs.yjseller.entities.Model;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.io.Serializable;

public class NewMessages implements Serializable {
    private String title = null;
    private String desc = null;
    private String img = null;
    private String url = null;
    /**
     * Here the segue is a typed object, unlike in MDMessageItemObject, where segue is a plain
     * string.
     */
    private GlobalPageSegue segue = null;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
