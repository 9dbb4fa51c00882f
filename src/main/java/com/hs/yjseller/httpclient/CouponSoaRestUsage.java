/*
 * Static helpers that each send one coupon or review request through the inherited executeRequest
 * and return at once, with results arriving later through a GsonSoaHttpResponseHandler. Most
 * methods build a fresh parameter object, copy their scalar arguments into it and pick an endpoint
 * path: "coupon_v4" for most, "coupon_v4/merchant" for the shop list and shop claim, and "review"
 * for defaultReview. The handler is built from the caller's requestCode and identification plus
 * the class the response is parsed into, so a caller can tell replies apart when several requests
 * are in flight. No state is kept between calls.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.CouponDetail;
import com.hs.yjseller.entities.CouponItemResp;
import com.hs.yjseller.entities.CouponRecieveItemResp;
import com.hs.yjseller.entities.DefaultReview;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.QuickLogin;
import com.hs.yjseller.entities.QuickLoginResp;
import com.wellatra.library.net.bean.model.Business.Coupon.CrainActivityTime;
import com.wellatra.library.net.bean.model.Business.Coupon.GetCrainCoupon;
import com.wellatra.library.net.bean.model.CheckFreeCoupon;
import com.wellatra.library.net.bean.model.CouponCommonParam;
import com.wellatra.library.net.bean.model.CouponCountParam;
import com.wellatra.library.net.bean.model.CouponDetailParam;
import com.wellatra.library.net.bean.model.CouponExchangeParam;
import com.wellatra.library.net.bean.model.CouponParam;
import com.wellatra.library.net.bean.model.CouponTipParam;
import com.wellatra.library.net.bean.model.CouponUnuseParam;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.ReceiveShopCouponParam;
import com.wellatra.library.net.bean.model.Vo.Coupon.GetCrainCouponVo;

public class CouponSoaRestUsage extends BaseV3RestUsage {

	
	/**
	 * Takes the Context first, unlike every other method here. It is also the only method that
	 * passes true as the handler's last argument. The CheckFreeCoupon parameter is sent with no
	 * fields set, and the reply is parsed as an Integer.
	 */
	public static void checkFreeGrouponCoupon(Context context, int requestCode, String identification){
		CheckFreeCoupon param_m=new CheckFreeCoupon();
		executeRequest(
					context,
					"coupon_v4",
					param_m,
					new GsonSoaHttpResponseHandler<Integer>(requestCode,identification,
							Integer.class,true));		
	}

	/**
	 * Sends an empty CouponParam to "coupon_v4"; the reply is parsed into a CouponItemResp.
	 */
	public static void getCoupon(int requestCode, String identification,
                                 Context context) {
		CouponParam param_m=new CouponParam();
		executeRequest(
				context,
				"coupon_v4",
				param_m,
				new GsonSoaHttpResponseHandler<CouponItemResp>(requestCode,identification,
						CouponItemResp.class,false));	
	}

	/**
	 * The page and merchant id go into the request body. The reply uses the same CouponItemResp
	 * type as getCoupon and getUnuseCoupon.
	 */
	public static void getCouponCommonList(int requestCode, String identification, Context context, int page,String merchantId) {
		CouponCommonParam param_m = new CouponCommonParam();
		param_m.setPage(page);
		param_m.setMerchantId(merchantId);
		executeRequest(
				context,
				"coupon_v4/merchant",
				param_m,
				new GsonSoaHttpResponseHandler<CouponItemResp>(requestCode, identification,
						CouponItemResp.class, false));
	}

	/**
	 * Uses the same "coupon_v4/merchant" path as getCouponCommonList; only the parameter type sent
	 * differs. The reply is parsed as a CouponRecieveItemResp.
	 */
	public static void recieveShopCoupon(int requestCode, String identification, Context context,String activityId,String merchantId) {
		ReceiveShopCouponParam param_m = new ReceiveShopCouponParam();
		param_m.setActivityId(activityId);
		param_m.setMerchantId(merchantId);
		executeRequest(
				context,
				"coupon_v4/merchant",
				param_m,
				new GsonSoaHttpResponseHandler<CouponRecieveItemResp>(requestCode,identification,
						CouponRecieveItemResp.class,false));
	}
	/**
	 * The serial number argument is passed through setCouponSn and the reply is parsed into a
	 * CouponDetail.
	 */
	public static void getCouponDetail(int requestCode, String identification,
									   Context context, String couponSN) {
		CouponDetailParam param_m=new CouponDetailParam();
		param_m.setCouponSn(couponSN);
		executeRequest(
				context,
				"coupon_v4",
				param_m,
				new GsonSoaHttpResponseHandler<CouponDetail>(requestCode,identification,
						CouponDetail.class,false));
	}

	/**
	 * The page argument goes into setStartup, not a page field, so the caller's value is sent as
	 * the startup number.
	 */
	public static void getUnuseCoupon(int requestCode, String identification,
                                      Context context,int page) {
		CouponUnuseParam param_m=new CouponUnuseParam();
		param_m.setStartup(page);
		executeRequest(
				context,
				"coupon_v4",
				param_m,
				new GsonSoaHttpResponseHandler<CouponItemResp>(requestCode,identification,
						CouponItemResp.class,false));
	}

	/**
	 * The reply is parsed as a PictureInfo, the same type getCrainActivityTime uses.
	 */
	public static void getExchange(int requestCode, String identification,
                                      Context context) {
		CouponExchangeParam param_m=new CouponExchangeParam();
		executeRequest(
				context,
				"coupon_v4",
				param_m,
				new GsonSoaHttpResponseHandler<PictureInfo>(requestCode,identification,
						PictureInfo.class,false));
	}
	

	/**
	 * The count comes back as a raw String, not a number, so callers must parse it themselves.
	 */
	public static void getCouponCount(int requestCode, String identification,
                                      Context context) {
		CouponCountParam param_m=new CouponCountParam();
		executeRequest(
				context,
				"coupon_v4",
				param_m,
				new GsonSoaHttpResponseHandler<String>(requestCode,identification,
						String.class,false));
	
	}		
	/**
	 * Sends an empty CouponTipParam; the tip reply is parsed as an Integer.
	 */
	public static void getCouponTip(int requestCode, String identification,
			Context context) {
			CouponTipParam param_m=new CouponTipParam();
			executeRequest(
					context,
					"coupon_v4",
					param_m,
					new GsonSoaHttpResponseHandler<Integer>(requestCode,identification,
							Integer.class,false));
		
		}
	/**
	 * Sends the caller's QuickLogin object as it is, so the caller must fill every field before
	 * calling.
	 */
	public static void quickLogin(int requestCode, String identification,
                                  Context context,QuickLogin params) {
		executeRequest(
				context,
				"coupon_v4",
				params,
		new GsonSoaHttpResponseHandler<QuickLoginResp>(requestCode, identification,
						QuickLoginResp.class, false));
	}
	
	/**
	 * This is the only call sent to the "review" path; its reply is parsed into a MaterialInfo.
	 */
	public static void defaultReview(int requestCode, String identification,
            Context context,DefaultReview params) {
			executeRequest(
			context,
			"review",
			params,
			new GsonSoaHttpResponseHandler<MaterialInfo>(requestCode, identification,
			MaterialInfo.class, false));
	}
  
	/**
	 * The caller builds the GetCrainCoupon parameters; the reply is parsed into a
	 * GetCrainCouponVo.
	 */
	public static void getCrainCoupon(int requestCode, String identification,
            Context context,GetCrainCoupon params) {
			executeRequest(
			context,
			"coupon_v4",
			params,
			new GsonSoaHttpResponseHandler<GetCrainCouponVo>(requestCode, identification,
			GetCrainCouponVo.class, false));
	}

	/**
	 * Sends an empty CrainActivityTime and parses the reply as a PictureInfo.
	 */
	public static void getCrainActivityTime(int requestCode, String identification,
        Context context) {
		CrainActivityTime param_m=new CrainActivityTime();
		executeRequest(
				context,
				"coupon_v4",
				param_m,
				new GsonSoaHttpResponseHandler<PictureInfo>(requestCode,identification,
						PictureInfo.class,false));
	}	
	
	
}
