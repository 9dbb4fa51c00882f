/*
 * Lazily created singleton that drives XG push registration for the app. startXgSystem sets the
 * SDK's debug mode from the application config and then registers the device; the other methods
 * register under an account or unregister. Every call passes the same callback, which logs the
 * outcome and records it in isRegisterSuccess.
 */
package com.wellatra.indiana.xgpush;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.utils.L;

public class IXgPushManager {
    private static IXgPushManager manager = null;

    private IXgPushManager() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static IXgPushManager getInstance() {
        if (manager == null) {
            manager = new IXgPushManager();
        }
        return manager;
    }

    public void startXgSystem(Context context) {
        // Debug mode is set before registering, so the registration follows the app's debug
        // setting.
        XGPushConfig.enableDebug(context, IndApplication.getInstance().getConfig().isDebugMode());
        XGPushManager.registerPush(context, xgiOperateCallback);
    }

    /**
     * 以 "vd_" 前缀注册对应账号
     */
    public void registerAccountShopId(Context context, String username) {
        // Example: username "1024" registers the account "vd_1024", and a null username gives
        // "vd_null" through string concatenation.
        XGPushManager.registerPush(context, "vd_" + username, xgiOperateCallback);
    }


    /**
     * 反注册
     */
    public void unRegister(Context context) {
        // A null context is ignored here, unlike in unRegisterAccount, which passes its context
        // straight to the SDK.
        if (context != null) {
            XGPushManager.unregisterPush(context, xgiOperateCallback);
        }
    }

    /**
     * 反注册账号
     */
    public void unRegisterAccount(Context context) {
        XGPushManager.unregisterPush(context, xgiOperateCallback);
    }


    /**
     * Reflects only the most recently reported operation, whichever method started it.
     */
    private boolean isRegisterSuccess = false;

    /**
     * Shared by register and unregister calls alike, so a successful unregister also sets
     * isRegisterSuccess to true.
     */
    private XGIOperateCallback xgiOperateCallback = new XGIOperateCallback() {
        @Override
        public void onSuccess(Object data, int flag) {
            isRegisterSuccess = true;
            L.v("信鸽登陆成功===========================>");
        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            isRegisterSuccess = false;
            L.v("信鸽登陆失败===========================> " + msg);
        }
    };

    /**
     * Same registration as startXgSystem, but without setting the debug mode first.
     */
    public void register(Context context) {
        XGPushManager.registerPush(context, xgiOperateCallback);
    }
}
