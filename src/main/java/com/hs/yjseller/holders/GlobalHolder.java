/*
 * Gives the app one place to query notification settings and the signed-in user, and to sign out.
 * The static setting readers look up SettingSimpleDB by key on each call, and getUser reloads the
 * user from GlobalDBController every time. SingOut removes the stored user state and empties the
 * local message tables, the search history and the image loader. The instance is a lazily created
 * singleton, and setHolder can replace it.
 */
package com.hs.yjseller.holders;

import android.content.Context;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.GlobalDBController;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.SettingSimpleDB;
import com.hs.yjseller.database.model.UserInfo;
import com.hs.yjseller.database.operation.CashMessageContentOperation;
import com.hs.yjseller.database.operation.CashMessageImgOperation;
import com.hs.yjseller.database.operation.CashMessageOperation;
import com.hs.yjseller.database.operation.CollegeMessageItemOperation;
import com.hs.yjseller.database.operation.CollegeMessageOperation;
import com.hs.yjseller.database.operation.GoodsMessageContentOperation;
import com.hs.yjseller.database.operation.GoodsMessageImgOperation;
import com.hs.yjseller.database.operation.GoodsMessageOperation;
import com.hs.yjseller.database.operation.OrderMessageContentOperation;
import com.hs.yjseller.database.operation.OrderMessageImgOperation;
import com.hs.yjseller.database.operation.OrderMessageOperation;
import com.hs.yjseller.database.operation.SearchHistoryOperation;
import com.hs.yjseller.database.operation.VShopMessageItemOperation;
import com.hs.yjseller.database.operation.VShopMessageOperation;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

 public class GlobalHolder {
	private static GlobalHolder holder;
	private UserInfo user;
	
	/**
	 * Each static setting reader passes the Context to SettingSimpleDB and caches nothing, so a
	 * changed setting is seen on the very next call.
	 */
	public static boolean isNotifyDetail(Context context){
		return SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_DETAIL");
	}
	
	/*免扰模式*/
	public static boolean isQuietNight(Context context){
		// Unlike the other flags, this key comes from SettingSimpleDB.getNightAntiHarassmentKey()
		// rather than a fixed string.
		return SettingSimpleDB.getBoolean(context, SettingSimpleDB.getNightAntiHarassmentKey());
	}
	
	public static boolean isVibration(Context context){
		return SettingSimpleDB.getBoolean(context,"SETTING_NOTIFY_VIBRATION");
	}
	
	
	public static boolean isNotifyYJ(Context context){
		return SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_YJ");
	}
	public static boolean isNotifyORDER(Context context){
		return SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_ORDER");
	}
	
	public static boolean isNotifyGOODS(Context context){
		return SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_GOODS");
	}

	public static boolean isNotifyTX(Context context){
		return SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_TX");
	}
	
	/**
	 * Returns the stored int for the sound type key; the value is not interpreted here.
	 */
	public static int notifySoundType(Context context){
		return SettingSimpleDB.getInt(context, "SETTING_NOTIFY_MESSAGE_SOUND_TYPE");
	}
	
	/**
	 * Signed in means the current user has a non-empty token. Because getUser replaces a missing
	 * stored user with a new UserInfo, the answer then depends on that fresh object's token.
	 */
	public boolean hasSignIn() {
		return getUser() != null && !Util.isEmpty(getUser().token);
	}
	
	/**
	 * Reloads the user from GlobalDBController on every call and keeps it in the user field. It
	 * never returns null: a missing user is replaced by a new UserInfo, which this code does not
	 * store anywhere else.
	 */
	public UserInfo getUser() {
		user = GlobalDBController.getUser();
		if(user==null){
			user=new UserInfo();
		}
		return user;
	}
	
	public void updateMobile(String mobile) {
		GlobalDBController.updateUser(mobile);
	}
	
	/**
	 * Removes the sign-in status and the user info first. It then empties each message table group
	 * (shop, cash, goods, order and college) with its content and image tables, and finally
	 * releases the image loader and clears search history.
	 */
	public void SingOut(){
		GlobalSimpleDB.removeJbhUserStstus(VkerApplication.getInstance().getApplicationContext());
		GlobalDBController.deleteUserInfoSP();
		VShopMessageOperation vShopMessageOperation = new VShopMessageOperation();
		vShopMessageOperation.clearTable();
		VShopMessageItemOperation vShopMessageItemOperation = new VShopMessageItemOperation();
		vShopMessageItemOperation.clearTable();
		CashMessageOperation cashMessageOperation = new CashMessageOperation();
		cashMessageOperation.clearTable();
		CashMessageContentOperation cashMessageContentOperation = new CashMessageContentOperation();
		cashMessageContentOperation.clearTable();
		CashMessageImgOperation cashMessageImgOperation = new CashMessageImgOperation();
		cashMessageImgOperation.clearTable();
		GoodsMessageOperation goodsMessageOperation = new GoodsMessageOperation();
		goodsMessageOperation.clearTable();
		GoodsMessageContentOperation goodsMessageContentOperation = new GoodsMessageContentOperation();
		goodsMessageContentOperation.clearTable();
		GoodsMessageImgOperation goodsMessageImgOperation = new GoodsMessageImgOperation();
		goodsMessageImgOperation.clearTable();
		OrderMessageOperation orderMessageOperation = new OrderMessageOperation();
		orderMessageOperation.clearTable();
		OrderMessageContentOperation orderMessageContentOperation = new OrderMessageContentOperation();
		orderMessageContentOperation.clearTable();
		OrderMessageImgOperation orderMessageImgOperation = new OrderMessageImgOperation();
		orderMessageImgOperation.clearTable();
		CollegeMessageOperation collegeMessageOperation = new CollegeMessageOperation();
		collegeMessageOperation.clearTable();
		CollegeMessageItemOperation collegeMessageItemOperation = new CollegeMessageItemOperation();
		collegeMessageItemOperation.clearTable();
		// The image loader is cleared and destroyed only when it was initialized, which avoids
		// acting on an uninitialized loader; after destroy it must be initialized again before it
		// loads images.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().destroy();
		}
		SearchHistoryOperation searchHistoryOperation = new SearchHistoryOperation();
		searchHistoryOperation.clearTable();
	}

	/**
	 * Replaces the shared instance; passing null makes the next getHolder call create a new one.
	 */
	public static void setHolder(GlobalHolder holder) {
		GlobalHolder.holder = holder;
	}

		private GlobalHolder() {}

	
	/**
	 * Lazily creates the instance on first call; it holds no state beyond the user that getUser
	 * last loaded.
	 */
	public static GlobalHolder getHolder() {
		if (holder == null) {
			holder = new GlobalHolder();
		}
		return holder;
	}
	
	
}
