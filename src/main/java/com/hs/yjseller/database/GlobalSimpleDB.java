/*
 * Holds key names and typed accessors for app-wide preference values kept through BaseSimpleDB.
 * Many keys are templates ending in "_%s". They are filled with the current user's wid from
 * GlobalHolder, or with a chat group id, so each account on the device keeps its own value.
 * Several getters return a fixed default when the context is null or the read fails, instead of
 * throwing.
 */
package com.hs.yjseller.database;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hs.yjseller.entities.HomeBottomNav;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.Util;

public class GlobalSimpleDB extends BaseSimpleDB{
	
	public static final String HEADER_KEY = "remark";
	
	public static final String USER_INFO_KEY = "userinfo";
	public static final String BASE_URL = "base_url";
	public static final String SAVED_VERSION = "SAVED_VERSION";
	public static final String UPDATE_VIEWS = "UPDATE_VIEWS";
	public static final String FIRST_LAUNCH = "FIRST_LAUNCH";
	public static final String FIRST_LOGIN = "FIRST_LOGIN";
	public static final String FIRST_MULTI_PICTURE_GUIDE = "FIRST_MULTI_PICTURE_GUIDE";
	public static final String CHECK_TRAIN_LAYOUT = "CHECK_TRAIN_LAYOUT";
	public static final String CHECK_SALE_LAYOUT = "CHECK_SALE_LAYOUT";
	public static final String CHECK_KCY_LAYOUT = "CHECK_KCY_LAYOUT";
	public static final String CHECK_CYY_LAYOUT = "CHECK_CYY_LAYOUT";
	public static final String CHECK_SET_IDCARD = "CHECK_SET_IDCARD";
	public static final String CHECK_SET_VIEW = "CHECK_SET_VIEW";
	public static final String REGISTER_AREA = "REGISTER_AREA";
	public static final String REGISTER_AREA_CODE = "REGISTER_AREA_CODE";
	public static final String KEY_LAUNCH_ADVERTISEMENT = "LaunchAdvertisement";

	public static final String KEY_IS_RELOGIN = "isReLogin";
	private static final String KEY_HOME_BOTTOM_NAV = "homeBottomNav";

	private static final String KEY_GROUP_LAST_UPDATE_TIMESTAMP = "groupLastUpdateTimeStamp_%s";
	public static final String LAST_APPLY_PARTNER_STATISTICS_TIME_KEY = "lastApplyPartnerStatisticsDateTime_%s";
	public static final String FIRST_LOAD_HX_MSG_KEY = "isFirstLoadHxMsg_%s";

	/**
	 * The first four templates here are filled with a wid by String.format. For example, wid "123"
	 * gives "jbhuserstatus_123", and a null wid gives "jbhuserstatus_null".
	 */
	private static final String KEY_JBH_USER_STATUS = "jbhuserstatus_%s";
	private static final String KEY_JBH_PROTOCLO_CLICK_STATUS = "jbhprotocolstatus_%s";
	private static final String KEY_JBH_TIP_CLICK_STATUS = "jbhtips_%s";
	private static final String KEY_MONEY_TIP_CLICK_STATUS = "moneytips_%s";
	private static final String KEY_CARD_TIP_CLICK_STATUE = "cardtips_%s";
	
	public static String getIsFirstLoadHxMsgKey(){
		String cacheKey = FIRST_LOAD_HX_MSG_KEY;
		// If the holder or its user cannot be read, the exception is swallowed and the unformatted
		// template becomes the key. Every such case then shares one entry whose name contains a
		// literal "%s".
		try {
			cacheKey = String.format(FIRST_LOAD_HX_MSG_KEY, GlobalHolder.getHolder().getUser().wid);
		} catch (Exception e) {

		}
		return cacheKey;
	}

	public static String getIsShowMoneyTipsKey(){
		String cacheKey = KEY_MONEY_TIP_CLICK_STATUS;
		try {
			cacheKey = String.format(KEY_MONEY_TIP_CLICK_STATUS, GlobalHolder.getHolder().getUser().wid);
		} catch (Exception e) {

		}
		return cacheKey;
	}

	public static String getIsShowJbhTipsKey(){
		String cacheKey = KEY_JBH_TIP_CLICK_STATUS;
		try {
			cacheKey = String.format(KEY_JBH_TIP_CLICK_STATUS, GlobalHolder.getHolder().getUser().wid);
		} catch (Exception e) {

		}
		return cacheKey;
	}

