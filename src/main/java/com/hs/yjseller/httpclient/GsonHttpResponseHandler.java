/*
 * Turns a raw HTTP response into a JSONObject, checks the service's success flag and code, then
 * uses Gson through JsonUtil to parse one named section into either a class or a generic Type.
 * Each outcome is reported twice: as an MSG pushed to the UI controller that TaskManager holds
 * under identification, and through the overridable onSuccess/onFailure hooks, which receive
 * targetObj. Session-expiry codes take a forced sign-out path that unregisters push, logs out of
 * IM and clears login state. Every constructor funnels into the eight-argument one, and the fluent
 * setters change flags that onSuccess reads later.
 */
package com.hs.yjseller.httpclient;

import com.google.gson.Gson;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.easemob.Easemob;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.utils.JsonUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.xgpush.IXgPushManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonHttpResponseHandler<T> extends CustomResponseHandler {

	/**
	 * When type is non-null it wins over clazz, both for the empty-data default and for parsing.
	 */
	private Class<?> clazz;
	private Type type;

	private int taskId;
	private String identification;

	/**
	 * Key whose value is parsed out of the response; all shorter constructors pass "data".
	 */
	private String jsonDataTarget = "data";
	private static final String DATATARGET = "data";
	/**
	 * A JSON array under this key is forwarded to IStatistics as a string before any other
	 * handling.
	 */
	private static final String EXP = "exp";
	/**
	 * Passed unchanged into every MSG and hook call, so a caller can tell which request a result
	 * belongs to.
	 */
	private Object targetObj;

	/**
	 * Copied into every failure MSG; success MSGs do not take it from this field.
	 */
	private boolean isCallSuperRefreshUI = true;
	/**
	 * When true, a nested {"code":{"errcode","errmsg"}} object is flattened before the success
	 * check.
	 */
	private boolean isCallIM = false;

	/**
	 * When set, the data section of a failed response is parsed into this class and attached to
	 * the MSG.
	 */
	private Class<?> errorClazz;
	
	/**
	 * 设置响应json中要解析那一部分，额外设置要给类型
	 * @param taskId  TaskId
	 * @param identification  标记
	 * @param jsonDataTarget  响应Json数据中要解析部分的标记
	 * @param targetObj
	 * @param clazz  解析实体类型
	 * @param type   Arraylist
	 * @param isShowLoading  是否显示动画
	 * @param isCallSuperRefreshUI  是否调用父类的刷新方法refreshUI(taskId, msg);
	 */
	public GsonHttpResponseHandler(int taskId, String identification,
			String jsonDataTarget, Object targetObj,
			Class<?> clazz, Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
		// Only this constructor assigns fields; isShowLoading is inherited from
		// CustomResponseHandler.
		super();
		this.taskId = taskId;
		this.jsonDataTarget = jsonDataTarget;
		this.targetObj = targetObj;
		this.clazz = clazz;
		this.type = type;
		this.identification = identification;
		this.isCallSuperRefreshUI = isCallSuperRefreshUI;
		this.isShowLoading = isShowLoading;
	}
	
	public GsonHttpResponseHandler(int taskId, String identification,
			Object targetObj,
			Class<?> clazz, Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
		this(taskId, identification, DATATARGET, targetObj, clazz, type, isShowLoading, isCallSuperRefreshUI);
	}
	
	public GsonHttpResponseHandler(int taskId, String identification,
			Class<?> clazz, Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
		this(taskId, identification, DATATARGET, null, clazz, type, isShowLoading, isCallSuperRefreshUI);
	}
	
	public GsonHttpResponseHandler(int taskId, String identification,
			Object targetObj,
			Class<?> clazz, Type type, boolean isShowLoading) {
		this(taskId, identification, DATATARGET, targetObj, clazz, type, isShowLoading, true);
	}
	
	public GsonHttpResponseHandler(int taskId, String identification,
			Class<?> clazz, Type type, boolean isShowLoading) {
		this(taskId, identification, DATATARGET, null, clazz, type, isShowLoading, true);
	}
	
	/**
	 * Delegates to the six-argument constructor, which passes isCallSuperRefreshUI as true.
	 */
	public GsonHttpResponseHandler(int taskId, String identification, Object targetObj, Class<?> clazz, boolean isShowLoading) {
		this(taskId, identification, targetObj, clazz, null, isShowLoading);
	}
	
	
	public GsonHttpResponseHandler(int taskId, String identification, Class<?> clazz, boolean isShowLoading) {
		this(taskId, identification, null, clazz, null, isShowLoading);
	}
	
	public GsonHttpResponseHandler(int taskId, String identification, Type type, boolean isShowLoading) {
		this(taskId, identification, null, null, type, isShowLoading);
	}
	
	public GsonHttpResponseHandler(int taskId, String identification, Type type, boolean isShowLoading, boolean isCallSuperRefreshUI) {
		this(taskId, identification, null, null, type, isShowLoading, isCallSuperRefreshUI);
	}

	public GsonHttpResponseHandler(int taskId, String identification, Class<?> clazz, boolean isShowLoading, boolean isCallSuperRefreshUI) {
		this(taskId, identification, null, clazz, null, isShowLoading, isCallSuperRefreshUI);
	}
	
	public GsonHttpResponseHandler(int taskId, String identification, Class<?> clazz) {
		this(taskId, identification, null, clazz, null, true);
	}

	public GsonHttpResponseHandler(int taskId, String identification, Type type) {
		this(taskId, identification, null, type, true);
	}
	
	
	/**
	 * Neither of these two constructors shows loading, and both use taskId 0.
	 */
	public GsonHttpResponseHandler(Object targetObj, Type type) {
		 this(0,"",targetObj,null,type,false);
	}
	
	public GsonHttpResponseHandler(Object targetObj, Class<?> clazz) {
		 this(0,"",targetObj,clazz,null,false);
	}

	@Override
	public void onSuccess(int httpStatusCode, Map<String, List<String>> headerMap,
			String responseStr) {
		// The base handler runs first; a body that is not a JSON object goes to onFailure with the
		// parse exception, which builds the error MSG through handlerError.
		super.onSuccess(httpStatusCode, headerMap, responseStr);
		JSONObject response = null;
		try {
			response = new JSONObject(responseStr);
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(httpStatusCode, headerMap, responseStr, e);
			return;
		}
		if (response != null) {
			onSuccess(httpStatusCode, headerMap, response);
		} else {
			onFailure(httpStatusCode, headerMap, responseStr, null);
		}
	}

	@Override
	public void onStart() {
		// The loading start and finish calls only reach the base class when isShowLoading is set,
		// so setShowLoading must be called before the request starts.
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
	
	/**
	 * A non-array "exp" value throws JSONException, which is caught here, so statistics never stop
	 * the response from being handled.
	 */
	private void expStatistic(JSONObject response) {
		try {
			if (response.has(EXP)) {
				JSONArray exp = response.getJSONArray(EXP);
				if (null != exp) {
					IStatistics.getInstance(VkerApplication.getInstance())
							.expStatistic(exp.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onSuccess(int statusCode, Map<String, List<String>> headerMap,
			JSONObject response) {
		L.v("onSuccess taskId:" + taskId + "====>" + response);
		if (response == null) {
			// A null response is reported three ways: as an MSG, through the two-argument hook and
			// through the three-argument hook with a null code.
			this.handlerMsg(new MSG(false, false, isCallSuperRefreshUI, "Service return value is Null").setTargetObjSelf(targetObj));
			onFailure(targetObj, "Service return value is Null");
			onFailure(targetObj, null , "Service return value is Null");
			return;
		}
		expStatistic(response);
		
		//调用IM接口都封装成function('code','message')，为了跟其他接口兼容，特作此处理
		if (isCallIM) {
			try {
				JSONObject codeObject = response.getJSONObject("code");
				int errcode = codeObject.getInt("errcode");
				String errmsg = codeObject.getString("errmsg");
				response.remove("code");
				response.put("code", errcode);
				response.put("message", errmsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		if (VkerApplication.getInstance().getConfig().isDebugMode()) {
			L.v("response response ===============>  "+response.toString());
		}
		if (!BaseRestUsage.isSuccess(response)) {
			String errorMsg = BaseRestUsage.errorMessage(response);
			String code = BaseRestUsage.parseCode(response);
			// Session-expiry codes are handled only while signed in; otherwise neither branch runs
			// and the method returns with no MSG and no hook call.
			if (code.equals("103004")
					|| code.equals("103005")) {
				if (GlobalHolder.getHolder().hasSignIn()) {
					// isShowingExit and activity are inherited; if a logout is already showing or
					// there is no activity, the failure is only reported.
					if(isShowingExit || activity == null){
						this.handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, code).setTargetObjSelf(targetObj)); 
						onFailure(targetObj, errorMsg);
						onFailure(targetObj, code, errorMsg);
						return;
					}
					// The flag is set before teardown so that later responses with the same code
					// take the report-only branch above instead of logging out again.
					isShowingExit = true;
					IXgPushManager.getInstance().unRegister(activity);
					Easemob.getInstance().logout();
					EasemobHolder.getInstance().clear();
					VkerApplication.getInstance().clearCacheChatMap();
					GlobalHolder.getHolder().SingOut();
					VkerApplication.getInstance().setShop(null);
					VkerApplication.getInstance().setLogin(null);
					if (activity != null) {
						// In this path only the logout notice is shown; no MSG is sent and no hook
						// is called.
						showExceptionLogout(errorMsg);
					} else {
						this.handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, code).setTargetObjSelf(targetObj));
						onFailure(targetObj, errorMsg);
						onFailure(targetObj, code, errorMsg);
					}
				}
			} else if ("103404".equals(code)) {
				// A closed shop only shows a dialog; no MSG is sent and no hook is called.
				showClosedShopDialog();
			} else {
				// The data section is turned into a string only when it is an array or an object;
				// a primitive or missing value leaves responseData null, and an errorClazz parse
				// failure leaves e null.
				String responseData = null;
				Object e = null;
				try {
					Object responseDataObj = response.get(jsonDataTarget);
					if (responseDataObj instanceof JSONArray) {
						responseData = ((JSONArray) responseDataObj).toString();
					} else if (responseDataObj instanceof JSONObject) {
						responseData = ((JSONObject) responseDataObj).toString();
					}
					if (errorClazz != null) {
						e = new Gson().fromJson(responseData, errorClazz);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				this.handlerMsg(new MSG(false, false, isCallSuperRefreshUI, errorMsg, code).setTargetObjSelf(targetObj).setResponseData(responseData).setErrorResponseObj(e));
				onFailure(targetObj, errorMsg);
				onFailure(targetObj, code, errorMsg);
			}
			return;
		} else {
			try {
				// Only code 0 with empty data is handled here: a missing key, JSON null (whose
				// string form is "null") or an empty array. An empty object {} still goes on to
				// the normal parse.
				if (response.getInt("code") == 0) {
					Object dataObj = null;
					if (response.has(jsonDataTarget)) {
						dataObj = response.get(jsonDataTarget);
					}
					if ("null".equals(""+dataObj) || dataObj == null || (dataObj instanceof JSONArray && ((JSONArray)dataObj).length() == 0)) {
						Object o = null;
						if (type != null) {
							try {
								// A raw class such as ArrayList.class casts and is instantiated; a
								// parameterized Type throws ClassCastException and falls back to
								// an empty ArrayList. Other failures, such as a class with no
								// usable no-arg constructor, reach the outer catch and fall
								// through to the normal parse.
								Class cls = (Class) type; // ArrayList<TopicComment>等
								o = cls.newInstance();
							} catch (ClassCastException e) {
								e.printStackTrace();
								o = new ArrayList<>();
							}
						} else {
							o = clazz.newInstance();
						}
						this.handlerMsg(new MSG(true, o, true).setTargetObjSelf(targetObj));
						onSuccess(targetObj, o);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The whole response is passed to JsonUtil, which reads the jsonDataTarget section. A null
		// result counts as a parse failure, and its message is set only in debug mode.
		String jsonStr = response.toString();
		if (type != null) {
			JsonUtil<Object> jsonUtil = new JsonUtil<>(jsonDataTarget, type);
			Object obj = jsonUtil.readObjectTypeJsonStr(jsonStr);
			if (obj == null) {
				String s = null;
				if (VkerApplication.getInstance().getConfig().isDebugMode()) {
					s = "数据解析异常";
				}
				this.handlerMsg(new MSG(false, false, isCallSuperRefreshUI, s).setTargetObjSelf(targetObj)); 
				onFailure(targetObj, s);
				onFailure(targetObj, null , s);
			} else {
				this.handlerMsg(new MSG(true, obj).setTargetObjSelf(targetObj));
				onSuccess(targetObj, obj);
			}
		} else {
			// Same flow as the Type branch, but it parses into clazz with readObjectJsonStr.
			JsonUtil<Object> jsonUtil = new JsonUtil<>(jsonDataTarget, clazz);
			Object obj = jsonUtil.readObjectJsonStr(jsonStr);
			if (obj == null) {
				String s = null;
				if (VkerApplication.getInstance().getConfig().isDebugMode()) {
					s = "数据解析异常";
				}
				this.handlerMsg(new MSG(false, false,isCallSuperRefreshUI, s).setTargetObjSelf(targetObj));
				onFailure(targetObj, s);
				onFailure(targetObj, null , s);
			} else {
				this.handlerMsg(new MSG(true, obj).setTargetObjSelf(targetObj));
				onSuccess(targetObj, obj);
			}
		}

	}
	
	//返回的结果不为空 请使用带targetObj的onSuccess方法
	public void onSuccess(Object targetObj, Object result) {
        
	}

	@Override
	public void onFailure(int statusCode, Map<String, List<String>> headerMap, String responseString,
			Throwable throwable) {
		// For transport or parse failures the code given to the three-argument hook is the HTTP
		// status as a string, for example 500 becomes "500".
		super.onFailure(statusCode, headerMap, responseString, throwable);
		MSG errorMsg = this.handlerError(statusCode, responseString, null, throwable);
		errorMsg.setIsCallSuperRefreshUI(isCallSuperRefreshUI);
		errorMsg.setTargetObjSelf(targetObj);
		this.handlerMsg(errorMsg);
		onFailure(targetObj, errorMsg.getMsg());
		onFailure(targetObj, ""+statusCode, errorMsg.getMsg());
	}
	//错误信息 errorMsg显示给用户
	public void onFailure(Object targetObj, String errorMsg) {
	}
	
	/**
	 * Empty by default; subclasses override it to get the error code as well as the message.
	 */
	public void onFailure(Object targetObj, String code, String errorMsg) {
	}

	/**
	 * The MSG is dropped when identification is null or no controller is registered, but the hooks
	 * are still called.
	 */
	private void handlerMsg(MSG msg) {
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
	 * Setters return this for chaining, and their values are read when the response arrives, so
	 * set them before the request completes.
	 */
	public GsonHttpResponseHandler setShowLoading(boolean isShowLoading) {
		this.isShowLoading = isShowLoading;
		return this;
	}
    
	public GsonHttpResponseHandler setTargetObj(Object targetObj) {
		this.targetObj = targetObj;
        return this;
	}
	
	/**
	 * Must be true for responses whose "code" is a nested object, or the success check sees the
	 * unflattened form.
	 */
	public GsonHttpResponseHandler setCallIM(boolean isCallIM) {
		this.isCallIM = isCallIM;
        return this;
	}
	
	public GsonHttpResponseHandler setIsCallSuperRefreshUI(boolean isCallSuperRefreshUI) {
		this.isCallSuperRefreshUI = isCallSuperRefreshUI;
        return this;
	}
	 /**
	  * Only affects failures outside the session-expiry and closed-shop codes, because only that
	  * branch parses error data.
	  */
	 public GsonHttpResponseHandler setErrorClazz(Class<?> errorClazz) {
			this.errorClazz = errorClazz;
	        return this;
		}

}
