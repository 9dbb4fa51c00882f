// Stand-in for the Tencent XG push SDK: push settings; there is no push service for them to reach.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean enable) {
    }

    public static boolean setAccessId(Context context, long id) {
        return true;
    }

    public static boolean setAccessKey(Context context, String key) {
        return true;
    }
}
