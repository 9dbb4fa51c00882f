/*
 * Fetches shop configuration and advertising data from fixed slash-prefixed paths, with one static
 * method per request. Each method builds a request or forwards the caller's object. A built
 * request is an empty BaseEntities, a Shop holding only an aid, a GetAdInfo with a fixed code, or
 * a MarketingPageInfo holding only a channel. The request goes with a GsonHttpResponseHandler
 * naming the decode type to the inherited executeRequest. The ad-info path serves three methods
 * and the page-info path serves two, so the chosen method decides how that path's reply is read.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.wellatra.library.net.bean.model.MultiActionItem;
import com.wellatra.indiana.entities.BaseEntities;
import com.hs.yjseller.entities.HomeBottomNav;
import com.hs.yjseller.entities.Model.GetAdInfo;
import com.hs.yjseller.entities.Model.GetStartAd;
import com.hs.yjseller.entities.Model.marketing.AccountList;
import com.hs.yjseller.entities.Model.marketing.CategoryBrand;
import com.hs.yjseller.entities.Model.marketing.ChildrenAdvertisement;
import com.hs.yjseller.entities.Model.marketing.LaunchAdvertisement;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.entities.Model.marketing.MarketingPageInfo;
import com.wellatra.indiana.entities.Shop;
import com.hs.yjseller.entities.resp.AccountListResp;
import com.hs.yjseller.entities.resp.AidShopAuthDetailResp;
import com.hs.yjseller.entities.resp.GetBuyerHomeResp;
import com.hs.yjseller.entities.resp.GetHomeInfoResp;
import com.hs.yjseller.entities.resp.GetHomePopResp;
import com.hs.yjseller.entities.resp.GetRedPackageStatusResp;
import com.hs.yjseller.entities.resp.MarketingGetPageInfoResp;
import com.hs.yjseller.entities.resp.SupplierInfoResp;
import com.hs.yjseller.entities.resp.SupplierStatusResp;

import java.util.ArrayList;

public class MarketingRestUsage extends BaseV2RestUsage {
    /**
     * 获取店铺的开关信息
     */
    private static final String URL_MDAPP_STATUS = "/mengdianApp/gwh/status";
    /**
     * 获取供应商（导购）信息
     */
    private static final String URL_MDAPP_SUPPLIER_INFO = "/mengdianApp/gwh/supplierInfo";
    /**
     * 获取底部导航信息
     */
    private static final String URL_MDAPP_BOTTOM_NAV = "/mengdianApp/gwh/getBottomNav";
    /**
     * 获取大客户下的所有供应商信息
     */
    private static final String URL_MDAPP_ACCOUNT_LIST = "/mengdianApp/gwh/accountList";
    /**
     * 获取启动页广告
     */
    private static final String URL_MDAPP_GET_STARTED = "/mengdianApp/v1/getStartAd";
    /**
     * 获取广告信息
     */
    private static final String URL_MDAPP_GET_AD_INFO = "/mengdianApp/v1/getAdInfo";
    /**
     * 获取供应商版，供应商店铺确认后的信息
     */
    private static final String URL_MDAPP_SUPPLIER_CONFIRM_URL = "/mengdianApp/v1/getSupplierShopConfirmData";
    /**
     * 获取红包开关的状态
     */
    private static final String URL_MDAPP_RED_PACKAGE_STATUS = "/mengdianApp/v2/getRedPackageStatus";
    /**
     * 获取首页弹框广告
     */
    private static final String URL_MDAPP_HOME_POP = "/mengdianApp/v3/getHomePopup";
    /**
     * 获取首页信息
     */
    private static final String URL_MDAPP_GET_HOMEINFO = "/mengdianApp/v3/getHomeInfo";
    /**
     * 获取导购版底部导航
     */
    private static final String URL_MDAPP_GUIDE_LIST = "/mengdianApp/getBottomNav";
    /**
     * 获取公告通知内容
     */
    private static final String NOTICE_RELATIVE_URL = "/mengdianApp/declaration";
    /**
     * 获取页面配置信息
     */
    private static final String URL_MDAPP_PAGEINFO = "/mengdianApp/getPageInfo";

    public static void getHomeInfo(int taskId, String identification, Context context) {
        // The request carries nothing beyond what a new BaseEntities holds; getRedPackageStatus
        // and getHomePop send the same kind of empty request.
        BaseEntities request = new BaseEntities();
        String url = URL_MDAPP_GET_HOMEINFO;
        // A TypeToken over a non-generic class yields the same Type as GetHomeInfoResp.class;
        // methods here mix both forms with the same effect.
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                new TypeToken<GetHomeInfoResp>() {
                }.getType(), false);
        executeRequest(context, url, request, mHandler);
    }

    public static void getHomeBottomNav(int taskId, String identification, Context context) {
        BaseEntities request = new BaseEntities();
        // This uses the guide-list path, not URL_MDAPP_BOTTOM_NAV. getBottomNav is the variant
        // that sends a Shop aid and reads a list of ChildrenAdvertisement, while this one reads a
        // single HomeBottomNav.
        String url = URL_MDAPP_GUIDE_LIST;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                HomeBottomNav.class, false);
        executeRequest(context, url, request, mHandler);
    }

    public static void getStarted(int taskId, String identification, Context context, GetStartAd obj) {
        String url = URL_MDAPP_GET_STARTED;
        // The caller's GetStartAd is forwarded, and the reply is read as one LaunchAdvertisement.
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                new TypeToken<LaunchAdvertisement>() {
                }.getType(), false);
        executeRequest(context, url, obj, mHandler);
    }

    public static void getAdInfo(int taskId, String identification, Context context, GetAdInfo obj) {
        String url = URL_MDAPP_GET_AD_INFO;
        // getAdInfo and getBrandAdInfo send the same request type to the same path. Picking
        // between them only changes whether the list elements are read as MarketingAdvertisement
        // or CategoryBrand.
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                new TypeToken<ArrayList<MarketingAdvertisement>>() {
                }.getType(), false);
        executeRequest(context, url, obj, mHandler);
    }

    public static void getBrandAdInfo(int taskId, String identification, Context context, GetAdInfo obj) {
        String url = URL_MDAPP_GET_AD_INFO;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                new TypeToken<ArrayList<CategoryBrand>>() {
                }.getType(), false);
        executeRequest(context, url, obj, mHandler);
    }

    public static void getMdRecomAdInfo(int taskId, String identification, Context context) {
        // Builds its own GetAdInfo with a fixed code instead of taking one from the caller, then
        // decodes the reply the same way getAdInfo does.
        GetAdInfo requestGetAdInfo = new GetAdInfo();
        requestGetAdInfo.setCode("mddptuijian");
        String url = URL_MDAPP_GET_AD_INFO;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                new TypeToken<ArrayList<MarketingAdvertisement>>() {
                }.getType(), false);
        executeRequest(context, url, requestGetAdInfo, mHandler);
    }

    public static void getSupplierConfirm(int taskId, String identification, Context context, String aid) {
        // The new Shop serves only to carry the aid here, as it does in getBottomNav, getStatus
        // and supplierInfo.
        Shop supplier = new Shop();
        supplier.setAid(aid);
        String url = URL_MDAPP_SUPPLIER_CONFIRM_URL;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                AidShopAuthDetailResp.class, false);
        executeRequest(context, url, supplier, mHandler);
    }

    public static void getRedPackageStatus(int taskId, String identification, Context context) {
        BaseEntities request = new BaseEntities();
        // An empty BaseEntities is sent; the reply is decoded as GetRedPackageStatusResp.
        String url = URL_MDAPP_RED_PACKAGE_STATUS;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                new TypeToken<GetRedPackageStatusResp>() {
                }.getType(), false);
        executeRequest(context, url, request, mHandler);
    }

    public static void getHomePop(int taskId, String identification, Context context) {
        BaseEntities request = new BaseEntities();
        // The request is again empty; the popup reply is read as GetHomePopResp.
        String url = URL_MDAPP_HOME_POP;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                new TypeToken<GetHomePopResp>() {
                }.getType(), false);
        executeRequest(context, url, request, mHandler);
    }

    public static void getBottomNav(int taskId, String identification, Context context, String aid) {
        Shop supplier = new Shop();
        supplier.setAid(aid);
        String url = URL_MDAPP_BOTTOM_NAV;
        // The same aid-only Shop request as getStatus, but the reply is a list read through a
        // TypeToken so the ChildrenAdvertisement element type survives erasure.
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                new TypeToken<ArrayList<ChildrenAdvertisement>>() {
                }.getType(), false);
        executeRequest(context, url, supplier, mHandler);
    }

    public static void getStatus(int taskId, String identification, Context context, String aid) {
        Shop supplier = new Shop();
        supplier.setAid(aid);
        // The aid-only request is decoded as SupplierStatusResp.
        String url = URL_MDAPP_STATUS;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                SupplierStatusResp.class, false);
        executeRequest(context, url, supplier, mHandler);
    }

    public static void supplierInfo(int taskId, String identification, Context context, String aid) {
        Shop supplier = new Shop();
        supplier.setAid(aid);
        // Same request shape as getStatus, on its own path and read as SupplierInfoResp.
        String url = URL_MDAPP_SUPPLIER_INFO;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                SupplierInfoResp.class, false);
        executeRequest(context, url, supplier, mHandler);
    }

    public static void accountList(int taskId, String identification, Context context, AccountList al) {
        // The caller's AccountList is forwarded as is, and the reply is read as AccountListResp.
        String url = URL_MDAPP_ACCOUNT_LIST;
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                AccountListResp.class, false);
        executeRequest(context, url, al, mHandler);
    }

    public static void getPageInfo(int taskId, String identification, Context context, MarketingPageInfo pageInfo) {
        String url = URL_MDAPP_PAGEINFO;
        // The caller's MarketingPageInfo goes to the shared page-info path and is read as
        // MarketingGetPageInfoResp.
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                MarketingGetPageInfoResp.class, false);
        executeRequest(context, url, pageInfo, mHandler);
    }

    public static void getBuyerInfo(int taskId, String identification, Context context, MarketingPageInfo pageInfo) {
        String url = URL_MDAPP_PAGEINFO;
        // Same path and request type as getPageInfo; only the GetBuyerHomeResp decode target
        // differs.
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                GetBuyerHomeResp.class, false);
        executeRequest(context, url, pageInfo, mHandler);
    }

    /*--------------------------------------------------------------------------------------------------------------------
     *
     *                                                公告通知
     *
     *-------------------------------------------------------------------------------------------------------------------*/

    /**
     * 请求公告通知数据
     *
     * @param context
     * @param channel 渠道号
     */
    public static void requestNoticeData(int taskId, String identification, Context context, String channel) {
        String url = NOTICE_RELATIVE_URL;
        // MarketingPageInfo is reused as the request with only channel set, and the reply is read
        // as a single MultiActionItem.
        MarketingPageInfo pageInfo = new MarketingPageInfo();
        pageInfo.setChannel(channel);
        GsonHttpResponseHandler mHandler = new GsonHttpResponseHandler(taskId, identification,
                MultiActionItem.class, false);
        executeRequest(context, url, pageInfo, mHandler);
    }

}
