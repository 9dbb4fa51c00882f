/*
 * Fetches the full message list through the same relative path as MessageRestUsage.allMessage, but
 * builds its own GsonHttpResponseHandler that reads the reply as MDMessageData under the caller's
 * identification and tag; the caller supplies the GetAllMessageObject query.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.GetAllMessageObject;
import com.hs.yjseller.entities.MDMessageData;

public class MessageRestUsageV2 extends BaseV2RestUsage {
    private static final String MESSAGE_GET_ALL_MESSAGE_RELATIVE_URL = "/message/getmessageall";

    public static void getAllMessage(int identification, String tag, Context context, GetAllMessageObject getAllMessageObject) {
        GsonHttpResponseHandler responseHandler = new GsonHttpResponseHandler(identification, tag, MDMessageData.class, false);
        executeRequest(context, MESSAGE_GET_ALL_MESSAGE_RELATIVE_URL, getAllMessageObject, responseHandler);
    }
}
