/*
 * Fetches forum new-message tips with a GET request. The query string is built from a fixed
 * absolute URL plus the current user's mobile number, and the reply is kept as a String.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.wellatra.indiana.utils.GlobalHolder;

import java.util.HashMap;

/**
 * 消息通信接口
 */
public class CommunicationRestUsage extends BaseV2RestUsage {

    /**
     * 论坛url
     */
    private static final String TIPS_URL = "http://bbs.forum.example/home.php?mod=api&do=isnew";

    /**
     * 获取论坛新消息提示
     *
     * @param context            上下文
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,任务标识
     */
    public static void getTips(Context context, int requestCode, String taskIdentification) {

        // The fixed URL already has a query, so the username is joined with "&". The user must be
        // held by GlobalHolder, because mobile is read without a null check.
        String url = TIPS_URL + "&username=" + GlobalHolder.getHolder().getUser().mobile;
        executeRequest(context,
                url,
                new HashMap<String, String>(),
                new GsonHttpResponseHandler(requestCode, taskIdentification, String.class, false),
                ReuqestMethod.GET);
    }
}
