/*
 * Issues a GET to an absolute tips URL rather than a relative path, appending the current user's
 * mobile as the username query value, with an empty parameter map and a String reply.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.holders.GlobalHolder;

import java.util.HashMap;

public class CommunicationRestUsage extends BaseV2RestUsage {
    private static final String TIPS_URL = "http://bbs.shop-forum.example/home.php?mod=api&do=isnew";
    public static void getTips(Context context, int taskID, String tag) {
        executeRequest(context, TIPS_URL+"&username="+GlobalHolder.getHolder().getUser().mobile, new HashMap<String,String>(),
                new GsonHttpResponseHandler(taskID, tag, String.class,false), ReuqestMethod.GET);
    }
}
