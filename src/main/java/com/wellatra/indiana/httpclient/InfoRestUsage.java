/*
 * Builds small request objects and pairs each with a GsonHttpResponseHandler that carries the
 * taskId, identification and decode type. It passes them with one of six relative path constants
 * to the inherited executeRequest. Lists and wrapped results are described with Gson TypeToken
 * anonymous subclasses, because a plain class literal loses the type argument to erasure; single
 * objects use class literals. Three template methods share one path and differ only in the type
 * code placed in the request. No state is kept between calls.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.BankInfo;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.ExpressInfo;
import com.hs.yjseller.entities.LogisticsExpress;
import com.hs.yjseller.entities.LogisticsInfo;
import com.hs.yjseller.entities.Model.CategoryInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.entities.SlideShow;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class InfoRestUsage extends BaseV2RestUsage {

    /**
     * These paths begin with a slash, unlike the bare paths in IndianPageRestUsage; joining them
     * to a base address is left to the base class.
     */
    private static final String BANK_LIST_RELATIVE_URL = "/info/bankList";
    private static final String CATEGORY_LISTS_RELATIVE_URL = "/info/getAllCategory";
    private static final String EXPRESS_LIST_RELATIVE_URL = "/express/expresslist";
    private static final String EXPRESS_INDEX_RELATIVE_URL = "/express/index";
    private static final String EXPRESS_MULTIIMAGES_RELATIVE_URL = "/info/multiimages";
    private static final String DECORATE_LISTS_RELATIVE_URL = "/decorate/decorateLists";

    /**
     * 获取银行列表
     */
    public static void bankList(int taskId, String identification, Context context) {
        // An empty BankInfo is sent; the same type shows up again as the type argument of the
        // ResponseObj wrapper the handler decodes.
        BankInfo request = new BankInfo();
        String url = BANK_LIST_RELATIVE_URL;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId,
                identification, new TypeToken<ResponseObj<BankInfo>>() {
        }.getType(), false);
        executeRequest(context, url, request, mHandler);
    }

    /**
     * 物流公司列表
     */
    public static void expressList(int taskId, String identification, Context context) {
        ExpressInfo request = new ExpressInfo();
        String url = EXPRESS_LIST_RELATIVE_URL;
        // This uses the three-argument constructor, then chains setShowLoading(false); the value
        // that call returns is what executeRequest receives.
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId,
                identification, new TypeToken<List<ExpressInfo>>() {
        }.getType());
        executeRequest(context, url, request, mHandler.setShowLoading(false));
    }

    public static void expressIndex(int taskId, String identification, Context context,
                                    String postId, String express, String order_no) {
        LogisticsInfo request = new LogisticsInfo();
        request.setPostid(postId);
        request.setExpress(express);
        // order_no is copied only when Util.isEmpty reports content; otherwise the field stays as
        // a new LogisticsInfo leaves it. postId and express are always copied, even when null.
        if (!Util.isEmpty(order_no)) {
            request.setOrder_no(order_no);
        }
        String url = EXPRESS_INDEX_RELATIVE_URL;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId,
                identification, LogisticsExpress.class, false);
        executeRequest(context, url, request, mHandler);
    }

    public static void multiimages(int taskId, String identification, Context context) {
        SlideShow request = new SlideShow();
        // The code string is fixed, so every call requests the same image set and the caller
        // cannot choose another.
        request.setCode("tuijian");
        String url = EXPRESS_MULTIIMAGES_RELATIVE_URL;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId,
                identification, SlideShow.class, false);
        executeRequest(context, url, request, mHandler);
    }

    /**
     * 获取模版列表
     */
    public static void decorateLists(int taskId, String identification, Context context) {
        ShopDecorationTemplate request = new ShopDecorationTemplate();
        // decorateLists, frontCoverMito and slideShowMito differ only in this mito_type string,
        // "7", "6" or "5". All three hit DECORATE_LISTS_RELATIVE_URL and decode into
        // ShopDecorationTemplateResponseObj.
        request.setMito_type("7");
        String url = DECORATE_LISTS_RELATIVE_URL;
        // These three template methods are the only ones here using the five-argument handler
        // constructor, with both trailing flags false.
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId,
                identification, ShopDecorationTemplateResponseObj.class, false, false);
        executeRequest(context, url, request, mHandler);
    }

    /**
     * 获取首页封面模版
     */
    public static void frontCoverMito(int taskId, String identification, Context context) {
        ShopDecorationTemplate request = new ShopDecorationTemplate();
        // Same path, handler and response type as decorateLists; only the type code differs.
        request.setMito_type("6");
        String url = DECORATE_LISTS_RELATIVE_URL;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId,
                identification, ShopDecorationTemplateResponseObj.class, false, false);
        executeRequest(context, url, request, mHandler);
    }

    /**
     * 获取首页轮播模版
     */
    public static void slideShowMito(int taskId, String identification, Context context) {
        ShopDecorationTemplate request = new ShopDecorationTemplate();
        // Same again, with its own type code.
        request.setMito_type("5");
        String url = DECORATE_LISTS_RELATIVE_URL;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId,
                identification, ShopDecorationTemplateResponseObj.class, false, false);
        executeRequest(context, url, request, mHandler);
    }

    /**
     * 获取全部分类信息
     *
     * @param taskId         任务id
     * @param identification 标识
     * @param context        上下文
     * @param globalBuy
     * @param pn
     */
    public static void getAllCategoryList(int taskId, String identification, Context context,
                                          boolean globalBuy, String pn) {
        CategoryInfo request = new CategoryInfo();
        // globalBuy and pn are copied into the request unchanged; the result is read as
        // ArrayList<Category> through a TypeToken, which keeps the element type.
        request.setGlobalBuy(globalBuy);
        request.setPn(pn);
        String url = CATEGORY_LISTS_RELATIVE_URL;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                new TypeToken<ArrayList<Category>>() {
                }.getType(), false);
        executeRequest(context, url, request, mHandler);
    }
}
