/*
 * Pairs a text and icon URL with an Action and two flags, gotoPage and gotoDialog. Only getters
 * exist, so unset flags read false and the other fields read null.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class ActionItem extends BaseObject {
    private String text;
    private String iconUrl;
    private Action action;
    private boolean gotoPage;
    private boolean gotoDialog;

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Action getAction() {
        return action;
    }

    public boolean isGotoPage() {
        return gotoPage;
    }

    public boolean isGotoDialog() {
        return gotoDialog;
    }
}
