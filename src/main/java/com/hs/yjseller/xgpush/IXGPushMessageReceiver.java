/*
 * Receives XG push events but acts only on text messages. The JSON payload is parsed into a type,
 * a text and an optional page segue. For most nonzero types, each registered XgPushCallback is
 * told about the specific event, then every listener gets a generic new_message call, and a system
 * notification is posted. Listeners are shared through the static callbacks list, which other code
 * fills. The register, tag and notification-result hooks do nothing.
 */
package com.hs.yjseller.xgpush;

import android.content.Context;

import com.google.gson.Gson;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 信鸽推送
 */
public class IXGPushMessageReceiver extends XGPushBaseReceiver {

	/**
	 * Listeners are called in list order for each handled message; because the list is static,
	 * every receiver instance shares it.
	 */
	public static List<XgPushCallback> callbacks = new ArrayList<XgPushCallback>();
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
	}
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}
	
	@Override
	public void onTextMessage(Context context, XGPushTextMessage textMessage) {
		if(textMessage != null){
			String content = textMessage.getContent();
			L.v("IXGPushMessageReceiver信鸽接收到的新消息==========>  "+content);
			if(Util.isEmpty(content)){
				return;
			}
			String t = "";				//推送类型
			String c = "";				//推送内容
			String n = "";
			String sJson = "";
			GlobalPageSegue segue = null;
			try {
				// Any parse failure is caught here; fields not yet read stay as empty strings and
				// segue stays null.
				JSONObject obj  = new JSONObject(content);
				if(obj.has("t")){
					t = obj.getString("t");
				}
				if(obj.has("c")){
					c = obj.getString("c");
				}
				if(obj.has("n")){
					n = obj.getString("n");
				}
				if(obj.has("s")){
					sJson = obj.getString("s");
				}
				// The s field holds a nested JSON string that Gson maps onto GlobalPageSegue,
				// which is then handed to the notification.
				if(sJson != null && !"".equals(sJson)){
					Gson gson = new Gson();
					segue = gson.fromJson(sJson, GlobalPageSegue.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing or non-numeric type leaves ty at 0, and the message is then ignored; for
			// example, a body that is not valid JSON leaves t empty and ends up here.
			int ty = 0;
			try {
				ty = Integer.parseInt(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(ty != 0){
				// Type 100 only parses n and discards the result, so it fires no callback and
				// posts no notification.
				if(ty == 100){
					try {
						Integer.parseInt(n);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Example: {"t":"2","c":"hi"} calls new_goods on each listener, then
					// new_message on each, then notify(context, 2, "hi", null); an unlisted type
					// such as 7 skips the switch but still gets new_message and the notification.
					switch (ty) {
					case 1:			//新订单
						if(callbacks.size() > 0){
							for(XgPushCallback callback : callbacks){
								callback.new_order();
							}
						}
						break;
					case 2:			//新货单
						if(callbacks.size() > 0){
							for(XgPushCallback callback : callbacks){
								callback.new_goods();
							}
						}
						break;
					case 3:			//新提现
						if(callbacks.size() > 0){
							for(XgPushCallback callback : callbacks){
								callback.new_cash();
							}
						}
						break;
					case 4:			//新微店
						if(callbacks.size() > 0){
							for(XgPushCallback callback : callbacks){
								callback.new_vshop();
							}
						}
						break;
					case 5:			//新课程
						if(callbacks.size() > 0){
							for(XgPushCallback callback : callbacks){
								callback.new_college();
							}
						}
						break;
					case 106:		//每日推荐
						if(callbacks.size() > 0){
							for(XgPushCallback callback : callbacks){
								callback.new_daily();
							}
						}
						break;
			    	case 108:		//全球购
			    		if(callbacks.size() > 0){
			    			for(XgPushCallback callback : callbacks){
			    				callback.globalBuy();
			    			}
			    		}
			    		break;
					default:
						break;
					}
					if(callbacks.size() > 0){
						for(XgPushCallback callback : callbacks){
							callback.new_message();		//新消息
						}
					}
					NotificationUtil.notify(context,ty, c, segue);
				}
			}
		}
	}
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
	}
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult) {
	}

}
