package com.hs.yjseller.httpclient;

import android.content.Context;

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
     * 文章列表
     */
    public static void list(Context context, ArticleListObject obj, CustomResponseHandler responseHandler) {
        post(context, ARTICLE_LIST_RELATIVE_URL, obj, responseHandler);
    }
}
