/*
 * Application base that installs MultiDex and creates an empty AppBuildConfig in onCreate;
 * subclasses fill it by calling globalConfig with their environment path, and other code reads it
 * through getConfig.
 */
package com.melnerix.library.net;

import android.app.Application;
import android.support.multidex.MultiDex;

/**
 * 自定义 Application
 *
 */
public abstract class BaseApplication extends Application {

    /**
     * app 的配置文件
     */
    private AppBuildConfig config = null;

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(BaseApplication.this);

        config = new AppBuildConfig();
    }

    /**
     * Relies on the config created in onCreate, so subclasses must call it after super.onCreate().
     */
    protected void globalConfig(String environmentPath) {
        config.globalConfig(this, environmentPath);
    }

    /**
     * 获取配置
     */
    public AppBuildConfig getConfig() {
        return config;
    }

    /**
     * 设置配置
     */
    public void setConfig(AppBuildConfig config) {
        this.config = config;
    }
}
