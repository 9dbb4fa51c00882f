/*
 * Wraps the calls for the duobao feature, each as a static method. Every method hands a request
 * object to the inherited executeRequest with one of two relative paths, "duobao/indexAdapter" or
 * "duobao/goodsSearchAdapter". It pairs the request with a GsonSoaHttpResponseHandler bound to the
 * taskId, the identification and the class the response is parsed into. Many methods share a path,
 * so the request object type and the response class are what set one call apart from another. The
 * fourth handler argument is passed as a literal everywhere except getGoodsDetail, which forwards
 * its isShowProgress parameter. Only getPayDetail and checkPay build their request object
 * themselves; every other method sends the one the caller prepared.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.HomeBottomNav;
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

public class IndianPageRestUsage extends BaseV3RestUsage {

    public static void getIndianaHomeData(Context context, int taskId, String identification,
                                          DBBaseRequest baseRequest) {
        // The home data call takes the general DBBaseRequest type rather than a dedicated request
        // class, and its result is parsed as ListPageResponse.
        executeRequest(context, "duobao/indexAdapter", baseRequest, new GsonSoaHttpResponseHandler(
                taskId, identification, ListPageResponse.class, false));
    }

    public static void getAllGoods(Context context, int taskId, String identification,
                                   GetAllGoodsRequest info) {
        // This shares goodsSearchAdapter with getGoodsDetail, searchTreasureByKeyword, the bottom
        // menu, the tab list and the share call; only the request and response types differ.
        executeRequest(context, "duobao/goodsSearchAdapter", info,
                new GsonSoaHttpResponseHandler(taskId, identification, AllGoodsResponse.class, false));
    }


    public static void getLastAnnouncementData(Context context, int taskId, String identification,
                                               LatestAnnouncementRequest reqBean) {
        // This uses the same path as getIndianaHomeData, but its result is parsed as
        // LastAnnouncementResponse.
        executeRequest(context, "duobao/indexAdapter", reqBean, new GsonSoaHttpResponseHandler(
                taskId, identification, LastAnnouncementResponse.class, false));
    }

    /**
     * 获取商品详情
     *
     * @param context
     * @param taskId
     * @param identification
     * @param info
     * @param isShowProgress
     */
    public static void getGoodsDetail(Context context, int taskId, String identification,
                                      GoodsDetailRequest info, boolean isShowProgress) {
        // This is the one method whose fourth handler flag comes from the caller instead of being
        // fixed.
        executeRequest(context, "duobao/goodsSearchAdapter", info, new GsonSoaHttpResponseHandler(
                taskId, identification, GoodsDetailResponse.class, isShowProgress));
    }


    /**
     * 获取我的夺宝列表
     *
     * @param context
     * @param taskId
     * @param identification
     * @param info
     */
    public static void getUserData(Context context, int taskId, String identification,
                                   GetMyDuoBaoRequest info) {
        // Despite the method name, the request is a GetMyDuoBaoRequest and the result is parsed as
        // MyDuoBaoResponse.
        executeRequest(context, "duobao/indexAdapter", info, new GsonSoaHttpResponseHandler(taskId,
                identification, MyDuoBaoResponse.class, false));
    }

    public static void searchTreasureByKeyword(Context context, int taskId,
                                               String identification, SearchGoodsRequest info) {
        // The keyword travels inside SearchGoodsRequest; this method does no checking of its own.
        executeRequest(context, "duobao/goodsSearchAdapter", info,
                new GsonSoaHttpResponseHandler(taskId, identification, SearchGoodsResponse.class,
                        false));
    }

    /**
     * @param context
     * @param taskId
     * @param identification
     * @param dBRequest
     */
    public static void robTreasureDetail(Context context, int taskId, String identification,
                                         GetDBDetailRequest dBRequest) {
        // The detail call and the record call below both pass true as the fourth flag, unlike most
        // of the list calls.
        executeRequest(context, "duobao/indexAdapter", dBRequest, new GsonSoaHttpResponseHandler(
                taskId, identification, DBDetailResponse.class, true));
    }

    /**
     * @param context
     * @param taskId
     * @param identification
     * @param prmase
     */
    public static void robTreasureRecord(Context context, int taskId, String identification,
                                         GetDBRecordRequest prmase) {
        executeRequest(context, "duobao/indexAdapter", prmase, new GsonSoaHttpResponseHandler(
                taskId, identification, GetDBRecordResponse.class, true));
    }

    public static void commitOrder(Context context, int taskId, String identification,
                                   CommitOrderAdapterRequest params) {
        // An order commit passes false as the fourth handler flag.
        executeRequest(context, "duobao/indexAdapter", params,
                new GsonSoaHttpResponseHandler(taskId, identification, CommitOrderAdapterResponse.class, false));
    }

    /**
     * 获取支付单详情
     *
     * @param context
     * @param taskId
     * @param identification
     * @param payment_no
     */
    public static void getPayDetail(
            Context context, int taskId, String identification,
            String payment_no) {
        // The payment number arrives as text and must be turned into a long for this request type.
        GetPayDetailRequest getPayDetailRequest = new GetPayDetailRequest();
        try {
            // For "123456" the field becomes 123456L. For null, "" or "12a", Long.parseLong throws
            // and the catch only prints the trace.
            getPayDetailRequest.setPaymentNo(Long.parseLong(payment_no));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after a failed parse, so the request then goes out with paymentNo left at
        // its default value.
        executeRequest(context, "duobao/indexAdapter", getPayDetailRequest, new GsonSoaHttpResponseHandler(taskId,
                identification, PayDBDetailVo.class, false));
    }

    public static void requestBottomNavigationMenu(Context context, int taskId, String identification,
                                                   NavigationRequet baseRequet) {
        // The menu result is parsed into HomeBottomNav, an app-side entity rather than a library
        // model class.
        executeRequest(context, "duobao/goodsSearchAdapter", baseRequet, new GsonSoaHttpResponseHandler(taskId,
                identification, HomeBottomNav.class, false));
    }

    /**
     * duobao/indexAdapter 获取夺宝详情（算法详情）
     *
     * @param context
     * @param taskId
     * @param identification
     * @param request
     */
    public static void getCalculateDetail(Context context, int taskId, String identification,
                                          CalculateDetailRequest request) {
        // This passes true as the fourth flag, like the detail and record calls.
        executeRequest(context, "duobao/indexAdapter", request, new GsonSoaHttpResponseHandler(
                        taskId, identification, CalculateDetailResponse.class, true));
    }

    /**
     * 选择参加的次数
     *
     * @param context
     * @param taskId
     * @param identification
     * @param request
     */
    public static void selectJoinNum(Context context, int taskId, String identification,
                                     JoinNumRequest request) {
        // The join-count selection also passes true as the fourth flag.
        executeRequest(context, "duobao/indexAdapter", request, new GsonSoaHttpResponseHandler(
                taskId, identification, JoinNumResponse.class, true));
    }


    /**
     * duobao/goodsSearchAdapter  获取所有产品标签
     * @param context
     * @param taskId
     * @param identification
     * @param  request
     * */
    public static void getAllGoodsAllTab(Context context, int taskId, String identification,
                                         GoodsTabRequest request) {
        // The tab list goes through goodsSearchAdapter with false as the fourth flag.
        executeRequest(context, "duobao/goodsSearchAdapter",request, new GsonSoaHttpResponseHandler(
                taskId, identification, AllTabsReqonse.class, false));
    }

    /**
     * 刷新最后一期数据
     * @param context
     * @param taskId
     * @param identification
     * @param request
     * */
    public static void refreshLastPublishData(Context context, int taskId, String identification,
                                              LastRefeshDataRequest request) {
        // This call and refreshItemInfoChangeAfterData both parse into LastPublishReponse, but
        // they send different request types.
        executeRequest(context, "duobao/indexAdapter", request,new GsonSoaHttpResponseHandler(
                taskId, identification, LastPublishReponse.class, false));
    }

    //刷新中奖数据
    public static void refreshWinningUserData(Context context, int taskId, String identification,
                                        WinnerRequest mWinnerRequest) {
        // Winner data comes back as WiningResponse from the same indexAdapter path.
        executeRequest(context, "duobao/indexAdapter", mWinnerRequest,new GsonSoaHttpResponseHandler(
                taskId, identification, WiningResponse.class, false));
    }


    /**
     * 合并请求接口，刷新最后一期
     * @param context
     * @param taskId
     * @param identification
     * @param request
     * */
    public static void refreshItemInfoChangeAfterData(Context context, int taskId, String identification,
                                                      LatestCheckRequest request) {
        // The request is a LatestCheckRequest; its result shares the LastPublishReponse shape with
        // refreshLastPublishData.
        executeRequest(context, "duobao/indexAdapter", request,new GsonSoaHttpResponseHandler(
                taskId, identification, LastPublishReponse.class, false));
    }

    /**
     *  商品详情页分享
     * @param context
     * @param taskId
     * @param identification
     * @param request
     * */
    public static void getGoodsWebViewShare(Context context, int taskId, String identification,
                                            GoodsWebViewShareRequest request) {
        // The share call passes true as the fourth flag.
        executeRequest(context, "duobao/goodsSearchAdapter", request, new GsonSoaHttpResponseHandler(
                taskId, identification, GoodsWebViewShareResponse.class, true));
    }

    /**
     * 检查夺宝订单是否支付成功
     */
    public static void checkPay(Context context, int taskId, String identification,
                                String payment_no) {
        CheckPayRequest checkPayRequest = new CheckPayRequest();
        // Unlike getPayDetail, the payment number is stored as the raw string, so there is no
        // parse step and no exception path here.
        checkPayRequest.setPayment_no(payment_no);
        executeRequest(context, "duobao/indexAdapter", checkPayRequest, new GsonSoaHttpResponseHandler(taskId,
                identification, CheckPayResponse.class, false));
    }

}
