/*
 * Holds key names and sound-type values for notification settings, plus a night-quiet check scoped
 * to the current shop. The quiet-night flag is stored per shop under a key formatted from the
 * shop_id of the user held by GlobalHolder. isAntiHarassment reads that flag and, only if it is
 * set, compares the current minute with 23:00 and 08:00.
 */
package com.wellatra.indiana.database;

import android.content.Context;

import com.hs.yjseller.utils.DateUtil;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.database.BaseSimpleDB;

public class SettingSimpleDB extends BaseSimpleDB{
    public static final String SETTING_NOTIFY_MESSAGE_IM = "SETTING_NOTIFY_MESSAGE_IM";
    public static final String SETTING_NOTIFY_MESSAGE_GOODS = "SETTING_NOTIFY_MESSAGE_GOODS";
    public static final String SETTING_NOTIFY_DETAIL = "SETTING_NOTIFY_DETAIL";
    public static final String SETTING_NOTIFY_MESSAGE_TX= "SETTING_NOTIFY_MESSAGE_TX";
    public static final String SETTING_NOTIFY_MESSAGE_ORDER= "SETTING_NOTIFY_MESSAGE_ORDER";
    public static final String SETTING_NOTIFY_MESSAGE_WXY= "SETTING_NOTIFY_MESSAGE_WXY";
    public static final String SETTING_NOTIFY_MESSAGE_YJ= "SETTING_NOTIFY_MESSAGE_YJ";
    public static final String SETTING_NOTIFY_MESSAGE_SOUND_TYPE= "SETTING_NOTIFY_MESSAGE_SOUND_TYPE";
    public static final String SETTING_NOTIFY_VIBRATION= "SETTING_NOTIFY_VIBRATION";
    public static final int SETTING_NOTIFY_MESSAGE_SOUND_DIDI= 1;
    public static final int SETTING_NOTIFY_MESSAGE_SOUND_CLASSIC= 2;
    public static final int SETTING_NOTIFY_MESSAGE_SOUND_SANQUAN= 3;
    public static final String SETTING_UPDATE_IM_USER_LAST_TIME_STAMP_KEY = "UPDATE_IM_USER_LAST_TIME_STAMP";

    /**
     * %s is filled with the current shop_id, so each shop has its own flag.
     */
    private final static String SETTING_NOTIFY_QUIET_NIGHT = "SETTING_NOTIFY_QUIET_NIGHT_%s";

    /**
     * 获取当前店铺夜间免打扰设置的key
     */
    public static String getNightAntiHarassmentKey() {
        String shopId = GlobalHolder.getHolder().getUser().shop_id;
        // A null shop_id yields the key "SETTING_NOTIFY_QUIET_NIGHT_", shared by every user
        // without a shop.
        shopId = shopId == null ? "" : shopId;
        return String.format(SETTING_NOTIFY_QUIET_NIGHT, shopId);
    }

    /**
     * 某门店是否需要免打扰
     * 开启免打扰、当前时间在23:00到8:00之间为需要免打扰
     */
    public static boolean isAntiHarassment(Context context) {
        boolean isAntiHarassment = false;
        // When the flag is off the time is never read and the result is false.
        if (getBoolean(context, getNightAntiHarassmentKey())) {
            String today = DateUtil.getNowString("yyyy-MM-dd");
            // Both bounds use today's date, so "tomorrow" equals today and the window is checked
            // against today's 23:00 and today's 08:00.
            String tomorrow = today;
            String todayNight = today + " 23:00";
            String tomorrowMorning = tomorrow + " 08:00";
            String now = DateUtil.getNowString("yyyy-MM-dd HH:mm");
            int nightFlag = DateUtil.compareDateTimeNoSecond(now, todayNight);
            int morningFlag = DateUtil.compareDateTimeNoSecond(now, tomorrowMorning);
            // A flag of 0 or 1 against 23:00, or 0 or -1 against 08:00, marks the quiet window.
            if (nightFlag == 0 || nightFlag == 1 || morningFlag == 0 || morningFlag == -1) {//是否显示免打扰
                isAntiHarassment = true;
            }
        }
        return isAntiHarassment;
    }
}
