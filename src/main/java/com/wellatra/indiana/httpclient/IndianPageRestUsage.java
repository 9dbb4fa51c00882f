/*
 * Builds and sends page requests through two relative paths, indexAdapter and goodsSearchAdapter,
 * with one static method per request kind. Each method pairs a request object with a
 * GsonSoaHttpResponseHandler that holds the taskId, the identification string, the response class
 * to decode into and a boolean flag. It then passes context, path, request and handler to the
 * inherited executeRequest. Many methods share a path, so the request object and the response
 * class set one call apart from another, not the URL. Nothing is kept between calls and no call
 * order is needed.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.wellatra.library.net.bean.model.AllGoodsResponse;
import com.wellatra.library.net.bean.model.AllTabsReqonse;
import com.wellatra.library.net.bean.model.DBBaseRequest;
import com.wellatra.library.net.bean.model.DBDetailResponse;
import com.wellatra.library.net.bean.model.GetAllGoodsRequest;
import com.wellatra.library.net.bean.model.GetDBDetailRequest;
import com.wellatra.library.net.bean.model.GetDBRecordRequest;
import com.wellatra.library.net.bean.model.GetDBRecordResponse;
import com.wellatra.library.net.bean.model.GetMyDuoBaoRequest;
import com.wellatra.library.net.bean.model.GetPayDetailRequest;
import com.wellatra.library.net.bean.model.GetRecommendGoodsAdapter;
import com.wellatra.library.net.bean.model.GoodsTabRequest;
import com.wellatra.library.net.bean.model.LastAnnouncementResponse;
import com.wellatra.library.net.bean.model.LastPublishReponse;
import com.wellatra.library.net.bean.model.LastRefeshDataRequest;
import com.wellatra.library.net.bean.model.LatestAnnouncementRequest;
import com.wellatra.library.net.bean.model.LatestCheckRequest;
import com.wellatra.library.net.bean.model.ListPageResponse;
import com.wellatra.library.net.bean.model.MyDuoBaoResponse;
import com.wellatra.library.net.bean.model.NavigationRequet;
import com.wellatra.library.net.bean.model.PayDBDetailVo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfoList;
import com.wellatra.library.net.bean.model.SearchGoodsRequest;
import com.wellatra.library.net.bean.model.SearchGoodsResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.CalculateDetailRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.CalculateDetailResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.CheckPayRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.CheckPayResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsDetailRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsDetailResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsWebViewShareRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsWebViewShareResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumResponse;
import com.wellatra.library.net.bean.model.WiningResponse;
import com.wellatra.library.net.bean.model.WinnerRequest;
import com.wellatra.library.net.bean.request.MyVersionInfo;
import com.wellatra.library.net.bean.response.UpdateInfo;
import com.hs.yjseller.entities.HomeBottomNav;

public class IndianPageRestUsage extends BaseV3RestUsage{

    public static void getIndianaHomeData(Context context, int taskId, String identification, DBBaseRequest info) {
        // Home data goes to indexAdapter and is decoded as ListPageResponse; the trailing false
        // fills the same flag slot that getGoodsDetail lets its caller set through isShowProgress.
        String url = "duobao/indexAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, ListPageResponse.class, false);
        executeRequest(context, url, info, mHandler);
    }

    public static void getAllGoods(Context context, int taskId, String identification, GetAllGoodsRequest info) {
        // Shares goodsSearchAdapter with several other methods here; only the GetAllGoodsRequest
        // body and the AllGoodsResponse decode type set this call apart.
        String url = "duobao/goodsSearchAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, AllGoodsResponse.class, false);
        executeRequest(context, url, info, mHandler);
    }

    public static void getLastAnnouncementData(Context context, int taskId, String identification,
                                               LatestAnnouncementRequest info) {
        // Same path as getIndianaHomeData, but the handler decodes into LastAnnouncementResponse
        // instead of ListPageResponse.
        String url = "duobao/indexAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, LastAnnouncementResponse.class, false);
        executeRequest(context, url, info, mHandler);
    }

    public static void getGoodsDetail(Context context, int taskId, String identification,
                                      GoodsDetailRequest info, boolean isShowProgress) {
        String url = "duobao/goodsSearchAdapter";
        // getGoodsDetail is the only method in this class whose handler flag comes from the
        // caller; every other method fixes it to true or false.
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, GoodsDetailResponse.class, isShowProgress);
        executeRequest(context, url, info, mHandler);
    }

    public static void getUserData(Context context, int taskId, String identification, GetMyDuoBaoRequest info) {
        String url = "duobao/indexAdapter";
        // The caller's GetMyDuoBaoRequest is forwarded untouched and the reply is read as
        // MyDuoBaoResponse with the flag off.
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, MyDuoBaoResponse.class, false);
        executeRequest(context, url, info, mHandler);
    }

    public static void searchTreasureByKeyword(Context context, int taskId, String identification,
                                               SearchGoodsRequest info) {
        // The search input travels inside SearchGoodsRequest; this method adds nothing to it and
        // only picks the path and the SearchGoodsResponse type.
        String url = "duobao/goodsSearchAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, SearchGoodsResponse.class, false);
        executeRequest(context, url, info, mHandler);
    }

    public static void robTreasureDetail(Context context, int taskId, String identification,
                                         GetDBDetailRequest info) {
        String url = "duobao/indexAdapter";
        // This is one of five methods that fix the flag to true. The others are robTreasureRecord,
        // getCalculateDetail, selectJoinNum and getGoodsWebViewShare.
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, DBDetailResponse.class, true);
        executeRequest(context, url, info, mHandler);
    }

    public static void robTreasureRecord(Context context, int taskId, String identification,
                                         GetDBRecordRequest info) {
        String url = "duobao/indexAdapter";
        // Same path and flag as robTreasureDetail; only the request type and the
        // GetDBRecordResponse decode target differ.
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, GetDBRecordResponse.class, true);
        executeRequest(context, url, info, mHandler);
    }

    public static void commitOrder(Context context, int taskId, String identification, CommitOrderAdapterRequest info) {
        // The caller's CommitOrderAdapterRequest goes out as given. The decoded
        // CommitOrderAdapterResponse is handed only to the handler, since the method returns
        // nothing.
        String url = "duobao/indexAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, CommitOrderAdapterResponse.class, false);
        executeRequest(context, url, info, mHandler);
    }

    public static void getPayDetail(Context context, int taskId, String identification, String paymentNo) {
        // Unlike most methods here, this one builds its own request from a plain payment-number
        // string instead of taking a request object.
        GetPayDetailRequest getPayDetailRequest = new GetPayDetailRequest();
        // Long.parseLong turns "20481" into 20481L. For null, empty, non-numeric or out-of-range
        // text such as "12a" or "9223372036854775808" it throws NumberFormatException, which the
        // catch only prints. The request below is then still sent with no payment number set by
        // this code.
        try {
            getPayDetailRequest.setPaymentNo(Long.parseLong(paymentNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "duobao/indexAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, PayDBDetailVo.class, false);
        // The locally built request is sent, and the reply is decoded as PayDBDetailVo.
        executeRequest(context, url, getPayDetailRequest, mHandler);
    }

    /**
     * 获取首页底部导航菜单
     * @param context
     * @param taskId
     * @param identification
     * @param info
     */
    public static void requestBottomNavigationMenu(Context context, int taskId,
                                                   String identification, NavigationRequet info) {
        // The reply is decoded into HomeBottomNav, the same type
        // MarketingRestUsage.getHomeBottomNav uses, but here it comes from goodsSearchAdapter with
        // the caller's NavigationRequet.
        String url = "duobao/goodsSearchAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, HomeBottomNav.class, false);
        executeRequest(context, url, info, mHandler);
    }

    public static void getCalculateDetail(Context context, int taskId, String identification, CalculateDetailRequest info) {
        String url = "duobao/indexAdapter";
        // Calculation details are read as CalculateDetailResponse with the flag set to true.
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, CalculateDetailResponse.class, true);
        executeRequest(context, url, info, mHandler);
    }

    public static void selectJoinNum(Context context, int taskId, String identification, JoinNumRequest info) {
        String url = "duobao/indexAdapter";
        // The caller's JoinNumRequest is forwarded, and the reply is decoded as JoinNumResponse
        // with the flag on.
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, JoinNumResponse.class, true);
        executeRequest(context, url, info, mHandler);
    }

    /**
     * 商品列表
     *
     * @param context
     * @param taskId
     * @param identification
     * @param info
     */
    public static void getAllGoodsAllTab(Context context, int taskId, String identification, GoodsTabRequest info) {
        String url = "duobao/goodsSearchAdapter";
        // Sent on the same path as getAllGoods but with GoodsTabRequest and decoded as
        // AllTabsReqonse, so the two methods are not interchangeable for a caller.
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, AllTabsReqonse.class, false);
        executeRequest(context, url, info, mHandler);
    }

    public static void refreshLastPublishData(Context context, int taskId, String identification, LastRefeshDataRequest info) {
        // refreshLastPublishData and refreshItemInfoChangeAfterData both decode into
        // LastPublishReponse on indexAdapter. They differ only in the request type:
        // LastRefeshDataRequest here, LatestCheckRequest there.
        String url = "duobao/indexAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId, identification,
                LastPublishReponse.class, false);
        executeRequest(context, url, info, mHandler);
    }


    /**
     * 获取获奖记录
     *
     * @param context
     * @param taskId
     * @param identification
     * @param mWinnerRequest
     */
    public static void refreshWinningUserData(Context context, int taskId, String identification, WinnerRequest mWinnerRequest) {
        // The caller's WinnerRequest is forwarded untouched, and results are decoded as
        // WiningResponse.
        String url = "duobao/indexAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId, identification,
                WiningResponse.class, false);
        executeRequest(context, url, mWinnerRequest, mHandler);
    }

    public static void refreshItemInfoChangeAfterData(Context context, int taskId, String identification, LatestCheckRequest mRequest) {
        // The response type is the same as refreshLastPublishData's, so one handling path can
        // serve replies from both methods.
        String url = "duobao/indexAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId, identification,
                LastPublishReponse.class, false);
        executeRequest(context, url, mRequest, mHandler);
    }

    /**
     * 获取商品webview分享信息
     *
     * @param context
     * @param taskId
     * @param identification
     * @param info
     */

    public static void getGoodsWebViewShare(Context context, int taskId, String identification, GoodsWebViewShareRequest info) {
        // Share information is decoded into GoodsWebViewShareResponse, with the flag set to true.
        String url = "duobao/goodsSearchAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, GoodsWebViewShareResponse.class, true);
        executeRequest(context, url, info, mHandler);
    }

    public static void checkPay(Context context, int taskId, String identification, String paymentNo) {
        // The payment number is passed to setPayment_no as a raw string without parsing, so unlike
        // getPayDetail there is no NumberFormatException path here.
        CheckPayRequest checkPayRequest = new CheckPayRequest();
        checkPayRequest.setPayment_no(paymentNo);
        String url = "duobao/indexAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, CheckPayResponse.class, false);
        executeRequest(context, url, checkPayRequest, mHandler);
    }

    /**
     * 获取推荐商品
     * @param context
     * @param taskId
     * @param identification
     * @param info
     */
    public static void getRecommendGoods(Context context, int taskId, String identification, GetRecommendGoodsAdapter info) {
        String url = "duobao/goodsSearchAdapter";
        // The reply is decoded into the nested type PictureInfo.PictureInfoList.
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, PictureInfoList.class, false);
        executeRequest(context, url, info, mHandler);
    }

    public static void getUpdateVersionInfo(Context context, int taskId, String identification, MyVersionInfo info) {
        // Version checking also uses indexAdapter, with a MyVersionInfo request and an UpdateInfo
        // response type.
        String url = "duobao/indexAdapter";
        GsonSoaHttpResponseHandler mHandler = new GsonSoaHttpResponseHandler(taskId,
                identification, UpdateInfo.class, false);
        executeRequest(context, url, info, mHandler);
    }


}
