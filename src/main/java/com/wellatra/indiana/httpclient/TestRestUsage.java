/*
 * Posts a MarketProduct to /goods/add through BaseRestUsage.post, with the caller's
 * JsonHttpResponseHandler handling the reply.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.wellatra.indiana.entities.MarketProduct;

public class TestRestUsage extends BaseRestUsage {
    private static final String GOODS_ADD_RELATIVE_URL = "/goods/add";

    public static void testAdd(Context ctx, MarketProduct objIn, JsonHttpResponseHandler respHandler) {
        post(ctx, GOODS_ADD_RELATIVE_URL, objIn, respHandler);
    }
}
