/*
 * Article list and detail calls. Each forwards the caller's request object and JSON handler to the
 * inherited post, using the matching relative path.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.wellatra.indiana.entities.ArticleDetailObject;
import com.hs.yjseller.entities.ArticleListObject;

/**
 * 微导购相关接口
 */
public class CollegeRestUsage extends BaseRestUsage {

    /**
     * 列表相关接口地址
     */
    private static final String ARTICLE_LIST_RELATIVE_URL = "/info/articleList";

    /**
     * 详情相关接口地址
     */
    private static final String ARTICLE_DETAIL_RELATIVE_URL = "/info/articleDetail";

    /**
     * 文章列表
     *
     * @param context
     * @param obj
     * @param responseHandler
     */
    public static void list(
            Context context, ArticleListObject obj, JsonHttpResponseHandler responseHandler) {
        // The ArticleListObject is sent unchanged, so paging and filters come from the caller.
        post(context, ARTICLE_LIST_RELATIVE_URL, obj, responseHandler);
    }


    /**
     * 微导购 详情
     *
     * @param context 上下文
     * @param responseHandler
     */
    public static void detail(Context context, ArticleDetailObject obj, JsonHttpResponseHandler responseHandler) {
        // The same flow as list; only the path and the request type differ.
        post(context, ARTICLE_DETAIL_RELATIVE_URL, obj, responseHandler);
    }


}
