/*
 * Keeps one lazily created instance that registers the app with XG push, either anonymously or
 * under an account name, and can unregister it. All these calls report through one shared
 * callback, which records whether the last reported operation succeeded.
 */
package com.hs.yjseller.xgpush;

import android.app.Activity;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.utils.L;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class IXgPushManager {

	private IXgPushManager(){
	}
	private static IXgPushManager manager;
	public static IXgPushManager getInstance(){
		if(manager == null){
			manager = new IXgPushManager();
		}
		return manager;
	}

	/**
	 * Only xgiOperateCallback sets this, so it holds the latest outcome it reported,
	 * unregistration included.
	 */
	private boolean isRegisterSuccess;
	public void startXgSystem(Activity activity){
		XGPushConfig.enableDebug(activity, VkerApplication.getInstance().getConfig().isDebugMode());
		// Registers with the application context and takes the debug switch from the app's build
		// configuration.
		XGPushManager.registerPush(activity.getApplication(), xgiOperateCallback);
	}

	public void registerAccountShopId(Activity activity, String userName){
		// The account is the user name prefixed with vd_, so user 123 registers as vd_123.
		XGPushManager.registerPush(activity, "vd_" + userName, xgiOperateCallback);
	}

	public void unRegisterAccount(Activity activity, String vdcode) {
	}
	
	public void unRegister(Activity activity){
		// A null activity is skipped because its application context is needed for the call.
		if(activity!=null){
			XGPushManager.unregisterPush(activity.getApplication(), xgiOperateCallback);
		}
	}

	private XGIOperateCallback xgiOperateCallback = new XGIOperateCallback() {
		@Override
		public void onSuccess(Object data, int flag) {
			isRegisterSuccess = true;
			L.v("信鸽登陆成功===========================>");
		}
		@Override
		public void onFail(Object data, int errCode, String msg) {
			isRegisterSuccess = false;
			L.v("信鸽登陆失败===========================> "+msg);
		}
	};
	
}
