/*
 * Holds a title, an icon URL and a GlobalPageSegue, readable only through getters; nothing here
 * sets them.
 */
package com.wellatra.library.net.bean.model;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class Action extends BaseObject {
    private String title;
    private String iconUrl;
    private GlobalPageSegue segue;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }
}
