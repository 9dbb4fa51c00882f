/*
 * Holds three text values: is_show, logo and content, each null until set. is_show is a String
 * rather than a boolean, so any check of it must compare text.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class ZongAnInfo implements Serializable {
    private String is_show = null;
    private String logo = null;
    private String content = null;

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
