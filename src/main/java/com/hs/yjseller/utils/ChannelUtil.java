/*
 * Finds the app's distribution channel name and registers it with the analytics config. getChannel
 * returns the name the analytics config already holds. Only when that is empty does it call
 * setChannel, which reads the name from a marker entry inside the installed APK and falls back to
 * default_channel.
 */
package com.hs.yjseller.utils;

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

	public static String getChannel(Context context) {
		String channel = AnalyticsConfig.getChannel(context);

		if (Util.isEmpty(channel)) {
			channel = setChannel(context);
		} 

		return channel;
	}

	/**
	 * 通过渠道标记的文件获取渠道名字 channelKey渠道标记的关键字
	 */
	private static String getChannelFromApk(Context context, String channelKey) {
		// 从apk包中获取
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		// 默认放在meta-inf/里， 所以需要再拼接一下
		String key = "META-INF/" + channelKey;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// The first entry whose name starts with META-INF/mdapp wins; an IOException
				// leaves ret empty.
				if (entryName.startsWith(key)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The channel is everything after the first underscore: META-INF/mdapp_abc_1 splits into
		// three parts and yields abc_1. No match, or nothing after the underscore, gives an empty
		// string, which setChannel replaces with the default.
		String[] split = ret.split("_");
		String channel = "";
		if (split != null && split.length >= 2) {
			channel = ret.substring(split[0].length() + 1);
		}

		return channel;
	}
}
