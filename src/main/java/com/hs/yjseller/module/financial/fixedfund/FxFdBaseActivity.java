/*
 * Base screen for the fixed-fund pages that records a page view on creation and runs a web-based
 * login dialog. A failed response carrying code 900018 triggers showFxFdLoginDialog(), which
 * either fetches the login URL first or builds the dialog straight away. The fetch reply comes
 * back through refreshUI under REQ_ID_DIALOG_URL, caches the URL and opens the dialog. Results
 * from the dialog's page are passed to the overridable onFxFdLoginCallBack, both when they arrive
 * and again when the dialog closes.
 */
package com.hs.yjseller.module.financial.fixedfund;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.WebViewDialog;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MdOrder;
import com.hs.yjseller.webview.View.MdAppWebView;
import com.wellatra.library.net.bean.model.GetJbhLoginUrl;
import com.wellatra.library.net.bean.model.Vo.FixedFund.JbhLoginVo;

import java.util.HashMap;

/**
 * 聚宝汇底层Activity
 */
public class FxFdBaseActivity extends BaseActivity {
	
    protected final String SUCCESS = "success";
    protected final String FAILED = "failed";
    protected final String CANCEL = "cancel";
    protected final String SHOWLOGIN = "showLogin";
    protected final String DISMISS = "dismiss";
    /**
     * Login status values for GlobalSimpleDB.saveJbhUserStstus; HAS_LOGIN is the one written here
     * after a successful login.
     */
    protected final int HAS_LOGIN = 1;
    protected final int NOT_LOGIN = 2;
    protected final int NOT_REGIST_UN = 3;
    protected final int NOT_REGIST = 4;
    protected final int SHARED_USER = 5;
    
    private String fxFdLoginUrl;
    private WebViewDialog fxfdLoginDialog;
    /**
     * Outcome reported to onFxFdLoginCallBack when the dialog closes; it is set by the web
     * callback just before each dismiss() call.
     */
    private String DISMISS_TYPE =  DISMISS;
	
	private final int REQ_ID_DIALOG_URL = 1001;
	
