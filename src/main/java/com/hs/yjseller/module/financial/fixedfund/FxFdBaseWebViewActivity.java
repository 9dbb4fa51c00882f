/*
 * Web view screen for the fixed-fund bind-card and recharge flows that reads results sent from its
 * page's script bridge. On creation it starts preparing a login dialog. When the page later
 * reports "showLogin", it shows that dialog. A recharge page result, or any other result, finishes
 * the screen through setActivityResult. That method returns the result to the caller, restarts the
 * fund screen, forwards the result to an open FxFdCheckLogin, or exits the bind-card flow. The
 * page is reloaded on every resume.
 */
package com.hs.yjseller.module.financial.fixedfund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.WebViewDialog;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.View.MdAppWebView;
import com.wellatra.library.net.bean.model.GetJbhLoginUrl;
import com.wellatra.library.net.bean.model.Vo.FixedFund.JbhLoginVo;

import java.util.HashMap;
import java.util.List;

/**
 * 聚宝汇底层Activity
 * 
 */
public class FxFdBaseWebViewActivity extends BaseWebViewActivity {

	private WebViewDialog fxfdLoginDialog;
	private static final String EXTRA_RESULT_MSG = "resultMsg";
	private String resultMsg;
	private String fxFdLoginUrl;
	private String pn;
	private MdAppWebView webView;
	private final String SUCCESS = "success";
	private final String FAILED = "failed";
	private final String CANCEL ="cancel";
	private final String SHOWLOGIN ="showLogin";
	private final int REQ_ID_DIALOG_URL = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.isNeedSteepStatus = false;
		super.onCreate(savedInstanceState);
		// The URL fetch starts at once so the dialog already exists by the time the page asks for
		// it; the reply is handled in refreshUI.
		showFxFdLoginDialog();
		webView = (MdAppWebView) this.getWebview();
		
