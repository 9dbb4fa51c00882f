/*
 * Extends the seller app's Util with checks the Indiana app needs. It works out whether
 * IndApplication is the process's own Application (standalone) or is hosted inside another app,
 * and it checks whether a package is installed. It also runs an action only when signed in, and
 * otherwise opens the host's login page.
 */
package com.wellatra.indiana.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.wellatra.indiana.application.IndApplication;

/**
 * 通用工具类: the seller app's Util, plus what only the Indiana app asks for
 */
public class Util extends com.hs.yjseller.utils.Util {

    /** 宿主程序的登录页 */
    private static final String MD_LOGIN_ACTIVITY = "MainLoginActivity";

    public static void startActivity(Context context, String activityName, Bundle bundle) {
        // Forwards to the inherited four-argument overload with -1 as the last argument.
        startActivity(context, activityName, bundle, -1);
    }

    /**
     * 独立运行(自己的 IndApplication 就是程序的 Application), 而不是嵌在宿主程序里
     */
    public static boolean isIndianaApp() {
        return isIndianaApp(IndApplication.getInstance());
    }

    public static boolean isIndianaApp(Context context) {
        if (context == null) {
            // A null context counts as not standalone.
            return false;
        }
        // 嵌入时 IndApplication 挂在宿主的 Context 上, getApplicationContext() 得到的是宿主的 Application
        return context.getApplicationContext() instanceof IndApplication;
    }

    /**
     * 嵌在宿主程序(MD app)里运行
     */
    public static boolean isMDApp() {
        // The explicit null check matters because isIndianaApp() also returns false with no
        // instance; without it, a missing IndApplication would count as embedded.
        return IndApplication.getInstance() != null && !isIndianaApp();
    }

    public static boolean checkApkInstalled(Context context, String packageName) {
        // An empty name returns false without asking the PackageManager.
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            // With GET_UNINSTALLED_PACKAGES, an app removed while its data was kept is also found.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 宿主程序的登录页
     */
    public static void startMDLoginActivity(Context context) {
        startActivity(context, MD_LOGIN_ACTIVITY, null, -1);
    }

    /**
     * 已登录时执行 runnable, 否则去宿主程序的登录页
     */
    public static void MDCheckLoginActivity(Context context, Runnable runnable) {
        if (GlobalHolder.getHolder().hasSignIn()) {
            // When signed in with a null runnable, nothing happens.
            if (runnable != null) {
                runnable.run();
            }
        } else {
            startMDLoginActivity(context);
        }
    }
}
