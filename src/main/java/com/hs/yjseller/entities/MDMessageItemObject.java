package com.hs.yjseller.entities;

/**
 * A key/value content row or an image (url, title) of a message; segue is the page to open, as
 * JSON text.
 */
public class MDMessageItemObject extends BaseEntities {

    private String key;
    private String value;
    private String url;
    private String title;
    private String segue;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSegue() {
        return segue;
    }
}
