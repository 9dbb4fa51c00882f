/*
 * Gates entry into fixed-fund pages on the user's login and bank-card status, then opens a target
 * activity or runs a callback. The static starters store the target (source context, runnable,
 * page name, direct-bind flag) in static fields and the target class as an intent extra. onCreate
 * reads the class and initData either opens card binding at once or asks the server. Replies reach
 * refreshUI by request id and are routed through checkLoginStatus or checkBankCardStatus, which
 * end in doRunnable, the login dialog or binding. Every finish goes through finishPage, which
 * clears the shared state.
 */
package com.hs.yjseller.module.financial.fixedfund;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.module.financial.fixedfund.charge.FxFdGetCard;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.CheckIsBindingBankCard;
import com.wellatra.library.net.bean.model.CheckLoginStatusAndBankCardStatus;
import com.wellatra.library.net.bean.model.Vo.FixedFund.UserAuthVo;

public class FxFdCheckLogin extends FxFdBaseActivity {
	
	private static final String EXTRA_KEY_CLASS = "class";
	private static final String EXTRA_KEY_RESULT = "result";
	private final String SUCCESS = "success";
	/**
	 * Sent as task ids so refreshUI can tell which server call answered.
	 */
	private final int REQ_ID_CHECK_LOGIN_AND_BIND = 1002;
	private final int REQ_ID_CHECK_BIND = 1003;
	/**
	 * Passed to FxFdGetCard, but onActivityResult switches on the result code, not this request
	 * code.
	 */
	private static final int REQUEST_CODE_BIND_CARD = 1004;
	
    /**
     * Static so the static starters can set it before the activity exists. It stays shared by
     * every instance until finishPage clears it.
     */
    private static Context srcContext = null; 
    private Class<?> destClass = null;
    private static Runnable destRunnable = null;
    private static String pn = null;
    private final int HAS_SIGN = 1;
    private final int NOT_SIGN = 2;
    private final int NOT_REGIST = 3;
    /**
     * Stays true until a 400 result arrives. After that, an unregistered status, or a signed-in
     * status on "FxFdProd", closes the page instead of offering binding again.
     */
    private boolean isFirstCheck = true;
    /**
     * Set by the runnable starter and reset by the class starter. When true, initData skips the
     * server check.
     */
    private static boolean isStBdCard = false;
    private boolean isBankCard;
    
    /**
     * 绑卡结束后回到该页面，并带回绑卡结果
     */
    public static void startActivityOnBindEnd(Context context, String msg){
    	srcContext = context;
    	Intent intent = new Intent(context, FxFdCheckLogin.class);
    	intent.putExtra(EXTRA_KEY_RESULT, msg);
    	context.startActivity(intent);
    }
    
    /**
     * 检查登录状态，通过后跳转到指定页面
     */
    public static void startActivity(Context context, Class<?> clz, String pageName){
    	srcContext = context;
    	pn = pageName;
    	// Reset so that a direct-bind flag left by an earlier runnable launch cannot carry over.
    	isStBdCard = false;
    	Intent intent = new Intent(context, FxFdCheckLogin.class);
    	// Class is Serializable, so it travels as an extra and onCreate reads it back.
    	intent.putExtra(EXTRA_KEY_CLASS, clz);
    	context.startActivity(intent);
    }