	/**
	 * Returns null only if formatting throws; callers then skip the read or write.
	 */
	private static String getGroupLastUpdateTimeStampKey(String easeMobGroupId){
		String key = null;
		try {
			key = String.format(KEY_GROUP_LAST_UPDATE_TIMESTAMP, easeMobGroupId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}
	private static String getJbhUserStatusKey(String wid){
		String key = null;
		try {
			key = String.format(KEY_JBH_USER_STATUS, wid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	private static String getJbhProtocolStatusKey(String wid){
		String key = null;
		try {
			key = String.format(KEY_JBH_PROTOCLO_CLICK_STATUS, wid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	public static String getGroupLastUpdateTimeStamp(Context context, String easeMobGroupId){
		String result = null;
		// A null context, or a null or empty group id, returns null without touching storage.
		if(context==null || easeMobGroupId==null || "".equals(easeMobGroupId)){
			return result;
		}
		String timeStampKey = getGroupLastUpdateTimeStampKey(easeMobGroupId);
		if(timeStampKey!=null){
			result = getString(context, timeStampKey);
		}
		return result;
	}

	public static void saveGroupLastUpdateTimeStamp(Context context, String easeMobGroupId){
		if(context==null || easeMobGroupId==null || "".equals(easeMobGroupId)){
			return;
		}
		String timeStampKey = getGroupLastUpdateTimeStampKey(easeMobGroupId);
		if(timeStampKey!=null){
			// The value is the current time in milliseconds since the epoch, written as a decimal
			// string.
			store(context, timeStampKey, String.valueOf(System.currentTimeMillis()));
		}
	}

	public static void clearGroupLastUpdateTimeStamp(Context context, String easeMobGroupId){
		if(context==null || easeMobGroupId==null || "".equals(easeMobGroupId)){
			return;
		}
		String timeStampKey = getGroupLastUpdateTimeStampKey(easeMobGroupId);
		if(timeStampKey!=null){
			// commit() makes the removal synchronous.
			getEditor(context).remove(timeStampKey).commit();
		}
	}


	/**
	 * 是否已经加载过环信消息，根据返回值决定是否加载环信消息
	 * @param context
	 * @return
	 */
	public static boolean isFirstLoadHxMsg(Context context){
		if(context==null || context==null){
			return false;
		}
		// The flag is read under the wid-specific key, so each account keeps its own answer.
		String key = getIsFirstLoadHxMsgKey();
		return getBoolean(context, key);
	}


	public static String getLastApplyPartnerDateTimeKey(){
		String cacheKey = LAST_APPLY_PARTNER_STATISTICS_TIME_KEY;
		try {
			cacheKey = String.format(LAST_APPLY_PARTNER_STATISTICS_TIME_KEY, GlobalHolder.getHolder().getUser().wid);
		} catch (Exception e) {

		}
		return cacheKey;
	}

	/**
	 * 获取当前wid对应的最后一次申请人数统计的日期时间
	 * @param context
	 * @return
	 */
	public static String getLastApplyPartnerDateTime(Context context){
		if(context==null || context==null){
			return null;
		}
		// If the user cannot be read, the key falls back to the raw template, as in the other key
		// getters.
		String key = getLastApplyPartnerDateTimeKey();
		return getString(context, key);
	}

	public static void saveHomeBottomNavData(Context context, HomeBottomNav homeBottomNavs){
		// Nothing is stored for a null argument or an empty nav list, so any previously saved list
		// stays in place.
		if (context != null && homeBottomNavs != null && homeBottomNavs.getNavList().size() > 0) {
			Gson gson = new Gson();
			String jsonString = gson.toJson(homeBottomNavs);
			store(context, KEY_HOME_BOTTOM_NAV, jsonString);
		}
	}

	/**
	 * 不再执行任何操作
	 * @deprecated 底部导航改用SP存储
	 */
	@Deprecated
	public static void saveDbHomeBottomNavData(Context context, HomeBottomNav homeBottomNavs){
	}

	/**
	 * isDb is not read; the value always comes from the JSON entry. Gson returns null for a null
	 * entry, and malformed JSON is logged and also yields null.
	 */
	public static HomeBottomNav getHomeBottomNavData(Context context, boolean isDb){
		String jsonString = getString(context, KEY_HOME_BOTTOM_NAV);
		HomeBottomNav homeBottomNavs = null;
		Gson gson = new Gson();
		try {
			homeBottomNavs = gson.fromJson(jsonString, HomeBottomNav.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}		
		return homeBottomNavs;
	}

	public static void removeHomeBottomNavData(Context context){
		if(context!=null){
			getEditor(context).remove(KEY_HOME_BOTTOM_NAV).commit();
		}
	}

	/**
	 * 不再执行任何操作
	 * @deprecated 底部导航改用SP存储
	 */
	@Deprecated
	public static void removeDbBottomNavData(Context context){
	}
	
	public static boolean getNewShopSetting(Context context) {
		// True when either the train-layout flag or the sale-layout flag reads true.
		return (getBoolean(context, CHECK_TRAIN_LAYOUT) || getBoolean(context, CHECK_SALE_LAYOUT));
	}


	public static void saveJbhUserStstus(Context context, int userStatus){
		if(context == null){
			return;
		}else{
			// The old entry is removed first. The status is then stored as a decimal string under
			// the current wid's key.
			removeJbhUserStstus(context);
			store(context, getJbhUserStatusKey(GlobalHolder.getHolder().getUser().wid), String.valueOf(userStatus));
		}
	}

	public static int getJbhUserStstus(Context context){
		int userStatus = -1;
		// Returns -1 when there is no context or the current wid is empty.
		if(context == null || Util.isEmpty(GlobalHolder.getHolder().getUser().wid)){
			return userStatus;
		}else{
			String headerStr = getString(context, getJbhUserStatusKey(GlobalHolder.getHolder().getUser().wid));
            // A missing value, or one that is not an integer such as "abc", leaves -1. A stored
            // "2" gives 2.
            if(!Util.isEmpty(headerStr)){
				try {
					userStatus = Integer.parseInt(headerStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return userStatus;
	}

	/**
	 * 移除用户攒钱罐状态
	 * @param context
	 */
	public static void removeJbhUserStstus(Context context){
		if(context != null){
			// The key is built from the current wid, so only the signed-in user's status is
			// removed.
			getEditor(context).remove(getJbhUserStatusKey(GlobalHolder.getHolder().getUser().wid)).commit();
		}
	}

	public static void saveJbhProtocolClick(Context context, boolean isClick){
		if(context != null) {
			// Stored under the wid-specific protocol key, which getJbhProtocolClickStatus reads
			// back through getBooleanFalse.
			store(context, getJbhProtocolStatusKey(GlobalHolder.getHolder().getUser().wid), isClick);
		}
	}

	/**
	 * 保存攒钱罐服务页面提示状态
	 * @param context
	 * @param isShow
     */
	public static void saveJbhTipsStatus(Context context, boolean isShow){
		if(context != null){
			store(context, getIsShowJbhTipsKey(), isShow);
		}
	}

	/**
	 * 保存可提现金额页面提示状态
	 * @param context
	 * @param isShow
     */
	public static void saveMoneyTipsStatus(Context context, boolean isShow) {
		if(context != null){
			store(context, getIsShowMoneyTipsKey(), isShow);
		}
	}

	/**
	 * 获取用户攒钱罐协议的点击状态
	 * @param context
	 * @return
     */
	public static boolean getJbhProtocolClickStatus(Context context){
		boolean status = false;
		if(context != null){
			try {
				// Any failure, including an unreadable user, is logged and leaves false.
				status = getBooleanFalse(context, getJbhProtocolStatusKey(GlobalHolder.getHolder().getUser().wid));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return status;
	}

	/**
	 * 获取当前wid对应的jbhtips是否需要显示
	 * @param context
	 * @return
     */
	public static boolean getJbhTipsStatus(Context context) {
		boolean isShow = true;
		if(context != null){
			try {
				// Uses getBoolean rather than getBooleanFalse. A null context or an exception
				// leaves true, so the tip shows by default.
				isShow = getBoolean(context, getIsShowJbhTipsKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isShow;
	}

	/**
	 * 获取可提现金额界面提示状态
	 * @param context
	 * @return
     */
	public static boolean getMoneyTipsStatus(Context context) {
		boolean isShow = true;
		if(context != null){
			try {
				// As in getJbhTipsStatus, a null context or an exception leaves true.
				isShow = getBoolean(context, getIsShowMoneyTipsKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isShow;
	}

	/**
	 * 获取攒钱罐cardtips是否需要显示，默认不显示
	 * @param context
	 * @return
     */
	public static boolean getCardTipsStatus(Context context) {
		boolean isShow = false;
		if(context != null){
			try {
				// The card-tips template is used as is, not formatted with a wid, so one value is
				// shared by every account on the device.
				isShow = getBooleanFalse(context, KEY_CARD_TIP_CLICK_STATUE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isShow;
	}

	/**
	 * 保存攒钱罐页面cardtips显示状态
	 * @param context
	 * @param isShow
     */
	public static void saveCardTipsStatus(Context context, boolean isShow) {
		if(context != null){
			// Writes to the same unformatted key that getCardTipsStatus reads.
			store(context, KEY_CARD_TIP_CLICK_STATUE, isShow);
		}
	}
}
