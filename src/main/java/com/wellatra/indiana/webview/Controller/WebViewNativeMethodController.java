/*
 * Acts as the JavaScript bridge for a WebView: a page calls these methods to share content, change
 * the title bar, copy to the clipboard, close the page, open app activities and manage alarm
 * notifications. Bridge calls arrive on a WebView background thread, so most UI work is posted to
 * the WebView's UI queue. Replies to the page go through runOnMainThread and callJavaScript, which
 * load a "javascript:md.<method>(<json>)" URL. Page navigation maps a dest string onto an activity
 * class by matching it against activity names cached in the application singleton, then launches
 * that class directly or behind a login or name-auth gate.
 */
package com.wellatra.indiana.webview.Controller;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.icenter.settings.CheckNameAuthActivity;
import com.wellatra.indiana.module.login.IndianaCheckLoginActivity;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.ShareUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Model.Notification.MNotification;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;
import com.hs.yjseller.webview.Model.WebViewClipBoard;
import com.wellatra.indiana.webview.View.MdAppWebView;

import java.io.Serializable;

public class WebViewNativeMethodController implements Serializable {
	/**
	 * Used for system services and activity launches; several methods cast it to Activity or
	 * BaseWebViewActivity, so those calls need the hosting activity here.
	 */
	private Context		webContext	= null;

	/**
	 * Its post queue moves bridge calls onto the UI thread, and its loadUrl delivers callbacks to
	 * the page.
	 */
	private WebView		webview		= null;

	public WebViewNativeMethodController(Context context, WebView webview) {
		this.webContext = context;
		this.webview = webview;
	}

	@JavascriptInterface
	public void toShare(final String message) {
		if (!Util.isEmpty(message)) {
			L.e("{WebViewNativeMethodController}.[toShare]=" + message);
			// The parsed share data is kept in the helper singleton, and the posted runnable reads
			// it back from there when it runs on the UI thread.
			WebViewNativeHelperController.INSTANCE.setShareMap(message);
			webview.post(new Runnable() {
				@Override
				public void run() {
					ShareUtil.directShare(webContext, null, WebViewNativeHelperController.INSTANCE.getShareMap());
				}
			});
		}
	}

	@JavascriptInterface
	public void toShareInvite(final String message) {
		if (!Util.isEmpty(message)) {
			L.e("{WebViewNativeMethodController}.[toShareInvite]=" + message);
			WebViewNativeHelperController.INSTANCE.setShareMap(message);
			webview.post(new Runnable() {
				@Override
				public void run() {
					// Setting this ShareUtil flag before directShare is the only step that differs
					// from toShare.
					ShareUtil.haveGreenQrCode(true);
					ShareUtil.directShare(webContext, null, WebViewNativeHelperController.INSTANCE.getShareMap());
				}
			});
		}
	}

	@JavascriptInterface
	public void hideTitleBar() {
		// Posted because the bridge thread may not touch views; the cast needs a
		// BaseWebViewActivity host.
		webview.post(new Runnable() {
			@Override
			public void run() {
				((BaseWebViewActivity) webContext).hideTitleBar();
			}
		});
	}

	@JavascriptInterface
	public void setTitleBarBgColor(final String color) {
		webview.post(new Runnable() {
			@Override
			public void run() {
				((BaseWebViewActivity) webContext).setTitleBarBgColor(color);
			}
		});
	}

	@JavascriptInterface
	public void setRightBtn(final String btn) {
		webview.post(new Runnable() {
			@Override
			public void run() {
				// 0 is the fallback when btn is empty or not an integer: "3" gives 3, "abc" gives
				// 0.
				int _btn = 0;
				if (Util.isEmpty(btn) == false) {
					try {
						_btn = Integer.parseInt(btn);
					} catch (Exception ex) {
						// NOLOG
					}
				}
				((BaseWebViewActivity) webContext).setRightBtn(_btn);
			}
		});
	}

	@JavascriptInterface
	public void back() {
		L.e("{WebViewNativeMethodController}.[back]");
		// finish runs on the UI thread and closes the hosting activity, and with it this page.
		webview.post(new Runnable() {
			@Override
			public void run() {
				((Activity) webContext).finish();
			}
		});
	}

