/*
 * Stores and reads one raw string, typically JSON, under the fixed NOTIFICATION_CENTER key, with
 * no parsing or validation.
 */
package com.wellatra.indiana.database;

import android.content.Context;
import com.hs.yjseller.database.BaseSimpleDB;

public class NotificationCenterSimpleDB extends BaseSimpleDB {
    public final static String NOTIFICATION_CENTER="NOTIFICATION_CENTER";

    public static void setNotificationCenter(Context context,String strJson){
        store(context,NOTIFICATION_CENTER,strJson);
    }

    public static String getNotificationCenter(Context context){
        return getString(context,NOTIFICATION_CENTER);
    }
}
