/*
 * Serves as the process-wide application object: onCreate configures environment-dependent
 * settings, analytics, logging, the chat SDK, image loading, the task result handler and a
 * one-shot location lookup. It keeps a list of open activities, filled through addActivity and
 * trimmed through remove. Many helpers finish chosen entries of that list by type, by count, or
 * everything above a named activity, sometimes also switching the main screen's tab. It also holds
 * session state shared across screens: login, shop, new cart goods ids, a pending app action, chat
 * nickname and remark caches, the located address and the current tips task. Background task
 * results come back through mHandler, which forwards each one to the UI controller that
 * TaskManager has registered for it.
 */
package com.hs.yjseller.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.easemob.EMCallBack;
import com.hs.yjseller.FirstActivity;
import com.hs.yjseller.LaunchViewsActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.contacts.ContactsActivity_3_0;
import com.hs.yjseller.contacts.ContactsSelectActivity;
import com.hs.yjseller.contacts.PartnerSelectActivity;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.easemob.ConsultGroupTransitActivity;
import com.hs.yjseller.easemob.Easemob;
import com.hs.yjseller.easemob.FaceToFaceActivity;
import com.hs.yjseller.easemob.FaceToFaceDetailActivity;
import com.hs.yjseller.easemob.GroupListActivity;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.easemob.SingleChatBuyerDetailInfoActivity;
import com.hs.yjseller.easemob.group.GetChatGroupActivity;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.easemob.group.PersonalSettingActivity;
import com.hs.yjseller.easemob.v219.DemoHXSDKHelper;
import com.hs.yjseller.easemob.v219.User;
import com.hs.yjseller.entities.ContactsInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShowTipsObject;
import com.hs.yjseller.entities.ShowTipsTask;
import com.hs.yjseller.home.AdvertisementActivity;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.icenter.BindPhoneActivity;
import com.hs.yjseller.icenter.ChangeBindPhoneActivity;
import com.hs.yjseller.icenter.ValidBindPhoneActivity;
import com.hs.yjseller.icenter.ValidPhoneHolderActivity;
import com.hs.yjseller.module.financial.fixedfund.charge.CompleteCardInfoActivity;
import com.hs.yjseller.module.financial.fixedfund.charge.EditCardActivity;
import com.hs.yjseller.module.financial.fixedfund.charge.FxFdBankCardActivity;
import com.hs.yjseller.module.treasure.IndianaActivity;
import com.hs.yjseller.ordermanager.buys.ConfirmOrderActivity;
import com.hs.yjseller.ordermanager.buys.PayActivity;
import com.hs.yjseller.ordermanager.center.SetupCenterActivity;
import com.hs.yjseller.share_sdk.ShareSdkConfig;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.share_sdk.multiImage.MultiPicture;
import com.hs.yjseller.share_sdk.qrcode.CaptureActivity;
import com.hs.yjseller.share_sdk.qrcode.GreenQRCode;
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.task.TaskRunnable;
import com.hs.yjseller.user.AccountBaseActivity;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.LocationUtil;
import com.hs.yjseller.utils.ShowTipsStoreUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.AppActionParams;
import com.melnerix.library.net.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.androidannotations.annotations.EApplication;

@EApplication
public class VkerApplication extends BaseApplication {
	public static final String ACTION_SUBSCRIPTION_SYNC = "com.hs.yjseller.SUBSCRIPTION";
	public static final String ACTION_ACTIVE_REFRESH_TIME = "com.hs.yjseller.ACTIVE_REFRESH_TIME";
	public static final String ACTION_ACTIVE_TIMEOVER = "com.hs.yjseller.ACTIVE_TIMEOVER";
	private static final String PACKAGE_NAME = "com.hs.yjseller";
	public static Context applicationContext;
	private static VkerApplication instance;
	private static ExecutorService pool = null;
	public static String currentUserNick = "";
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	/**
	 * Kept separate from activities; only addTopActivity and removeTopActivity change it, and none
	 * of the finishing helpers look at it.
	 */
	private List<Activity> activitiesTop = new ArrayList<Activity>();
	private ShowTipsTask showTipsTask = null;
	public String province = "";
	public String city = "";
	public String district = "";
	public String street = "";
	/**
	 * Index 0 holds latitude and index 1 longitude, both written by the location callback in
	 * initLBS; they stay 0.0 until a fix succeeds.
	 */
	public double[] tude = new double[2];
	public ContactsInfo contactsInfo = new ContactsInfo();

