/*
 * Holds an XpictureInfo list and a lastVersion String, each readable through its getter and null
 * if absent.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class LastAnnouncementResponse extends BaseObject {
    private List<XpictureInfo> lastAnnouncementList;
    private String lastVersion;

    public List<XpictureInfo> getLastAnnouncementList() {
        return lastAnnouncementList;
    }

    public String getLastVersion() {
        return lastVersion;
    }
}
