/*
 * Holds a relative path for bank cards and one static method that takes a context, a
 * ListBankcardObject and a JSON handler.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.hs.yjseller.entities.ListBankcardObject;

/**
 * 环信相关接口
 */
public class EaseRestUsage extends BaseRestUsage {

    /**
     * 银行卡相关接口地址
     */
    private static final String BANKCARD_LIST_RELATIVE_URL = "/account/bankcard";


    public static void upload_image_oss(
            Context context, ListBankcardObject obj, JsonHttpResponseHandler responseHandler) {
    }


}
