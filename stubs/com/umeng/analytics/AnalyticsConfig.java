// Stand-in for Umeng analytics: keeps the channel name it is given.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String channel) {
        AnalyticsConfig.channel = channel;
    }

    public static String getChannel(Context context) {
        return channel;
    }
}