	@JavascriptInterface
	public void clipBoard(String message) {
		if (!Util.isEmpty(message)) {
			L.e("{WebViewNativeMethodController}.[clipBoard]=" + message);
			// The JSON carries a type and a data field; type becomes the clip label and data the
			// copied plain text.
			WebViewClipBoard clip = (WebViewClipBoard)WebViewNativeHelperController.INSTANCE.jsonDeserialize(message, new TypeToken<WebViewClipBoard>(){});
			ClipboardManager myClipboard = (ClipboardManager) webContext.getSystemService(Activity.CLIPBOARD_SERVICE);
			ClipData myClip = ClipData.newPlainText(clip.getType(), clip.getData());
			myClipboard.setPrimaryClip(myClip);
		}
	}

	@JavascriptInterface
	public void getUserInfo() {
		L.e("{WebViewNativeMethodController}.[getUserInfo]");
		// The helper builds the user-info JSON on the bridge thread; only the reply,
		// md.setUserInfo(json), is posted to the UI thread.
		runOnMainThread("setUserInfo", WebViewNativeHelperController.INSTANCE.getInfo(webContext));
	}

	@JavascriptInterface
	public void getEnvironment() {
		L.e("{WebViewNativeMethodController}.[getEnvironment]");
		// The environment JSON returns the same way, as md.setEnvironment(json).
		runOnMainThread("setEnvironment", WebViewNativeHelperController.INSTANCE.getAppEnv(webContext));
	}

	@JavascriptInterface
	public void segueAppSpecifiedPage(String message) {
		if (!Util.isEmpty(message)) {
			// The boolean that tells whether a launch was requested is ignored here.
			GlobalPageSegue gpSegue = (GlobalPageSegue)WebViewNativeHelperController.INSTANCE.jsonDeserialize(message, new TypeToken<GlobalPageSegue>(){});
			segueAppSpecifiedPages(gpSegue);
		}
	}

