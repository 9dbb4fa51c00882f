package com.hs.yjseller.webview.Model;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.io.Serializable;

/**
 * What one share channel sends: title, text, picture and link. index orders the channels.
 */
public class WebViewShare implements Serializable {
    private int index = 0;
    private String title = null;
    private String desc = null;
    private String imgUrl = null;
    private String link = null;
    /**
     * A local picture to share instead of imgUrl.
     */
    private String imagePath = null;
    /**
     * Where a QR code share of this entry leads.
     */
    private GlobalPageSegue globalPageSegue = null;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public GlobalPageSegue getGlobalPageSegue() {
        return globalPageSegue;
    }

    public void setGlobalPageSegue(GlobalPageSegue globalPageSegue) {
        this.globalPageSegue = globalPageSegue;
    }
}
