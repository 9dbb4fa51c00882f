/*
 * An entry screen that offers register, login, and WeChat, QQ or Sina Weibo sign-in through
 * ShareSDK. A third-party tap asks the platform for the user profile; on success the nickname and
 * avatar go into the shared mThird object. The platform's user id and a numeric account type are
 * then added, and a check request is sent under REQ_ID_CHECK_THIRD. refreshUI handles the result
 * under that id and either saves the login or opens binding. onCreate also starts
 * MainLoginActivity and calls finish right away.
 */
package com.hs.yjseller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.CheckThirdLogin;
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.user.AccountBaseActivity;
import com.hs.yjseller.user.LoginActivity;
import com.hs.yjseller.user.RegisterActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;

import java.util.HashMap;

public class MainEntryActivity extends AccountBaseActivity {
	/**
	 * Request id passed to checkThirdLogin and matched in refreshUI.
	 */
	private final int REQ_ID_CHECK_THIRD = 1000;

	private TextView entry_button_register = null;
	private TextView entry_button_login = null;
	private ImageView entry_by_wechat = null;
	private ImageView entry_by_qq = null;
	private ImageView entry_by_sina = null;
	/**
	 * Created on the first successful profile fetch and reused by later attempts, so any field
	 * that is not overwritten keeps its earlier value.
	 */
	private CheckThirdLogin mThird = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_entry);
		// finish() only schedules the close, so the view setup and ShareSDK initialisation below
		// still run.
		startActivity(new Intent(this, MainLoginActivity.class));
		finish();
		initView();
		ShareSDK.initSDK(this);
	}

	private void initView() {
		initButtons();
		initThirdpart();
		IStatistics.getInstance(this).pageStatistic("start", "pv", "view");
	}

	private void initButtons() {
		entry_button_register = (TextView) findViewById(R.id.entry_button_register);
		entry_button_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterActivity.startActivity(MainEntryActivity.this);
				IStatistics.getInstance(MainEntryActivity.this).pageStatistic("start", "register", "tap");
			}
		});
		entry_button_login = (TextView) findViewById(R.id.entry_button_login);
		entry_button_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainEntryActivity.this, LoginActivity.class);
				startActivity(intent);
				IStatistics.getInstance(MainEntryActivity.this).pageStatistic("start", "login", "tap");
			}
		});
	}

	private void initThirdpart() {
		entry_by_wechat = (ImageView) findViewById(R.id.entry_by_wechat);
		entry_by_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each platform button follows the same sequence: get the platform, apply
				// SSOSetting(false), attach a fresh listener, then request the user profile with
				// showUser(null).
				Platform plat = ShareSDK.getPlatform(MainEntryActivity.this, Wechat.NAME);
				plat.SSOSetting(false);
				plat.setPlatformActionListener(new ThirdPartListner());
				plat.showUser(null);
				IStatistics.getInstance(MainEntryActivity.this).pageStatistic("start", "wechat_login", "tap");
			}
		});
		entry_by_qq = (ImageView) findViewById(R.id.entry_by_qq);
		entry_by_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Platform plat = ShareSDK.getPlatform(MainEntryActivity.this, QQ.NAME);
				plat.SSOSetting(false);
				plat.setPlatformActionListener(new ThirdPartListner());
				plat.showUser(null);
				IStatistics.getInstance(MainEntryActivity.this).pageStatistic("start", "qq_login", "tap");
			}
		});
		entry_by_sina = (ImageView) findViewById(R.id.entry_by_sina);
		entry_by_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Platform plat = ShareSDK.getPlatform(MainEntryActivity.this, SinaWeibo.NAME);
				plat.SSOSetting(false);
				plat.setPlatformActionListener(new ThirdPartListner());
				plat.showUser(null);
				IStatistics.getInstance(MainEntryActivity.this).pageStatistic("start", "weibo_login", "tap");
			}
		});
	}

	class ThirdPartListner implements PlatformActionListener {
		@Override
		public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
			// 8: 获取用户信息完成
			if (i == 8) {
				// Posting through a view runs the profile read and the check request on the UI
				// thread's message queue.
				entry_by_qq.post(new Runnable() {
					@Override
					public void run() {
						platform.getDb().getUserId();
						String iconUrl = platform.getDb().getUserIcon();
						String nickname = platform.getDb().getUserName();
						setInfo(nickname, iconUrl);
						checkThirdPartUUid(platform);
					}
				});
			}
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			// On an error the platform's stored account is removed before the failure message
			// shows; a cancel keeps it.
			platform.removeAccount();
			D.showError(MainEntryActivity.this, getString(R.string.denglushibai));
		}

		@Override
		public void onCancel(Platform platform, int i) {
			D.showError(MainEntryActivity.this, getString(R.string.denglushibai));
		}
	}

	/**
	 * Creates mThird when needed, so this must run before checkThirdPartUUid, which writes to
	 * mThird without a null check.
	 */
	private void setInfo(String name, String iconUrl) {
		if (null == mThird) {
			mThird = new CheckThirdLogin();
		}
		mThird.setNickname(name);
		mThird.setHead_portrait(iconUrl);
	}

	private void checkThirdPartUUid(Platform platform) {
		String userId = platform.getDb().getUserId();
		// 账号类型：1 QQ，2 微信，3 新浪微博
		if (Wechat.NAME.equals(platform.getName())) {
			mThird.setType(String.valueOf(2));
		} else {
			if (QQ.NAME.equals(platform.getName())) {
				mThird.setType(String.valueOf(1));
			} else {
				if (SinaWeibo.NAME.equals(platform.getName())) {
					mThird.setType(String.valueOf(3));
				}
			}
		}
		mThird.setUuid(userId);
		UserRestUsage.checkThirdLogin(REQ_ID_CHECK_THIRD, getIdentification(), this, mThird);
	}

	@Override
	public void refreshUI(int reqId, MSG msg) {
		super.refreshUI(reqId, msg);
		switch (reqId) {
			case REQ_ID_CHECK_THIRD:
				if (msg.getIsSuccess()) {
					WeikeThirdLogin data = (WeikeThirdLogin) msg.getObj();
					if (null != data) {
						if (!Util.isEmpty(data.getMode()) && !data.getMode().equals("login_failed")) {
							if (data.getMode().equals("login_success")) {
								saveLogin(data);
								finish();
							} else if (data.getMode().equals("bind")) {// 绑定账号信息
								RegisterActivity.startActivity(MainEntryActivity.this, data);
							}

						} else {
							D.showError(MainEntryActivity.this, getString(R.string.denglushibai));
						}
					}
				}
				break;
		}

	}
}
