/*
 * Signs the user in either by phone number and SMS code or through QQ, Sina Weibo or WeChat via
 * ShareSDK. Clicks reach onClick and are dispatched by view id. SMS requests and third-party
 * checks go to the server through UserRestUsage with a request id, and refreshUI routes each
 * answer by that id. A third-party sign-in first fetches the user's profile from the platform,
 * then asks the server whether that account is already linked. If it is, the login is saved; if it
 * needs a phone, the flow hands off to IndBindPhoneActivity and finishes when that screen reports
 * success.
 */
package com.wellatra.indiana.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.CheckThirdLogin;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.entities.NewLogin;
import com.hs.yjseller.entities.SendCodeResponse;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.usercenter.AccountBaseActivity;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.TelEditText;
import com.wellatra.indiana.view.WebViewDialog;
import com.wellatra.indiana.webview.View.MdAppWebView;

import java.util.HashMap;

public class IndianaMainLoginActivity extends AccountBaseActivity {

	private TextView top_left,top_title;
	private TelEditText phone_number;
	private TextView get_valid_sms,login_commit,login_by_psd;
	private EditText valid_number;
	private TextView 				entry_by_wechat, entry_by_qq, entry_by_sina;
	private ThirdPartListner 	thirdPartListner;

	private WebViewDialog webViewDialog;

	private String phoneNumber;

	//发送验证码
	private final int REQ_ID_SEND_CODE = 1000;

	//检查登陆
	private final int REQ_ID_CHECK_LOGIN = 1001;

	//检查第三方是否绑定
	private final int REQ_ID_CHECK_THIRD = 1002;
	/**
	 * Request code for IndBindPhoneActivity, matched in onActivityResult; it is separate from the
	 * UserRestUsage request ids above.
	 */
	private final int REQ_BIND_PHONE_CODE = 100;

	/**
	 * Profile collected from the last third-party platform. It is created lazily by setInfo and
	 * reused across attempts, so fields not set again keep their earlier values.
	 */
	private CheckThirdLogin mThird = null;

	/**
	 * 启动此Activity不需要先检查登录
	 */
	public static void startActivity(Context context){
		Intent it = new Intent(context, IndianaMainLoginActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activit_indiana_login);

		// ShareSDK is set up here, before any platform is fetched in onClick.
		IndApplication.getInstance().initShareSDK(getApplicationContext());
		initTop();
		initView();
		initThirdpart();
	}

