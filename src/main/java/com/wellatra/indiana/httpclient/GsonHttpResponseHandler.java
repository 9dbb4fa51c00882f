/*
 * Turns a JSON response into a typed object and reports the outcome two ways: as an MSG passed to
 * refreshUI on the IUIController registered under identification, and through overridable
 * onSuccess/onFailure hooks. onSuccess first records any "exp" exposure data and, when isCallIM is
 * set, flattens a nested code object. It then splits on BaseRestUsage.isSuccess: two login codes
 * can force a sign-out, 103404 shows the closed-shop dialog, and other errors become failure MSGs.
 * On success the jsonDataTarget field is parsed with JsonUtil, using type when set and clazz
 * otherwise. Constructors and the chainable setters configure the handler and must run before the
 * response arrives.
 */
package com.wellatra.indiana.httpclient;

import com.google.gson.Gson;
import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.istatistics.IStatistics;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.JsonUtil;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.xgpush.IXgPushManager;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonHttpResponseHandler<T> extends IJsonHttpResponseHandler {

	/**
	 * isShowLoading gates the superclass onStart/onFinish; isCallSuperRefreshUI is copied into
	 * failure MSGs; isCallIM enables the code reshaping in onSuccess.
	 */
	private boolean isShowLoading = true, isCallSuperRefreshUI = true,
			isCallIM = false;
	private int taskId;
	private Object targetObj;
	/**
	 * Key of the response field that holds the payload, "data" unless the full constructor sets
	 * it.
	 */
	private String identification, jsonDataTarget = "data";
	private static final String DATATARGET = "data";
	private static final String EXP = "exp";
	/**
	 * When both type and clazz are set, type wins; the success path needs at least one of them
	 * non-null.
	 */
	private Type type;
	/**
	 * Optional; used only to parse the payload of a failed business response.
	 */
	private Class<?> clazz, errorClazz;


	/**
	 * Every other constructor ends here; it is the only one that accepts a custom jsonDataTarget.
	 */
	public GsonHttpResponseHandler(int taskId, String identification,
			String jsonDataTarget, Object targetObj, Class<?> clazz,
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

	public GsonHttpResponseHandler(int taskId, String identification,
			Object targetObj, Class<?> clazz, Type type, boolean isShowLoading,
			boolean isCallSuperRefreshUI) {
		this(taskId, identification, DATATARGET, targetObj, clazz, type,
				isShowLoading, isCallSuperRefreshUI);
	}

	public GsonHttpResponseHandler(int taskId, String identification,
			Class<?> clazz, Type type, boolean isShowLoading,
			boolean isCallSuperRefreshUI) {
		this(taskId, identification, DATATARGET, null, clazz, type,
				isShowLoading, isCallSuperRefreshUI);
	}

	public GsonHttpResponseHandler(int taskId, String identification,
			Object targetObj, Class<?> clazz, Type type, boolean isShowLoading) {
		this(taskId, identification, DATATARGET, targetObj, clazz, type,
				isShowLoading, true);
	}

	public GsonHttpResponseHandler(int taskId, String identification,
			Class<?> clazz, Type type, boolean isShowLoading) {
		this(taskId, identification, DATATARGET, null, clazz, type,
				isShowLoading, true);
	}

	public GsonHttpResponseHandler(int taskId, String identification,
			Object targetObj, Class<?> clazz, boolean isShowLoading) {
		this(taskId, identification, targetObj, clazz, null, isShowLoading);
	}

	public GsonHttpResponseHandler(int taskId, String identification,
			Class<?> clazz, boolean isShowLoading) {
		this(taskId, identification, null, clazz, null, isShowLoading);
	}

	public GsonHttpResponseHandler(int taskId, String identification,
			Type type, boolean isShowLoading) {
		this(taskId, identification, null, null, type, isShowLoading);
	}

	public GsonHttpResponseHandler(int taskId, String identification,
			Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
		this(taskId, identification, null, null, type, isShowLoading,
				isCallSuperRefreshUI);
	}

	public GsonHttpResponseHandler(int taskId, String identification,
			Class<?> clazz, boolean isShowLoading, boolean isCallSuperRefreshUI) {
		this(taskId, identification, null, clazz, null, isShowLoading,
				isCallSuperRefreshUI);
	}

	/**
	 * Defaults: loading shown and isCallSuperRefreshUI true, reached through the chain of
	 * constructors.
	 */
	public GsonHttpResponseHandler(int taskId, String identification,
			Class<?> clazz) {
		this(taskId, identification, null, clazz, null, true);
	}

	public GsonHttpResponseHandler(int taskId, String identification, Type type) {
		this(taskId, identification, null, type, true);
	}

	public GsonHttpResponseHandler(Object targetObj, Type type) {
		// taskId 0, empty identification and loading off, so results are consumed through the
		// overridden hooks.
		this(0, "", targetObj, null, type, false);
	}

	public GsonHttpResponseHandler(Object targetObj, Class<?> clazz) {
		this(0, "", targetObj, clazz, null, false);
	}

	@Override
	public void onStart() {
		// onStart and onFinish share the same check, so an indicator that is shown is also hidden.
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

	private  void expStatistic(JSONObject jsonObject) {
		// A malformed "exp" is only logged; processing of the response continues.
		try {
			if (jsonObject.has(EXP)) {
				JSONArray jsonArray = jsonObject.getJSONArray(EXP);
				if(jsonArray != null){
					IStatistics.getInstance(IndApplication.getInstance().getApplicationContext()).expStatistic(jsonArray.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			final JSONObject response) {
		L.v("onSuccess taskId:" + taskId + "====>" + response);
		// A null body is reported as a failure through the MSG and both onFailure overloads, with
		// a null error code.
		if (response == null) {
			handlerMsg(new MSG(false, false, isCallSuperRefreshUI,
					"Service return value is Null")
					.setTargetObjSelf(targetObj));
			onFailure(targetObj, "Service return value is Null");
			onFailure(targetObj, null, "Service return value is Null");
			return;
		}
		//曝光统计
		expStatistic(response);
		//IM特殊处理
		if (isCallIM) {
			// IM responses nest the code, for example {"code":{"errcode":5,"errmsg":"x"}}, which
			// becomes {"code":5,"message":"x"} so the BaseRestUsage checks can read it. If reading
			// fails before the remove, the response is left unchanged.
			try {
				JSONObject jsonObject = response.getJSONObject("code");
				int code = jsonObject.getInt("errcode");
				String message = jsonObject.getString("errmsg");
				response.remove("code");
				response.put("code", code);
				response.put("message", message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		L.v("response response ===============>  " + response.toString());
		if (!BaseRestUsage.isSuccess(response)) {
			// Sign-out runs only when a user is signed in, no exit dialog is already showing and
			// activity is set. isShowingExit and activity come from the superclass. Setting the
			// flag first sends a second response with the same code down the plain failure path.
			if (BaseRestUsage.parseCode(response).equals("103004")
					|| BaseRestUsage.parseCode(response).equals("103005")) {
				if (GlobalHolder.getHolder().hasSignIn()) {
					if (isShowingExit == false && activity != null) {
						isShowingExit = true;
						IXgPushManager.getInstance().unRegister(activity);
						GlobalHolder.getHolder().SingOut();
						IndApplication.getInstance().setShop(null);
						IndApplication.getInstance().setLogin(null);
						if (activity != null) {
							showExceptionLogout(BaseRestUsage.errorMessage(response));
						} else {
							String errorMsg = BaseRestUsage.errorMessage(response);
							String errorCode = BaseRestUsage.parseCode(response);
							handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, errorCode)
									.setTargetObjSelf(targetObj));
							onFailure(targetObj, errorMsg);
							onFailure(targetObj, errorCode, errorMsg);
						}
					} else {
						String errorMsg = BaseRestUsage.errorMessage(response);
						String errorCode = BaseRestUsage.parseCode(response);
						handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, errorCode)
								.setTargetObjSelf(targetObj));
						onFailure(targetObj, errorMsg);
						onFailure(targetObj, errorCode, errorMsg);
					}
				} else {
					String errorMsg = BaseRestUsage.errorMessage(response);
					String errorCode = BaseRestUsage.parseCode(response);
					handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, errorCode)
							.setTargetObjSelf(targetObj));
					onFailure(targetObj, errorMsg);
					onFailure(targetObj, errorCode, errorMsg);
				}
			} else if ("103404".equals(BaseRestUsage.parseCode(response))) {
				showClosedShopDialog();
			} else {
				String errorMsg = BaseRestUsage.errorMessage(response);
				String errorCode = BaseRestUsage.parseCode(response);
				// errorResponse holds the payload's JSON text when it is an array or object;
				// errorResponseObj is filled only if errorClazz is set. A missing key throws, the
				// catch leaves both null, and the MSG is still sent.
				String errorResponse = null;
				Object errorResponseObj = null;
				try {
					Object object = response.get(jsonDataTarget);
					if(object instanceof JSONArray){
						errorResponse = ((JSONArray)object).toString();
					}else if(object instanceof JSONObject){
						errorResponse = ((JSONObject)object).toString();
					}
					if(errorClazz != null){
						errorResponseObj = new Gson().fromJson(errorResponse, errorClazz);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, errorCode)
						.setTargetObjSelf(targetObj).setResponseData(errorResponse).setErrorResponseObj(errorResponseObj));
				onFailure(targetObj, errorMsg);
				onFailure(targetObj, errorCode, errorMsg);
			}
		} else {
			// When code is 0 and the payload is missing, JSON null or an empty array, an empty
			// instance is delivered instead of parsing. For example {"code":0,"data":[]} with
			// clazz MarketProduct gives new MarketProduct(). A parameterized type such as
			// List<String> is not a Class, so the cast throws, the empty catch swallows it, and
			// normal parsing below runs.
			try {
				int code = response.getInt("code");
				if (code == 0) {
					Object object = response.get(jsonDataTarget);
					if ("null".equals("" + object) || object == null
							|| (object instanceof JSONArray && ((JSONArray) object).length() == 0)) {
						Object data = null;
						if (type != null) {
							data = ((Class<?>) type).newInstance();
						} else {
							data = clazz.newInstance();
						}
						handlerMsg(new MSG(true, data, true)
								.setTargetObjSelf(targetObj));
						onSuccess(targetObj, data);
						return;
					}
				}
			} catch (Exception e1) {
			}
			// The whole response goes to JsonUtil, which extracts jsonDataTarget; a null result is
			// reported as a parse failure with a null code.
			String target = response.toString();
			if (type != null) {
				JsonUtil<?> paraserUtil = new JsonUtil<>(jsonDataTarget,
						type);
				Object data = paraserUtil.readObjectTypeJsonStr(target);
				if (data == null) {
					String errorMsg = "数据解析异常";
					handlerMsg(new MSG(false, false, isCallSuperRefreshUI,
							errorMsg).setTargetObjSelf(targetObj));
					onFailure(targetObj, errorMsg);
					onFailure(targetObj, null, errorMsg);
				} else {
					handlerMsg(new MSG(true, data).setTargetObjSelf(targetObj));
					onSuccess(targetObj, data);
				}
			} else {
				JsonUtil<?> paraserUtil = new JsonUtil<>(jsonDataTarget,
						clazz);
				Object data = paraserUtil.readObjectJsonStr(target);
				if (data == null) {
					String errorMsg = "数据解析异常";
					handlerMsg(new MSG(false, false, isCallSuperRefreshUI,
							errorMsg).setTargetObjSelf(targetObj));
					onFailure(targetObj, errorMsg);
					onFailure(targetObj, null, errorMsg);
				} else {
					handlerMsg(new MSG(true, data).setTargetObjSelf(targetObj));
					onSuccess(targetObj, data);
				}
			}
		}
	}

	/**
	 * Override hooks, empty by default. The two-argument onFailure runs on every failure path,
	 * while the three-argument one runs only from the JSON onSuccess paths.
	 */
	public void onSuccess(Object targetObj, Object data) {

	}

	public void onFailure(Object targetObj, String msg) {

	}

	public void onFailure(Object targetObj, String errorCode, String errorMsg) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// HTTP-level failure: the superclass handlerError builds the MSG, then this handler's flag
		// and targetObj are applied before dispatch.
		if (responseString != null) {
			L.v("onFailure (" + identification + ") taskId:" + taskId
					+ " string====> code:" + statusCode + " lenght:"
					+ responseString.length());
		}
		MSG msg = handlerError(statusCode, responseString, null, throwable);
		msg.setIsCallSuperRefreshUI(isCallSuperRefreshUI);
		msg.setTargetObjSelf(targetObj);
		handlerMsg(msg);
		onFailure(targetObj, msg.getMsg());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		// Same flow for a failure carrying a JSON body; only the two-argument onFailure hook is
		// called.
		if (errorResponse != null) {
			L.v("onFailure taskId:" + taskId + " json ====> "
					+ errorResponse.toString());
		}
		MSG msg = handlerError(statusCode, null, errorResponse, throwable);
		msg.setIsCallSuperRefreshUI(isCallSuperRefreshUI);
		msg.setTargetObjSelf(targetObj);
		handlerMsg(msg);
		onFailure(targetObj, msg.getMsg());
	}

	private void handlerMsg(MSG msg) {
		// Silently does nothing when identification is null or no controller is registered under
		// it.
		if (identification != null) {
			IUIController uiController = TaskManager.getInstance()
					.getUIController(identification);
			if (uiController != null) {
				uiController.refreshUI(taskId, msg);
			}
		}
	}

	public boolean isCallIM() {
		return isCallIM;
	}

	/**
	 * 是否显示进度
	 */
	public GsonHttpResponseHandler setShowLoading(boolean isShowLoading) {
		// Takes effect only if set before onStart runs.
		this.isShowLoading = isShowLoading;
		return this;
	}

	public GsonHttpResponseHandler setTargetObj(Object targetObj) {
		this.targetObj = targetObj;
		return this;
	}

	public GsonHttpResponseHandler setCallIM(boolean isCallIM) {
		// Must be set before the response arrives for the code reshaping to apply.
		this.isCallIM = isCallIM;
		return this;
	}

	public GsonHttpResponseHandler setIsCallSuperRefreshUI(
			boolean isCallSuperRefreshUI) {
		this.isCallSuperRefreshUI = isCallSuperRefreshUI;
		return this;
	}

	public GsonHttpResponseHandler setErrorClazz(Class<?> errorClazz) {
		// Without this, error payloads are passed only as raw JSON text.
		this.errorClazz = errorClazz;
		return this;
	}
}
