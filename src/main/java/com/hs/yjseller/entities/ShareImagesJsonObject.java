/*
 * Read-only reply carrying one url string, null until filled.
 */
package com.hs.yjseller.entities;

public class ShareImagesJsonObject extends BaseEntities {

    private String url;

    public String getUrl() {
        return url;
    }
}
