/*
 * Startup screen that chains several steps. onCreate starts background services and requests the
 * bottom navigation. Its reply is saved, or replaced by a built-in four-tab default, and the
 * version check is then sent. The version reply goes to UpdateUtil, whose callbacks go back to
 * this class. Apart from the forced-update path, which exits the application, every path leads to
 * startTimer. After one second, startTimer posts message 200, and the handler then opens the
 * launch guide, the advertisement, or the main screen before finishing.
 */
package com.hs.yjseller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.ContactsSyncService;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.CheckVersionObject;
import com.hs.yjseller.entities.HomeBottomNav;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.AppVersion;
import com.hs.yjseller.home.AdvertisementActivity;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.httpclient.AppRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.service.ActiveAlarmService;
import com.hs.yjseller.utils.ChannelUtil;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.UpdateUtil;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends BaseActivity implements UpdateUtil.iRespCDDef,
UpdateUtil.IRespCD0, UpdateUtil.IPosMust, UpdateUtil.IPosNormal {

	private final int REQUEST_BOTTOM_DATA_TASK_ID = 1001;
	private final int REQ_ID_CHECK_VERSION = 1000;
	private String uriString = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChannelUtil.setChannel(this);
		uriString = getIntent().getStringExtra("uriStr");
		VkerApplication.getInstance().setStartUp(1);
		FileHelper.create_default_file();
		startService(new Intent(this, ContactsSyncService.class));
		startService(new Intent(this, ActiveAlarmService.class));
		setContentView(R.layout.frist_layout);
		// The version check is sent only after this reply is handled, so the two requests always
		// run in this order.
		MarketingRestUsage.getHomeBottomNav(REQUEST_BOTTOM_DATA_TASK_ID, getIdentification(), this);
		VkerApplication.getInstance().initShareSDK(getApplicationContext());
	}

	private void startTimer() {
		new Thread(){
			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// onDestroy sets the handler to null, so a timer that fires after the activity is
				// gone does not post anything.
				if(handler!=null){
					handler.sendEmptyMessage(200);
				}
			};
		}.start();
	}

	protected void checkVersionBase() {
		String channel_string = ChannelUtil.getChannel(FirstActivity.this);
		CheckVersionObject check=new CheckVersionObject();
		check.setAppId(Util.getSystemType());
		check.setChannel(channel_string);
		check.set_version_(Util.getVersionName(FirstActivity.this));
		AppRestUsage.checkVersion(REQ_ID_CHECK_VERSION, getIdentification(), FirstActivity.this, check);
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_CHECK_VERSION:
			AppVersion ver = (AppVersion) msg.getObj();
			// On failure the error body is used. On success the code is forced to "0" before
			// UpdateUtil reads it. If both are null, routing goes on as after an empty reply.
			if (ver == null) {
				ver = (AppVersion) msg.getErrorResponseObj();
			}else{
				msg.setCode("0");
			}
			if (ver != null) {
				UpdateUtil util = new UpdateUtil(FirstActivity.this, ver, msg.getCode());
				util.iRespCDDef = this;
				util.iRespCD0 = this;
				util.iPosNormal = this;
				util.iPosMust = this;
				util.check();
			} else {
				startTimer();
			}
			break;
		case REQUEST_BOTTOM_DATA_TASK_ID:
			HomeBottomNav homeBottomNav;
			if (msg.getIsSuccess()) {
				if (msg.isNull()) {
					homeBottomNav = getDefaultBottomNav();
				}
				else {
					homeBottomNav = (HomeBottomNav)msg.getObj();
					// An empty or missing tab list counts as no data, just like a failed request
					// or an empty reply.
					if (homeBottomNav.getNavList() == null || homeBottomNav.getNavList().size() <=0 ) {
						homeBottomNav = getDefaultBottomNav();
					}
				}
			}
			else {
				homeBottomNav = getDefaultBottomNav();
			}
			// The navigation is saved before the version check so that later screens can read it
			// whatever the update outcome is.
			GlobalSimpleDB.saveHomeBottomNavData(this, homeBottomNav);
			checkVersionBase();
			break;
		default:
			break;
		}
	}


	/**
	 * finish() runs for every message, and only message 200 routes to a next screen.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==200){
				boolean isFirstComing = GlobalSimpleDB.getBoolean(FirstActivity.this, "FIRST_LOGIN");
				int savedVersionCode = GlobalSimpleDB.getInt(FirstActivity.this, "SAVED_VERSION");
				int currentVersionCode = Util.getVersionCode(FirstActivity.this);
				// For example, a saved code of 450 and a current code of 460 count as an update,
				// so the launch guide is shown again.
				boolean update = (savedVersionCode<currentVersionCode) ? true : false;
				if (isFirstComing || update) {
					Intent intent = new Intent(FirstActivity.this, LaunchViewsActivity.class);
					startActivity(intent);
				}else{
					String json = GlobalSimpleDB.getString(FirstActivity.this, "LaunchAdvertisement");
					// The advertisement is shown only when a stored ad JSON exists and no
					// uriString was passed in; otherwise the main screen gets the uriString, which
					// may be null.
					if((!Util.isEmpty(json)) && Util.isEmpty(uriString)) {
						AdvertisementActivity.startActivity(FirstActivity.this);
					}else {
						Intent it = new Intent(FirstActivity.this, VDNewMainActivity.class);
						it.putExtra("uriStr", uriString);
						startActivity(it);
					}
				}
			}
			finish();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	/**
	 * Builds four tabs from parallel arrays by index, so each array must keep four entries in the
	 * same tab order.
	 */
	private HomeBottomNav getDefaultBottomNav() {
		String[] tabContain = {
				"BuyerHome", "SellerHome", "Message", "My"
		};
		String[] title  = {"\u9996\u9875", "\u5f00\u5e97", "\u6d88\u606f", "\u840c\u56e2\u957f"};
		String[] fontColor = {"#767676", "#767676", "#767676", "#767676"};
		String[] focusFontColor = {"#F95538", "#F95538", "#F95538", "#F95538"};
		String[] titleIconUrl = {
				"drawable://2130839158", "drawable://2130838214",
				"drawable://2130839170", "drawable://2130839172"
		};
		String[] focusTitleIconUrl = {
				"drawable://2130839157", "drawable://2130838215",
				"drawable://2130839169", "drawable://2130839171"
		};
		String[] priority = {"0", "1", "2", "3"};
		String[] log = {"0", "1", "1", "1"};
		
		HomeBottomNav homeBottomNav = new HomeBottomNav();
		List<HomeBottomNav> navList = new ArrayList<>();
		homeBottomNav.setNavList(navList);
		for (int i=0; i<4; ++i) {
			HomeBottomNav bottomNav = new HomeBottomNav();
			bottomNav.setTabContain(tabContain[i]);
			bottomNav.setTitle(title[i]);
			bottomNav.setFontColor(fontColor[i]);
			bottomNav.setFocusFontColor(focusFontColor[i]);
			bottomNav.setTitleIconUrl(titleIconUrl[i].trim());
			bottomNav.setFocusTitleIconUrl(focusTitleIconUrl[i].trim());
			bottomNav.setPriority(priority[i]);	
			bottomNav.setLog(log[i]);
			navList.add(bottomNav);
		}
		return homeBottomNav;
	}

	@Override
	public void exePosMust(String downloadURI) {
		// A forced update ends the whole application instead of going on to the next screen.
		application.exit();
	}

	@Override
	public void exePosNormal(String path) {
		startTimer();
	}

	@Override
	public void execute0() {
		startTimer();
	}

	@Override
	public void executeDef() {
		startTimer();
	}
}