	/**
	 * Resolves a GlobalPageSegue to an activity class and starts it. Returns true once a launch,
	 * possibly behind a gate, has been requested. Returns false when gpSegue is null, both dest
	 * fields are empty, no cached activity name matches, or the class cannot be loaded.
	 */
	public boolean segueAppSpecifiedPages(GlobalPageSegue gpSegue) {
		if (gpSegue != null) {
			// Continues only when at least one of dest and destClassName is non-empty.
			if (!(Util.isEmpty(gpSegue.getDest()) && Util.isEmpty(gpSegue.getDestClassName()))) {
				/* dest 为空时使用 destClassName */
				if (Util.isEmpty(gpSegue.getDest())) {
					gpSegue.setDest(gpSegue.getDestClassName());
				}
				// Normalises the params: goods is made non-null, goodsDetail replaces it when
				// present, and top-level wp_goods_id, goods_id and topic are copied onto it
				// afterwards, so they override the values from goodsDetail.
				if (gpSegue.getSegue() != null) {
					BaseSegueParams segue = gpSegue.getSegue();
					if (segue.getGoods() == null) {
						segue.setGoods(new GoodsDetail());
					}
					if (segue.getGoodsDetail() != null) {
						segue.setGoods(segue.getGoodsDetail());
					}
					if (!Util.isEmpty(segue.getWp_goods_id())) {
						segue.getGoods().setWp_goods_id(segue.getWp_goods_id());
					}
					if (!Util.isEmpty(segue.getGoods_id())) {
						segue.getGoods().setGoods_id(segue.getGoods_id());
					}
					if (!Util.isEmpty(segue.getTopic())) {
						segue.getGoods().setTopic(segue.getTopic());
					}
					// Button flags are filled in only when the page sent 0: 2 is added unless the
					// share button is hidden, 1 unless the more button is hidden. Neither hidden
					// gives 3; share hidden gives 1.
					if (segue.getWeb() != null && segue.getWeb().getBtn() == 0) {
						if (!segue.getWeb().isHideShareBtn()) {
							segue.getWeb().setBtn(segue.getWeb().getBtn() | 2);
						}
						if (!segue.getWeb().isHideMoreBtn()) {
							segue.getWeb().setBtn(segue.getWeb().getBtn() | 1);
						}
					}
				}


				/* 根据接口字段对应到Android activity name */
				String clzName = null;
				// dest may list alternatives separated by "|". Each one is lowercased and cut at
				// its first "activity", so "HomeActivity|Login" becomes ["home", "login"].
				String[] destClassNames = gpSegue.getDest().toLowerCase().split("\\|");
				for (int i = 0; i < destClassNames.length; i++) {
					/* 去掉 "activity" 及其后的部分 */
					if (destClassNames[i].contains("activity")) {
						destClassNames[i] = destClassNames[i].substring(0, destClassNames[i].indexOf("activity"));
					}
				}

				// The name list lives in the application singleton and is filled from
				// Util.getActivityNameList only while it is empty, so later calls reuse it.
				if (IndApplication.getInstance().getAllActivitiesNames().size() == 0) {
					IndApplication.getInstance().getAllActivitiesNames().addAll(Util.getActivityNameList(webContext));
				}
				// The outer loop follows the cached list's order, so the first registered activity
				// matching any alternative wins, whatever the order of the alternatives in dest.
				if (IndApplication.getInstance().getAllActivitiesNames() != null && IndApplication.getInstance().getAllActivitiesNames().size() > 0) {
					for (String json : IndApplication.getInstance().getAllActivitiesNames()) {
						String activityName = Util.getSimpleName(json);
						for (String dcn : destClassNames) {
							// Compares the lowercased name returned by Util.getSimpleName with
							// each trimmed alternative; the full entry is kept for Class.forName.
							if (activityName.toLowerCase().equals(dcn)) {
								clzName = json;
								break;
							}
						}
						if (!Util.isEmpty(clzName)) {
							break;
						}
					}
				}

				if (!Util.isEmpty(clzName)) {
					Class<?> clz;
					try {
						// A ClassNotFoundException is caught below, and the method then returns
						// false.
						clz = Class.forName(clzName);
						// Final copies let the anonymous runnables capture the segue and class.
						final GlobalPageSegue mGpSegue = gpSegue;
						final Class<?> mClz = clz;
						if (gpSegue.getSegue() != null) {
							// log chooses the gate: 1 runs the login check, 2 the name-auth check,
							// 3 CheckNameAuthActivity.startActivityCheckLoginAuth. In each case
							// the launch is deferred into the runnable handed to the gate. Other
							// values, or a null segue, launch at once.
							if (gpSegue.getSegue().getLog() == 1) {
								IndianaCheckLoginActivity.startActivity(webContext, new Runnable() {

									@Override
									public void run() {
										BaseActivity.startActivity(webContext, mClz, mGpSegue.getSegue());
									}
								});
							} else if (gpSegue.getSegue().getLog() == 2) {
								CheckNameAuthActivity.startActivity(webContext, new Runnable() {

									@Override
									public void run() {
										BaseActivity.startActivity(webContext, mClz, mGpSegue.getSegue());
									}
								});
							} else if (gpSegue.getSegue().getLog() == 3) {
								CheckNameAuthActivity.startActivityCheckLoginAuth(webContext, new Runnable() {

									@Override
									public void run() {
										BaseActivity.startActivity(webContext, mClz, mGpSegue.getSegue());
									}
								});
							} else {
								BaseActivity.startActivity(webContext, clz, gpSegue.getSegue());
							}
						} else {
							BaseActivity.startActivity(webContext, clz, gpSegue.getSegue());
						}
						// True means a launch was requested, even if a gate has not yet run its
						// runnable.
						return true;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}


	/**
	 * Same resolution and gating as segueAppSpecifiedPages, but it launches with
	 * startActivityForResult so the caller receives requestCode back. requestCode is final because
	 * the gate runnables capture it.
	 */
	public boolean segueAppSpecifiedPagesForResult(GlobalPageSegue gpSegue, final int requestCode) {
		if (gpSegue != null) {
			if (!(Util.isEmpty(gpSegue.getDest()) && Util.isEmpty(gpSegue.getDestClassName()))) {
				/* dest 为空时使用 destClassName */
				if (Util.isEmpty(gpSegue.getDest())) {
					gpSegue.setDest(gpSegue.getDestClassName());
				}
				if (gpSegue.getSegue() != null) {
					BaseSegueParams segue = gpSegue.getSegue();
					if (segue.getGoods() == null) {
						segue.setGoods(new GoodsDetail());
					}
					if (segue.getGoodsDetail() != null) {
						segue.setGoods(segue.getGoodsDetail());
					}
					if (!Util.isEmpty(segue.getWp_goods_id())) {
						segue.getGoods().setWp_goods_id(segue.getWp_goods_id());
					}
					if (!Util.isEmpty(segue.getGoods_id())) {
						segue.getGoods().setGoods_id(segue.getGoods_id());
					}
					if (!Util.isEmpty(segue.getTopic())) {
						segue.getGoods().setTopic(segue.getTopic());
					}
					if (segue.getWeb() != null && segue.getWeb().getBtn() == 0) {
						if (!segue.getWeb().isHideShareBtn()) {
							segue.getWeb().setBtn(segue.getWeb().getBtn() | 2);
						}
						if (!segue.getWeb().isHideMoreBtn()) {
							segue.getWeb().setBtn(segue.getWeb().getBtn() | 1);
						}
					}
				}


				/* 根据接口字段对应到Android activity name */
				String clzName = null;
				// Same "|" splitting and "activity" trimming as in segueAppSpecifiedPages.
				String[] destClassNames = gpSegue.getDest().toLowerCase().split("\\|");
				for (int i = 0; i < destClassNames.length; i++) {
					/* 去掉 "activity" 及其后的部分 */
					if (destClassNames[i].contains("activity")) {
						destClassNames[i] = destClassNames[i].substring(0, destClassNames[i].indexOf("activity"));
					}
				}

				if (IndApplication.getInstance().getAllActivitiesNames().size() == 0) {
					IndApplication.getInstance().getAllActivitiesNames().addAll(Util.getActivityNameList(webContext));
				}
				if (IndApplication.getInstance().getAllActivitiesNames() != null && IndApplication.getInstance().getAllActivitiesNames().size() > 0) {
					for (String json : IndApplication.getInstance().getAllActivitiesNames()) {
						String activityName = Util.getSimpleName(json);
						for (String dcn : destClassNames) {
							if (activityName.toLowerCase().equals(dcn)) {
								clzName = json;
								break;
							}
						}
						if (!Util.isEmpty(clzName)) {
							break;
						}
					}
				}

				if (!Util.isEmpty(clzName)) {
					Class<?> clz;
					try {
						clz = Class.forName(clzName);
						final GlobalPageSegue mGpSegue = gpSegue;
						final Class<?> mClz = clz;
						if (gpSegue.getSegue() != null) {
							if (gpSegue.getSegue().getLog() == 1) {
								IndianaCheckLoginActivity.startActivity(webContext, new Runnable() {

									@Override
									public void run() {
										BaseActivity.startActivityForResult(webContext, requestCode, mClz, mGpSegue.getSegue());
									}
								});
							} else if (gpSegue.getSegue().getLog() == 2) {
								CheckNameAuthActivity.startActivity(webContext, new Runnable() {

									@Override
									public void run() {
										BaseActivity.startActivityForResult(webContext, requestCode, mClz, mGpSegue.getSegue());
									}

								});
							} else if (gpSegue.getSegue().getLog() == 3){
								CheckNameAuthActivity.startActivityCheckLoginAuth(webContext, new Runnable() {

									@Override
									public void run() {
										BaseActivity.startActivityForResult(webContext, requestCode, mClz, mGpSegue.getSegue());
									}
								});
							}else {
								BaseActivity.startActivityForResult(webContext, requestCode, clz, gpSegue.getSegue());
							}
						} else {
							BaseActivity.startActivityForResult(webContext, requestCode, clz, gpSegue.getSegue());
						}
						// True here also means only that the launch was requested.
						return true;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	/************************************************************************************************************************************
	 ****************************************************  NOTIFICATION API *************************************************************
	 ************************************************************************************************************************************/
	@JavascriptInterface
	public void setAlarmList(String message) {
		if (!Util.isEmpty(message)) {
			// Alarm writes are dropped without any reply when no user is signed in.
			if (GlobalHolder.getHolder().hasSignIn() == true) {
				L.e("[setAlarmList] json = " + message);
				// Operation codes passed to opNotification: 1 from setAlarmList, 2 from
				// addAlarmList, 3 from deleteAlarmList. Each call builds a new controller.
				new NotificationCenterController(webContext).opNotification(1, message);
			}
		}
	}

	@JavascriptInterface
	public void getAlarmList(String type) {
		// type must parse as an integer, or the call returns at once; 0 and negative values are
		// then ignored below.
		int _type = 0;
		try {
			_type = Integer.parseInt(type);
		} catch (Exception ex) {
			return;
		}

		if (_type > 0 && GlobalHolder.getHolder().hasSignIn() == true) {
			L.e("[getAlarmList] = " + _type);

			if (_type > 0) {
				NotificationCenterController notificationController = new NotificationCenterController(
						webContext);
				MNotification mn = notificationController.getNotification(_type);
				// A missing notification sends an empty string, so the page receives
				// javascript:md.setAlarmList() with no argument.
				runOnMainThread("setAlarmList", mn == null ? "" : mn.toJson());
			}
		}
	}

	@JavascriptInterface
	public void addAlarmList(String message) {
		if (!Util.isEmpty(message)) {
			if (GlobalHolder.getHolder().hasSignIn() == true) {
				L.e("[addAlarmList] json = " + message);

				// Same sign-in gate as setAlarmList, with the add operation code.
				new NotificationCenterController(webContext).opNotification(2, message);
			}
		}
	}

	@JavascriptInterface
	public void deleteAlarmList(String message) {
		if (!Util.isEmpty(message)) {
			if (GlobalHolder.getHolder().hasSignIn() == true) {
				L.e("[deleteAlarmList] json = " + message);

				// Same sign-in gate, with the delete operation code.
				new NotificationCenterController(webContext).opNotification(3, message);
			}
		}
	}

	/** 只解析 tab id，不做跳转 */
	@JavascriptInterface
	public void gotoMainPage(final String tabIdStr) {
		// The parse runs on the UI thread; a non-numeric id only prints its stack trace.
		webview.post(new Runnable() {

			@Override
			public void run() {
				try {
					Integer.parseInt(tabIdStr);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 将验证码回传给 MdAppWebView 的监听
	 */
	@JavascriptInterface
	public void webVerifyCode(final String verifyCode) {
		webview.post(new Runnable() {
			@Override
			public void run() {
				// Only an MdAppWebView has a listener to receive the code; any other WebView drops
				// it.
				if(webview instanceof MdAppWebView) {
					((MdAppWebView)webview).callWebListener(verifyCode);
				}
			}
		});
	}

	@JavascriptInterface
	public void setTitle(final String json) {
		// Empty input is ignored; otherwise the raw string goes to the host activity on the UI
		// thread.
		if (!Util.isEmpty(json)) {
			
			webview.post(new Runnable() {
				@Override
				public void run() {
					((BaseWebViewActivity) webContext).setTitle(json);
				}
			});
		}
	}

	/** 在 UI 线程调用 JS 方法 */
	private
	void runOnMainThread(final String method, final String json) {
		// WebView methods such as loadUrl must be called on the UI thread, so the reply is posted
		// there.
		webview.post(new Runnable() {
			@Override
			public void run() {
				callJavaScript(method, json);
			}
		});
	}

	public void callJavaScript(String method, String json) {
		L.e("{WebViewNativeMethodController}");
		// With no WebView, nothing is sent.
		if (this.webview != null) {
			L.e("{WebViewNativeMethodController}.[callJavaScript]=(Method:" + method + ")/(json:" + json + ")");
			// json is inserted unquoted as the argument, so it must already be a valid JavaScript
			// expression: method "setEnvironment" with {"a":1} gives
			// javascript:md.setEnvironment({"a":1}).
			String jsMethod = "javascript:md." + method + "(" + json + ")";
			webview.loadUrl(jsMethod);
		}
	}
}
