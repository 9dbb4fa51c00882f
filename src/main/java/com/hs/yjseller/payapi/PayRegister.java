/*
 * On any broadcast it receives, calls WxPayApi.getInstance with the receiving context and ignores
 * the intent.
 */
package com.hs.yjseller.payapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hs.yjseller.payapi.wx.WxPayApi;

public class PayRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WxPayApi.getInstance(context);
	}
}
