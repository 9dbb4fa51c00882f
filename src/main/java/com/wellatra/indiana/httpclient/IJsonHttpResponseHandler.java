/*
 * Routes the async HTTP library's callbacks into this app's UI and into two hooks that subclasses
 * override, onEntitySuccess and onEntityFailure. onStart shows a progress dialog on the host
 * activity, and onFinish dismisses it. A JSON-object reply goes to onEntitySuccess only when
 * BaseRestUsage reports business success. Otherwise codes 103004 and 103005 sign the user out and
 * show a logout dialog, 103404 shows a closed-shop dialog, and any other error is toasted or sent
 * to onEntityFailure. The casts in onStart and onFinish assume the activity, when set, is a
 * BaseActivity.
 */
package com.wellatra.indiana.httpclient;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.home.IndianaActivity;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.NotificationUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.xgpush.IXgPushManager;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.ConnectionPoolTimeoutException;
import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.hs.yjseller.httpclient.IHttpEntity;

/**
 * 基类 请求返回统一入口
 */
public class IJsonHttpResponseHandler extends JsonHttpResponseHandler {
	/**
	 * Business code that opens the closed-shop dialog instead of the usual toast or failure hook.
	 */
	protected final String ERROR_CLOSED_SHOP_CODE="103404";
	/**
	 * Optional; when null, no progress dialog, toast or logout dialog is shown, but the hooks
	 * still run.
	 */
	protected Activity activity;

	/**
	 * Passed through unchanged to both hooks so subclasses can tell which request this reply
	 * belongs to.
	 */
	private IHttpEntity httpEntity;

	public IHttpEntity getHttpEntity() {
		return httpEntity;
	}

