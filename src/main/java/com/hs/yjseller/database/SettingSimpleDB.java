/*
 * Stores notification settings: a quiet-night flag kept per shop id, plus fixed keys for
 * per-category alerts, vibration, sound choice and an IM refresh timestamp. isAntiHarassment
 * combines the stored quiet-night flag with the current clock time.
 */
package com.hs.yjseller.database;

import android.content.Context;

import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.DateUtil;

public class SettingSimpleDB extends BaseSimpleDB{
	
	//是否开启勿扰模式
	private static final String SETTING_NOTIFY_QUIET_NIGHT = "SETTING_NOTIFY_QUIET_NIGHT_%s";

	//消息通知配置 意见/私聊
	public static final String SETTING_NOTIFY_MESSAGE_IM = "SETTING_NOTIFY_MESSAGE_IM";
	//消息通知配置 系统公告
	public static final String SETTING_NOTIFY_MESSAGE_YJ = "SETTING_NOTIFY_MESSAGE_YJ";
	//消息通知配置 交易
	public static final String SETTING_NOTIFY_MESSAGE_TX = "SETTING_NOTIFY_MESSAGE_TX";
	//消息通知配置 维修宝
	public static final String SETTING_NOTIFY_MESSAGE_WXY = "SETTING_NOTIFY_MESSAGE_WXY";
	//消息通知配置 货况提醒
	public static final String SETTING_NOTIFY_MESSAGE_GOODS = "SETTING_NOTIFY_MESSAGE_GOODS";
	//消息通知配置 订单提醒
	public static final String SETTING_NOTIFY_MESSAGE_ORDER = "SETTING_NOTIFY_MESSAGE_ORDER";
	
	//震动提醒
	public static final String SETTING_NOTIFY_VIBRATION = "SETTING_NOTIFY_VIBRATION";	
	//提示音
	public static final String SETTING_NOTIFY_MESSAGE_SOUND_TYPE = "SETTING_NOTIFY_MESSAGE_SOUND_TYPE";
	public static final int SETTING_NOTIFY_MESSAGE_SOUND_DIDI = 1;
	public static final int SETTING_NOTIFY_MESSAGE_SOUND_CLASSIC = 2;
	public static final int SETTING_NOTIFY_MESSAGE_SOUND_SANQUAN = 3;
	
	//保存im消息列表最后刷新的时间
	public static final String SETTING_UPDATE_IM_USER_LAST_TIME_STAMP_KEY = "UPDATE_IM_USER_LAST_TIME_STAMP";
	
	//以 GlobalHolder.getHolder().getUser().shop_id 区分
	//如果没有 就 使用空字符串
	public static String getNightAntiHarassmentKey(){
		// shop_id "42" gives "SETTING_NOTIFY_QUIET_NIGHT_42"; a null shop id gives
		// "SETTING_NOTIFY_QUIET_NIGHT_".
		String shopId = GlobalHolder.getHolder().getUser().shop_id;
		if(shopId == null){
			shopId = "";
		}
		return String.format(SETTING_NOTIFY_QUIET_NIGHT, shopId);
	}

	public static boolean isAntiHarassment(Context context) {

		// When the flag is off, the method returns false without reading the clock.
		if (getBoolean(context, getNightAntiHarassmentKey())) {

			//当前日期
			String nowDate = DateUtil.getNowString("yyyy-MM-dd");

			//23点到第二天的早上8点
			String beginTime = nowDate + " 23:00";
			// Both bounds use today's date, so the window is tested as two separate conditions
			// rather than as one span that crosses midnight.
			String endTime = nowDate + " 08:00";
			//当前时间
			String nowTime = DateUtil.getNowString("yyyy-MM-dd HH:mm");

			int comparetoBegin = DateUtil.compareDateTimeNoSecond(nowTime, beginTime);
			int comparetoEnd = DateUtil.compareDateTimeNoSecond(nowTime, endTime);

			// Quiet mode applies when the comparison with the 23:00 bound gives 0 or 1, or the
			// comparison with the 08:00 bound gives 0 or -1. Any other pair falls through to
			// false.
			if (comparetoBegin == 0 || comparetoBegin == 1) {
				return true;
			} else if (comparetoEnd == 0 || comparetoEnd == -1) {
				return true;
			}
		}

		return false;
	}

}
