/*
 * Starts an Alipay SDK payment on a worker thread and passes the outcome to every listener
 * registered with PayManager. pay stores the activity, runs PayTask.pay off the main thread, and
 * sends either the raw result string or a send-error flag to a handler. The handler parses the
 * string with PayResult and turns its status into a success, cancel or error callback.
 */
package com.hs.yjseller.payapi.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.hs.yjseller.payapi.IPayListener;
import com.hs.yjseller.payapi.PayManager;
import com.hs.yjseller.utils.L;

/**
 * 支付宝支付api
 * 
 */
public class AliPayApi {
	private static AliPayApi aliPayApi;
	private Activity mContext;
	private static final int SDK_PAY_RESULT_FLAG = 1; // 支付结果返回
	private static final int SDK_PAY_SEND_ERROR_FLAG = 2; // 发送时出现异常的错误码
	private MyHandler handler;

	private AliPayApi() {
	}

	/**
	 * 获取实例
	 */
	public static AliPayApi getInstance() {
		if (aliPayApi == null) {
			synchronized (AliPayApi.class) {
				if (aliPayApi == null) {
					aliPayApi = new AliPayApi();
				}
			}
		}
		return aliPayApi;
	}

	public void pay(Activity context, final String orderInfo) {
		// The handler is created once, on the first pay call, and binds to that thread's Looper,
		// so the first call must come from a thread with a Looper, such as the main thread; all
		// callbacks then run on that thread.
		if (handler == null) {
			handler = new MyHandler();
		}
		// Each call replaces the stored activity, so the worker thread uses the activity from the
		// latest pay call.
		mContext = context;
		Thread payThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					PayTask payTask = new PayTask(mContext);
					String result = payTask.pay(orderInfo);
					Message msg = new Message();
					msg.what = SDK_PAY_RESULT_FLAG;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = SDK_PAY_SEND_ERROR_FLAG;
					handler.sendMessage(msg);
				}
			}
		});
		payThread.start();

	}
	
	
	private void aliPaySuccess() {
		for (IPayListener payListener : PayManager.getInstance().getPayListenerList()) {
			payListener.onPaySuccess();
		}
	}

	private void aliPayUserCancel() {
		for (IPayListener payListener : PayManager.getInstance().getPayListenerList()) {
			payListener.onPayCancel();
		}
	}

	private void aliPayError(String errMsg, int errCode) {
		for (IPayListener payListener : PayManager.getInstance().getPayListenerList()) {
			payListener.onPayError(errMsg, errCode);
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SDK_PAY_RESULT_FLAG:
				String aliPayResultStr = (String) msg.obj;
				L.v("支付宝支付结果Str ========== " + aliPayResultStr);
				// For example, a status of 4000 fails all three checks and reaches onPayError with
				// the SDK memo and code -100, while 8000 replaces the memo with a fixed message
				// and passes 8000.
				PayResult payResult = new PayResult(aliPayResultStr);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				String memo = payResult.getMemo();
				L.v("支付宝支付结果 ========== ", resultStatus + " == resultInfo == " + resultInfo + " == memo == " + memo);

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					aliPaySuccess();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						memo = "支付结果确认中";
						aliPayError(memo, 8000);

					} else {
						// “6001”为用户取消支付，其他值判断为支付失败
						if (TextUtils.equals(resultStatus, "6001")) {
							aliPayUserCancel();
						} else {
							aliPayError(memo, -100);
						}
					}

				}
				break;
			case SDK_PAY_SEND_ERROR_FLAG:
				// 发起支付异常
				aliPayError("发起支付异常", -100);
				break;
			default:
				break;
			}
		}

	}

}
