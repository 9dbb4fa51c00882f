package com.hs.yjseller.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Key/value settings kept in one SharedPreferences file, shared by all the SimpleDB classes.
 */
public class BaseSimpleDB {

	private static final String DB_NAME = "yjseller_simple_db";

	protected static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getSharedPreferences(context).edit();
	}

	public static void store(Context context, String key, String value) {
		getEditor(context).putString(key, value).commit();
	}

	public static void store(Context context, String key, boolean value) {
		getEditor(context).putBoolean(key, value).commit();
	}

	public static void store(Context context, String key, int value) {
		getEditor(context).putInt(key, value).commit();
	}

	public static void store(Context context, String key, long value) {
		getEditor(context).putLong(key, value).commit();
	}

	/**
	 * The list is kept as its JSON text.
	 */
	public static void store(Context context, String key, List<Map<String, String>> list) {
		store(context, key, new Gson().toJson(list));
	}

	/**
	 * Returns null when nothing is stored under key.
	 */
	public static String getString(Context context, String key) {
		return getSharedPreferences(context).getString(key, null);
	}

	/**
	 * Returns true when nothing is stored under key.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getSharedPreferences(context).getBoolean(key, true);
	}

	/**
	 * Returns false when nothing is stored under key.
	 */
	public static boolean getBooleanFalse(Context context, String key) {
		return getSharedPreferences(context).getBoolean(key, false);
	}

	/**
	 * Returns 0 when nothing is stored under key.
	 */
	public static int getInt(Context context, String key) {
		return getSharedPreferences(context).getInt(key, 0);
	}

	public static long getLong(Context context, String key) {
		return getSharedPreferences(context).getLong(key, 0L);
	}

	/**
	 * Returns the stored list, or a new empty one when nothing (or unreadable JSON) is stored.
	 */
	public static List<Map<String, String>> getList(Context context, String key) {
		List<Map<String, String>> list = null;
		String json = getString(context, key);
		if (json != null && json.length() > 0) {
			try {
				list = new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
		}
		return list;
	}
}
