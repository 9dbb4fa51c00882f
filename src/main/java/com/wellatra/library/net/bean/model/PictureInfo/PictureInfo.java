/*
 * Each of the seven fields has a plain getter and setter with no checks, so every value is null
 * until it is set or filled.
 */
package com.wellatra.library.net.bean.model.PictureInfo;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

/**
 * The common display unit of the replies: texts, an icon, a picture, extra lines and where a tap leads.
 */
public class PictureInfo extends BaseObject {
    private String title;
    private String subtitle;
    private String descript;
    private String titleIconUrl;
    private String pictureUrl;
    /**
     * Stored and returned as the same list instance, so edits through either reference show in
     * both.
     */
    private List<String> extInfo;
    /**
     * Null until set, so callers of getSegue must check for it.
     */
    private GlobalPageSegue segue;

    public String getTitle() {
        return title;
    }

    /**
     * Each setter replaces the value outright, and passing null clears it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public void setTitleIconUrl(String titleIconUrl) {
        this.titleIconUrl = titleIconUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public List<String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(List<String> extInfo) {
        this.extInfo = extInfo;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
