/*
 * Writes Android log messages through static wrappers that stay silent unless isDebug is on, and
 * that also drop null messages. Calls without a tag use the general tag, while vSql and psd route
 * to separate tags for SQL text and statistics data.
 */
package com.hs.yjseller.utils;

import android.util.Log;

/**
 * 日志输出, 只在调试模式下打印
 */
public class L {

    private static final String TAG = "yjseller";
    private static final String TAG_SQL = "yjseller_sql";
    private static final String TAG_POST_STATISTICS = "yjseller_statistics";

    /**
     * Starts false, so nothing is logged until writeDebugLogs(true) is called; being public, it
     * can also be set directly.
     */
    public static boolean isDebug = false;

    public static void writeDebugLogs(boolean debug) {
        isDebug = debug;
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug && msg != null) {
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug && msg != null) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug && msg != null) {
            Log.i(tag, msg);
        }
    }

    /**
     * 调试时的提示日志
     */
    public static void msg(String msg) {
        i(msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug && msg != null) {
            Log.e(tag, msg);
        }
    }

    /**
     * 调试时的警告日志
     */
    public static void wd(String msg) {
        if (isDebug && msg != null) {
            Log.w(TAG, msg);
        }
    }

    /**
     * 打印执行的 SQL
     */
    public static void vSql(String sql) {
        // Logged at verbose level, while psd logs at debug level, so a logcat level filter treats
        // the two tags differently.
        v(TAG_SQL, sql);
    }

    /**
     * 打印统计上报数据
     */
    public static void psd(String msg) {
        d(TAG_POST_STATISTICS, msg);
    }
}
