package com.hs.yjseller.share_sdk;

import cn.sharesdk.framework.ShareSDK;

import android.content.Context;

/**
 * App-wide share settings: the environment (from the manifest's meta-data) share links are made for.
 */
public class ShareSdkConfig {
    private static ShareSdkConfig instance = null;
    private String environment = null;

    private ShareSdkConfig() {
    }

    public static synchronized ShareSdkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ShareSdkConfig();
        }
        // The share platforms are created with this context.
        ShareSDK.initSDK(context);
        return instance;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
