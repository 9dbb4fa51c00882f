/*
 * Base screen for account pages: it runs the 60-second resend countdown on a verification-code
 * button and stores a successful login. countDown starts a background thread that posts message 0
 * to mHandler once a second while decrementing iSeconds. The handler shows the remaining seconds
 * in brackets and restores the resend label once iSeconds reaches -1. Subclasses call canCount
 * before requesting a code, countDown after the code is sent, and saveLogin with the login result.
 * onDestroy stops the thread loop and drops pending messages.
 */
package com.hs.yjseller.user;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.GlobalDBController;
import com.hs.yjseller.entities.Model.account.BaseWeikeLogin;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.xgpush.IXgPushManager;
import com.umeng.analytics.MobclickAgent;

public class AccountBaseActivity extends BaseActivity {
	
	private TextView mTextView = null;
	/**
	 * A value of -1 means idle, with the resend label showing; the value counts from 60 down to 0
	 * while the countdown runs.
	 */
	private int iSeconds = -1;
	boolean isStart = true;
	
	
	@Override
	protected void onResume() {
		// The flag is set before super, so the base class already sees the new value during its
		// own resume handling; onPause does the same with false.
		isAccountSystem = true;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		isAccountSystem = false;
		super.onPause();
	}

	/**
	 * The handler is built on the thread that constructs the activity, so handleMessage runs
	 * there. It reads iSeconds when the message is handled, not when it was sent.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(iSeconds == -1){
					mTextView.setText(getValidBtTxt());
				}
				else{
					setText();
				}
				break;
			}
		};
	};
	
	protected final boolean canCount(){
		// A code may be requested only when no countdown is showing: iSeconds is -1 when idle or 0
		// after resetSeconds, and any positive value blocks.
		if(iSeconds > 0){
			return false;
		}
		else{
			return true;
		}
	}
	
	protected final void resetSeconds(){
		// This does not stop a running countdown thread; that thread carries on from 0 and
		// restores the label after its next tick.
		iSeconds = 0;
	}
	
	protected final void countDown(TextView mTextView){
		if(!canCount()){
			return;
		}
		this.mTextView = mTextView;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Ticks run for 60, 59 ... 0 and then -1. Because the loop sends before it checks,
				// 62 messages go out, and the last one restores the resend label.
				iSeconds = 60;
				while(isStart){
					mHandler.sendEmptyMessage(0);
					if(iSeconds <= -1){
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					iSeconds--;
				}
				
			}
		}).start();
	}
	
	private void setText(){
		if(mTextView != null){
			String leftKuohao = resources.getString(R.string.kuohao_left);
			int miao = iSeconds;
			String miaoDW = resources.getString(R.string.miao_big);
			String rightKuohao = resources.getString(R.string.kuohao_right);
			
			// For example, with 42 seconds left the label is the left bracket, 42, the seconds
			// unit and the right bracket joined together.
			mTextView.setText(leftKuohao + miao + miaoDW + rightKuohao);
		}
	}

	/**
	 * Does nothing for null. Otherwise it persists the credentials under the device id, clears
	 * cookies, and records register or login (only for a WeikeLogin, where 1 means a new
	 * registration). It also signs the Umeng profile in by wid, binds push to the shop id,
	 * refreshes the alarm service and stores a WeikeLogin on the application.
	 */
	protected void saveLogin(BaseWeikeLogin loginBo) {
		if (loginBo != null) {
			GlobalDBController.storeUser(Util.getDeviceUniqueID(this), loginBo.getMobile(), loginBo.getToken(), loginBo.getWid(), loginBo.getShop_id());
			clearCookie();
			if (loginBo instanceof WeikeLogin) {
				if (((WeikeLogin) loginBo).getIs_register_and_login() == 1) {
					pushChannelInfo("register");
					MobclickAgent.onEvent(this, "register");
				} else {
					pushChannelInfo("login");
					MobclickAgent.onEvent(this, "login");
				}
			}
			MobclickAgent.onProfileSignIn(loginBo.getWid());
			IXgPushManager.getInstance().registerAccountShopId(this,loginBo.getShop_id());
			refreshActiveAlarmService();
			if (loginBo instanceof WeikeLogin) {
				VkerApplication.getInstance().setLogin((WeikeLogin) loginBo);
			}
		}
	}
	
	protected String getValidBtTxt() {
		return getString(R.string.chongxinfasong);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the countdown loop at its next check. Removing queued ticks stops them from
		// updating the view after destruction.
		isStart = false;
		mHandler.removeCallbacksAndMessages(null);
	}
}
