// Stand-in for the Tencent XG push SDK: push settings, kept as set.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static boolean debug;
    private static long accessId;
    private static String accessKey;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static boolean setAccessId(Context context, long id) {
        accessId = id;
        return true;
    }

    public static boolean setAccessKey(Context context, String key) {
        accessKey = key;
        return true;
    }
}
