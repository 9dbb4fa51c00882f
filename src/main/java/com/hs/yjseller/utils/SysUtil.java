/*
 * Both helpers bring an activity to the front with FLAG_ACTIVITY_CLEAR_TOP, so if that activity
 * already sits in the task, every activity above it is finished; exit also tags the intent with a
 * "flag" extra holding EXIT_APPLICATION.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.content.Intent;

import com.hs.yjseller.MainLoginActivity;

public class SysUtil {

    public static final int EXIT_APPLICATION = 513;

    public static void exit(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag", EXIT_APPLICATION);
        context.startActivity(intent);
    }

    public static void backClearTop(Context context, Class activityCls) {
        Intent intent = new Intent();
        intent.setClass(context, activityCls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
