/*
 * Read-only reply carrying a single url string, null until filled.
 */
package com.hs.yjseller.entities;

public class SendCodeResponse extends BaseEntities {

    private String url;

    public String getUrl() {
        return url;
    }
}