    public static void startActivity(Context context, Runnable runnable, String pageName, boolean isStraightBindCard) {
    	// No class extra is set, so destClass stays null and doRunnable only posts this runnable.
    	destRunnable = runnable;
    	pn = pageName;
    	isStBdCard = isStraightBindCard;
		context.startActivity(new Intent(context, FxFdCheckLogin.class));
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is null for launches from the runnable starter or from the bind-end starter,
        // and the cast accepts null.
        Object obj = getIntent().getSerializableExtra(EXTRA_KEY_CLASS);
        destClass = (Class<?>) obj;
        initData();
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
        if(intent != null){
            String resultMsg = intent.getStringExtra(EXTRA_KEY_RESULT);
            if(SUCCESS.equals(resultMsg)){
            	GlobalSimpleDB.saveJbhUserStstus(this, HAS_SIGN);
            	doRunnable();
            }else{
            	// On a failed bind, profile and product-item pages recheck login without the card
            	// check; all other pages show a toast and close.
            	if("FxFdProfile".equals(pn) || "FxFdProdItem".equals(pn)){
            		checkLoginStatusAndBankCardStatus(false);
            	}else{
	            	ToastUtil.showCenterForBusiness(this, "绑卡异常，请重新绑卡");
	            	finishPage();
            	}
            }
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 400 is handled. Any other result leaves this page open and waiting.
		switch(resultCode){
		case 400:
			if("FxFdProd".equals(pn) || "FxFdProdItem".equals(pn)){
				checkLoginStatusAndBankCardStatus(false);
				isFirstCheck = false;
			}else{
				finishPage();
			}
			break;
		}
	}
	
	private void initData(){
		if(isStBdCard){
			FxFdGetCard.startActivityForResult(this, REQUEST_CODE_BIND_CARD);
		}else{
			if(Util.isEmpty(pn)){
				ToastUtil.showCenter(this, "数据异常");
				finishPage();
			}else if("FxFdProfile".equals(pn)){
				// The profile page checks login only, so 0 is sent. Other pages also ask the
				// server for the card status.
				checkLoginStatusAndBankCardStatus(false); // 参数表示是否判断绑卡状态
			}else{
				checkLoginStatusAndBankCardStatus(true);
			}
		}
	}
	
	/**
	 * 根据登录状态（已登录、未登录、未注册）决定跳转、登录或绑卡
	 */
	private void checkLoginStatus(UserAuthVo userAuthVo) {
		int loginStatus = userAuthVo.getLoginStatus();
		if(loginStatus == HAS_SIGN){
    		// These three pages pass straight through once signed in. Example: for "FxFdRecharge",
    		// a signed-in reply with isBankCard false leads to bindCard, which shows the "请绑卡后充值"
    		// tip.
    		if("FxFdProfile".equals(pn) || "FxFdProdItem".equals(pn) || "FxFdMyRewardBt".equals(pn)){
    			doRunnable();
    			GlobalSimpleDB.saveJbhUserStstus(this, HAS_SIGN);
    		}else if("FxFdProd".equals(pn) && !isFirstCheck){
    			finishPage();
    		}else{
				isBankCard = userAuthVo.isBankCard();
				checkBankCardStatus();
    		}
		}else if(loginStatus == NOT_SIGN){
			GlobalSimpleDB.saveJbhUserStstus(this, NOT_SIGN);
			showFxFdLoginDialog();
    	}else if(loginStatus == NOT_REGIST){
    		// Only on the first check does an unregistered user go to binding, which also saves
    		// the NOT_REGIST status.
    		if(isFirstCheck){
				GlobalSimpleDB.saveJbhUserStstus(this, NOT_REGIST);
    			bindCard();
    		}else{
    			finishPage();
    		}
    	}
	}

	private void checkBankCardStatus(){
        if(isBankCard){
        	doRunnable();
        }else{
        	bindCard();
        }
	}
	
	private void bindCard() {
		String msg = "请绑卡注册后查看";
		// The tip text is chosen by page name. "FxFdProd" skips the dialog and opens binding
		// directly.
		if("FxFdRecharge".equals(pn)){
    		msg = "请绑卡后充值"; // 充值显示tip
    	}else if("WithdrawCash".equals(pn)){
    		msg = "您尚未绑卡，无法提现";
    	}else if("FxFdProfile".equals(pn)){
    		msg = "请绑卡注册后查看";
    	}else if("FxFdProd".equals(pn)){
    		FxFdGetCard.startActivityForResult(this, REQUEST_CODE_BIND_CARD);
    		return;
    	}
		showTipDeialog(msg);
	}
	
	private void showTipDeialog(String message){
		D.show(this, null, message, "我知道了", "去绑卡", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Negative closes the page and clears its state. Positive opens binding, whose
				// outcome comes back through onActivityResult or onNewIntent.
				switch(which){
				case DialogInterface.BUTTON_NEGATIVE:
					finishPage();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					FxFdGetCard.startActivityForResult(FxFdCheckLogin.this, REQUEST_CODE_BIND_CARD);
					break;
				}
			}
		});
	}

	/**
	 * 跳转到指定的页面
	 */
	private void doRunnable() {
		// With no source context and no runnable there is nothing to open, so the page just
		// closes.
		if(srcContext == null && destRunnable == null){
			finishPage();
		}else{
			if(srcContext != null && destClass != null){
	            startActivity(new Intent(srcContext, destClass));
			}
			if(destRunnable != null){
				// The class start and the runnable both come before finishPage, because finishPage
				// nulls the statics they read.
				super.runOnUiThread(destRunnable);
			}
    		finishPage();
		}
	}
	
	private void finishPage() {
        // Clearing the statics stops them from carrying into the next launch and from holding the
        // caller's Context. isStBdCard is left as is.
        if(srcContext != null){
        	srcContext = null;
        }
        if(destRunnable != null){
        	destRunnable = null;
        }
		if(destClass != null){
			destClass = null;
		}
		if(pn != null){
			pn = null;
		}
		finish();
	}
	
	@Override
    public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// A failed reply or a null body closes the page. The progress dialog is dismissed after
		// any task id.
		switch (taskId) {
		case REQ_ID_CHECK_LOGIN_AND_BIND:
			if(msg.getIsSuccess()){
				UserAuthVo userAuthVo = (UserAuthVo) msg.getObj();
				if(userAuthVo != null){
					checkLoginStatus(userAuthVo);
				}else{
					finishPage();
				}
			}else{
				ToastUtil.showCenter(this, "服务端数据异常");
				finishPage();
			}
			break;
		case REQ_ID_CHECK_BIND:
			if(msg.getIsSuccess()){
				UserAuthVo userAuthVo = (UserAuthVo) msg.getObj();
				if(userAuthVo != null){
					isBankCard = userAuthVo.isBankCard();
					checkBankCardStatus();
				}else{
					finishPage();
				}
			}else{
				ToastUtil.showCenter(this, "服务端数据异常");
				finishPage();
			}
			break;
		}
		
		dismissProgressDialog();
	}
	
	/**
	 * 判断登录状态和绑卡状态
	 */
	private void checkLoginStatusAndBankCardStatus(boolean isPdBankCardStatus) {
		// This dialog cannot be cancelled; refreshUI dismisses it when the reply arrives.
		showProgressDialogNoCancelable();
		CheckLoginStatusAndBankCardStatus info = new CheckLoginStatusAndBankCardStatus();
		info.setWid(GlobalHolder.getHolder().getUser().wid);
		info.setTelephone(GlobalHolder.getHolder().getUser().mobile);

		info.setIsPdBankCardStatus(isPdBankCardStatus?1:0);//1判断绑卡，0不判断
		FxFdRestUsage.checkLogintSatusAndBankCardStatus(this, REQ_ID_CHECK_LOGIN_AND_BIND, getIdentification(), info);
	}
	
	/**
	 * 判断是否绑卡
	 */
	private void checkIsBindingBankCard(){
		showProgressDialogNoCancelable();
		CheckIsBindingBankCard info = new CheckIsBindingBankCard();
		info.setWid(GlobalHolder.getHolder().getUser().wid);
		info.setTelephone(GlobalHolder.getHolder().getUser().mobile);
		FxFdRestUsage.checkIsBindingBankCard(this, REQ_ID_CHECK_BIND, getIdentification(), info);
	}

    @Override
    protected void onFxFdLoginCallBack(String result) {
    	super.onFxFdLoginCallBack(result);
        // After a login, the three pass-through pages go straight to the destination. The others
        // make a card-only check, answered under REQ_ID_CHECK_BIND.
        if(SUCCESS.equals(result)){
        	GlobalSimpleDB.saveJbhUserStstus(this, HAS_SIGN);
        	if("FxFdProfile".equals(pn) || "FxFdProdItem".equals(pn) || "FxFdMyRewardBt".equals(pn)){
        		doRunnable();
        	}else{
        		checkIsBindingBankCard();
        	}
        }else if("failed".equals(result)){
        	ToastUtil.showCenterForBusiness(this, "登录失败");
        	finishPage();
        }else{
        	finishPage();
        }
    }
}
