package com.hs.yjseller.easemob;

import android.os.Environment;

public class CommonUtils {

    /**
     * Whether external storage (the SD card) is mounted and writable.
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
