/*
 * Posts an AddVirtualObject to the goods virtual-add path through the inherited post, with the
 * caller's JSON handler.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.hs.yjseller.entities.AddVirtualObject;

/**
 * 商品选取
 */
public class CollectionRestUsage extends BaseRestUsage {

    /**
     * 添加商品接口地址
     */
    private static final String GOODS_ADD_VIRTUAL_RELATIVE_URL = "/goods/addVirtual";

    /**
     * 添加商品
     *
     * @param context
     * @param obj
     * @param responseHandler
     */
    public static void addVirtual(
            Context context, AddVirtualObject obj, JsonHttpResponseHandler responseHandler) {
        // The relative path is passed unchanged; resolving it to a full URL is left to post.
        post(context, GOODS_ADD_VIRTUAL_RELATIVE_URL, obj, responseHandler);
    }
}
