package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

/**
 * Bottom button of a page: icon, text and the action it runs.
 */
public class BottomObject extends BaseEntities {

    private String iconUrl;
    private String text;
    private Action action;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getText() {
        return text;
    }

    public Action getAction() {
        return action;
    }
}
