/*
 * Holds a boolean state and a url string. state defaults to false and is read through getState
 * rather than isState.
 */
package com.hs.yjseller.entities;

public class DetailTags extends BaseEntities {
    private boolean state;
    private String url;

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
