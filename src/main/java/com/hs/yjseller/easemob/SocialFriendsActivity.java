/*
 * Lets the user send a personal invite link through social platforms. onCreate requests the link
 * asynchronously, and every row click is ignored until refreshUI stores it. Four rows share the
 * link through ShareSDK via ShareUtil. The Weibo row instead checks or requests authorization and
 * then opens IMContactActivity with FROM_SINA. The activity acts as both the view click listener
 * and the platform callback listener.
 */
package com.hs.yjseller.easemob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.ApplyFriend;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialFriendsActivity extends BaseActivity implements
		PlatformActionListener {

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, SocialFriendsActivity.class));
	}

	/**
	 * Matched in refreshUI against the result of the request started in getShareLink.
	 */
	private final int INVITE_LINK_TASK_ID = 1001;
	private LinearLayout layout_weixin;
	private LinearLayout layout_weixin_friend;
	private LinearLayout layout_qq;
	private LinearLayout layout_qq_friend;
	private LinearLayout layout_sina;

	/**
	 * Null until the request succeeds; while it is empty, onClick returns early, so every row,
	 * including Weibo, does nothing.
	 */
	private String shareLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_friends);
		initTitlebar();
		initView();
		getShareLink();
	}

	private void initTitlebar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText("添加社交好友");
	}

	private void initView() {
		layout_weixin = (LinearLayout) findViewById(R.id.layout_weixin);
		layout_weixin_friend = (LinearLayout) findViewById(R.id.layout_weixin_friend);
		layout_qq = (LinearLayout) findViewById(R.id.layout_qq);
		layout_qq_friend = (LinearLayout) findViewById(R.id.layout_qq_friend);
		layout_sina = (LinearLayout) findViewById(R.id.layout_sina);
		// Passing this compiles only because BaseActivity supplies a View.OnClickListener, and the
		// onClick override below handles all five rows.
		layout_weixin.setOnClickListener(this);
		layout_weixin_friend.setOnClickListener(this);
		layout_qq.setOnClickListener(this);
		layout_qq_friend.setOnClickListener(this);
		layout_sina.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (TextUtils.isEmpty(shareLink))
			return;

		switch (view.getId()) {
		case R.id.layout_weixin:
			share(Wechat.NAME);
			break;
		case R.id.layout_weixin_friend:
			share(WechatMoments.NAME);
			break;
		case R.id.layout_qq:
			share(QQ.NAME);
			break;
		case R.id.layout_qq_friend:
			share(QZone.NAME);
			break;
		case R.id.layout_sina:
			sinaAuth();
			break;
		default:
			break;
		}
	}

	private void getShareLink() {
		showProgressDialog();
		// Requests the "link" form for the current user's shop; the response arrives in refreshUI
		// under INVITE_LINK_TASK_ID.
		EasemobRestUsage.getPersonalQrcodeBaseUrl(this, INVITE_LINK_TASK_ID,
				getIdentification(), "link", GlobalHolder.getHolder().getUser()
						.shop_id, null);
	}



	private void share(String platformNam) {
		// The SDK is initialized on every share before a platform is looked up, so sharing does
		// not depend on any earlier setup.
		ShareSDK.initSDK(this);
		ArrayList<Platform> platform = new ArrayList<Platform>();
		platform.add(ShareSDK.getPlatform(this, platformNam));
		// The ApplyFriend carries only the link, and the list holds just the single platform that
		// was tapped.
		ApplyFriend applyFriend = new ApplyFriend();
		applyFriend.setShareLink(shareLink);
		ShareUtil.shareApplyFriend(this, platform, applyFriend);
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Dismissed before the switch, so the dialog from getShareLink closes on both success and
		// failure.
		dismissProgressDialog();
		switch (taskId) {
		case INVITE_LINK_TASK_ID:
			if (msg.getIsSuccess()) {
				// On failure shareLink keeps its previous value, null on first load, so the rows
				// stay inactive.
				shareLink = (String) msg.getObj();
			}
			break;
		default:
			break;

		}
	}

	private void sinaAuth() {
		ShareSDK.initSDK(this);
		// If the lookup returns null, the tap is silently ignored.
		Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		if (sinaWeibo != null) {
			// An already valid authorization skips the login and goes straight to contacts.
			if (sinaWeibo.isAuthValid()) {
				// Sina Weibo contacts
				IMContactActivity.startActivity(this, IMContactActivity.FROM_SINA);
			} else {
				// SSO is turned off only when the environment equals the empty string exactly; any
				// other value, including null, turns it on.
				sinaWeibo.SSOSetting("".equals(VkerApplication.getInstance()
						.getConfig().getEnvironment()) ? false : true);
				// The authorization outcome comes back through onComplete, onError or onCancel
				// below.
				sinaWeibo.setPlatformActionListener(this);
				sinaWeibo.authorize();
			}
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {

		// The action code is not checked, so any completed platform action opens the Weibo
		// contacts list.
		IMContactActivity.startActivity(this, IMContactActivity.FROM_SINA);
	}

	@Override
	public void onError(Platform platform, int action, Throwable th) {
		// Errors are only printed; the user gets no message and the screen stays as it was.
		th.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
