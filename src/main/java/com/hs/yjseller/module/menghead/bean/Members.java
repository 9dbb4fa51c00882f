package com.hs.yjseller.module.menghead.bean;

import com.wellatra.library.net.bean.model.base.BaseObject;

/**
 * One team member as the list shows it: name, a second line and the avatar.
 */
public class Members extends BaseObject {
    private String title;
    private String subtitle;
    private String titleIconUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public void setTitleIconUrl(String titleIconUrl) {
        this.titleIconUrl = titleIconUrl;
    }
}