		webView.setOnWebListener(new MdAppWebView.OnWebListener() {
			@Override
			public void onWebCallback(String data) {
				GlobalPageSegue globalPageSegue = (GlobalPageSegue) WebViewNativeHelperController.INSTANCE.jsonDeserialize(data, new TypeToken<GlobalPageSegue>() {
				});
				// A callback without a segue or link info is ignored, and the page stays open.
				if (globalPageSegue.getSegue() != null) {
					HashMap<String, Object> linkInfo = globalPageSegue.getSegue().getLinkInfo();
					if (linkInfo != null) {
						resultMsg = (String) linkInfo.get("data");
						pn = (String) linkInfo.get("pn");
						// A recharge page always returns its data to the caller and closes,
						// whatever the data says.
						if(!Util.isEmpty(pn)&&"FxFdRecharge".equals(pn)){
							//充值
							setActivityResult();
							finish();
						}else{
							if(!Util.isEmpty(resultMsg)&&SHOWLOGIN.equals(resultMsg)){
								// The dialog exists only after the login URL has been fetched
								// successfully, so a showLogin result that arrives earlier does
								// nothing.
								if (fxfdLoginDialog != null) {
									fxfdLoginDialog.show();
								}
							}else{
								// Any other data, including a null or empty value, ends the screen
								// through the bind-card routing.
								setActivityResult();
								finish();
						}
						}
					}
				}
			}
		});
	}
	
	/**
	 * 滑动到底部时提示
	 */
	private void webViewScroolChangeListener(){
		webView.setOnCustomScroolChangeListener(new MdAppWebView.ScrollInterface() {
            
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Content height is scaled to screen pixels before it is compared with the bottom
                // of the visible area. For example, 2000 × 1.5 = 3000 matches a view height of
                // 1200 plus a scrollY of 1800, which shows the toast.
                float webViewContentHeight = webView.getContentHeight()*webView.getScale();//webView的内容高度
                float webViewCurrentHeight = webView.getHeight()+webView.getScrollY();//webView现在处于的内容高度
                System.out.println("webViewContentHeight="+webViewContentHeight);
                System.out.println("webViewCurrentHeight="+webViewCurrentHeight);
                if(webViewContentHeight - webViewCurrentHeight == 0){
                    ToastUtil.showCenterForBusiness(FxFdBaseWebViewActivity.this, "WebView滑动到了底端" );
                }
            }
        });
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on the first resume after onCreate, so the page loads twice at startup.
		webView.reload();
	}

	protected void showFxFdLoginDialog() {
		if (Util.isEmpty(fxFdLoginUrl)) {
			requestFxFdLoginUrl();
		} else {
			initLoginDialog();
		}
	}

	/**
	 * Unlike FxFdBaseActivity, this version does not check the re-login code, and it shows a
	 * server error toast when the URL request fails. The progress dialog is always dismissed.
	 */
	public void refreshUI(int reqId, MSG msg) {
		super.refreshUI(reqId, msg);
		switch (reqId) {
		case REQ_ID_DIALOG_URL:
			if (msg.getIsSuccess()) {
				JbhLoginVo loginInfo = (JbhLoginVo) msg.getObj();
				if (loginInfo != null && !Util.isEmpty(loginInfo.getUrl())) {
					fxFdLoginUrl = loginInfo.getUrl();
					initLoginDialog();
				} else {
					ToastUtil.showCenter(this, "获取聚宝汇地址失败");
				}
			} else {
				ToastUtil.showCenter(this, "服务端数据异常");
			}
			break;
		default:
			break;
		}
		dismissProgressDialog();
	}

	private void initLoginDialog() {
		// Only success (which stores login status 1) and cancel close this dialog; any other
		// result leaves it open.
		fxfdLoginDialog = new WebViewDialog(this, true);
		fxfdLoginDialog.getWebView().setOnWebListener(new MdAppWebView.OnWebListener() {
			@Override
			public void onWebCallback(String data) {
				GlobalPageSegue globalPageSegue = (GlobalPageSegue) WebViewNativeHelperController.INSTANCE.jsonDeserialize(data, new TypeToken<GlobalPageSegue>() {
				});
				String resultData = CANCEL;
				if (globalPageSegue.getSegue() != null) {
					HashMap<String, Object> linkInfo = globalPageSegue.getSegue().getLinkInfo();
					if (linkInfo != null) {
						resultData = (String) linkInfo.get("data");
					}
				}
				if (SUCCESS.equals(resultData)) {
					GlobalSimpleDB.saveJbhUserStstus(FxFdBaseWebViewActivity.this, 1);
					fxfdLoginDialog.dismiss();
				} else if (CANCEL.equals(resultData)) {
					fxfdLoginDialog.dismiss();
				}
			}
		});
		fxfdLoginDialog.getWebView().loadUrl(fxFdLoginUrl);
	}
	
	
	private void requestFxFdLoginUrl() {
		showProgressDialog();
		GetJbhLoginUrl getJbhLoginUrl = new GetJbhLoginUrl();
		getJbhLoginUrl.setWid(GlobalHolder.getHolder().getUser().wid);
		getJbhLoginUrl.setTelephone(GlobalHolder.getHolder().getUser().mobile);
		FxFdRestUsage.getJbhLoginUrl(this, REQ_ID_DIALOG_URL, getIdentification(), getJbhLoginUrl);
	}

	/**
	 * 充值时返回结果，否则按绑卡结果跳转
	 */
	private void setActivityResult(){
		// For a recharge, the page data goes back to the caller under "resultMsg" with RESULT_OK.
		if(!Util.isEmpty(pn)&&"FxFdRecharge".equals(pn)){
			Intent intent = new Intent();
			intent.putExtra(EXTRA_RESULT_MSG, resultMsg);
			setResult(RESULT_OK, intent);
		}else{
			// Empty bind data counts as a failed binding: the user gets a toast and is sent back
			// to the fund home screen.
			if(Util.isEmpty(resultMsg)){
				ToastUtil.showCenterForBusiness(FxFdBaseWebViewActivity.this, "绑卡异常，请重新绑卡");
				FixedFundActivity.startActivity(this);
			}else{
				boolean isHasChexkLogin = false;
				List<Activity> activities = VkerApplication.getInstance().getActivities();
				if(activities!=null){
					// The whole list is scanned; a single open FxFdCheckLogin is enough to hand
					// the result to it. Otherwise the application runs exitByBindCard.
					for (Activity activity : activities) {
						if (activity instanceof FxFdCheckLogin) {
							isHasChexkLogin = true;
						}
					}
				}
				if(isHasChexkLogin){
					FxFdCheckLogin.startActivityOnBindEnd(this, resultMsg);
				}else{
					VkerApplication.getInstance().exitByBindCard();
				}
			}
		}
	}
}
