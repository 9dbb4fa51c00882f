// Stand-in for the Tencent XG push SDK: the push service can't be reached here, so each registration
// answers the callback (on the main thread) with onFail.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {
    private static final int ERROR_UNREACHABLE = -1;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        fail(callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        fail(callback);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        fail(callback);
    }

    private static void fail(final XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, ERROR_UNREACHABLE, "push service can't be reached");
            }
        });
    }
}
