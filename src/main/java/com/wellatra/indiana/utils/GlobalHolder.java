/*
 * Static helpers read notification settings from SettingSimpleDB by key. The instance methods wrap
 * user storage in GlobalDBController: checking sign-in, reading the user and updating the mobile.
 * Sign-out deletes the stored user, then clears and destroys the ImageLoader if it was
 * initialised. Instances come from a lazily created shared holder, which setHolder can replace.
 */
package com.wellatra.indiana.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatra.indiana.database.GlobalDBController;
import com.wellatra.indiana.database.SettingSimpleDB;
import com.wellatra.indiana.database.model.User;

public class GlobalHolder {

	public static boolean isNotifyDetail(Context context) {
		return SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_DETAIL");
	}
	
	// 夜间防扰模式
	public static boolean isQuietNight(Context context) {
		return SettingSimpleDB.getBoolean(context,
				SettingSimpleDB.getNightAntiHarassmentKey());
	}

	public static boolean isVibration(Context context) {
		return SettingSimpleDB.getBoolean(context,
				"SETTING_NOTIFY_VIBRATION");
	}

	public static boolean isNotifyYJ(Context context) {
		return SettingSimpleDB.getBoolean(context,
				"SETTING_NOTIFY_MESSAGE_YJ");
	}

	public static boolean isNotifyORDER(Context context) {
		return SettingSimpleDB.getBoolean(context,
				"SETTING_NOTIFY_MESSAGE_ORDER");
	}

	public static boolean isNotifyGOODS(Context context) {
		return SettingSimpleDB.getBoolean(context,
				"SETTING_NOTIFY_MESSAGE_GOODS");
	}

	public static boolean isNotifyTX(Context context) {
		return SettingSimpleDB.getBoolean(context,
				"SETTING_NOTIFY_MESSAGE_TX");
	}

	/**
	 * 通知铃声类型
	 */
	public static int notifySoundType(Context context) {
		return SettingSimpleDB.getInt(context,
				"SETTING_NOTIFY_MESSAGE_SOUND_TYPE");
	}

	public boolean hasSignIn() {
		// Signed in means the stored user's token is non-empty.
		return !Util.isEmpty(getUser().token);
	}

	public User getUser() {
		return GlobalDBController.queryUser();
	}

	public void updateMobile(Context context, String mobile) {
		GlobalDBController.updateMobile(context, mobile);
	}

	public void SingOut() {
		GlobalDBController.deleteUser();
		// ImageLoader is only touched once initialised; its memory cache is cleared before it is
		// destroyed.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().destroy();
		}
	}

	/**
	 * The shared instance is either set through setHolder or created on the first getHolder call.
	 */
	private static GlobalHolder holder = null;

	public static void setHolder(GlobalHolder holder) {
		GlobalHolder.holder = holder;
	}

	private GlobalHolder() {
	}

	// 单例模式中获取唯一的GlobalHolder实例
	public static GlobalHolder getHolder() {
		// The outer check skips locking once an instance exists. The inner check stops a second
		// instance from being created when two threads both pass the outer check.
		if (holder == null) {
			synchronized (GlobalHolder.class) {
				if (holder == null) {
					holder = new GlobalHolder();
				}
			}
		}
		return holder;
	}
}
