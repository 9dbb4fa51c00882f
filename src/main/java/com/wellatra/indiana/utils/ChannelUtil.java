/*
 * Finds the app's distribution channel from a META-INF entry in the installed APK and registers it
 * with Umeng analytics. getChannel asks AnalyticsConfig first and scans the APK only when that
 * value is empty. setChannel always scans, and uses default_channel when the scan finds nothing.
 */
package com.wellatra.indiana.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.umeng.analytics.AnalyticsConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    private static final String CHANNEL_KEY = "mdapp";

    private static final String DEFAULT_CHANNEL = "default_channel";

    public static String setChannel(Context context) {
        String channel = getChannelFromApk(context, CHANNEL_KEY);
        if (Util.isEmpty(channel)) {
            channel = DEFAULT_CHANNEL;
        }
        AnalyticsConfig.setChannel(channel);
        return channel;
    }

    public static String getChannel(Context context){
        String channel = AnalyticsConfig.getChannel(context);
        if(Util.isEmpty(channel)){
            channel = setChannel(context);
        }
        return channel;
    }

    private static String  getChannelFromApk(Context context, String channelKey) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // Entries are matched by prefix, so "META-INF/mdapp_xiaomi" matches.
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zip = null;
        try {
            zip = new ZipFile(sourceDir);
            Enumeration<?> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first matching entry in zip order wins.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // On an IOException ret stays "", so the channel comes out empty.
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty ret splits to [""] with length 1, which gives an empty channel; an entry with
        // no underscore also gives "".
        String[] split = ret.split("_");
        String channel = "";
        if (split != null && split.length >= 2) {
            // Keeps everything after the first underscore: "META-INF/mdapp_xiaomi" gives "xiaomi",
            // and "META-INF/mdapp_a_b" gives "a_b".
            channel = ret.substring(split[0].length() + 1);
        }
        return channel;
    }

}
