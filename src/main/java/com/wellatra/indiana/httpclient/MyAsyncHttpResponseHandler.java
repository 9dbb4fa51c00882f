/*
 * Adapts the loopj async handler to the app's task/UI-controller scheme. The raw reply bytes are
 * decoded as UTF-8, or a failure is mapped to a user-facing text. The result is wrapped in an MSG
 * and pushed to the IUIController registered under identification. After that, the overridable
 * onSuccess(Object,Object) or onFailure(Object,String) hook runs with the targetObj given at
 * construction. The loading callbacks of the superclass fire only when isShowLoading is set.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncHttpResponseHandler<T> extends AsyncHttpResponseHandler {

	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Default for jsonDataTarget in every constructor except the full one.
	 */
	private static final String DATATARGET = "data";

	private int taskId;
	private String jsonDataTarget = DATATARGET;
	private Object targetObj;
	private Class<?> clazz;
	private Type type;
	private String identification;
	/**
	 * No constructor sets this; setContext must be called first, because the decode-failure branch
	 * of onSuccess reads string resources from it.
	 */
	private Context context;

	private boolean isShowLoading = true;
	/**
	 * Passed as the third MSG argument on every failure path and on the unknown-error fallback.
	 */
	private boolean isCallSuperRefreshUI = true;

	public MyAsyncHttpResponseHandler(int taskId, String identification, String jsonDataTarget, Object targetObj, Class<?> clazz, 
			Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
		this.taskId = taskId;
		this.jsonDataTarget = jsonDataTarget;
		this.targetObj = targetObj;
		this.clazz = clazz;
		this.type = type;
		this.identification = identification;
		this.isShowLoading = isShowLoading;
		this.isCallSuperRefreshUI = isCallSuperRefreshUI;
	}
	public MyAsyncHttpResponseHandler(int taskId, String identification, Object targetObj, Class<?> clazz,
			Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
		this(taskId, identification, DATATARGET, targetObj, clazz,  type, isShowLoading, isCallSuperRefreshUI);
	}
	
	public MyAsyncHttpResponseHandler(int taskId, String identification, Class<?> clazz,
			Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
		this(taskId, identification, DATATARGET, null, clazz,  type, isShowLoading, isCallSuperRefreshUI);
	}

	public MyAsyncHttpResponseHandler(int taskId, String identification, Class<?> clazz, boolean isShowLoading) {
		this(taskId, identification, DATATARGET, null, clazz, null, isShowLoading, true);
	}

	/**
	 * Skipping super.onStart when loading is off suppresses the superclass start behaviour.
	 * onFinish applies the same condition, so the start and finish calls stay paired.
	 */
	@Override
	public void onStart() {
		if (isShowLoading) {
			super.onStart();
		}
	}

	@Override
	public void onFinish() {
		if (isShowLoading) {
			super.onFinish();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		L.v("onSuccess statusCode============>  " + statusCode);
		String sResponse = null;
		// The String constructor throws here only for an unsupported charset name, so sResponse is
		// null only in that case.
		try {
			sResponse = new String(responseBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (sResponse == null) {
			handlerMsg(new MSG(false, false, isCallSuperRefreshUI, context.getString(R.string.resolve_error_tip)));
			onFailure(targetObj, context.getString(R.string.resolve_error_tip));
		} else {
			// The UI controller is refreshed before the subclass hook runs, so any hook code sees
			// the UI already notified.
			handlerMsg(new MSG(true, (Object) sResponse));
			onSuccess(targetObj, sResponse);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
		L.v("onFailure statusCode============>  " + statusCode);
		try {
			L.v("onFailure responseString=====>  " + (responseBody == null ? null : new String(responseBody, "UTF-8")));
			// Example: status 0, an empty body and a SocketTimeoutException go through
			// handlerError and give the timeout text. Status 500, or any non-empty body (say a 404
			// with HTML), gives the fixed server-error text.
			if (statusCode != 500 && (responseBody == null || Util.isEmpty(new String(responseBody, "UTF-8")))) {
				MSG errorMsg = handlerError(throwable);
				handlerMsg(errorMsg);
				onFailure(targetObj, errorMsg.getMsg());
			} else {
				String errorMsg = "服务端错误";
				handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg));
				onFailure(targetObj, errorMsg);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty hooks for subclasses to override. Each runs after the matching MSG has gone to the UI
	 * controller.
	 */
	public void onSuccess(Object targetObj, Object responseString) {

	}

	public void onFailure(Object targetObj,String errorInfo) {

	}

	/**
	 * Checks the exception type first, then the message text. Socket or connect timeouts give the
	 * timeout text. JSONException gives the server-error text. A message containing
	 * "unknownhostexception" (any case) gives the network-check text, and one containing "timed
	 * out" gives the timeout text. Recognised cases set the second MSG flag true; null or anything
	 * else falls through to the unknown-error text with false. Example: IOException("Connection
	 * timed out") yields the timeout text.
	 */
	private MSG handlerError(Throwable throwable) {
		L.v("throwable==========>  " + throwable);
		if (throwable != null) {
			if ((throwable instanceof java.net.SocketTimeoutException) || (throwable instanceof ConnectTimeoutException)) {
				return new MSG(false, true, isCallSuperRefreshUI, "服务链接超时");
			} else if (throwable instanceof JSONException) {
				return new MSG(false, true, isCallSuperRefreshUI, "服务端错误");
			} else if (!Util.isEmpty(throwable.getMessage())) {
				L.v("throwable.getMessage()==========>  " + throwable.getMessage());
				if (throwable.getMessage().toLowerCase().contains("UnknownHostException".toLowerCase())) {
					return new MSG(false, true, isCallSuperRefreshUI, "请检查您的网络连接是否异常");
				} else if (throwable.getMessage().toLowerCase().contains("timed out")) {
					return new MSG(false, true, isCallSuperRefreshUI, "服务链接超时");
				}
			}
		}
		return new MSG(false, false, isCallSuperRefreshUI, "未知异常");
	}

	protected String handlerError(int statusCode, String responseString, JSONObject errorResponse, Throwable throwable) {
		if (statusCode != 500 && Util.isEmpty(responseString)) {
			if (errorResponse != null && !Util.isEmpty(errorResponse.toString())) {
				errorResponse.toString();
			} else if (!(throwable instanceof java.net.SocketTimeoutException) && !(throwable instanceof ConnectTimeoutException)
					&& !Util.isEmpty(throwable.getMessage())
					&& !throwable.getMessage().toLowerCase().contains("UnknownHostException".toLowerCase())
					&& throwable.getMessage().toLowerCase().contains("timed out")) {
			}
		}
		return "未知异常";
	}

	/**
	 * With a null identification, or no controller registered under it, the message is dropped.
	 * taskId tells the controller which request replied.
	 */
	private void handlerMsg(MSG msg) {
		if (identification != null) {
			IUIController uiController = TaskManager.getInstance().getUIController(identification);
			if (uiController != null)
				uiController.refreshUI(taskId, msg);
		}
	}
}
