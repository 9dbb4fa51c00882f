package com.hs.yjseller.share_sdk.openApi.sina;

import java.io.Serializable;

/**
 * A Weibo user as the friends list of the Weibo open API gives it.
 */
public class User implements Serializable {
    private String id;
    private String screen_name;
    private String avatar_large;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }
}
