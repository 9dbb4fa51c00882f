package com.hs.yjseller.entities;

/**
 * Wraps an IM request: the relative url to forward to and its parameters as JSON.
 */
public class TourlIM extends BaseEntities {

    private String tourl;
    private String data;

    public void setTourl(String tourl) {
        this.tourl = tourl;
    }

    public void setData(String data) {
        this.data = data;
    }
}
