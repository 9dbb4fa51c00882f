// Stand-in for Umeng analytics: reports nothing (no analytics service here).
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Every method here has an empty body, so nothing is recorded or sent, unlike Umeng's agent, which
 * reports sessions and events.
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debugMode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onProfileSignIn(String userId) {
    }
}
