/*
 * Application class that runs either standalone or embedded in a host app. When set finds a host
 * application, most accessors (login, shop, page name, activity list, exit) forward by reflection
 * to host methods of the same name instead of using local fields. At startup it applies the
 * environment config and gives TaskRunnable the handler that routes task results to UI
 * controllers; in the Indiana app it also starts location and the image loader. A static cached
 * thread pool is handed out lazily and rebuilt after clear shuts it down.
 */
package com.wellatra.indiana.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.melnerix.library.net.BaseApplication;
import com.umeng.analytics.MobclickAgent;
import com.wellatra.indiana.database.GlobalSimpleDB;
import com.wellatra.indiana.database.UserSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.ordermanager.IndianaConfirmOrderActivity;
import com.wellatra.indiana.ordermanager.IndianaPayActivity;
import com.hs.yjseller.share_sdk.ShareSdkConfig;
import com.hs.yjseller.share_sdk.links.Link;
import com.wellatra.indiana.share_sdk.multiImage.MultiPicture;
import com.wellatra.indiana.share_sdk.qrcode.GreenQRCode;
import com.wellatra.indiana.share_sdk.qrcode.QRCode;
import com.wellatra.indiana.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.task.TaskRunnable;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.InvokeUtil;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.LocationUtil;
import com.wellatra.indiana.utils.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IndApplication extends BaseApplication {
	/**
	 * Activities tracked in standalone mode; exit and exitByPay finish them from here.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	private static ExecutorService pool = null;
	public String province = "";
	public String city = "";
	/**
	 * Latitude at index 0 and longitude at index 1, filled on a successful location fix.
	 */
	public double[] tude = new double[2];

	private List<String> allActivitiesNames = new ArrayList<String>();
	private String pageName = null;
	private String serviceUUID = null;
	private WeikeLogin login = null;
	private Shop shop = null;

	public void setLogin(WeikeLogin login) {
		this.login = login;
	}

	/**
	 * In embedded mode the host's getLogin result is converted to WeikeLogin and the locally set
	 * login is ignored.
	 */
	public WeikeLogin getLogin() {
		if (hostApplication != null) {
			Object obj = InvokeUtil.getValue(hostApplication, "getLogin");
			return Util.getTransform(obj, WeikeLogin.class);
		}
		return login;
	}

	/**
	 * Never returns null: in embedded mode a missing host shop yields a new Shop that is not
	 * stored, so each such call gets a fresh object.
	 */
	public Shop getShop() {
		if (hostApplication != null) {
			Object obj = InvokeUtil.getValue(hostApplication, "getShop");
			Object object = Util.getTransform(obj, Shop.class);
			if (object == null) {
				object = new Shop();
			}
			return (Shop) object;
		}

		if (shop == null) {
			shop = new Shop();
		}
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}
	
	public String getServiceUUID() {
		// Loaded lazily from UserSimpleDB under "abtest_uuid"; the result can still be empty if
		// nothing was saved.
		if (Util.isEmpty(serviceUUID)) {
			serviceUUID = UserSimpleDB.getUserString(this, "abtest_uuid");
		}
		return serviceUUID;
	}

	public void setServiceUUID(String uuid) {
		// Empty ids are ignored, so a saved id is never overwritten with an empty one.
		if (!Util.isEmpty(uuid)) {
			serviceUUID = uuid;
			UserSimpleDB.saveUserString(this, "abtest_uuid", serviceUUID);
		}
	}

	public String getPageName() {
		if (hostApplication != null) {
			Object obj = InvokeUtil.getValue(hostApplication, "getPageName");
			return obj == null ? null : String.valueOf(obj);

		}
		return pageName;
	}

	public void setPageName(String pageName) {
		if (hostApplication != null) {
			InvokeUtil.setStringValue(hostApplication, "setPageName", pageName);
			return;
		}
		// A trailing underscore is trimmed, e.g. "MainActivity_" becomes "MainActivity".
		if ((!Util.isEmpty(pageName)) && pageName.lastIndexOf("_") == pageName.length() - 1) {
			pageName = pageName.substring(0, pageName.length() - 1);
		}
		// Only names containing "Activity" are kept; "HomeFragment" would leave the previous page
		// name in place.
		if (pageName.lastIndexOf("Activity") != -1) {
			this.pageName = pageName;
		}

	}

	public void addActivity(Activity activity2Add) {
		if (hostApplication != null) {
			InvokeUtil.setValue(hostApplication, "addActivity", activity2Add, Activity.class);
		} else {
			activities.add(activity2Add);
		}
	}

	public void exit() {
		if (hostApplication != null) {
			InvokeUtil.getValue(hostApplication, "exit");
		} else {
			for (Activity activity : activities) {
				activity.finish();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public List<Activity> getActivities() {
		if (hostApplication != null) {
			Object obj = InvokeUtil.getValue(hostApplication, "getActivities");
			return obj == null ? null : (List<Activity>) obj;
		}
		return activities;
	}

	public void remove(Activity activity) {
		if (hostApplication != null) {
			InvokeUtil.setValue(hostApplication, "remove", activity, Activity.class);
		} else if (activities.contains(activity)) {
			activities.remove(activity);
		}
	}

	/**
	 * type is used as the name of the host method to invoke; standalone, nothing happens.
	 */
	public void goToTabPage(String type) {
		if (hostApplication != null) {
			InvokeUtil.getValue(hostApplication, type);
		}
	}

	/**
	 * Set only by set(); a non-null value switches the accessors to host reflection.
	 */
	private static Application hostApplication;

	/**
	 * 地图定位
	 */
	private void initLBS() {
		LocationUtil.getInstace(getApplicationContext()).startLocation(new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation loc) {
				// Only a fix with error code 0 is stored; the location client is destroyed after
				// the first callback either way.
				if (null != loc && 0 == loc.getErrorCode()) {
					GlobalSimpleDB.store(getApplicationContext(), "is_location_over", true);
					GlobalSimpleDB.store(getApplicationContext(), "latitude", String.valueOf(loc.getLatitude()));
					GlobalSimpleDB.store(getApplicationContext(), "longitude", String.valueOf(loc.getLongitude()));
					tude[0] = loc.getLatitude();
					tude[1] = loc.getLongitude();
				}
				LocationUtil.getInstace(IndApplication.getInstance().getApplicationContext()).destroy();// 销毁定位
				LocationUtil.showLocationStr(loc);
			}
		});
	}

	private static IndApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before configuration so getInstance works for the rest of startup, including
		// the location callback.
		instance = this;
		globalConfig(Util.getMetaData(IndApplication.this, "environment"));
		// TaskRunnable gets mHandler, which later receives task results and dispatches them to UI
		// controllers.
		TaskRunnable.getInstance(mHandler);
		if (Util.isIndianaApp()) {
			initLBS();
			initImageLoader();
		}
	}

	/**
	 * The config's debug flag drives analytics debug mode and debug logging; the WeChat pay app id
	 * comes from manifest meta-data.
	 */
	protected void globalConfig(String s) {
		super.globalConfig(s);
		MobclickAgent.setDebugMode(getConfig().isDebugMode());
		L.writeDebugLogs(getConfig().isDebugMode());
		getConfig().setWxPayAPPID(Util.getMetaData(IndApplication.this, "WXPAY_APPID"));
	}

	/**
	 * 初始化ShareSDK
	 */
	public void initShareSDK(Context context) {
		if (context != null) {
			ShareSdkConfig.getInstance(context).setEnvironment(Util.getMetaData(IndApplication.this, "environment"));
			ShareSDK.registerPlatform(Link.class);
			ShareSDK.registerPlatform(QRCode.class);
			ShareSDK.registerPlatform(MultiPicture.class);
			ShareSDK.registerPlatform(GreenQRCode.class);
			ShareSDK.registerPlatform(SendToFriend.class);
		}
	}

	public String getProvince() {
		// Reads the local shop field, not getShop, so in embedded mode this is "" unless setShop
		// was called.
		return shop == null ? "" : shop.getProvince();
	}

	public String getCity() {
		return shop == null ? "" : shop.getCity();
	}

	/**
	 * A pool left shut down by clear is replaced with a new cached pool.
	 */
	public static ExecutorService getPoolInstance() {
		if (pool == null) {
			pool = Executors.newCachedThreadPool();
		} else {
			if (pool != null) {
				if (pool.isShutdown()) {
					pool = Executors.newCachedThreadPool();
				}
			}
		}
		return pool;
	}

	public static void clear() {
		if (pool != null) {
			// shutdownNow interrupts running tasks; the next getPoolInstance builds a fresh pool.
			pool.shutdownNow();
		}
		pool = null;

	}

	public void initImageLoader() {
		ImageLoaderUtil.init(getApplicationContext());
	}

	public static IndApplication getInstance() {
		return instance;
	}

	private boolean isWeakUp = true;

	public boolean isWeakUp() {
		return isWeakUp;
	}

	public void setWeakUp(boolean isWeakUp) {
		this.isWeakUp = isWeakUp;
	}

	/**
	 * activity onPause触发 用于判断app是否退至后台
	 */
	public void activityPaused() {
		// After a pause, isWeakUp becomes true when the app has left the foreground, and false
		// when it is still in front.
		if (isAppOnForeground()) {
			isWeakUp = false;
		} else {
			isWeakUp = true;
		}
	}

	public boolean isAppOnForeground() {

		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = this.getPackageName();
		// The app counts as foreground only if a process named after the package has
		// IMPORTANCE_FOREGROUND; a null process list counts as background.
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {

			if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Finishes only the confirm-order and pay activities, from the host's list or the local one.
	 */
	public void exitByPay() {
		if (hostApplication != null) {
			List<Activity> acs = getActivities();
			if (acs != null) {
				for (Activity activity : acs) {
					if (activity instanceof IndianaConfirmOrderActivity || activity instanceof IndianaPayActivity) {
						activity.finish();
					}
				}
			}
		} else {
			for (Activity activity : activities) {
				if (activity instanceof IndianaConfirmOrderActivity || activity instanceof IndianaPayActivity) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * Runs only when neither instance nor host is set. It reads the manifest's application class
	 * name, invokes that class's static getInstance to obtain the host, and builds an
	 * IndApplication on the host's base context. onCreate is called by hand because the system
	 * does not create this object.
	 */
	public static void set(Context context) {
		if (instance == null && hostApplication == null) {
			PackageManager packageManager = null;
			PackageInfo packageInfo = null;
			try {
				packageManager = context.getPackageManager();
				packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				String applicationName = packageInfo.applicationInfo.className;
				Class<?> mApplicationClass = null;
				mApplicationClass = Class.forName(applicationName);
				Method mMethod = mApplicationClass.getMethod("getInstance");
				hostApplication = (Application) mMethod.invoke(null);

				instance = new IndApplication();
				instance.attachBaseContext(hostApplication.getBaseContext());
				instance.onCreate();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public List<String> getAllActivitiesNames() {
		// The list is created at construction, so this only guards a null field.
		if (allActivitiesNames == null) {
			allActivitiesNames = new ArrayList<String>();
		}
		return allActivitiesNames;
	}

	/**
	 * Each message bundle carries taskId, identification and result; the UI controller registered
	 * under identification in TaskManager is refreshed, and messages with no matching controller
	 * are dropped.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				int taskId = bundle.getInt("taskId");
				String identification = bundle.getString("identification");
				MSG result = (MSG) bundle.get("result");
				IUIController controller = TaskManager.getInstance().getUIController(identification);
				if (controller != null) {
					controller.refreshUI(taskId, result);
				}
			}
		}
	};
}
