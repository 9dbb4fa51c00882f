/*
 * Wraps the v2 payment-password endpoints. Each method fills a fresh entity with the current
 * user's shop id (and wid, except in forgetPaymentPassword) plus its arguments. It sends the
 * entity via executeRequest and asks GsonHttpResponseHandler for a String result, which callers
 * must interpret themselves. GlobalHolder must hold a user before any of these runs.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.wellatra.indiana.entities.BaseEntities;
import com.hs.yjseller.entities.PaymentPassword;
import com.wellatra.indiana.utils.GlobalHolder;

public class PaymentPasswordRestUsage extends BaseV2RestUsage{
	private static final String V2_HAS_PAYMENT_PASSWORD = "/v2/account/hasPaymentPassword";
	private static final String V2_SET_PAYMENT_PASSWORD = "/v2/account/setPaymentPassword";
	private static final String V2_EDIT_PAYMENT_PASSWORD = "/v2/account/editPaymentPassword";
	private static final String V2_FORGET_PAYMENT_PASSWORD = "/v2/account/forgetPaymentPassword";
	private static final String V2_CHECK_PAYMENT_PASSWORD = "/v2/account/checkPaymentPassword";
	public static void hasPaymentPassword(final int taskId, final String identification,final Context context) {
		// A plain BaseEntities suffices because only the identity fields wid and shop id are sent.
		BaseEntities info = new BaseEntities();
		info.set_wid_(GlobalHolder.getHolder().getUser().wid);
		info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		executeRequest(context, V2_HAS_PAYMENT_PASSWORD, info,
				new GsonHttpResponseHandler(taskId, identification,
						String.class, false));
	}
	
	public static void setPaymentPassword(final int taskId, final String identification,final Context context,
			String payment_password,String code) {
		// Setting a password sends code alongside payment_password.
		PaymentPassword info = new PaymentPassword();
		info.set_wid_(GlobalHolder.getHolder().getUser().wid);
		info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		info.setPayment_password(payment_password);
		info.setCode(code);
		executeRequest(context, V2_SET_PAYMENT_PASSWORD, info,
				new GsonHttpResponseHandler(taskId, identification,
						String.class, false));
	}
	
	public static void editPaymentPassword(final int taskId, final String identification,final Context context,
			String payment_password,String new_payment_password) {
		// Both the current and the new password go in one request.
		PaymentPassword info = new PaymentPassword();
		info.set_wid_(GlobalHolder.getHolder().getUser().wid);
		info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		info.setPayment_password(payment_password);
		info.setNew_payment_password(new_payment_password);
		executeRequest(context, V2_EDIT_PAYMENT_PASSWORD, info,
				new GsonHttpResponseHandler(taskId, identification,
						String.class, false));
	}
	
	public static void forgetPaymentPassword(final int taskId, final String identification,final Context context,
			String identity_card,String card_id,String code,String new_payment_password) {
		// Unlike the other methods, no wid is set. The account data sent is the shop id,
		// identity_card, card_id and code, together with the new password.
		PaymentPassword info = new PaymentPassword();
		info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		info.setIdentity_card(identity_card);
		info.setCard_id(card_id);
		info.setCode(code);
		info.setNew_payment_password(new_payment_password);
		executeRequest(context, V2_FORGET_PAYMENT_PASSWORD, info,
				new GsonHttpResponseHandler(taskId, identification,
						String.class, false));
	}
	
	public static void checkPaymentPassword(final int taskId, final String identification,final Context context,String payment_password) {
		// Sends only identity fields and the password to be checked; the String reply carries the
		// verdict.
		PaymentPassword info = new PaymentPassword();
		info.set_wid_(GlobalHolder.getHolder().getUser().wid);
		info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		info.setPayment_password(payment_password);
		executeRequest(context, V2_CHECK_PAYMENT_PASSWORD, info,
				new GsonHttpResponseHandler(taskId, identification,
						String.class, false));
	}
}
