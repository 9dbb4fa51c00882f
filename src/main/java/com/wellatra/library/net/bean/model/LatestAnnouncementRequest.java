/*
 * Holds a lastVersion String and a page number, set either through setters or together through the
 * two-argument constructor.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("latestAnnouncement")
public class LatestAnnouncementRequest extends BaseObject {
    private String lastVersion;
    private int page;

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Declaring the two-argument constructor removes Java's implicit one, so this no-argument form
     * is written out; it leaves lastVersion null and page 0.
     */
    public LatestAnnouncementRequest() {
    }

    public LatestAnnouncementRequest(String lastVersion, int page) {
        this.lastVersion = lastVersion;
        this.page = page;
    }
}
