/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.hs.yjseller.utils;

import android.os.Environment;

/**
 * 存储空间检查
 */
public class MemorySpaceCheckUtil {

    /**
     * SD卡是否可读写
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
