/*
 * Stores and reads a single notification-center message string under one fixed key.
 */
package com.hs.yjseller.database;

import android.content.Context;

public class NotificationCenterSimpleDB extends BaseSimpleDB{
	public final static String NOTIFICATION_CENTER = "NOTIFICATION_CENTER";

	public static void setNotificationCenter(Context context, String msg){
		store(context, NOTIFICATION_CENTER, msg);
	}
	
	public static String getNotificationCenter(Context context){
		return getString(context, NOTIFICATION_CENTER);
	}
}
