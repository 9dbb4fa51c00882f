/*
 * Stores a pull-to-refresh label mode as an int in a private SharedPreferences file and reads it
 * back, with LABEL_MODE_1 as the default when nothing has been stored.
 */
package com.wellatra.indiana.view.chrisbanes.pullrefresh;

import android.content.Context;
import android.content.SharedPreferences;

public class PullRefreshSetting
{
	public static final String TYPE_NAME = "PullRefreshSetting";
	public static final String DB_NAME = "PullRefreshSetting";
	
	
	public static final int LABEL_MODE_1 = 1;
	public static final int LABEL_MODE_2 = 2;

	public static void setLabelMode(Context context,int label_mode)
	{
		SharedPreferences sp = context.getSharedPreferences(DB_NAME,
				Context.MODE_PRIVATE);
		// commit() writes synchronously, so the stored mode is on disk when this method returns.
		sp.edit().putInt(TYPE_NAME, label_mode).commit();
	}

	public static int getLabelMode(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(DB_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt(TYPE_NAME, LABEL_MODE_1);
	}
}
