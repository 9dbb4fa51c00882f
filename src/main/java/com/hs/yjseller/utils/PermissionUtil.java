/*
 * Reports whether the calling process, or this app itself, has been granted a given Android
 * permission.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查
 */
public class PermissionUtil {

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