	public void setHttpEntity(IHttpEntity httpEntity) {
		this.httpEntity = httpEntity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Per-instance guard so repeated forced-logout replies on this handler open one dialog; a
	 * button press in that dialog clears it.
	 */
	protected boolean isShowingExit = false;

	/**
	 * 是否显示ProgressDialog,默认true
	 */
	private boolean isShowProgress = true;

	/**
	 * 提示内容,默认R.string.chulizhong
	 */
	private String message;

	public IJsonHttpResponseHandler() {
		super();
	}

	public IJsonHttpResponseHandler(Activity activity) {
		super();
		this.activity = activity;
	}

	public IJsonHttpResponseHandler(Activity activity, String message) {
		super();
		this.activity = activity;
		this.message = message;
	}

	public IJsonHttpResponseHandler(IHttpEntity httpEntity) {
		super();
		this.httpEntity = httpEntity;
	}

	/**
	 * Leaves activity null, so no dialog appears unless setActivity is called later.
	 */
	public IJsonHttpResponseHandler(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skips activities that are finishing; the text falls back to a string resource when no
		// message was given.
		if (activity != null && isShowProgress && !activity.isFinishing()) {
			String msg;
			if (message != null){
				msg = message;
			}else{
				msg = activity.getString(R.string.chulizhong);
			}
			((BaseActivity) activity).showProgressDialog(msg);
		}
	}

	/**
	 * 当请求返回是success的时候，会执行该方法,供继承只用
	 * 
	 * @param response
	 * @param httpEntity
	 */
	public void onEntitySuccess(int statusCode, Header[] headers, JSONObject response, IHttpEntity httpEntity) {
		L.d("ease", "IJsonHttpResponseHandler -> onEntitySuccess");
	};

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (response != null) {
			L.d(response.toString());
			L.v("IJsonHttpResponseHandler onSuccess ===========>  " + response);
			// HTTP success alone is not enough; the business code in the body decides which branch
			// runs.
			if (!BaseRestUsage.isSuccess(response)) {
				// 非法登录
				if (BaseRestUsage.parseCode(response).equals("103004")||BaseRestUsage.parseCode(response).equals("103005")) {// 异地登入下线
					// Acts only while still signed in. It clears push registration, the session,
					// the shop and the login before showing the dialog.
					if (GlobalHolder.getHolder().hasSignIn()&&!isShowingExit) {
						if (activity != null) {
							isShowingExit = true;
							IXgPushManager.getInstance().unRegister(activity);
							GlobalHolder.getHolder().SingOut();
							IndApplication.getInstance().setShop(null);
							IndApplication.getInstance().setLogin(null);
							if (activity != null) {
								showExceptionLogout(BaseRestUsage.errorMessage(response));
							}
						}
					}
				} else {
					// Calling equals on the constant keeps a null code from throwing.
					if(ERROR_CLOSED_SHOP_CODE.equals(BaseRestUsage.parseCode(response))){
						showClosedShopDialog();
					}else{
						// Rewrites known server messages into user-facing wording; each check sees
						// the result of the checks before it.
						String message = BaseRestUsage.errorMessage(response);
						if (message.equals("密码验证失败")) {
							message = "密码错误，请重新输入";
						}
						if (message.equals("旧密码必填")) {
							message = "请输入旧密码";
						}
						if (message.equals("旧密码输入错误")) {
							message = "旧密码错误，请重新输入。";
						}
						if (message.equals("旧密码必填")) {
							message = "请设置6—20位密码，仅限字母和数字";
						}
						if (message.equals("新手机号已存在")) {
							message = "此手机号已绑定，请直接登录或重新输入";
						}
						
						// A signed-in user with a live activity and a non-empty message gets a
						// toast only, and onEntityFailure is not called; every other case reaches
						// the hook.
						if (GlobalHolder.getHolder().hasSignIn() && activity != null && !activity.isFinishing() && !Util.isEmpty(message)) {
							ToastUtil.showCenter(activity, message);
						}else{
							onEntityFailure(statusCode, headers, response,httpEntity);
						}
					}
				}
			} else {
				onEntitySuccess(statusCode, headers, response, httpEntity);
			}
		} else {
			// A null body only produces a toast, and neither hook is called.
			if (activity != null) {
				ToastUtil.showCenter(activity, "未知错误");
			}
		}
	}
	/**
	 * Static, so one closed-shop dialog at most is open across all handler instances until its
	 * button is pressed.
	 */
	private static boolean isShowingClosedShopTip=false;
	protected void showClosedShopDialog() {
		if (activity != null&&!isShowingClosedShopTip) {
			isShowingClosedShopTip=true;
			// Push is unregistered as soon as the dialog appears; sign-out, app exit and the
			// customer-service dialer wait for the click.
			IXgPushManager.getInstance().unRegister(activity);
			D.showCustomHorizontal(activity, null, "店铺涉嫌违规,已被关闭,如有疑问,请咨询V店客服","咨询客服", null, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShowingClosedShopTip=false;
					if (activity != null) {
						GlobalHolder.getHolder().SingOut();
						IndApplication.getInstance().exit();
						PhoneUtil.callPhoneDial(activity,activity.getResources().getString(R.string.customer_service_phone));
					}
				}
			});
		}
	}
	/**
	 * Resets the logout guard, then signs out and exits the app when an activity is attached.
	 */
	protected DialogInterface.OnClickListener exit_onClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			isShowingExit = false;
			if (activity != null) {
				GlobalHolder.getHolder().SingOut();
				IndApplication.getInstance().exit();
			}
		}
	};

	protected void showExceptionLogout(final String msg) {
		if (activity != null) {
			NotificationUtil.cancelAll(activity);
			// Posting to the UI thread builds the dialog there whichever thread calls this method.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					D.show(activity, "下线通知", msg, "退出", "重新登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// BUTTON1 opens a login screen, chosen by whether this is the Indiana
							// app; BUTTON2 opens IndianaActivity. The guard resets after any
							// button.
							if (Util.isIndianaApp()) {
								if (which == DialogInterface.BUTTON1) {
									activity.startActivity(new Intent(activity, IndianaMainLoginActivity.class));
								} else if (which == DialogInterface.BUTTON2) {
									activity.startActivity(new Intent(activity, IndianaActivity.class));
								}
							} else {
								if (which == DialogInterface.BUTTON1) {
									Util.startMDLoginActivity(activity);
								} else if (which == DialogInterface.BUTTON2) {
									activity.startActivity(new Intent(activity, IndianaActivity.class));
								}
							}

							isShowingExit = false;
						}
					});
				}
			});
		}
	}

	/**
	 * Array replies are only logged, and no hook runs.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		if (response != null) {
			L.d(response.toString());
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		if (responseString != null) {
			L.d(responseString.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// A string-body failure never reaches onEntityFailure; it shows a toast only in debug
		// builds.
		if (activity != null && !activity.isFinishing()) {
			if (L.isDebug) {
				MSG errorMsg = handlerError(statusCode, responseString, null, throwable);
				ToastUtil.showCenter(activity, errorMsg.getMsg());
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		L.v("errorResponse===========>  " + errorResponse);
		if (throwable != null && throwable.getMessage() != null) {
			L.v("throwable throwable===========>  " + throwable.getMessage());
		}
		// Called before the activity check, so subclasses hear of JSON failures even when there is
		// no activity.
		onEntityFailure(statusCode, headers, errorResponse,httpEntity);
		if (activity != null && !activity.isFinishing()) {
			if (L.isDebug) {
				MSG errorMsg = handlerError(statusCode, null, errorResponse, throwable);
				ToastUtil.showCenter(activity, errorMsg.getMsg());
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		// Array failures go to the superclass only.
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}
	public void onEntityFailure(int statusCode, Header[] headers, JSONObject response, IHttpEntity httpEntity) {
		L.d("ease", "IJsonHttpResponseHandler -> onEntityFailure");
	};
	
	@Override
	public void onFinish() {
		super.onFinish();
		// Runs after success and after failure, so the dialog from onStart is dismissed either
		// way.
		if (activity != null && !activity.isFinishing()) {
			((BaseActivity) activity).dismissProgressDialog();
		}
	}

	/**
	 * Checks run in priority order: status 500 or any raw body, then a JSON error body, then the
	 * exception type, then its message text. For example, status 0 with no body and an
	 * UnknownHostException yields the network-check message with the second flag true.
	 */
	protected MSG handlerError(int statusCode, String responseString, JSONObject errorResponse, Throwable throwable) {
		MSG msg = null;
		L.v("throwable==========>  " + throwable);
		// A non-empty raw string wins even when a throwable is also present.
		if (statusCode == 500 || !Util.isEmpty(responseString)) {
			msg = new MSG(false, false, "服务端错误");
		} else if (null != errorResponse && !Util.isEmpty(errorResponse.toString())) {
			msg = new MSG(false, false, errorResponse.toString());
		} else {
			if (throwable != null) {
				L.v("throwable.getMessage()==========>  "+throwable.getMessage());
				if (throwable instanceof JSONException) {// 返回的json数据错误
					msg = new MSG(false, false, "数据解析异常");
				} else if (throwable instanceof SocketTimeoutException || throwable instanceof HttpHostConnectException
						|| throwable instanceof ConnectTimeoutException || throwable instanceof org.apache.commons.httpclient.ConnectTimeoutException
						|| throwable instanceof ConnectionPoolTimeoutException) {// 连接超时
					msg = new MSG(false, true, "服务链接超时");
				} else if (throwable instanceof UnknownHostException) {
					msg = new MSG(false, true, "请检查您的网络连接是否异常");
				} else if (!Util.isEmpty(throwable.getMessage())){
					if (throwable.getMessage().toLowerCase().contains("UnknownHostException".toLowerCase())) {
						msg = new MSG(false, true, "请检查您的网络连接是否异常");
					} else if (throwable.getMessage().toLowerCase().contains("timed out")) {
						msg = new MSG(false, true, "服务链接超时");
					} 
				}
			}
		}
		// Fallback when nothing matched, including a null throwable or an exception of another
		// type with an empty message.
		if (msg == null) {
			msg = new MSG(false, false, "未知异常");
		}
		return msg;
	}

}
