/*
 * Serializable bean of five device and build strings, each with a getter and setter and each
 * starting null; SpreadAction nests one as appinfo. Setters store the passed string as is, with no
 * trimming or validation.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    /**
     * The explicit null initializers match Java's default for object fields and change nothing.
     */
    private String deviceInfo = null;
    private String deviceType = null;
    private String deviceVersion = null;
    private String buildVersion = null;
    private String appVersion = null;

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
