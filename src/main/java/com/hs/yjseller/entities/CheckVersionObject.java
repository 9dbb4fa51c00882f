/*
 * Holds three text values: a channel, an app id and the value in the field _version_. It has plain
 * accessors and no logic, and each value stays null until set.
 */
package com.hs.yjseller.entities;

public class CheckVersionObject extends BaseEntities {
    private String channel;
    private String appId;
    private String _version_;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String get_version_() {
        return _version_;
    }

    public void set_version_(String _version_) {
        this._version_ = _version_;
    }
}