	public static VkerApplication getApplication() {
		// getInstance below delegates back to this method, so both static accessors return the
		// same object.
		return VkerApplication_.getInstance();
	}
	public void setLogin(WeikeLogin login) {
		this.login = login;
	}
	public WeikeLogin getLogin() {
		return login;
	}

	public String redPackageUrl = null;
	

	public Shop getShop() {
		// Lazily creates an empty Shop, so callers of getShop never see null, whereas the address
		// getters further down read the raw field and can still see null.
		if(shop==null){
			shop = new Shop();
		}
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}
	public void addShopCarNewGoods(String goodsId){
		if(shopCarNewGoodsCache==null){
			shopCarNewGoodsCache = new ArrayList<String>();
		}
		// A linear scan keeps the cache free of duplicates, so adding the same goods id twice
		// leaves one entry.
		for(String gid: shopCarNewGoodsCache){
			if(gid.equals(goodsId)){
				return;
			}
		}
		shopCarNewGoodsCache.add(goodsId);
	}

	public int getStartUp() {
		return startUp;
	}

	public void setStartUp(int startUp) {
		this.startUp = startUp;
	}

	public ArrayList<String> getShopCarNewGoodsCache() {
		return shopCarNewGoodsCache;
	}
	public void clearShopCarNewGoods(){
		if(shopCarNewGoodsCache!=null){
			shopCarNewGoodsCache.clear();
		}
		// The list is dropped as well as emptied, so getShopCarNewGoodsCache returns null until
		// the next addShopCarNewGoods recreates it.
		shopCarNewGoodsCache=null;
	}

	public AppActionParams getAppActionParams() {
		return appActionParams;
	}
	public void setAppActionParams(String type, Object data) {
		// An empty or null type clears any pending action instead of storing one with no type.
		if(!Util.isEmpty(type)){
			appActionParams  = new AppActionParams(type, data);
		}else{
			appActionParams = null;
		}
	}

	private List<Activity> activities = new ArrayList<Activity>();
	private String pageName=null;
	private String serviceUUID = null;
	private WeikeLogin login = null;
	private Shop shop = null;
	private ArrayList<String> shopCarNewGoodsCache = null;
	private AppActionParams appActionParams = null;
	private int startUp = 0;

	//key - chatGroupId value - nick
	private HashMap<String, String> cacheMyGroupNickNameMap = new HashMap<String, String>();
	//key - chatUserId value - remark
	private HashMap<String, String> cacheContactRemarkMap = new HashMap<String, String>();
	
