/*
 * Holds two separate XpictureInfo lists, lastAnnouncementList and latestAnnouncementList, each
 * returned as stored.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class LastPublishReponse extends BaseObject {
    /**
     * The two names differ by one word, so pick the getter with care.
     */
    private List<XpictureInfo> lastAnnouncementList;
    private List<XpictureInfo> latestAnnouncementList;

    public List<XpictureInfo> getLastAnnouncementList() {
        return lastAnnouncementList;
    }

    public List<XpictureInfo> getLatestAnnouncementList() {
        return latestAnnouncementList;
    }
}
