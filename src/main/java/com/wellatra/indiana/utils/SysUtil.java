/*
 * Returns to an earlier activity with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above
 * it when it is already in the task. exit targets IndianaMainLoginActivity and adds an extra
 * "flag" set to EXIT_APPLICATION.
 */
package com.wellatra.indiana.utils;

import android.content.Context;
import android.content.Intent;

import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

/**
 * @ClassName: SysUtil
 */

public class SysUtil {
	public static final int EXIT_APPLICATION = 0x201;

	public static void exit(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, IndianaMainLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("flag", EXIT_APPLICATION);
		context.startActivity(intent);
	}
    public static void backClearTop(Context context,Class logoActivity ) {
        Intent intent = new Intent();
        intent.setClass(context, logoActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
