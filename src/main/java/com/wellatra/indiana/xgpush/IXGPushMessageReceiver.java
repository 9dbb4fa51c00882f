/*
 * Receives XG push broadcasts and turns text messages into app events. onTextMessage parses the
 * content as JSON and reads a business code, some text and jump data. It then calls the matching
 * method on every listener in the static callbacks list, calls new_message on all of them, and
 * raises a system notification. The callbacks list is shared process-wide, and a listener must be
 * added to it before a message arrives in order to receive that message. Registration and tag
 * results are only logged, and notification click and show results are ignored.
 */
package com.wellatra.indiana.xgpush;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.NotificationUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.hs.yjseller.xgpush.XgPushCallback;

/**
 * 信鸽消息 Receiver
 */
public class IXGPushMessageReceiver extends XGPushBaseReceiver {

    /**
     * Only logs the result; nothing here changes the receiver's state.
     */
    @Override
    public void onRegisterResult(Context context, int arg1,
                                 XGPushRegisterResult message) {
        // 注册结果
        L.d("========注册结果" + message.toString());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // 反注册结果
        L.d("========反注册结果" + errorCode);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        // 设置标签结果
        L.d("======== 设置标签结果" + tagName);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        // 删除标签结果
        L.d("========  删除标签结果 " + tagName);
    }

    /**
     * 注册监听 信鸽消息
     */
    public static List<XgPushCallback> callbacks = new ArrayList<>();// 监听
    /**
     * Business codes compared against the "t" value; code 100 is dropped before dispatch, and each
     * of the others picks a listener method.
     */
    public static final int MESSAGE_TYPE_CES = 100;// 测试
    public final static int MESSAGE_TYPE_NEW_ORDER = 1;// 新订单
    public final static int MESSAGE_TYPE_NEW_GOOD = 2;// 新宝贝
    public final static int MESSAGE_TYPE_SOCIALDEPT = 3;// 佣金到账
    public final static int MESSAGE_TYPE_MICRODOOR = 4;// 微店消息
    public final static int MESSAGE_TYPE_EDUCATION = 5;// 学院消息
    public final static int MESSAGE_TYPE_DAILY = 106;// 日报消息
    public final static int MESSAGE_TYPE_GLOBAL_BUYS = 108;// 全球购消息

    /**
     * The content uses these JSON keys: "t" holds the business code, "c" the text shown in the
     * notification, "n" a value read only for code 100, and "s" a GlobalPageSegue serialized as
     * JSON.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (message != null) {
            String c = message.getContent();
            L.v("IXGPushMessageReceiver信鸽接收到的新消息==========>  " + c);
            // Null or empty content ends handling before any parsing, so no listener or
            // notification fires.
            if (Util.isEmpty(c)) {
                return;
            }
            // Missing keys leave these as "", which later drives messageType to 0.
            String t = "";// 业务代码
            String m = "";
            String n = "";
            String s = "";// 跳转信息
            GlobalPageSegue bean = null;
            // Any JSON or Gson failure is caught and logged. Values read before the failure are
            // kept, so bad "s" data still lets the message go ahead with bean set to null.
            try {
                JSONObject jsonObject = new JSONObject(c);
                if (jsonObject.has("t")) {
                    t = jsonObject.getString("t");
                }
                if (jsonObject.has("c")) {
                    m = jsonObject.getString("c");
                }
                if (jsonObject.has("n")) {
                    n = jsonObject.getString("n");
                }
                if (jsonObject.has("s")) {
                    s = jsonObject.getString("s");
                }
                // bean stays null when "s" is absent or empty, and the notification then receives
                // that null.
                if (s != null && !"".equals(s)) {
                    bean = new Gson().fromJson(s, GlobalPageSegue.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays 0 when "t" is missing or not an integer, for example "" or "abc", because
            // parseInt throws and the exception is swallowed.
            int messageType = 0;
            try {
                messageType = Integer.parseInt(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Code 100 returns before any listener call or notification; parsing "n" does not
            // change that outcome.
            if (messageType == MESSAGE_TYPE_CES) {// 测试 暂不显示
                try {
                    Integer.parseInt(n);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Code 0 means there is no usable business code, so the message is dropped.
            if (messageType == 0) {
                return;
            } else {
                // A code with no case here, such as 7, skips the specific callback but still
                // reaches new_message and the notification below.
                switch (messageType) {
                    case MESSAGE_TYPE_NEW_ORDER:// 新订单
                        if (callbacks.size() > 0) {
                            for (XgPushCallback callback : callbacks) {
                                callback.new_order();
                            }
                        }
                        break;
                    case MESSAGE_TYPE_NEW_GOOD:// 新宝贝
                        if (callbacks.size() > 0) {
                            for (XgPushCallback callback : callbacks) {
                                callback.new_goods();
                            }
                        }
                        break;
                    case MESSAGE_TYPE_SOCIALDEPT:// 佣金到账
                        if (callbacks.size() > 0) {
                            for (XgPushCallback callback : callbacks) {
                                callback.new_cash();
                            }
                        }
                        break;
                    case MESSAGE_TYPE_MICRODOOR:// 微店消息
                        if (callbacks.size() > 0) {
                            for (XgPushCallback callback : callbacks) {
                                callback.new_vshop();
                            }
                        }
                        break;
                    case MESSAGE_TYPE_DAILY:// 日报消息
                        if (callbacks.size() > 0) {
                            for (XgPushCallback callback : callbacks) {
                                callback.new_daily();
                            }
                        }
                        break;
                    case MESSAGE_TYPE_EDUCATION:// 学院消息
                        if (callbacks.size() > 0) {
                            for (XgPushCallback callback : callbacks) {
                                callback.new_college();
                            }
                        }
                        break;
                    case MESSAGE_TYPE_GLOBAL_BUYS: // 全球购消息
                        if (callbacks.size() > 0) {
                            for (XgPushCallback callback : callbacks) {
                                callback.globalBuy();
                            }
                        }
                        break;
                }
                // Runs for every code other than 0 and 100, after the code-specific callback.
                if (callbacks.size() > 0) {
                    for (XgPushCallback callback : callbacks) {
                        callback.new_message();
                    }
                }
                // Called last, so listeners have already been told; m may be "" and bean may be
                // null.
                NotificationUtil.notify(context, messageType, m, bean);
            }
        }

    }

    /**
     * Both click and show results are accepted without any action.
     */
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
    }

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult message) {
    }

}
