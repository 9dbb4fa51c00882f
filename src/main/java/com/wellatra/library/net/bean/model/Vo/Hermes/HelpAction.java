/*
 * Holds an icon URL string and a GlobalPageSegue on a BaseEntities subclass, with plain getters
 * and setters that do no checks, so each stays null until set.
 */
package com.wellatra.library.net.bean.model.Vo.Hermes;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

public class HelpAction extends BaseEntities {

    private String iconUrl;

    private GlobalPageSegue segue;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
