/*
 * Fills the app's runtime settings from its generated BuildConfig class. globalConfig derives the
 * base package name from the installed package and an environment suffix, then reads URLs, the
 * debug flag and the XG push credentials by reflection. In a non-empty environment it also turns
 * on StrictMode logging. applicationId must be set first, because every reflective lookup builds
 * the class name from it. Getters and setters expose the fields, and several fields are filled
 * only through their setters.
 */
package com.melnerix.library.net;

import android.content.Context;
import android.os.StrictMode;
import android.support.annotation.Nullable;

import com.wellatra.library.net.bean.model.base.BaseObject;
import com.tencent.android.tpush.XGPushConfig;
import com.wellatra.indiana.utils.Util;

/**
 * APP 详细的配置文件
 *
 */
public class AppBuildConfig extends BaseObject {

    /**
     * 包名
     */
    private String applicationId = null;
    /**
     * app 类型
     */
    private String statType = null;

    /**
     * 网址
     */
    private String base_url = null;
    private String hbase_url = null;
    private String community_url = null;
    private String fortune_help_url = null;
    private String push_statistic_url = null;
    private String i_statistic_url = null;

    /**
     * debug 模式
     */
    private boolean debugMode = false;
    /**
     * 环境
     */
    private String environment = null;
    /**
     * 图片基础路径
     */
    private String imgReleaseBaseUrl = null;

    /**
     * Like imgReleaseBaseUrl and wxPayAPPID, this field is not filled by globalConfig; only its
     * setter assigns it.
     */
    private String suffix_string = null;
    /**
     * 微信支付用到的
     */
    private String wxPayAPPID = null;

    /**
     * 各种参数数值的设置
     */
    public void globalConfig(Context context, String environmentPath) {
        this.environment = environmentPath;
        applicationId = context.getPackageName();
        // Strips the environment suffix so the lookup finds the base BuildConfig: package
        // com.a.app.dev with path dev becomes com.a.app, and an empty path leaves the name as it
        // is.
        applicationId = applicationId.replace(environmentPath.equals("") ? environmentPath : "." + environmentPath, "");
        if (Util.isIndianaApp(context)) {
            // Takes the last dotted segment, so com.a.app gives app; if there is no dot,
            // lastIndexOf returns -1 and the whole name is kept.
            statType = applicationId.substring(applicationId.lastIndexOf(".") + 1, applicationId.length());
        } else {
            statType = "mdapp";
        }

        // A field missing from BuildConfig yields null, so any of these URLs may stay null.
        base_url = (String) getBuildConfigValue("BASE_URL");
        hbase_url = (String) getBuildConfigValue("H5_BASE_URL");
        community_url = (String) getBuildConfigValue("COMMUNITY_BASE_URL");
        fortune_help_url = (String) getBuildConfigValue("FORTUNE_BASE_URL");
        push_statistic_url = (String) getBuildConfigValue("PUSH_STATISTIC_BASE_URL");
        i_statistic_url = (String) getBuildConfigValue("STATISTIC_BASE_URL");

        // DEBUG_MODE must exist as a Boolean, because a null result cannot be unboxed into the
        // primitive field.
        debugMode = (Boolean) getBuildConfigValue("DEBUG_MODE");

        // XGPUSH_ID is cast to Long, so BuildConfig must declare it as a long value for the cast
        // to succeed.
        XGPushConfig.setAccessId(context, (Long) getBuildConfigValue("XGPUSH_ID"));
        XGPushConfig.setAccessKey(context, (String) getBuildConfigValue("XGPUSH_KEY"));

        // 开发环境用到的
        if (!"".equals(environmentPath)) {
            // This runs only in a named environment: all thread and VM policy violations are
            // detected and logged without stopping the app.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }

    /**
     * 自动查询某个类的数值
     */
    @Nullable
    private Object getBuildConfigValue(String fieldName) {
        Object value = null;
        try {
            // Reads a public static field, hence get(null); any failure, such as a missing class
            // or field, is printed and null is returned.
            Class<?> clazz = Class.forName(applicationId + ".BuildConfig");
            value = clazz.getField(fieldName).get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getStatType() {
        return statType;
    }

    public void setStatType(String statType) {
        this.statType = statType;
    }

    /**
     * This stays null until globalConfig has run, or if BuildConfig lacks BASE_URL.
     */
    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getHbase_url() {
        return hbase_url;
    }

    public void setHbase_url(String hbase_url) {
        this.hbase_url = hbase_url;
    }

    public String getCommunity_url() {
        return community_url;
    }

    public void setCommunity_url(String community_url) {
        this.community_url = community_url;
    }

    public String getFortune_help_url() {
        return fortune_help_url;
    }

    public void setFortune_help_url(String fortune_help_url) {
        this.fortune_help_url = fortune_help_url;
    }

    public String getPush_statistic_url() {
        return push_statistic_url;
    }

    public void setPush_statistic_url(String push_statistic_url) {
        this.push_statistic_url = push_statistic_url;
    }

    public String getI_statistic_url() {
        return i_statistic_url;
    }

    public void setI_statistic_url(String i_statistic_url) {
        this.i_statistic_url = i_statistic_url;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getImgReleaseBaseUrl() {
        return imgReleaseBaseUrl;
    }

    /**
     * globalConfig never assigns this field, so it stays null unless it is set here.
     */
    public void setImgReleaseBaseUrl(String imgReleaseBaseUrl) {
        this.imgReleaseBaseUrl = imgReleaseBaseUrl;
    }

    public String getSuffix_string() {
        return suffix_string;
    }

    public void setSuffix_string(String suffix_string) {
        this.suffix_string = suffix_string;
    }

    public String getWxPayAPPID() {
        return wxPayAPPID;
    }

    public void setWxPayAPPID(String wxPayAPPID) {
        this.wxPayAPPID = wxPayAPPID;
    }
}
