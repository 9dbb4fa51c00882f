/*
 * Stores one label-mode integer in a private SharedPreferences file, written by setLabelMode and
 * read by getLabelMode. Both methods use the same file name and key, and a mode that was never
 * stored reads back as mode 1.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh;

import android.content.Context;
import android.content.SharedPreferences;

public class PullRefreshSetting {

    public static final String DB_NAME= "PullRefreshSetting";
    public static final String TYPE_NAME = "PullRefreshSetting";

    public static final int LABEL_MODE_1 = 1;
    public static final int LABEL_MODE_2 = 2;

    public static void setLabelMode(Context context, int labelMode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PullRefreshSetting.DB_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes to disk synchronously on the calling thread before returning, so a later
        // getLabelMode call sees the new value.
        editor.putInt(TYPE_NAME, labelMode).commit();
    }

    public static int getLabelMode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PullRefreshSetting.DB_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(TYPE_NAME, LABEL_MODE_1);
    }
}
