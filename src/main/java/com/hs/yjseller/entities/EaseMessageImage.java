/*
 * Holds two image urls for a message, a small-image url and a file url. Both are stored and
 * returned as given, with no checks.
 */
package com.hs.yjseller.entities;

public class EaseMessageImage extends BaseEntities {
    private String smallImageUrl;
    private String fileUrl;

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