	private final String RE_LOGIN_CODE = "900018";
    private static final String EXTRA_GET_PID = "getPid";
    private static final String EXTRA_ORDER_ID = "getOrderId";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
        // Only classes whose simple name ends in "Activity" or "Activity_" send a view statistic;
        // two named screens add an order number or a project id from their intent extras.
        if (getClass().getSimpleName().endsWith("Activity")||getClass().getSimpleName().endsWith("Activity_")) {
            Intent intent = getIntent();
            BaseSegueParams params = new BaseSegueParams();
            if("FxFdProdDetailActivity".equals(getClass().getSimpleName())){
                String orderId = null;
                if (intent != null) {
                	orderId = intent.getStringExtra(EXTRA_ORDER_ID);
                }
                MdOrder mdOrder = new MdOrder();
                mdOrder.setOrder_no(orderId);
                params.setOrder(mdOrder);
                IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "pv", "view", params);                
            }else if("FxFdProdActivity".equals(getClass().getSimpleName())){
            	String projectId = null;
                if (intent != null) {
                    projectId = intent.getStringExtra(EXTRA_GET_PID);
                }
                params.setPid(projectId);
                IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "pv", "view", params);
            }else{
            	IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
            }
        }
    }
    
    /**
     * 方法中已经包含了判断code码，调用方在使用这个方法的时候，可以不判断code码
     * @param reqId
     * @param msg
     */
    @Override
    public void refreshUI(int reqId, MSG msg) {
    	this.refreshUI(reqId,msg,true);
    }
    
    /**
     * 基础刷新
     * @param reqId
     * @param msg
     * @param isNeedDismissDialog 是否需要取消提示框
     */
    protected void refreshUI(int reqId, MSG msg,boolean isNeedDismissDialog) {
    	super.refreshUI(reqId, msg);
    	// This check runs for every failed request, whatever its reqId, so callers don't need to
    	// test for the re-login code themselves.
    	if(!msg.getIsSuccess()){
        	if(!Util.isEmpty(msg.getCode())&&RE_LOGIN_CODE.equals(msg.getCode())){
        		showFxFdLoginDialog();
        	}
        }
    	switch (reqId) {
			case REQ_ID_DIALOG_URL:
				// A failed URL request gets no message of its own; only the re-login check above
				// applies to it.
				if(msg.getIsSuccess()){
					JbhLoginVo loginInfo = (JbhLoginVo) msg.getObj();
					if(loginInfo!=null && !Util.isEmpty(loginInfo.getUrl())){
						fxFdLoginUrl = loginInfo.getUrl();
						initLoginDialog();
					}else{
						ToastUtil.showCenter(this, "获取聚宝汇地址失败");
					}
				}
				break;
			default:
				break;
		}
    	// Subclasses pass false to keep their own progress dialog showing after this refresh.
    	if(isNeedDismissDialog){
    		dismissProgressDialog();
    	}
    }
    
    private void requestFxFdLoginUrl(){
    	showProgressDialog();
    	GetJbhLoginUrl getJbhLoginUrl = new GetJbhLoginUrl();
		// The request carries the current user's wid and mobile; the reply arrives in refreshUI
		// with REQ_ID_DIALOG_URL.
		getJbhLoginUrl.setWid(GlobalHolder.getHolder().getUser().wid);
		getJbhLoginUrl.setTelephone(GlobalHolder.getHolder().getUser().mobile);
		FxFdRestUsage.getJbhLoginUrl(this, REQ_ID_DIALOG_URL, getIdentification(), getJbhLoginUrl);
    }
    
    protected void showFxFdLoginDialog(){
    	// The URL is fetched once and kept, so later calls skip the network; each call still
    	// builds a new dialog.
    	if(Util.isEmpty(fxFdLoginUrl)){
    		requestFxFdLoginUrl();
    	}else{
    		initLoginDialog();
    	}
    }
    
    private void initLoginDialog() {
    	fxfdLoginDialog = new WebViewDialog(this, true);
    	fxfdLoginDialog.getWebView().setOnWebListener(new MdAppWebView.OnWebListener() {
			@Override
			public void onWebCallback(String result) {
				GlobalPageSegue globalPageSegue = (GlobalPageSegue) WebViewNativeHelperController.INSTANCE.jsonDeserialize(result, new TypeToken<GlobalPageSegue>() {
				});
				// If the segue is missing, the result defaults to cancel. If linkInfo has no
				// "data" entry, the result is null, so no branch below matches and the dialog
				// stays open.
				String resultData = CANCEL;
				if (globalPageSegue.getSegue() != null) {
					HashMap<String, Object> linkInfo = globalPageSegue.getSegue().getLinkInfo();
					if (linkInfo != null) {
						resultData = (String) linkInfo.get("data");
					}
				}
				// The hook gets the raw result first. Closing the dialog then calls it again with
				// DISMISS_TYPE, so a success is reported twice: once as the web result and once on
				// dismiss.
				onFxFdLoginCallBack(resultData);
				// Reset first so that a result which doesn't close the dialog, such as showLogin,
				// leaves the plain dismiss value in place.
				DISMISS_TYPE = DISMISS;
				if (SHOWLOGIN.equals(resultData)) {
					fxfdLoginDialog.show();
				} else if (SUCCESS.equals(resultData)) {
					GlobalSimpleDB.saveJbhUserStstus(FxFdBaseActivity.this, HAS_LOGIN);
					DISMISS_TYPE = SUCCESS;
					fxfdLoginDialog.dismiss();
				} else if (CANCEL.equals(resultData)) {
					DISMISS_TYPE = CANCEL;
					fxfdLoginDialog.dismiss();
				} else if (FAILED.equals(resultData)) {
					DISMISS_TYPE = FAILED;
					fxfdLoginDialog.dismiss();
				}
			}
    	});
    	fxfdLoginDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// This fires on any close, including one not caused by a web result; in that case
				// the value is whatever DISMISS_TYPE last held.
				onFxFdLoginCallBack(DISMISS_TYPE);
			}
		});
    	
    	fxfdLoginDialog.getWebView().loadUrl(fxFdLoginUrl);
    	fxfdLoginDialog.show();
    }
    
    /**
     * Empty hook; subclasses override it to react to "success", "failed", "cancel", "showLogin",
     * "dismiss" or a null result.
     */
    protected void onFxFdLoginCallBack(String resultData) {
    }
}
