/*
 * Holds the relative path for the bound bank-card list, plus a static helper that takes a
 * bank-card list object and a loopj JSON handler.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.ListBankcardObject;
import com.loopj.android.http.JsonHttpResponseHandler;

public class EaseRestUsage extends BaseRestUsage{

    // /account/bankcard 用户绑定银行卡列表
    private static final String BANKCARD_LIST_RELATIVE_URL = "/account/bankcard";


    public static void upload_image_oss(final Context context, ListBankcardObject listBankcardObject, JsonHttpResponseHandler handler){

    }

}
