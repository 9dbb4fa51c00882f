/*
 * Holds five strings about the running app (version, environment, device id, service UUID and
 * channel) for BaseObject.toJson to turn into one JSON object. Every field starts null, and Gson
 * leaves null fields out by default, so only the values that were set appear in the JSON.
 */
package com.hs.yjseller.webview.Model.Environment;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;

public class AppEnvironment extends BaseObject {
    private String appVersion = null;
    private String environment = null;
    private String deviceId = null;
    private String serviceUUID = null;
    private String channel = null;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
