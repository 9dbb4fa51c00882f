/*
 * An OkHttp Callback that turns raw results into overridable hooks and carries shared UI behaviour
 * for requests. When OkHttp reports back, onResponse and onFailure first call onFinish to close
 * the progress dialog. If isSync is set, the result is handled on the calling thread; otherwise it
 * is posted through VkerApplication.runOnUiThread. A response then goes to responseStright, which
 * calls the empty onSuccess or onFailure overloads that subclasses fill in. Subclasses can also
 * use handlerError to turn a failure into a message, and use the closed-shop and forced-logout
 * dialogs, which need setActivity to have been called.
 */
package com.hs.yjseller.httpclient;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.hs.yjseller.MainLoginActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.easemob.EaseService;
import com.hs.yjseller.easemob.Easemob;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.xgpush.IXgPushManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.httpclient.ConnectionPoolTimeoutException;
import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BufferedHeader;
import org.apache.http.util.CharArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 Response Handler 请求生命周期中的回调
 *
 */
public class CustomResponseHandler implements Callback {

	protected final String ERROR_CLOSED_SHOP_CODE = "103404";// 表示当前店铺已被屏蔽

	protected Activity activity;
	/**
	 * Static, so one flag is shared by every handler instance. It stops a second closed-shop
	 * dialog from opening while one is showing, and is cleared only by that dialog's button.
	 */
	private static boolean isShowingClosedShopTip = false;// 显示当前店铺已被屏蔽提醒
	/**
	 * Per instance, unlike isShowingClosedShopTip; the logout dialog's button handler sets it back
	 * to false.
	 */
	protected boolean isShowingExit = false;// 显示下线提醒

	private URI requestUri;
	/**
	 * When true, result hooks run on OkHttp's callback thread instead of being posted to the UI
	 * thread.
	 */
	protected boolean isSync;
	/**
	 * Defaults to true, so onStart shows a progress dialog unless a subclass turns it off.
	 */
	protected boolean isShowLoading = true;
	

	public void setIsSync(boolean isSync) {
		this.isSync = isSync;
	}

	/**
	 * 成功回调
	 * 
	 * @param statusCode
	 *            http status code
	 * @param responseString
	 *            response string
	 */
	public void onSuccess(int statusCode, Map<String, List<String>> headers,
                          String responseString) {
	}

	public void onSuccess(int statusCode, Map<String, List<String>> headers,
                          byte[] responseBody) {
	}

	public void onSuccess(int statusCode, Map<String, List<String>> headers,
			final File response) {
	}

	/**
	 * 失败回调
	 * 
	 * @param statusCode
	 *            http status code
	 * @param errorResponse
	 *            error response string
	 * @param throwable
	 *            reason of require failure
	 */
	public void onFailure(int statusCode, Map<String, List<String>> headers,
                          String errorResponse, Throwable throwable) {
	}

	/**
	 * 请求前回调
	 */
	public void onStart() {
		// The dialog is skipped when no activity is attached or the activity is finishing.
		// onFinish closes it.
		if (activity != null && isShowLoading && !activity.isFinishing())
			D.showProgress(activity, activity.getString(R.string.chulizhong));
	}

	/**
	 * 请求完成回调
	 */
	public void onFinish() {
		// Both OkHttp callbacks call this first, so the progress dialog closes before any success
		// or failure hook runs.
		D.dismissProgress();
	}

	/**
	 * 处理错误
	 * 
	 * @param statusCode
	 *            http status code
	 * @param responseString
	 *            error response string
	 * @param errorResponse
	 *            error response json
	 * @param throwable
	 *            reason of require failure
	 * @return MSG
	 */
	protected MSG handlerError(int statusCode, String responseString,
                               JSONObject errorResponse, Throwable throwable) {

		L.v("throwable==========>  statusCode:  " + statusCode + "  throwable:  "
				+ throwable + "  Url:" + getRequestURI() + "  Response:" + responseString);

		String msg = null;

		// Checks run in a fixed order of precedence. A 404 or 500 status wins over everything,
		// then a non-empty body, then the JSON object, then the kind of throwable. For example,
		// the transport-failure path passes -1, a null body and a SocketTimeoutException, which
		// gives "服务链接超时". A throwable that matches no case leaves msg null.
		if (statusCode == 404 || statusCode == 500) {
			msg = "服务端错误";
		} else if (!Util.isEmpty(responseString)) {
			msg = responseString;
		} else if (errorResponse != null
				&& !Util.isEmpty(errorResponse.toString())) {
			msg = errorResponse.toString();
		} else if (throwable != null) {
			if (throwable instanceof JSONException) {// 数据解析异常
				msg = "数据解析异常";
			} else if ((throwable instanceof SocketTimeoutException)
					|| (throwable instanceof HttpHostConnectException)
					|| (throwable instanceof ConnectTimeoutException)
					|| (throwable instanceof org.apache.commons.httpclient.ConnectTimeoutException)
					|| (throwable instanceof ConnectionPoolTimeoutException)) {// 超时异常
				msg = "服务链接超时";
			} else if (throwable instanceof UnknownHostException) {// 连接异常
				msg = "请检查您的网络连接是否异常";
			} else if (!Util.isEmpty(throwable.getMessage())) {
				// Fallback that looks for known text in the exception message when the exception
				// type did not match any case above.
				if (throwable.getMessage().toLowerCase()
						.contains("UnknownHostException".toLowerCase())) {
					msg = "请检查您的网络连接是否异常";
				} else if (throwable.getMessage().toLowerCase()
						.contains("timed out")) {
					msg = "服务链接超时";
				}
			}
		} else {
			msg = "未知异常";
		}

		// Outside debug mode the text is always replaced by null, so users never see the raw body
		// or exception detail.
		if (!VkerApplication.getInstance().getConfig().isDebugMode()) {
			msg = null;
		}

		return new MSG(false, false, msg);
	}

