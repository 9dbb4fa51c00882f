/*
 * Wraps the message endpoints as static request helpers. Each helper pairs one relative URL
 * constant with a request entity and a response handler. Some helpers take a handler from the
 * caller. Others take a taskId and identification and build a GsonHttpResponseHandler that parses
 * the reply into a fixed class. Sending is left to the inherited executeRequest or post.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.GetAllMessageObject;
import com.hs.yjseller.entities.GetNoticeAllObject;
import com.hs.yjseller.entities.GetTotalMessageObject;
import com.hs.yjseller.entities.Model.WrapperMessageContent;
import com.wellatra.indiana.entities.TotalMessageObj;
import com.hs.yjseller.entities.resp.SubscriptoinMessageResp;
import com.wellatra.indiana.utils.GlobalHolder;

import org.json.JSONObject;

public class MessageRestUsage extends BaseV2RestUsage {

	// 获取消息详情
	private static final String MESSAGE_GET_ALL_MESSAGE_RELATIVE_URL = "/message/getmessageall";
	// 获取消息未读消息列表
	private static final String MESSAGE_GET_UNREAD_MESSAGE_RELATIVE_URL = "/message/getunreadmessage";
	// 获取消息通知
	private static final String MESSAGE_GET_ALL_NOTICE_RELATIVE_URL = "/message/getnoticeall";
	// 消息首页
	private static final String MESSAGE_TOTAL_MESSAGE_RELATIVE_URL = "/message/totalmessage";

	/**
	 * The caller fills the query entity and owns the handler, so paging and filters are entirely
	 * theirs.
	 */
	public static void allMessage(Context context, GetAllMessageObject re,IJsonHttpResponseHandler handler) {
		executeRequest(context, MESSAGE_GET_ALL_MESSAGE_RELATIVE_URL, re, handler);
	}
	
	/**
	 * Builds a fixed query: page "1", 100 items, message type "107", for the current user's shop.
	 * Callers cannot choose the page. GlobalHolder's getUser() must return a user, or reading
	 * shop_id throws.
	 */
	public static void getUnReadMsg(final int taskId, final String identification, final Context context) {//获取未读消息列表
		GetAllMessageObject obj = new GetAllMessageObject();
		obj.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		obj.setPage_num("1");
		obj.setMessage_type("107");
		obj.setPage_size("100");
		executeRequest(context,
				MESSAGE_GET_UNREAD_MESSAGE_RELATIVE_URL,
				obj, new GsonHttpResponseHandler(taskId, identification,
						SubscriptoinMessageResp.class, false));
	}
	
	public static void allNotice(Context context,
			GetNoticeAllObject re, IJsonHttpResponseHandler handler) {
		// Sends through post, while the task-based overload below sends to the same URL through
		// executeRequest. Any difference between the two comes from the base class.
		post(context, MESSAGE_GET_ALL_NOTICE_RELATIVE_URL, re, handler);
	}
	
	public static void allNotice(final int taskId, final String identification, final Context context,
			GetNoticeAllObject re) {
		executeRequest(context,
				MESSAGE_GET_ALL_NOTICE_RELATIVE_URL,
				re, new GsonHttpResponseHandler(taskId, identification,
						WrapperMessageContent.class, false));
	}

	public static void totalMessage(Context context,
									GetTotalMessageObject re, IJsonHttpResponseHandler handler) {
		post(context, MESSAGE_TOTAL_MESSAGE_RELATIVE_URL, re, handler);
	}

	/**
	 * Hits the same URL as totalMessage. The only difference is that the reply is parsed into
	 * TotalMessageObj and reported under taskId and identification.
	 */
	public static void totalMessageV2(Context context, final int taskId,
			final String identification, GetTotalMessageObject re) {
		executeRequest(context,
				MESSAGE_TOTAL_MESSAGE_RELATIVE_URL,
				re, new GsonHttpResponseHandler(taskId, identification,
						TotalMessageObj.class, false));
	}
	
	/**
	 * Shares the all-message URL with allMessage, but asks the Gson handler for a plain JSONObject
	 * rather than a typed entity.
	 */
	public static void getIndOrderMessage(Context context, final int taskId,
			final String identification, GetAllMessageObject re) {
		executeRequest(context,
				MESSAGE_GET_ALL_MESSAGE_RELATIVE_URL,
				re, new GsonHttpResponseHandler(taskId, identification,
						JSONObject.class, false));
	}
}