	private void initTop() {
		top_left = (TextView) findViewById(R.id.backBtn);
		top_title = (TextView) findViewById(R.id.titleTxtView);
		top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
				
			}
		});	
		top_title.setText("登录");		
	}
	
	private void initView() {
		phone_number = (TelEditText) findViewById(R.id.login_phone);
		valid_number = (EditText) findViewById(R.id.valid_number);
		get_valid_sms = (TextView) findViewById(R.id.get_valid_sms);
		login_commit = (TextView) findViewById(R.id.login_commit);
		login_by_psd = (TextView) findViewById(R.id.login_by_psd);
		phone_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// The only place phoneNumber is updated, with spaces removed; it is read by
				// getValidSms, checkLogin and the web callback in showValidCodeDialog.
				phoneNumber = editable.toString().replace(" ", "");
				if(Util.isEmpty(phoneNumber)){
					login_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
				}else{
					login_commit.setBackgroundResource(R.drawable.common_button_background_orange);
				}
				
			}
		});
		get_valid_sms.setOnClickListener(this);
		login_commit.setOnClickListener(this);
		login_by_psd.setOnClickListener(this);
	}
	
	private void getValidSms(){
		// When canCount() from the base class returns false, no code is requested. A number that
		// passes the empty and Util.isValidPhone checks is sent with mode newLogin; an error code
		// of 200002 in the answer is handled in refreshUI.
		if(canCount()){
			if(Util.isEmpty(phoneNumber)){
				D.showError(this, getString(R.string.shoujihaobunengweikong));
			}else if(!Util.isValidPhone(phoneNumber)) {
				D.showError(this, phoneNumber, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
			}else{
				SendCode param = new SendCode();
				param.setMobile(phoneNumber);
				param.setMode("newLogin");
				UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(), this, param);
			}
		}else{
			D.showError(this,getString(R.string.duanshijianneiwufaduocifasong));
		}
	}
	private void checkLogin(){
		// An empty number returns without a message. The request carries no third-party fields; on
		// success refreshUI saves the login, stores isReLogin as true and finishes.
		if(Util.isEmpty(phoneNumber))
			return;
		if(!Util.isValidPhone(phoneNumber)){
			D.showError(this, phoneNumber, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
		}else{
			String valid_num = valid_number.getText().toString();
			if(Util.isEmpty(valid_num)){
				D.showError(this, getString(R.string.yanzhengmabunengweikong));
				return ;
			}
			NewLogin login = new NewLogin();
			login.setMobile(phoneNumber);
			login.setCode(valid_num);
			login.setMode("newLogin");
			login.setDevice_uuid(Util.getDeviceUniqueID(this));
			UserRestUsage.newLogin(REQ_ID_CHECK_LOGIN, getIdentification(), this, login);
		}
	}

	private void showValidCodeDialog(String url) {
		// The dialog and its listener are built once and reused, so later calls only load the new
		// URL. When the page calls back with non-empty data, the code request is repeated with
		// that data as passCode under the same REQ_ID_SEND_CODE, so its answer takes the same
		// branch in refreshUI. The dialog closes on every callback, whether the data is empty or
		// not.
		if (webViewDialog == null) {
			webViewDialog = new WebViewDialog(this);
			webViewDialog.getWebView().setOnWebListener(new MdAppWebView.OnWebListener() {
				@Override
				public void onWebCallback(String data) {
					if (!Util.isEmpty(data)) {
						SendCode param = new SendCode();
						param.setMobile(phoneNumber);
						param.setMode("newLogin");
						param.setPassCode(data);
						UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(), IndianaMainLoginActivity.this, param);
					}
					webViewDialog.dismiss();
				}
			});
		}
		webViewDialog.getWebView().loadUrl(url);
		webViewDialog.show();
	}


	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {

			case REQ_ID_SEND_CODE:
				if (msg.getIsSuccess()) {
					countDown(get_valid_sms);
					D.show(this, getString(R.string.fasongchenggong), getString(R.string.yanzhenmayijfasong));
				} else {
					// For error code 200002 the error response is read as a SendCodeResponse. If
					// it holds a URL, that page opens in showValidCodeDialog, whose callback
					// resends the code; without a URL only the toast below appears.
					if ("200002".equals(msg.getCode())) {
						SendCodeResponse response = (SendCodeResponse) msg.getErrorResponseObj();
						if (response != null && !Util.isEmpty(response.getUrl())) {
							showValidCodeDialog(response.getUrl());
						}
					}
				}
				break;
			case REQ_ID_CHECK_LOGIN:
				if (msg.getIsSuccess()) {
					WeikeLogin weikeLogin = (WeikeLogin) msg.getObj();
					saveLogin(weikeLogin);
					GlobalSimpleDB.store(this, "isReLogin", true);
					finish();
				}
				break;
			case REQ_ID_CHECK_THIRD:
				if(msg.getIsSuccess()){
					// Mode login_success saves the login and finishes. Mode bind opens
					// IndBindPhoneActivity for a result. An empty mode or login_failed shows an
					// error, and any other mode does nothing. A null object on success also does
					// nothing.
					WeikeThirdLogin weikeThirdLogin = (WeikeThirdLogin) msg.getObj();
					if(weikeThirdLogin!=null){
						if(!Util.isEmpty(weikeThirdLogin.getMode())&&!weikeThirdLogin.getMode().equals("login_failed")){
							if(weikeThirdLogin.getMode().equals("login_success")){
								saveLogin(weikeThirdLogin);
								finish();
							}else if(weikeThirdLogin.getMode().equals("bind")){
								//跳转到绑定手机界面
								IndBindPhoneActivity.startActivityForResult(this, weikeThirdLogin, REQ_BIND_PHONE_CODE);
							}
						}else{
							D.showError(this,getString(R.string.denglushibai));
						}

					}
				}
				break;
			default:
				break;
		}
		// Failed responses show the server message only when it is non-empty, unlike
		// IndBindPhoneActivity.
		if (!msg.getIsSuccess() && !TextUtils.isEmpty(msg.getMsg())) {
			ToastUtil.showCenter(this, msg.getMsg());
		}
	}
	
	
	private void initThirdpart () {
		thirdPartListner = new ThirdPartListner();
		entry_by_wechat = (TextView) this.findViewById(R.id.entry_by_wechat);
		entry_by_wechat.setOnClickListener(this);
		entry_by_qq = (TextView) findViewById(R.id.entry_by_qq);
		entry_by_qq.setOnClickListener(this);
		entry_by_sina = (TextView) findViewById(R.id.entry_by_sina);
		entry_by_sina.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (R.id.entry_by_qq == v.getId()) {
			IStatistics.getInstance(this.getApplicationContext()).pageStatistic("start", "qq_login", "tap");
			// Each platform button first checks by package name that the platform's app is
			// installed. removeAccount(true) clears the platform's stored account data, then
			// SSOSetting(false) is applied and the listener attached. showUser(null) fetches the
			// current user's profile, which reaches ThirdPartListner.
			if (Util.checkApkInstalled(this, "com.tencent.mobileqq")) {
				Platform qq = ShareSDK.getPlatform(this.getApplicationContext(), QQ.NAME);  
				qq.removeAccount(true);
				qq.SSOSetting(false);
				qq.setPlatformActionListener(thirdPartListner);
				qq.showUser(null);//获取用户第三方资料
			} else {
				ToastUtil.showCenter(this,"您的手机尚未安装QQ请使用其他方式登录");
			}

		}else if (R.id.entry_by_sina == v.getId()) {
			IStatistics.getInstance(this).pageStatistic("start", "weibo_login","tap");
			if (Util.checkApkInstalled(this, "com.sina.weibo")) {
				Platform weibo = ShareSDK.getPlatform(this.getApplicationContext(), SinaWeibo.NAME);
				weibo.removeAccount(true);
				weibo.SSOSetting(false);
				weibo.setPlatformActionListener(thirdPartListner);
				weibo.showUser(null);//获取用户第三方资料
			} else {
				ToastUtil.showCenter(this,"您的手机尚未安装微博请使用其他方式登录");
			}
			
		} else if(R.id.entry_by_wechat == v.getId()) {
			IStatistics.getInstance(this.getApplicationContext()).pageStatistic("start", "wechat_login", "tap");
			if (Util.checkApkInstalled(this, "com.tencent.mm")) {
				Platform weChat = ShareSDK.getPlatform(this.getApplicationContext(), Wechat.NAME);
				weChat.removeAccount(true);
				weChat.SSOSetting(false);
				weChat.setPlatformActionListener(thirdPartListner);
				weChat.showUser(null);//获取用户第三方资料
			} else {
				ToastUtil.showCenter(this,"您的手机尚未安装微信请使用其他方式登录");
			}

		} else if(v.getId() == R.id.get_valid_sms) {
			getValidSms();
		} else if(v.getId() == R.id.login_commit) {
			checkLogin();
		} else if(v.getId() == R.id.login_by_psd) {
			
		}
	}
	
	/**
	 * Callbacks from ShareSDK. On success only the user-info action is handled, and its work is
	 * posted through entry_by_qq so it runs on the main thread whichever platform button started
	 * it.
	 */
	class ThirdPartListner implements PlatformActionListener { 

		@Override   
		public void onComplete(final Platform platform, int action, final HashMap<String, Object> res) { 
			if (action == Platform.ACTION_USER_INFOR) { 			

				entry_by_qq.post(new Runnable() {
					
					@Override
					public void run() {
						// setInfo must run before checkThirdPartUUid, which dereferences mThird
						// without creating it.
						String headImg = platform.getDb().getUserIcon();
						String nickName = platform.getDb().getUserName();
						setInfo(nickName,headImg);
						checkThirdPartUUid(platform);
					}
				});
			}   
		} 

		@Override  
		public void onError(Platform platform, int action, Throwable throwable) { 
			platform.removeAccount();
			// The SDK may call back off the main thread, so the dialog is shown from the view's post.
			entry_by_qq.post(new Runnable() {
				@Override
				public void run() {
					D.showError(IndianaMainLoginActivity.this, getString(R.string.denglushibai));
				}
			});
		}

		@Override   
		public void onCancel(Platform platform, int action) {
			// Cancelling authorization shows the same failure dialog as an error but leaves the
			// platform account in place.
			entry_by_qq.post(new Runnable() {
				@Override
				public void run() {
					D.showError(IndianaMainLoginActivity.this, getString(R.string.denglushibai));
				}
			});
		} 
	}
	private void setInfo(String nickname, String head) {
		if(mThird==null){
			mThird = new CheckThirdLogin();
		}
		mThird.setNickname(nickname);
		mThird.setHead_portrait(head);
	}

	private void checkThirdPartUUid(Platform weChat) {
		// The parameter is whichever platform completed, not only WeChat. The type codes are 2 for
		// WeChat, 1 for QQ and 3 for Sina Weibo; a platform matching none of these leaves mThird's
		// previous type. The platform user id is sent as uuid, and refreshUI handles the answer
		// under REQ_ID_CHECK_THIRD.
		String user_id = weChat.getDb().getUserId();
		if(Wechat.NAME.equals(weChat.getName())){
			mThird.setType(String.valueOf(2));
		}else if(QQ.NAME.equals(weChat.getName())){
			mThird.setType(String.valueOf(1));
		}else if(SinaWeibo.NAME.equals(weChat.getName())){
			mThird.setType(String.valueOf(3));
		}
		mThird.setUuid(user_id);
		UserRestUsage.checkThirdLogin(REQ_ID_CHECK_THIRD, getIdentification(), this, mThird);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_BIND_PHONE_CODE:
			// IndBindPhoneActivity returns RESULT_OK on both its exits, so only an EXTRA_RESULT of
			// RESULT_SUCCESS closes this screen. A missing extra defaults to RESULT_FAIL and keeps
			// it open.
			if(resultCode == RESULT_OK){
				if(data!= null){
					int result = data.getIntExtra(IndBindPhoneActivity.EXTRA_RESULT, IndBindPhoneActivity.RESULT_FAIL);
					if(result == IndBindPhoneActivity.RESULT_SUCCESS){
						finish();
					}
				}
			}
			break;
			default:break;
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
