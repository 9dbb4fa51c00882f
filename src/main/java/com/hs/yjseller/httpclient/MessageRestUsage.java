/*
 * Sends message and notice requests for the current shop. Methods come in two styles: ones that
 * take a caller-built CustomResponseHandler and pass it on, and ones that build a
 * GsonHttpResponseHandler from an identification, a tag and a fixed reply class. The pass-through
 * ones differ in the inherited call they use: allMessage goes through executeRequest, while
 * allNotice and totalMessage go through post. getUnReadMsg and delMessageByType read the shop_id
 * of the user held in GlobalHolder, so a user must be held before they are called.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.GetAllMessageObject;
import com.hs.yjseller.entities.GetDelMessageByTypeObject;
import com.hs.yjseller.entities.GetNoticeAllObject;
import com.hs.yjseller.entities.GetTotalMessageObject;
import com.hs.yjseller.entities.Model.WrapperMessageContent;
import com.hs.yjseller.entities.resp.DelMessageResp;
import com.hs.yjseller.entities.resp.SubscriptoinMessageResp;
import com.hs.yjseller.holders.GlobalHolder;

public class MessageRestUsage extends BaseV2RestUsage {

	private static final String MESSAGE_TOTAL_MESSAGE_RELATIVE_URL = "/message/totalmessage";
	private static final String MESSAGE_GET_ALL_MESSAGE_RELATIVE_URL = "/message/getmessageall";
	private static final String MESSAGE_GET_ALL_NOTICE_RELATIVE_URL = "/message/getnoticeall";
	private static final String DEL_MESSAGE_BY_TYPE = "/message/delmessagebytype";
	private static final String MESSAGE_GET_UNREAD_MESSAGE_RELATIVE_URL = "/message/getunreadmessage";

	public static void allMessage(Context context, GetAllMessageObject gaObj, CustomResponseHandler httpResponseHandler) {
		executeRequest(context, MESSAGE_GET_ALL_MESSAGE_RELATIVE_URL, gaObj, httpResponseHandler);
	}
	
	/**
	 * Sends a fixed query: page "1", page size "100" and message type "107", each set as a string,
	 * so callers can't choose a page or type.
	 */
	public static void getUnReadMsg(int identification, String tag, Context context) {
		GetAllMessageObject gaObj = new GetAllMessageObject();
		gaObj.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		gaObj.setPage_num("1");
		gaObj.setMessage_type("107");
		gaObj.setPage_size("100");
		GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(identification, tag, SubscriptoinMessageResp.class,false);
		executeRequest(context, MESSAGE_GET_UNREAD_MESSAGE_RELATIVE_URL, gaObj, responseHandler);
	}

	/**
	 * Overloaded: this form sends through post with the caller's handler, while the form below
	 * uses executeRequest with its own handler reading WrapperMessageContent.
	 */
	public static void allNotice(Context context, GetNoticeAllObject gaObj, CustomResponseHandler httpResponseHandler) {
		post(context, MESSAGE_GET_ALL_NOTICE_RELATIVE_URL, gaObj, httpResponseHandler);
	}

	public static void allNotice(int identification, String tag, Context context, GetNoticeAllObject bo){
		GsonHttpResponseHandler httpResponseHandler = new GsonHttpResponseHandler(identification, tag, WrapperMessageContent.class,false);
		executeRequest(context, MESSAGE_GET_ALL_NOTICE_RELATIVE_URL, bo, httpResponseHandler);
	}

	public static void totalMessage(Context context, GetTotalMessageObject gaObj, CustomResponseHandler httpResponseHandler) {
		post(context, MESSAGE_TOTAL_MESSAGE_RELATIVE_URL, gaObj, httpResponseHandler);
	}

	/**
	 * Takes context second and tag third, unlike the (identification, tag, context) order of
	 * getUnReadMsg, so callers must follow this order; setIsCallSuperRefreshUI(false) is applied
	 * in the same expression that passes the handler on.
	 */
	public static void delMessageByType(int identification, Context context, String tag, String mess_type) {
		GetDelMessageByTypeObject gdo = new GetDelMessageByTypeObject();
		gdo.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		gdo.setMessage_type(mess_type);
		GsonHttpResponseHandler httpResponseHandler = new GsonHttpResponseHandler(identification, tag, DelMessageResp.class,false);
		executeRequest(context, DEL_MESSAGE_BY_TYPE, gdo, httpResponseHandler.setIsCallSuperRefreshUI(false));
	}
}
