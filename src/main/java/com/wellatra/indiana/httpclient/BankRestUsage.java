/*
 * Bank card calls built on BaseRestUsage: each static method posts the caller's entity unchanged
 * to a fixed relative path. Response handling is left to the supplied loopj
 * JsonHttpResponseHandler.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.wellatra.indiana.entities.BindBankCardObject;
import com.hs.yjseller.entities.ListBankcardObject;

public class BankRestUsage extends BaseRestUsage {

	private static final String BANKCARD_LIST_RELATIVE_URL = "/account/bankcard";
	private static final String BIND_BANKCARD_RELATIVE_URL = "/account/bindBankcard";

	public static void list(Context context, ListBankcardObject obj,
			JsonHttpResponseHandler handler) {
		post(context, BANKCARD_LIST_RELATIVE_URL, obj, handler);
	}

	public static void bind(Context context, BindBankCardObject obj,
			JsonHttpResponseHandler handler) {
		post(context, BIND_BANKCARD_RELATIVE_URL, obj, handler);
	}
}