	/**
	 * Created as a field initializer with no Looper argument, so it is bound to the looper of the
	 * thread that builds the application object. TaskRunnable receives it in onCreate, and
	 * runOnUiThread posts to it.
	 */
	protected Handler mHandler=new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle=msg.getData();
			if(bundle!=null){
				// Messages must carry taskId, identification and result in their data bundle.
				// identification selects the registered IUIController; if none is registered, the
				// result is silently dropped.
				int id=bundle.getInt("taskId");
				
				String identification=bundle.getString("identification");
				MSG result=(MSG) bundle.get("result");
				IUIController controller = TaskManager.getInstance().getUIController(identification);
				
				if(controller!=null){
					controller.refreshUI(id, result);
				}
			}
			
			
		}
		
	};
	
	


	public synchronized void setGroupMyNickName(String esmobId, String nickName){
		if(cacheMyGroupNickNameMap == null){
			cacheMyGroupNickNameMap = new HashMap<String, String>();
		}
		// An empty group id is ignored. The old entry is always removed first, so passing an empty
		// nickname deletes the cached nick rather than storing a blank one.
		if(!Util.isEmpty(esmobId)){
			cacheMyGroupNickNameMap.remove(esmobId);
			if(!Util.isEmpty(nickName)){
				cacheMyGroupNickNameMap.put(esmobId, nickName);
			}
		}
	}
	private String getGroupMyNickName(String esmobId){
		if(cacheMyGroupNickNameMap == null){
			cacheMyGroupNickNameMap = new HashMap<String, String>();
		}
		return Util.isEmpty(esmobId)?null:cacheMyGroupNickNameMap.get(esmobId);
	}

	public String getChatFromUserNickName(String easemobId){
		String userGroupNickName = getGroupMyNickName(easemobId);
		// Falls back to the shop's nickname when no group-specific nick is cached. For example,
		// with no entry for group "g1", the sender name becomes getShop().getNickname().
		if(Util.isEmpty(userGroupNickName)){
			userGroupNickName = getShop().getNickname();
		}
		return userGroupNickName;
	}

	public synchronized void setContactReMark(String imucId, String remarkName){
		if(cacheContactRemarkMap == null){
			cacheContactRemarkMap = new HashMap<String, String>();
		}
		if(!Util.isEmpty(imucId)){
			cacheContactRemarkMap.remove(imucId);
			// Unlike the group nick cache, a null remark is stored as an empty string, so the
			// contact keeps an entry and later lookups return "" instead of null.
			if(remarkName == null){
				remarkName = "";
			}
			cacheContactRemarkMap.put(imucId, remarkName);
		}
	}
	public String getContactReMark(String imucId){
		if(cacheContactRemarkMap == null){
			cacheContactRemarkMap = new HashMap<String, String>();
		}
		return Util.isEmpty(imucId)?null:cacheContactRemarkMap.get(imucId);
	}

	public void clearCacheChatMap(){
		if(cacheMyGroupNickNameMap!=null){
			cacheMyGroupNickNameMap.clear();
		}
		if(cacheContactRemarkMap!=null)
		{
			cacheContactRemarkMap.clear();
		}
	}
	
	
	public String getServiceUUID() {
		// Loaded lazily from per-user storage under "abtest_uuid" the first time it is needed, or
		// whenever the in-memory value is empty.
		if(Util.isEmpty(serviceUUID)){
			serviceUUID = UserSimpleDB.getUserString(this, "abtest_uuid");
		}
		return serviceUUID;
	}
	public void setServiceUUID(String sUUID) {
		// Empty values are ignored, so the stored id cannot be cleared through this setter; a
		// non-empty one is cached and persisted under the same key.
		if(!Util.isEmpty(sUUID)){
			serviceUUID = sUUID;
			UserSimpleDB.saveUserString(this, "abtest_uuid", serviceUUID);
		}
	}
	

	public String getPageName() {
		return pageName;
	}
	public void setPageName(String pageName) {
		// Strips a single trailing underscore. For example, "OrderActivity_" becomes
		// "OrderActivity" before being stored.
		if(!Util.isEmpty(pageName)&&(pageName.lastIndexOf("_")==pageName.length()-1)){
			pageName=pageName.substring(0,pageName.length()-1);
		}
		// Names containing "Dialog" or "Tool" are not recorded, so the previous page name stays
		// current while such screens are shown.
		if(pageName.lastIndexOf("Dialog")==-1&&pageName.lastIndexOf("Tool")==-1){
			this.pageName = pageName;
		}
		

	}
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
	}
	
	public void popStackActivity(int length){
		// Finishes the last length entries from the end of the list. With 5 entries and length 2,
		// indexes 4 and 3 are finished; 0 or anything above the size does nothing.
		if(length>0&&length<=activities.size()){
			for(int i=0;i<length;i++){
				Activity activity = activities.get(activities.size()-1-i);
				activity.finish();
			}
		}
		
	}
	public void popStackActivity(Class<?>[] cls){
		if(cls!=null&&cls.length>0){
			for(Class<?> c: cls){
				popStackActivity(c);
			}
		}
	}
	public void popStackActivity(Class<?> cls){
		for(Activity activity:activities){
			// Matches on the exact component class name, so subclasses of cls are not finished,
			// and every open instance of cls is.
			if(activity.getComponentName().getClassName().equals(cls.getName())){
				activity.finish();
			}
			
		}
	}
	
	/**
	 * 供支付页面及订单生成页面使用
	 */
	public void exitByPay()
	{
		for(Activity activity:activities){
			// Uses instanceof, so subclasses of these activity types are finished too.
			if(activity instanceof ConfirmOrderActivity||activity instanceof SetupCenterActivity||activity instanceof PayActivity){
				activity.finish();
			}
		}
	}
	public void exitByBindCard()
	{
		for(Activity activity:activities){
			if(activity instanceof FxFdBankCardActivity||activity instanceof EditCardActivity||activity instanceof CompleteCardInfoActivity){
				activity.finish();
			}
		}
	}
	/**
	 * 仅供支付使用,不清理各中心界面
	 */
	public void exitByPayNotClearCenter(){
		for(Activity activity:activities){
			if(activity instanceof ConfirmOrderActivity||activity instanceof PayActivity){
				activity.finish();
			}
		}
	}
	/**
	 * 供创建群页面使用
	 */
	public void exitCreateGroup()
	{
		for(Activity activity:activities){
			if(activity instanceof ContactsActivity_3_0||activity instanceof ContactsSelectActivity||activity instanceof GroupListActivity||activity instanceof FaceToFaceActivity||activity instanceof FaceToFaceDetailActivity || activity instanceof PartnerSelectActivity||activity instanceof ConsultGroupTransitActivity){
				activity.finish();
			}
		}
	}
	/**
	 * 退出第一次出现的页面
	 */
	public void exitFirstAppear(Class activityCls)
	{
		if(activityCls==null) return;
		// Lookup is by simple class name, and findActivityByName returns the earliest index, so
		// only the oldest open instance of activityCls is finished.
		int index = findActivityByName(activityCls.getSimpleName());
		
		if(index==-1||index<0||index>=activities.size()) return;
		Activity activity = activities.get(index);
		activity.finish();
	}
	/**
	 * 退出最顶层页面，直到currActivity界面
	 */
	public void exitClearTop(Activity currActivity)
	{
		if(currActivity==null) return;
		// Starts at the earliest activity that shares currActivity's simple class name and
		// finishes entries upward until it reaches currActivity itself. With [Main, Detail#1,
		// Cart, Detail#2] and currActivity Detail#2, Detail#1 and Cart are finished.
		int index = findActivityByName(currActivity.getClass().getSimpleName());
		if(index==-1) return;
		int size = activities.size();
		for(int i=index;i<size;i++){
			try {
				Activity activity = activities.get(i);
				if(activity==currActivity){
					return;
				}
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
		}
	}
	
	/**
	 * 判断当前页面是否处于主页之后
	 */
	public boolean isAfterMainPage(Activity activity)
	{
		// A null activity is treated as being after the main page.
		if(activity==null) return true;
		
		String clzName = activity.getClass().getSimpleName();
		if(activity instanceof FirstActivity||
				activity instanceof LaunchViewsActivity||
				activity instanceof AdvertisementActivity||
				clzName.lastIndexOf("Dialog")!=-1||
				clzName.lastIndexOf("Tool")!=-1){
			return false;
		}
		
		return true;
	}
	
	
	public void finishDeleteFriend()
	{
		for(Activity activity:activities){
			if(activity instanceof PersonalSettingActivity||activity instanceof PersonalInfoActivity){
				activity.finish();
			}
		}
	}
	
	public void exitChatActivity()
	{
		for(Activity activity:activities){
			if(activity instanceof SingleChatActivity||activity instanceof SingleChatBuyerDetailInfoActivity){
				activity.finish();
			}
		}
	}
	
	/**
	 * 供修改，绑定，变更手机号时使用
	 */
	public void exitEditMobile()
	{
		for(Activity activity:activities){
			// Compares exact component class names rather than using instanceof, so only these
			// four exact activity types are finished.
			if ((activity.getComponentName().getClassName().equals(BindPhoneActivity.class.getName()))
					||(activity.getComponentName().getClassName().equals(ValidPhoneHolderActivity.class.getName()))
					||(activity.getComponentName().getClassName().equals(ChangeBindPhoneActivity.class.getName()))
					||(activity.getComponentName().getClassName().equals(ValidBindPhoneActivity.class.getName())))
			{
				activity.finish();
			}
		}
	}
	public void exitCaptureActivity(){
		for(Activity activity:activities){
			if(activity instanceof CaptureActivity||activity instanceof GetChatGroupActivity){
				activity.finish();
			}
		}
	}
	public List<Activity> getActivities(){
		return activities;
	}

	public void remove(Activity activity) {
		if(activities.contains(activity)){
			activities.remove(activity);
		}
		
	}
	public List<Activity> getTopActivities(){
		return activitiesTop;
	}

	public void addTopActivity(Activity activity){
		activitiesTop.add(activity);
	}
	public void removeTopActivity(Activity activity){
		if(activitiesTop.contains(activity)){
			activitiesTop.remove(activity);
		}
	}
	
	public void exitAccountPage(){
		for(Activity activity:activities){
			if(activity instanceof AccountBaseActivity){
				activity.finish();
			}
		}
	}
	
	public void goToFirstTabPage(){
		int idx = findActivityByName(VDNewMainActivity.class.getSimpleName());
		int count = activities.size();
		// If the main activity is not in the list, idx is -1 and the loop starts at 0, finishing
		// every tracked activity without switching any tab.
		for (int i = idx + 1; i < activities.size(); i++) {
			activities.get(i).finish();
		}
		if (idx >= 0 && idx < count) {
			((VDNewMainActivity) activities.get(idx)).goToFirstTabPage();
		}
	}
	
	public void goToMainActivityHomePage(){
		// Both this method and goToMainActivityShopping pass the "BuyerHome" tab key, so they land
		// on the same tab.
		gotoSpecifidActivity(VDNewMainActivity.class,"BuyerHome");
	}
	public void goToMainActivityShopping(){
		gotoSpecifidActivity(VDNewMainActivity.class,"BuyerHome");
	}
	public void goToMainActivityMessage(){
		gotoSpecifidActivity(VDNewMainActivity.class,"Message");
	}
	public void goToMainActivityMy(){
		gotoSpecifidActivity(VDNewMainActivity.class, "My");
	}
	public boolean goTabWithPriority(Class<?> cls,int priority) {
		boolean result = false;
		// Finishes everything above the first instance of cls. The return value is true only when
		// that class was found; the priority is forwarded only when the found activity is a
		// VDNewMainActivity.
		int idx = findActivityByName(cls.getSimpleName());
		int count = activities.size();
		for (int i = idx + 1; i < count; i++) {
			activities.get(i).finish();
		}
		if (idx >= 0 && idx < count) {
			Activity activity = activities.get(idx);
			if(activity instanceof VDNewMainActivity){
				((VDNewMainActivity)activity).goTabWithPriority(priority);
			}
			result = true;
		}
		return result;
	}

	public void gotoSpecifidActivity(Class<?> cls,String tabContain) {
		gotoSpecifidActivity(cls.getSimpleName(),tabContain);
	}
	public boolean gotoSpecifidActivity(String className,String tabContain) {
		boolean result = false;
		// Same clearing rule as goTabWithPriority, keyed by a simple class name string. An
		// IndianaActivity match is kept but receives no tab change.
		int idx = findActivityByName(className);
		int count = activities.size();
		for (int i = idx + 1; i < count; i++) {
			activities.get(i).finish();
		}
		if (idx >= 0 && idx < count) {
			Activity activity = activities.get(idx);
			if(activity instanceof VDNewMainActivity){
				((VDNewMainActivity)activity).tabChange(tabContain);
			}else if(activity instanceof IndianaActivity){
			}
			result = true;
		}
		return result;
	}
	
	private int findActivityByName(String className) {
		int idx = -1;
		for (int i = 0; i < activities.size(); i++) {
			Activity act = activities.get(i);
			// Derives the class name relative to its package by removing the "package." prefix,
			// for example com.hs.yjseller.home.VDNewMainActivity becomes VDNewMainActivity. The
			// method returns the first matching index, or -1 if none matches.
			String pcName = act.getClass().getPackage().getName();
			String cName = act.getClass().getName().replace(pcName.concat("."),
					"");
			if (className.equals(cName)) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static context and instance are set before any initialisation below, so the SDK
		// setup calls can already reach them.
		applicationContext = this;
		instance = this;
		globalConfig(Util.getMetaData(this, "environment"));
		initImageLoader();
		// Hands mHandler to the task runner so background task results are delivered on this
		// handler's thread.
		TaskRunnable.getInstance(mHandler);
		initLBS();
		hxSDKHelper.onInit(applicationContext);
	}

	@Override
	protected void globalConfig(String environment) {
		// The superclass sets up the config first, because every following line reads getConfig().
		super.globalConfig(environment);
		MobclickAgent.setDebugMode(getConfig().isDebugMode());
		L.writeDebugLogs(getConfig().isDebugMode());
		Easemob.getInstance().init(this, getConfig().isDebugMode());
		// Builds the host suffix from the environment meta-data. For example, "test" gives
		// ".test.vd.cn", and an empty environment gives ".vd.cn".
		getConfig().setSuffix_string(String.format(".%s%s", Util.isEmpty(environment)?"":environment + ".", "vd.cn"));
		getConfig().setWxPayAPPID(Util.getMetaData(getInstance().getBaseContext(), "WXPAY_APPID"));
	}

	public void initShareSDK(Context context) {
		ShareSdkConfig.getInstance(context).setEnvironment(Util.getMetaData(this, "environment"));
		// Registers the app's own share platforms with ShareSDK before writing the logo file that
		// sharing uses.
		ShareSDK.registerPlatform(Link.class);
		ShareSDK.registerPlatform(QRCode.class);
		ShareSDK.registerPlatform(MultiPicture.class);
		ShareSDK.registerPlatform(GreenQRCode.class);
		ShareSDK.registerPlatform(SendToFriend.class);
		saveAppLogo();
	}
	/**
	 * 保存App的Logo到指定的文件目录，供分享的时候使用
	 */
	private void saveAppLogo(){
		Bitmap bitmap = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.app_logo); 
		FileHelper.saveBitmapToFileSystem(bitmap, "MD_AppLogo");
		// The bitmap is recycled right after saving, so it must not be used again after this
		// point.
		bitmap.recycle();
	}
	
	/**
	 * 获取用户地理位置
	 */
	private void initLBS(){
		LocationUtil.getInstace(getApplicationContext()).startLocation(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// Only a non-null location with error code 0 updates the stored address, the
				// location flag and the coordinates; failed fixes leave previous values untouched.
				if (location != null&&location.getErrorCode()==0) {
					saveAddress(location.getProvince(), location.getCity(), location.getDistrict(), location.getRoad());
					GlobalSimpleDB.store(getApplicationContext(), "is_location_over", true);
					GlobalSimpleDB.store(getApplicationContext(), "latitude", String.valueOf(location.getLatitude()));
					GlobalSimpleDB.store(getApplicationContext(), "longitude", String.valueOf(location.getLongitude()));
					tude[0] = location.getLatitude();
					tude[1] = location.getLongitude();
				}
                // The location client is destroyed after the first callback whether it succeeded
                // or not, so each process start makes at most one location lookup here.
                LocationUtil.getInstace(getApplicationContext()).destroy();
                LocationUtil.showLocationStr(location);
			}
		});
	}

	private void saveAddress(String province, String city, String district, String road) {
		// municipalities keep only their two-character name
		this.province = !Util.isEmpty(province) && (province.equals("北京市") || province.equals("上海市") || province.equals("天津市") || province.equals("重庆市"))?province.substring(0, 2):province;
		// City, district and road are stored exactly as the location provider reports them; only
		// the province is shortened.
		this.city = city;
		this.district = district;
		this.street = road;
	}
	public String getProvince(){
		// Reads from the shop rather than from the located province field, returning "" when no
		// shop has been set or created yet.
		return shop ==null?"" : shop.getProvince();
	}
	
	public String getCity(){
		return shop ==null?"" : shop.getCity();
	}
	
	public String getDistrict(){
		return shop ==null?"" : shop.getArea();
	}
	public String getStreet(){
		return shop ==null?"" : shop.getStreet_address();
	}
	/**
	 * @return: ExecutorService
	 */
	public static ExecutorService getPoolInstance() {
		// Creates a new cached thread pool on first use and again after clear() or any shutdown,
		// so callers always get a pool that accepts tasks.
		if (pool == null || (pool !=null && pool.isShutdown())) {
			pool = Executors.newCachedThreadPool();
		}
		return pool;
	}

	public static void clear() {
		if (pool != null) {
			// shutdownNow interrupts running tasks and discards queued ones; nulling the field
			// makes the next getPoolInstance build a fresh pool.
			pool.shutdownNow();
		}
		pool = null;
	}

	public void initImageLoader() {
		ImageLoaderUtil.init(getApplicationContext());
	}
	public static VkerApplication getInstance() {
		return getApplication();
	}

	/**
	 * 获取内存中好友list
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 获取当前登陆用户名
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录
	 */
	public void logout(EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}
    public final String PREF_USERNAME = "username";
    
	private boolean isWeakUp = true;
	
	public boolean isWeakUp() {
		return isWeakUp;
	}
	public void setWeakUp(boolean isWeakUp) {
		this.isWeakUp = isWeakUp;
	}
	
	public void activityPaused(){
		// Marks the app as woken up whenever, at the time an activity pauses, no foreground
		// process of this package is found.
		isWeakUp = !isAppOnForeground();
	}

	/**
	 * 程序是否在前台运行
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String packageName = getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list is treated as not being in the foreground.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	
	
	public ShowTipsTask getShowTipsTask() {
		return showTipsTask;
	}
	
	
	public int getTaskCurrentIndex()
	{
		// Returns index 0 when no tips task is active.
		return showTipsTask != null?showTipsTask.getCurrentIndex():0;
	}
	
	public void autoAddTaskCurrentIndex()
	{
		if(showTipsTask != null)
		{
			showTipsTask.autoAddCurrentIndex();
		}
	}
	
	public ShowTipsObject getTaskCurrentShowTipsObject()
	{
		return showTipsTask != null?showTipsTask.getCurrentShowTipsObject():null;
	}
	
	public ShowTipsTask startShowTipsTask(int taskId,int taskType,int currentIndex,int leftTaskCount,String task_reward)
	{
		// Replaces any current task. Its tips list is loaded from local storage keyed by taskId
		// and taskType, so the returned task is ready to step through.
		showTipsTask = new ShowTipsTask(taskId, taskType, currentIndex, leftTaskCount, task_reward);
		showTipsTask.setList(new ShowTipsStoreUtils(getApplicationContext()).getShowTipsObjects(taskId, taskType));
		return showTipsTask;
	}
	
	public void endShowTipsTask()
	{
		if(showTipsTask != null)
		{
			showTipsTask = null;
		}
	}
	
	public void runOnUiThread(Runnable r) {
		// Runs r on the handler's thread, which is the main thread when the application object is
		// built there.
		mHandler.post(r);
	}
}
