/*
 * Coupon endpoints. Each method fills a BaseEntities or CouponGet and sends it through the
 * inherited executeRequest, with a GsonHttpResponseHandler typed to the expected reply. getCoupon
 * uses the request code both to pick the endpoint and the fields it sends, and to pass it to the
 * handler.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.ActivityForAppDoubleone;
import com.wellatra.indiana.entities.BaseEntities;
import com.hs.yjseller.entities.Coupon;
import com.wellatra.indiana.entities.CouponGet;
import com.hs.yjseller.entities.ResponseObj;

/**
 * 优惠券相关接口
 */
public class CouponRestUsage extends BaseV2RestUsage {

    /**
     * 获取优惠券接口
     */
    private static final String COUPON_GET_URL = "/coupon/getcoupons";

    /**
     * 单张优惠券接口请求地址
     */
    private static final String SINGLE_COUPON_GET_URL = "/coupon/getcouponone";

    /**
     * 获取未激活优惠券张数接口
     */
    private static final String COUPON_INACTIVE_NUMBER_GET_URL = "/coupon/getwaitcouponsphone";
    /**
     * 获取优惠券张数接口
     */
    private static final String COUPON_COUNT_GET_URL = "/coupon/coupontotal";

    /**
     * 获取店铺正在进行的双十一活动
     */
    private static final String URL_COUPON_ACTIVITY_FOR_APP_DOUBLEONE = "/coupon/getactivityforappdoubleone";

    /*获取所有优惠券*/
    private static final int REQ_ALL_COUPONS = 1001;
    /*获取单张优惠券*/
    private static final int REQ_SINGLE_COUPON = 1002;
    /*获取已领优惠券张数*/
    private static final int REQ_COUPON_COUNT = 1005;
    /*获取未激活优惠券张数*/
    private static final int REQ_INACTIVE_COUNT = 1006;

    /**
     * 获取店铺正在进行的双十一活动
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,标识符
     * @param context            上下文
     */
    public static void activityForAppDoubleone(int requestCode, String taskIdentification, Context context) {
        // No parameters are set; the reply is parsed into ActivityForAppDoubleone.
        BaseEntities obj = new BaseEntities();
        executeRequest(
                context, URL_COUPON_ACTIVITY_FOR_APP_DOUBLEONE, obj,
                new GsonHttpResponseHandler(requestCode, taskIdentification, ActivityForAppDoubleone.class, false));
    }

    /**
     * requestCode selects the branch: 1001 lists coupons, 1002 gets one coupon, 1005 counts
     * claimed coupons and 1006 counts inactive ones. Any other code sends nothing, so its handler
     * never runs. The constants are private, so callers must pass these values.
     */
    public static void getCoupon(int requestCode, String taskIdentification, Context context,
                                 String page_num, String page_size, String sn, String keyword) {
        CouponGet cg = new CouponGet();
        switch (requestCode) {
            // Only paging and keyword are sent; sn is ignored. The reply is a paged ResponseObj of
            // Coupon.
            case REQ_ALL_COUPONS:
                cg.setPage_num(page_num);
                cg.setPage_size(page_size);
                cg.setKeyword(keyword);
                executeRequest(
                        context,
                        COUPON_GET_URL,
                        cg,
                        new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<ResponseObj<Coupon>>() {
                        }.getType(), false));
                break;
            case REQ_SINGLE_COUPON:
                // With a null sn this branch sends nothing. For example, code 1002 with sn null
                // produces no request and no callback.
                if (sn != null) {
                    cg.setCouponSn(sn);
                    cg.setKeyword(keyword);
                    executeRequest(
                            context,
                            SINGLE_COUPON_GET_URL,
                            cg,
                            new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<Coupon>() {
                            }.getType(), false));
                }
                break;
            case REQ_COUPON_COUNT:
                // The count request sends an empty CouponGet; the paging, sn and keyword arguments
                // are all ignored.
                executeRequest(
                        context,
                        COUPON_COUNT_GET_URL,
                        cg,
                        new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<Coupon>() {
                        }.getType(), false));
                break;
            case REQ_INACTIVE_COUNT:
                // Like the single coupon branch, a null sn skips the request entirely.
                if (sn != null) {
                    cg.setCouponSn(sn);
                    cg.setKeyword(keyword);
                    executeRequest(
                            context,
                            COUPON_INACTIVE_NUMBER_GET_URL,
                            cg,
                            new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<Coupon>() {
                            }.getType(), false));
                }
                break;
            default:
                break;
        }


    }


}
