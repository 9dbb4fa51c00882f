package com.hs.yjseller.entities;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.io.Serializable;
import java.util.List;

/**
 * The open groups a buyer can join on a group-buy goods page, under one title.
 */
public class AutoJoinInfo extends BaseEntities {
    private String title;
    private List<Group> groups;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    /**
     * One open group: its leader's nickname and icon, when it expires (a timestamp string) and
     * where tapping it goes.
     */
    public static class Group implements Serializable {
        public String nickname;
        public String icon;
        public String expireDate;
        public GlobalPageSegue segue;
    }
}