	protected void showClosedShopDialog() {

		// Nothing happens without an activity or while the shared flag shows a dialog is already
		// open.
		if (activity != null && !isShowingClosedShopTip) {
			isShowingClosedShopTip = true;
			// Push and chat sessions are ended as soon as the dialog appears, before the user
			// presses anything.
			IXgPushManager.getInstance().unRegister(activity);
			Easemob.getInstance().logout();
			D.showCustomHorizontal(activity, null,
					"店铺涉嫌违规,已被关闭,如有疑问,请咨询V店客服", "咨询客服", null,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The flag is cleared first, so a later closed-shop response can show
							// the dialog again even if the activity is gone.
							isShowingClosedShopTip = false;
							if (activity != null) {
								// 退出逻辑丢到确定按钮
								GlobalHolder.getHolder().SingOut();
								VkerApplication.getInstance().exit();
								activity.startActivity(new Intent(activity,
										VDNewMainActivity.class));
								PhoneUtil.callPhoneDial(activity, activity
										.getResources().getString(
												R.string.customer_service_phone));
							}
						}
					});
		}
	}

	protected void showExceptionLogout(final String msg) {

		if (activity != null) {
			// The chat service is stopped and notifications are cleared on the caller's thread;
			// only the dialog is posted to the UI thread.
			activity.stopService(new Intent(activity, EaseService.class));
			NotificationUtil.cancelAll(activity);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					D.show(activity, "下线通知", msg, "退出", "重新登录", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button opens the login screen. Both buttons then
							// go to the home page and clear isShowingExit.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								activity.startActivity(new Intent(activity,
										MainLoginActivity.class));
							}
							VkerApplication.getInstance().goToMainActivityHomePage();
							isShowingExit = false;
						}
					});
				}
			});
			
		}
	}

	public CustomResponseHandler() {
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setRequestURI(URI requestUri) {
		this.requestUri = requestUri;
	}

	public URI getRequestURI() {
		return requestUri;
	}

	@Override
	public void onFailure(Call call, final IOException e) {
		// A transport failure has no HTTP status, so -1 is reported with a null body and null
		// headers.
		onFinish();
		if (isSync) {
			onFailure(-1, null, null, e);
		} else {
			VkerApplication.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onFailure(-1, null, null, e);
				}
			});
		}

	}

	@Override
	public void onResponse(Call call, final Response response) {

		onFinish();

		final byte[] finalResponseByte;
		try {
			// The body is read here, off the UI thread, so the posted Runnable works only on bytes
			// already in memory.
			finalResponseByte = response.body().bytes();
		} catch (IOException e) {
			e.printStackTrace();
			// A read error is sent to the Call/IOException overload with a null call. That calls
			// onFinish a second time and reports status -1.
			onFailure(null, e);
			return;
		}

		if (isSync) {
			responseStright(response, finalResponseByte);
		} else {
			VkerApplication.getInstance().runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							responseStright(response, finalResponseByte);
						}
					});
		}

	}

	private void responseStright(Response response, byte[] finalResponseByte) {
		// Decodes the bytes with the platform default charset.
		String finalResponseStr = new String(finalResponseByte);

		// Only exactly 200 counts as success. For example, a 204 or 201 reply goes to onFailure
		// carrying its body as the error string.
		if (response.code() == 200) {
			// The byte[] overload always runs before the String overload, and each call converts
			// the headers to a new multimap.
			onSuccess(response.code(), response.headers().toMultimap(),
					finalResponseByte);
			onSuccess(response.code(), response.headers().toMultimap(),
					finalResponseStr);
		} else {
			onFailure(response.code(), response.headers().toMultimap(),
					finalResponseStr, null);
		}
	}

	/**
	 * Converts OkHttp's header multimap into Apache Header objects, one per value, and returns
	 * null for a null or empty map. For example, {"Set-Cookie": ["a=1","b=2"]} gives two headers,
	 * "Set-Cookie: a=1" and "Set-Cookie: b=2".
	 */
	protected Header[] getHeader(
			Map<String, List<String>> headers) {

		if (headers == null || headers.size() == 0) {
			return null;
		}

		List<BufferedHeader> bufferedHeaderList = new ArrayList<>();
		StringBuilder result = new StringBuilder();

		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			List<String> values = entry.getValue();
			int sizeValue = values.size();
			for (int i = 0; i < sizeValue; i++) {
				// The single builder is cleared before each value so no text carries over from the
				// previous header.
				result.delete(0, result.length());
				String value = values.get(i);
				result.append(entry.getKey()).append(": ").append(value);

				byte[] base64password = new byte[]{};

				// UTF-8 is always supported by Java, so the catch branch does not run in practice.
				try {
					base64password = result.toString().getBytes(
							"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 32 is only the starting capacity; the buffer grows to fit longer header lines.
				CharArrayBuffer buffer = new CharArrayBuffer(32);
				buffer.append(base64password, 0, base64password.length);
				bufferedHeaderList.add(new BufferedHeader(buffer));
			}
		}
		BufferedHeader bufferedHeaders[] = new BufferedHeader[bufferedHeaderList
				.size()];
		bufferedHeaderList.toArray(bufferedHeaders);

		return bufferedHeaders;
	}
}
