/*
 * Posts a MarketProduct to the goods-add relative path through the base post helper, and the
 * caller's handler receives the response.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.MarketProduct;

public class TestRestUsage extends BaseRestUsage {

    private static final String GOODS_ADD_RELATIVE_URL = "/goods/add";

    public static void testAdd(Context context, MarketProduct marketProduct, CustomResponseHandler responseHandler) {
        post(context, GOODS_ADD_RELATIVE_URL, marketProduct, responseHandler);
    }
}
