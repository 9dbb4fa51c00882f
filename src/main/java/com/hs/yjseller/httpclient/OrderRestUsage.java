/*
 * Builds and sends the order, refund and payment requests of a shop app, for both the seller side
 * and the buyer side. Each public method is static and works the same way: it fills a fresh
 * request entity (OrderInfo, OrderInfoParam, RefundInfo, CartShopOrder, PayOrder, PayOrderParam
 * and others) from its arguments, and in some methods also from the user held in GlobalHolder. It
 * then hands that entity, one of the relative paths below and a GsonHttpResponseHandler to the
 * inherited executeRequest. Methods that take taskId and identification build their own handler
 * and choose the type the reply is parsed into. Methods that take a
 * GsonHttpResponseHandler<String> leave the handler and its settings to the caller. The class
 * holds only constants, so nothing carries over from one call to the next except what GlobalHolder
 * returns.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.ContactInfo;
import com.hs.yjseller.entities.OrderIdentityInfoParam;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.OrderInfoParam;
import com.hs.yjseller.entities.PayMethod;
import com.hs.yjseller.entities.PayOrder;
import com.hs.yjseller.entities.PayOrderParam;
import com.hs.yjseller.entities.PaymentListParam;
import com.hs.yjseller.entities.PaymentOrdersResponse;
import com.hs.yjseller.entities.RefundInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.ShopCommission;
import com.hs.yjseller.entities.resp.OrdersStatisticsResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.Util;

import java.util.List;

/**
 * Every member is static, and executeRequest is inherited from BaseV2RestUsage, so the qualified
 * OrderRestUsage.executeRequest calls near the end reach the same method as the unqualified ones.
 */
public class OrderRestUsage extends BaseV2RestUsage {
	
	/**
	 * Seller-side paths sit under "/orders/" (plural), while the buyer-side group below uses
	 * "/order/"; picking a constant from the wrong group sends the body to the other side's
	 * endpoint. Each value is only the relative part passed to executeRequest.
	 */
	private static final String ORDERS_LISTS_RELATIVE_URL = "/orders/lists";
	private static final String ORDERS_REFUNDLISTS_RELATIVE_URL = "/orders/refundLists";
	private static final String ORDERS_CLOSE_RELATIVE_URL = "/orders/close";
	private static final String ORDERS_DELETE_RELATIVE_URL = "/orders/delete";
	/**
	 * Shared by confirmOrderRefund and confirmRefund, which differ only in whether refund_no is
	 * filled in.
	 */
	private static final String ORDERS_CONFIRMREFUND_RELATIVE_URL = "/orders/confirmRefund";
	private static final String ORDERS_DELETE_REFUND_RELATIVE_URL = "/orders/deleteRefund";
	private static final String ORDERS_AGREEREFUND_RELATIVE_URL = "/orders/agreeRefund";
	private static final String ORDERS_REFUSEREFUND_RELATIVE_URL = "/orders/refuseRefund";
	private static final String ORDERS_EDITWITHOUTDELIVERY_RELATIVE_URL = "/orders/editWithoutDelivery";
	private static final String ORDERS_REMIND_REFUND_DELIVERY_RELATIVE_URL = "/orders/remindRefundDelivery";
	/**
	 * Both checkContact overloads post here with the same one-field body; only their handlers
	 * differ.
	 */
	private static final String ORDERS_CHECK_CONTACT_RELATIVE_URL = "/orders/checkContact";
	private static final String ORDERS_EDITFREIGHT_RELATIVE_URL = "/orders/editFreight";
	private static final String ORDERS_EDIT_ADDRESS_RELATIVE_URL = "/orders/editAddress";
	private static final String ORDERS_DELIVERY_RELATIVE_URL = "/orders/delivery";
	/**
	 * Reached by four methods: detail and detailRefund on the seller side, and orderBuyerDetail
	 * and orderBuyerRefundDetail on the buyer side, each with a different body.
	 */
	private static final String ORDERS_DETAIL_RELATIVE_URL = "/orders/detail";
	/**
	 * Declared with the seller paths but called from commissionInfo, which takes buyer-style
	 * arguments such as sell_shop_id.
	 */
	private static final String ORDERS_COMMISSION_INFO_RELATIVE_URL = "/orders/getCommission";

	/**
	 * These three codes are public and typed as String, so any comparison with them has to be a
	 * string equality on the textual code, for example "200016", not an integer comparison.
	 */
	public static final String ERROR_CODE_ORDER_DIALOG = "200016";// 验证码
	public static final String ERROR_CODE_ORDER_ADD_CUSTOMS = "300001";// 需要购买者身份证信息（海关限制）
	public static final String HAS_ORDER_CODE = "300009";// 您已经有此订单
	// Buyer
	private static final String ORDERS_BUYER_LIST_RELATIVE_URL = "/order/list";
	/**
	 * Buyer actions that take a caller-made handler identify the seller through sell_shop_id,
	 * while the seller actions above send shop_id.
	 */
	private static final String ORDERS_BUYER_CANCEL_RELATIVE_URL = "/order/cancel";
	private static final String ORDERS_BUYER_CONFIRM_RECEIPT_RELATIVE_URL = "/order/confirmReceipt";
	private static final String ORDERS_BUYER_DELETE_RELATIVE_URL = "/order/delete";
	private static final String ORDERS_BUYER_EXTEND_RECEIPT_RELATIVE_URL = "/order/extendReceipt";
	private static final String ORDERS_BUYER_REMIND_DELIVERY_RELATIVE_URL = "/order/remindDelivery";
	private static final String ORDERS_BUYER_CANCEL_REFUND_RELATIVE_URL = "/order/cancelRefund";
	private static final String ORDERS_BUYER_REFUND_WITHOUT_DELIVERY_RELATIVE_URL = "/order/refundWithoutDelivery";
	private static final String ORDERS_BUYER_REFUND_DELIVERY_RELATIVE_URL = "/order/refundDelivery";
	private static final String ORDERS_BUYER_REFUND_RELATIVE_URL = "/order/refund";
	/**
	 * The only path carrying a version prefix; orderBuyerAdd is its only user here.
	 */
	private static final String ORDERS_BUYER_ADD_RELATIVE_URL = "/v2/order/add";
	private static final String ORDERS_BUYER_PAYMENT_LISTS_RELATIVE_URL = "/order/paymentLists";
	private static final String ORDERS_BUYER_WP_FREIGHT_RELATIVE_URL = "/order/wpFreight";
	/**
	 * Listed with the buyer paths, but orderStatistics sends no buyer or shop field at all.
	 */
	private static final String ORDERS_STATISTICS_RELATIVE_URL = "/order/statistics";

	private static final String ORDERS_PAY_SMS_RELATIVE_URL = "/order/paySms";
	/**
	 * Shared by orderWeChatAliPay and orderBankPay, whose bodies differ in their extra fields and
	 * whose replies are parsed into different types.
	 */
	private static final String ORDERS_PAY_RELATIVE_URL = "/order/pay";
	private static final String ORDERS_BUYER_SURE_PAY_RELATIVE_URL = "/order/surePay";
	private static final String ORDERS_BUYER_PAYMENT_ORDER_LIST_RELATIVE_URL = "/order/paymentOrderList";
	private static final String ORDERS_BUYER_DELETE_REFUND_RELATIVE_URL = "/order/deleteRefund";
	private static final String ORDERS_BUYER_DETAIL_RELATIVE_URL = "/order/detail";
	private static final String ORDERS_BUYER_CHECK_REFUND_PERMISSION_RELATIVE_URL = "/order/checkRefundPermission";
	/**
	 * Used by updateOrderIdentityInfo, the last method, which posts through the qualified
	 * OrderRestUsage.executeRequest form.
	 */
	private static final String ORDERS_UPDATE_ORDER_IDENTITY_INFO_RELATIVE_URL = "/order/updateOrderIdentityInfo";

	/**
	 * Lists seller orders for one customer, named by userId, yunjieId and wechatId, four per page.
	 * shop_id comes from the held user only when there is one; with no user the request still goes
	 * out, just without shop_id. The reply type is built with a TypeToken anonymous subclass
	 * because a plain class literal cannot carry the generic argument of ResponseObj<OrderInfo>,
	 * so Gson could not parse the items into OrderInfo.
	 */
	public static void searchUserOrderList(final int taskId, final String identification, final Context context, final String userId, final String yunjieId, final String wechatId, final String pageNum) {
		OrderInfoParam orderInfoParam = new OrderInfoParam();
		if (GlobalHolder.getHolder().getUser() != null)
			orderInfoParam.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		orderInfoParam.setUser_id(userId);
		orderInfoParam.setYunjie_id(yunjieId);
		orderInfoParam.setWechat_id(wechatId);
		orderInfoParam.setPage_num(pageNum);
		// The page size is fixed at "4" here and in searchOrderList, while both refund list
		// methods use "5". pageNum is passed through as the caller's string with no check.
		orderInfoParam.setPage_size("4");
		executeRequest(context, ORDERS_LISTS_RELATIVE_URL, orderInfoParam, new GsonHttpResponseHandler<ResponseObj<OrderInfo>>(taskId, identification, new TypeToken<ResponseObj<OrderInfo>>() {
		}.getType(), false));
	}

	/**
	 * Full form of the seller order list. It filters by aactive_type and status and, optionally,
	 * by buyer name and mobile, with the same null-guarded shop_id as above. The two shorter
	 * overloads delegate here with nulls, so any change to the body built here reaches all three.
	 */
	public static void searchOrderList(final int taskId, final String identification, final Context context, int aactive_type, String status, String pageNum, String search_uname, String search_mobile) {
		OrderInfoParam orderInfoParam = new OrderInfoParam();
		if (GlobalHolder.getHolder().getUser() != null)
			orderInfoParam.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		orderInfoParam.setActive_type(aactive_type);
		orderInfoParam.setStatus(status);
		orderInfoParam.setPage_num(pageNum);
		orderInfoParam.setPage_size("4");
		orderInfoParam.setSearch_uname(search_uname);
		orderInfoParam.setSearch_mobile(search_mobile);
		executeRequest(context, ORDERS_LISTS_RELATIVE_URL, orderInfoParam, new GsonHttpResponseHandler<ResponseObj<OrderInfo>>(taskId, identification, new TypeToken<ResponseObj<OrderInfo>>() {
		}.getType(), false));
	}

	/**
	 * Status-only variant: search_uname and search_mobile are passed as null. Only the argument
	 * count separates it from the search variant below: six arguments give (aactive_type, status,
	 * pageNum), seven give (aactive_type, pageNum, search_uname, search_mobile).
	 */
	public static void searchOrderList(final int taskId, final String identification, final Context context, int aactive_type, String status, String pageNum) {
		searchOrderList(taskId, identification, context, aactive_type, status, pageNum, null, null);
	}

	/**
	 * Search variant: status is passed as null, so the list is narrowed only by aactive_type and
	 * the two search terms. If a caller adds or drops one argument, the second string stops being
	 * read as status and is read as pageNum instead, or the other way round.
	 */
	public static void searchOrderList(final int taskId, final String identification, final Context context, int aactive_type, String pageNum, String search_uname, String search_mobile) {
		searchOrderList(taskId, identification, context, aactive_type, null, pageNum, search_uname, search_mobile);
	}

	/**
	 * Seller refund list, five per page, optionally narrowed by buyer name and mobile. Unlike the
	 * other list methods, it sends an OrderInfo rather than an OrderInfoParam as the body, with
	 * the same null-guarded shop_id.
	 */
	public static void searchOrderRefundLists(final int taskId, final String identification, final Context context,
											  String pageNum, String search_uname, String search_mobile) {
		OrderInfo orderInfo = new OrderInfo();
		if (GlobalHolder.getHolder().getUser() != null)
			orderInfo.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		orderInfo.setPage_num(pageNum);
		orderInfo.setPage_size("5");
		orderInfo.setSearch_uname(search_uname);
		orderInfo.setSearch_mobile(search_mobile);

		executeRequest(context, ORDERS_REFUNDLISTS_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler<ResponseObj<OrderInfo>>(taskId, identification, new TypeToken<ResponseObj<OrderInfo>>() {
		}.getType(), false));
	}

	/**
	 * Refund list for one customer, named by user_id, yunjie_id and wechat_id, five per page. It
	 * uses the same path and reply type as the overload above, but the body is an OrderInfoParam.
	 */
	public static void searchOrderRefundLists(final int taskId, final String identification, final Context context, int aactive_type, String pageNum, final String user_id, final String yunjie_id, final String wechat_id) {
		OrderInfoParam orderInfoparam = new OrderInfoParam();
		if (GlobalHolder.getHolder().getUser() != null)
			orderInfoparam.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		orderInfoparam.setPage_num(pageNum);
		orderInfoparam.setPage_size("5");
		orderInfoparam.setUser_id(user_id);
		orderInfoparam.setYunjie_id(yunjie_id);
		orderInfoparam.setWechat_id(wechat_id);
		executeRequest(context, ORDERS_REFUNDLISTS_RELATIVE_URL, orderInfoparam, new GsonHttpResponseHandler<ResponseObj<OrderInfo>>(taskId, identification, new TypeToken<ResponseObj<OrderInfo>>() {
		}.getType(), false));
	}

	/**
	 * The body holds only shop_id and order_no. shopId is taken from the argument, not from
	 * GlobalHolder, so the caller must supply it. The reply handling is whatever the caller-made
	 * handler does.
	 */
	public static void closeOrder(String shopId, String orderNo, final Context context, GsonHttpResponseHandler<String> responseHandler) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setShop_id(shopId);
		orderInfo.setOrder_no(orderNo);
		executeRequest(context, ORDERS_CLOSE_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * Same two-field body as closeOrder; only the path differs, so swapping the two constants
	 * would turn a close into a delete.
	 */
	public static void delete(String shopId, String orderNo, final Context context, GsonHttpResponseHandler<String> responseHandler) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setShop_id(shopId);
		orderInfo.setOrder_no(orderNo);
		executeRequest(context, ORDERS_DELETE_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * Sends shop_id, order_no and refund_no in a RefundInfo to the seller-side refund delete path.
	 */
	public static void deleteRefund(String shop_id, String order_no, String refund_no, final Context context, GsonHttpResponseHandler<String> responseHandler) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setShop_id(shop_id);
		refundInfo.setOrder_no(order_no);
		refundInfo.setRefund_no(refund_no);
		executeRequest(context, ORDERS_DELETE_REFUND_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * Order-level form of refund confirmation: refund_no is left unset, unlike confirmRefund,
	 * which posts to the same path.
	 */
	public static void confirmOrderRefund(String shopId, String orderNo, final Context context, GsonHttpResponseHandler<String> responseHandler) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setShop_id(shopId);
		refundInfo.setOrder_no(orderNo);
		executeRequest(context, ORDERS_CONFIRMREFUND_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * Refund-level confirmation that names the refund through refundNo as well as the order.
	 */
	public static void confirmRefund(String shopId, String orderNo, String refundNo, final Context context, GsonHttpResponseHandler<String> responseHandler) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setShop_id(shopId);
		refundInfo.setOrder_no(orderNo);
		refundInfo.setRefund_no(refundNo);
		executeRequest(context, ORDERS_CONFIRMREFUND_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * Seller acceptance of a refund. addressId travels in the same RefundInfo as the shop, order
	 * and refund numbers.
	 */
	public static void agreeRefund(String shopId, String orderNo, String refundNo, String addressId,
								   final Context context, GsonHttpResponseHandler<String> responseHandler) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setShop_id(shopId);
		refundInfo.setOrder_no(orderNo);
		refundInfo.setRefund_no(refundNo);
		refundInfo.setAddress_id(addressId);
		executeRequest(context, ORDERS_AGREEREFUND_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * Unlike the caller-handler methods above, this one builds its own String handler from taskId
	 * and identification. The reason text goes into reject_reason, next to the refund type.
	 */
	public static void refuseRefund(final int taskId, final String identification, final Context context, String shop_id, String order_no, String refund_no, String refund_type, String reject_reason) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setShop_id(shop_id);
		refundInfo.setOrder_no(order_no);
		refundInfo.setRefund_no(refund_no);
		refundInfo.setRefund_type(refund_type);//退款类型( 1退钱、2退钱和货 3退货
		refundInfo.setReject_reason(reject_reason);
		executeRequest(context, ORDERS_REFUSEREFUND_RELATIVE_URL, refundInfo, new GsonHttpResponseHandler<String>(taskId, identification, String.class));
	}

	/**
	 * return_mode is fixed to "1" here, so this method cannot send any other mode; only shop_id
	 * and order_no come from the caller.
	 */
	public static void editWithoutDelivery(String shopId, String orderNo, final Context context, GsonHttpResponseHandler<String> responseHandler) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setShop_id(shopId);
		orderInfo.setOrder_no(orderNo);
		orderInfo.setReturn_mode("1");
		executeRequest(context, ORDERS_EDITWITHOUTDELIVERY_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * The refund is named by shop_id and refund_no alone; no order number is sent.
	 */
	public static void remindRefundDelivery(String shopId, String refundNo, final Context context, GsonHttpResponseHandler<String> responseHandler) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setShop_id(shopId);
		refundInfo.setRefund_no(refundNo);
		executeRequest(context, ORDERS_REMIND_REFUND_DELIVERY_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * This overload parses the reply into a ContactInfo and turns showLoading off. The other
	 * overload receives the reply through a caller-made String handler. Both send only wp_aid.
	 */
	public static void checkContact(final int taskId, final String identification, final Context context, String wp_aid) {
		ContactInfo contactInfo = new ContactInfo();
		contactInfo.setWp_aid(wp_aid);
		GsonHttpResponseHandler<ContactInfo> responseHandler = new GsonHttpResponseHandler<ContactInfo>(taskId, identification, ContactInfo.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_CHECK_CONTACT_RELATIVE_URL, contactInfo, responseHandler);
	}

	/**
	 * The handler's settings, showLoading included, are left exactly as the caller set them.
	 */
	public static void checkContact(String wp_aid, final Context context, GsonHttpResponseHandler<String> responseHandler) {
		ContactInfo contactInfo = new ContactInfo();
		contactInfo.setWp_aid(wp_aid);
		executeRequest(context, ORDERS_CHECK_CONTACT_RELATIVE_URL, contactInfo, responseHandler);
	}

	/**
	 * order_freight_balance is sent as the caller's string; no number format or range is checked
	 * here.
	 */
	public static void editFreight(final int taskId, final String identification, final Context context, String shop_id, String order_no, String order_freight_balance) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setShop_id(shop_id);
		orderInfo.setOrder_no(order_no);
		orderInfo.setOrder_freight_balance(order_freight_balance);
		executeRequest(context, ORDERS_EDITFREIGHT_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler<String>(taskId, identification, String.class));
	}

	/**
	 * No shop_id is set, unlike most seller calls; the order is named only by order_no. All six
	 * receiver fields are copied as given, nulls included, so a caller changing one of them passes
	 * the rest too. showLoading is off.
	 */
	public static void editAddress(final int taskId, final String identification, final Context context, String order_no, String receiver_name, String receiver_mobile, String receiver_province, String receiver_city, String receiver_contry, String receiver_address) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setOrder_no(order_no);
		orderInfo.setReceiver_name(receiver_name);
		orderInfo.setReceiver_mobile(receiver_mobile);
		orderInfo.setReceiver_province(receiver_province);
		orderInfo.setReceiver_city(receiver_city);
		orderInfo.setReceiver_contry(receiver_contry);
		orderInfo.setReceiver_address(receiver_address);
		GsonHttpResponseHandler<String> responseHandler = new GsonHttpResponseHandler<String>(taskId, identification, String.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_EDIT_ADDRESS_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * Records a shipment with a tracking number plus courier name and code. The reply is parsed
	 * into an OrderInfo and showLoading is off.
	 */
	public static void delivery(final int taskId, final String identification, final Context context, String shop_id, String order_no, String order_delivery_no, String delivery_company_name, String delivery_company_code) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setShop_id(shop_id);
		orderInfo.setOrder_no(order_no);
		orderInfo.setOrder_delivery_no(order_delivery_no);
		orderInfo.setDelivery_company_name(delivery_company_name);
		orderInfo.setDelivery_company_code(delivery_company_code);

		GsonHttpResponseHandler<OrderInfo> responseHandler = new GsonHttpResponseHandler<OrderInfo>(taskId, identification, OrderInfo.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_DELIVERY_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * Seller order detail, looked up by order_no only, with the reply parsed into an OrderInfo.
	 */
	public static void detail(final int taskId, final String identification, final Context context, String order_no) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setOrder_no(order_no);
		GsonHttpResponseHandler<OrderInfo> responseHandler = new GsonHttpResponseHandler<OrderInfo>(taskId, identification, OrderInfo.class, false);
		executeRequest(context, ORDERS_DETAIL_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * Same path as detail, but the body is a RefundInfo carrying refund_no as well. The reply is
	 * still parsed into an OrderInfo, not a RefundInfo.
	 */
	public static void detailRefund(final int taskId, final String identification, final Context context, String order_no, String refund_no) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setOrder_no(order_no);
		refundInfo.setRefund_no(refund_no);
		GsonHttpResponseHandler<OrderInfo> responseHandler = new GsonHttpResponseHandler<OrderInfo>(taskId, identification, OrderInfo.class, false);
		executeRequest(context, ORDERS_DETAIL_RELATIVE_URL, refundInfo, responseHandler);
	}

// Buyer

	public static void orderBuyerList(final int taskId, final String identification, final Context context, String status, String pageNum) {
		// Here and in the other buyer methods that read wid, GlobalHolder's user is dereferenced
		// without a null check, so calling with no user held throws a NullPointerException before
		// any request is built. from_where is fixed to "1", and no page size is set.
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setWid(GlobalHolder.getHolder().getUser().wid);
		orderInfo.setStatus(status);
		orderInfo.setPage_num(pageNum);
		orderInfo.setFrom_where("1");
		executeRequest(context, ORDERS_BUYER_LIST_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler<ResponseObj<OrderInfo>>(taskId, identification, new TypeToken<ResponseObj<OrderInfo>>() {
		}.getType(), false));
	}

	/**
	 * Same body as the list above, plus order_group_type and order_biz_type. The two overloads
	 * build their bodies separately, so a change to one has to be repeated in the other.
	 */
	public static void orderBuyerList(final int taskId, final String identification, final Context context, String status, String pageNum, String order_group_type, String order_biz_type) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setWid(GlobalHolder.getHolder().getUser().wid);
		orderInfo.setStatus(status);
		orderInfo.setPage_num(pageNum);
		orderInfo.setFrom_where("1");
		orderInfo.setOrder_group_type(order_group_type);
		orderInfo.setOrder_biz_type(order_biz_type);
		executeRequest(context, ORDERS_BUYER_LIST_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler<ResponseObj<OrderInfo>>(taskId, identification, new TypeToken<ResponseObj<OrderInfo>>() {
		}.getType(), false));
	}

	/**
	 * Keyword search reuses the buyer list path, but with an OrderInfoParam. The wid goes in
	 * through set_wid_ rather than setWid, and String.valueOf(10) asks for "10" results per page.
	 */
	public static void orderBuyerSearch(final int taskId, final String identification, final Context context, String keywords, String pageNum) {
		OrderInfoParam orderInfoParam = new OrderInfoParam();
		orderInfoParam.set_wid_(GlobalHolder.getHolder().getUser().wid);
		orderInfoParam.setKeywords(keywords);
		orderInfoParam.setPage_num(pageNum);
		orderInfoParam.setPage_size(String.valueOf(10));
		executeRequest(context, ORDERS_BUYER_LIST_RELATIVE_URL, orderInfoParam, new GsonHttpResponseHandler<ResponseObj<OrderInfo>>(taskId, identification, new TypeToken<ResponseObj<OrderInfo>>() {
		}.getType(), false));
	}

	/**
	 * Buyer cancellation: cancelType is stored as order_cancel_type, next to the seller and order
	 * numbers.
	 */
	public static void orderBuyerCancel(Context context, String sellShopId, String orderNo,
										   String cancelType,GsonHttpResponseHandler<String> responseHandler) {
		OrderInfoParam orderInfoParam = new OrderInfoParam();
		orderInfoParam.setSell_shop_id(sellShopId);
		orderInfoParam.setOrder_no(orderNo);
		orderInfoParam.setOrder_cancel_type(cancelType);
		executeRequest(context, ORDERS_BUYER_CANCEL_RELATIVE_URL, orderInfoParam, responseHandler);
	}

	/**
	 * Two-field body of sell_shop_id and order_no; the caller's handler gets the reply.
	 */
	public static void orderBuyerConfirmReceipt(Context context, String sellShopId, String orderNo,
												GsonHttpResponseHandler<String> responseHandler) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setSell_shop_id(sellShopId);
		orderInfo.setOrder_no(orderNo);
		executeRequest(context, ORDERS_BUYER_CONFIRM_RECEIPT_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * Unlike the other buyer actions that take a caller-made handler, delete also sends the held
	 * user's wid, so it needs a user in GlobalHolder and throws a NullPointerException without
	 * one.
	 */
	public static void orderBuyerDel(Context context, String sellShopId, String orderNo, GsonHttpResponseHandler<String> responseHandler) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setSell_shop_id(sellShopId);
		orderInfo.setOrder_no(orderNo);
		orderInfo.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, ORDERS_BUYER_DELETE_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * Same two-field body as orderBuyerConfirmReceipt; only the path differs.
	 */
	public static void orderBuyerExtendReceipt(Context context, String sellShopId, String orderNo,
											   GsonHttpResponseHandler<String> responseHandler) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setSell_shop_id(sellShopId);
		orderInfo.setOrder_no(orderNo);
		executeRequest(context, ORDERS_BUYER_EXTEND_RECEIPT_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * Same two-field body again, sent to the remind-delivery path.
	 */
	public static void orderBuyerRemindDelivery(Context context, String sellShopId, String orderNo,
												GsonHttpResponseHandler<String> responseHandler) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setSell_shop_id(sellShopId);
		orderInfo.setOrder_no(orderNo);
		executeRequest(context, ORDERS_BUYER_REMIND_DELIVERY_RELATIVE_URL, orderInfo, responseHandler);
	}


	/**
	 * Buyer withdrawal of a refund, naming the seller, the order and the refund.
	 */
	public static void orderBuyerCancelRefund(Context context, String sellShopId, String orderNo, String refundNo,
			GsonHttpResponseHandler<String> responseHandler) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setSell_shop_id(sellShopId);
		refundInfo.setOrder_no(orderNo);
		refundInfo.setRefund_no(refundNo);
		executeRequest(context, ORDERS_BUYER_CANCEL_REFUND_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * No order number is sent; the refund is named only by refundNo and the seller.
	 */
	public static void orderBuyerRefundWithoutDelivery(Context context, String sellShopId, String refundNo, GsonHttpResponseHandler<String> responseHandler) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setSell_shop_id(sellShopId);
		refundInfo.setRefund_no(refundNo);
		executeRequest(context, ORDERS_BUYER_REFUND_WITHOUT_DELIVERY_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * Posts to the buyer-side deleteRefund path, so the seller is sent as sell_shop_id rather than
	 * the shop_id that the seller-side deleteRefund uses.
	 */
	public static void orderBuyerDeleteRefund(Context context, String sellShopId, String orderNo, String refundNo,
			GsonHttpResponseHandler<String> responseHandler) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setSell_shop_id(sellShopId);
		refundInfo.setRefund_no(refundNo);
		refundInfo.setOrder_no(orderNo);
		executeRequest(context, ORDERS_BUYER_DELETE_REFUND_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * Buyer order detail. It posts to the same "/orders/detail" path as the seller detail method,
	 * adds sell_shop_id, and turns showLoading off.
	 */
	public static void orderBuyerDetail(final int taskId, final String identification, final Context context, String orderNo, String sell_shop_id) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setOrder_no(orderNo);
		orderInfo.setSell_shop_id(sell_shop_id);
		GsonHttpResponseHandler<OrderInfo> responseHandler = new GsonHttpResponseHandler<OrderInfo>(taskId, identification, OrderInfo.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_DETAIL_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * Refund detail for the buyer: a RefundInfo with order, refund and seller numbers, posted to
	 * the shared detail path. The reply is parsed into an OrderInfo.
	 */
	public static void orderBuyerRefundDetail(final int taskId, final String identification,
											  final Context context, String orderNo, String refundNo, String sell_shop_id) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setOrder_no(orderNo);
		refundInfo.setRefund_no(refundNo);
		refundInfo.setSell_shop_id(sell_shop_id);
		GsonHttpResponseHandler<OrderInfo> responseHandler = new GsonHttpResponseHandler<OrderInfo>(taskId, identification, OrderInfo.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_DETAIL_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * Buyer return shipment for a refund. The tracking number and courier code and name go into a
	 * RefundInfo, and mode is fixed to "1". The chained call on the handler shows that
	 * setShowLoading returns an object offering setIsCallSuperRefreshUI, and both settings are
	 * turned off.
	 */
	public static void orderBuyerRefundDelivery(final int taskId, final String identification, final Context context, String orderNo, String sell_shop_id, String refundNo, String delivery_no, String delivery_company_name, String delivery_company_code) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setOrder_no(orderNo);
		refundInfo.setRefund_no(refundNo);
		refundInfo.setSell_shop_id(sell_shop_id);
		refundInfo.setDelivery_no(delivery_no);
		refundInfo.setDelivery_company_code(delivery_company_code);
		refundInfo.setDelivery_company_name(delivery_company_name);
		refundInfo.setMode("1");
		GsonHttpResponseHandler<RefundInfo> responseHandler = new GsonHttpResponseHandler<RefundInfo>(taskId, identification, RefundInfo.class);
		responseHandler.setShowLoading(false).setIsCallSuperRefreshUI(false);
		executeRequest(context, ORDERS_BUYER_REFUND_DELIVERY_RELATIVE_URL, refundInfo, responseHandler);
	}


	/**
	 * Opens a refund for one item, named by goodsId and skuId. refund_balance, refund_remark,
	 * refundVoucher and refundReason are copied as strings with no check. The reply is parsed into
	 * a RefundInfo.
	 */
	public static void orderBuyerRefund(final int taskId, final String identification, final Context context, String orderNo, String sell_shop_id, String goodsId, String skuId, String goods_type, String refundType, String refundReason, String refund_balance, String refund_remark, String refundVoucher) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setOrder_no(orderNo);
		refundInfo.setSell_shop_id(sell_shop_id);
		refundInfo.setGoods_id(goodsId);
		refundInfo.setSku_id(skuId);
		refundInfo.setGoods_type(goods_type);
		refundInfo.setRefund_type(refundType);
		refundInfo.setRefund_balance(refund_balance);
		refundInfo.setRefund_remark(refund_remark);
		refundInfo.setRefund_voucher(refundVoucher);
		refundInfo.setRefund_reason(refundReason);
		GsonHttpResponseHandler<RefundInfo> responseHandler = new GsonHttpResponseHandler<RefundInfo>(taskId, identification, RefundInfo.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_BUYER_REFUND_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * Places an order from the cart. The order lines go into order_data as the caller's list. The
	 * address is sent twice: as text (name, mobile, province, city, contry, address) and as ids
	 * (provinceId, cityId, areaId, addressId). place_order_id, cart_item_id, the verification code
	 * and the cookie are passed through unchanged.
	 */
	public static void orderBuyerAdd(final int taskId, final String identification, final Context context, String receiver_name, String receiver_mobile, String receiver_province, String receiver_city, String receiver_contry, String receiver_address,String cityId,String provinceId, String areaId, List<CartShopOrder> orderList, String addressId, String cartItemId, String verifyCode, String appCookie, String place_order_id) {
		CartShopOrder cartShopOrder = new CartShopOrder();
		cartShopOrder.setReceiver_name(receiver_name);
		cartShopOrder.setReceiver_mobile(receiver_mobile);
		cartShopOrder.setReceiver_province(receiver_province);
		cartShopOrder.setReceiver_city(receiver_city);
		cartShopOrder.setReceiver_contry(receiver_contry);
		cartShopOrder.setReceiver_address(receiver_address);
		cartShopOrder.setOrder_data(orderList);
		cartShopOrder.setAddress_id(addressId);
		cartShopOrder.setCity_id(cityId);
		cartShopOrder.setProvince_id(provinceId);
		cartShopOrder.setArea_id(areaId);
		cartShopOrder.setPlace_order_id(place_order_id);
		cartShopOrder.setCart_item_id(cartItemId);
		cartShopOrder.setFrom_where("1");

		cartShopOrder.setVerify_code(verifyCode);
		cartShopOrder.setApp_cookie(appCookie);
		// device_no comes from Util.getIMEI(context) and wid from the held user, so this call also
		// needs a user in GlobalHolder.
		cartShopOrder.setDevice_no(Util.getIMEI(context));
		cartShopOrder.setWid(GlobalHolder.getHolder().getUser().wid);
		GsonHttpResponseHandler<CartShopOrder> responseHandler = new GsonHttpResponseHandler<CartShopOrder>(taskId, identification, CartShopOrder.class);
		// This is the only call that sets an error class, so a failing reply is parsed into a
		// CartShopOrder too, not only a successful one. showLoading and isCallSuperRefreshUI are
		// both turned off in one chain.
		responseHandler.setErrorClazz(CartShopOrder.class).setShowLoading(false).setIsCallSuperRefreshUI(false);
		executeRequest(context, ORDERS_BUYER_ADD_RELATIVE_URL, cartShopOrder, responseHandler);
	}

	/**
	 * Asks for the payment methods of a payment or an order. global_pay arrives as an int and is
	 * sent as its decimal string, so 1 becomes "1". return_mode is fixed to "2", and the wid comes
	 * from the held user.
	 */
	public static void orderBuyerPaymentLists(final int taskId, final String identification, final Context context, int global_pay, String paymentNo, String orderNo, boolean isBeginnerProfit, String payModule, String sellShopId) {
		PaymentListParam paymentListParam = new PaymentListParam();
		paymentListParam.setWid(GlobalHolder.getHolder().getUser().wid);
		paymentListParam.setReturn_mode("2");
		paymentListParam.setGlobal_pay(String.valueOf(global_pay));
		paymentListParam.setPayment_no(paymentNo);
		paymentListParam.setOrder_no(orderNo);
		paymentListParam.setPay_module(payModule);
		paymentListParam.setSell_shop_id(sellShopId);
		// order_type is set to "2" only when isBeginnerProfit is true. With false, the field stays
		// as the new PaymentListParam had it.
		if (isBeginnerProfit) {
			paymentListParam.setOrder_type("2");
		}
		// The TypeToken subclass keeps the List<PayMethod> element type, so the reply can be
		// parsed into a typed list rather than untyped elements.
		GsonHttpResponseHandler<List<PayMethod>> responseHandler = new GsonHttpResponseHandler<List<PayMethod>>(taskId, identification, new TypeToken<List<PayMethod>>() {
		}.getType());
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_BUYER_PAYMENT_LISTS_RELATIVE_URL, paymentListParam, responseHandler);
	}

	/**
	 * Freight for a set of cart orders at one address. The AddressInfo's province, city and zone
	 * feed province_id, city_id and area_id, so addr must not be null. The reply is parsed into a
	 * List<CartShopOrder>.
	 */
	public static void orderBuyerWpFreight(final int taskId, final String identification, final Context context, AddressInfo addr, List<CartShopOrder> orderList, String goods_show) {
		CartShopOrder cartShopOrder = new CartShopOrder();
		cartShopOrder.setProvince_id(addr.getProvince());
		cartShopOrder.setCity_id(addr.getCity());
		cartShopOrder.setArea_id(addr.getZone());
		cartShopOrder.setOrder_data(orderList);
		cartShopOrder.setGoods_show(goods_show);
		GsonHttpResponseHandler<List<CartShopOrder>> responseHandler = new GsonHttpResponseHandler<List<CartShopOrder>>(taskId, identification, new TypeToken<List<CartShopOrder>>() {
		}.getType());
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_BUYER_WP_FREIGHT_RELATIVE_URL, cartShopOrder, responseHandler);
	}

	public static void orderStatistics(final int taskId, final String identification, final Context context) {
		BaseEntities obj = new BaseEntities();
		// The body is a new BaseEntities with no fields set here. The reply is parsed into an
		// OrdersStatisticsResp.
		GsonHttpResponseHandler<OrdersStatisticsResp> responseHandler = new GsonHttpResponseHandler<OrdersStatisticsResp>(taskId, identification, OrdersStatisticsResp.class, false);
		executeRequest(context, ORDERS_STATISTICS_RELATIVE_URL, obj, responseHandler);
	}


	/**
	 * Sends card_phone plus the payment and order numbers to the paySms path. It uses a PayOrder,
	 * while the other pay calls build a PayOrderParam. The reply is taken as a String.
	 */
	public static void orderSMS(final int taskId, final String identification, final Context context, String cardPhone, String payment_no, String order_no) {
		PayOrder pay_order = new PayOrder();
		pay_order.setPayment_no(payment_no);
		pay_order.setOrder_no(order_no);
		pay_order.setCard_phone(cardPhone);
		GsonHttpResponseHandler<String> responseHandler = new GsonHttpResponseHandler<String>(taskId, identification, String.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_PAY_SMS_RELATIVE_URL, pay_order, responseHandler);
	}


	/**
	 * Both builders for the "/order/pay" path set product_type and from_where to "1" and pass
	 * payModule through. This one adds wechat_id and parses the reply into a PayOrder.
	 */
	public static void orderWeChatAliPay(final int taskId, final String identification, final Context context, String payment_id,
										 String payment_type, String payment_name, String payment_no, String order_no, String payment_amount, String sell_shop_id,
										 String submit_shop_id, String wechat_id, String payModule) {
		PayOrderParam pay_order = new PayOrderParam();
		pay_order.setPayment_id(payment_id);
		pay_order.setPayment_type(payment_type);
		pay_order.setPayment_name(payment_name);
		pay_order.setPayment_no(payment_no);
		pay_order.setOrder_no(order_no);
		pay_order.setPayment_amount(payment_amount);
		pay_order.setSell_shop_id(sell_shop_id);
		pay_order.setSubmit_shop_id(submit_shop_id);
		pay_order.setWechat_id(wechat_id);
		pay_order.setProduct_type("1");
		pay_order.setFrom_where("1");
		pay_order.setPay_module(payModule);
		GsonHttpResponseHandler<PayOrder> responseHandler = new GsonHttpResponseHandler<PayOrder>(taskId, identification, PayOrder.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_PAY_RELATIVE_URL, pay_order, responseHandler);
	}


	/**
	 * Bank variant: it adds pro_id, pro_name and bank_type, and takes the reply as a String.
	 * Callers of the two pay methods therefore get different result types from the same path.
	 */
	public static void orderBankPay(final int taskId, final String identification, final Context context, String payment_id,
									String payment_type, String payment_name, String payment_no, String order_no, String payment_amount, String sell_shop_id,
									String submit_shop_id, String pro_id, String pro_name, String bankType, String payModule) {
		PayOrderParam pay_order = new PayOrderParam();
		pay_order.setPayment_id(payment_id);
		pay_order.setPayment_type(payment_type);
		pay_order.setPayment_name(payment_name);
		pay_order.setPayment_no(payment_no);
		pay_order.setOrder_no(order_no);
		pay_order.setPayment_amount(payment_amount);
		pay_order.setSell_shop_id(sell_shop_id);
		pay_order.setSubmit_shop_id(submit_shop_id);
		pay_order.setPro_id(pro_id);
		pay_order.setPro_name(pro_name);
		pay_order.setBank_type(bankType);
		pay_order.setProduct_type("1");
		pay_order.setFrom_where("1");
		pay_order.setPay_module(payModule);
		GsonHttpResponseHandler<String> responseHandler = new GsonHttpResponseHandler<String>(taskId, identification, String.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_PAY_RELATIVE_URL, pay_order, responseHandler);
	}

	/**
	 * Sends the code in card_vcode, together with payment_no, order_no and payModule, to the
	 * surePay path. The reply is taken as a String.
	 */
	public static void orderSurePay(final int taskId, final String identification, final Context context,
									String payment_no, String order_no, String card_vcode, String payModule) {
		PayOrderParam pay_order = new PayOrderParam();
		pay_order.setPayment_no(payment_no);
		pay_order.setOrder_no(order_no);
		pay_order.setCard_vcode(card_vcode);
		pay_order.setPay_module(payModule);
		GsonHttpResponseHandler<String> responseHandler = new GsonHttpResponseHandler<String>(taskId, identification, String.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_BUYER_SURE_PAY_RELATIVE_URL, pay_order, responseHandler);
	}

	/**
	 * Looks up the orders under one payment_no; the reply is parsed into a PaymentOrdersResponse.
	 */
	public static void orderPaymentOrderList(final int taskId, final String identification, final Context context, String payment_no) {
		PayOrder payOrder = new PayOrder();
		payOrder.setPayment_no(payment_no);
		GsonHttpResponseHandler<PaymentOrdersResponse> responseHandler = new GsonHttpResponseHandler<PaymentOrdersResponse>(taskId, identification, PaymentOrdersResponse.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_BUYER_PAYMENT_ORDER_LIST_RELATIVE_URL, payOrder, responseHandler);
	}

	/**
	 * Commission lookup for one goods item at one seller. isTuanGou is stored through setType, and
	 * is_wp is passed through unchanged.
	 */
	public static void commissionInfo(int taskId, String identification, Context context,
									  String goods_id, String sell_shop_id, String is_wp, String isTuanGou) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setGoods_id(goods_id);
		orderInfo.setSell_shop_id(sell_shop_id);
		orderInfo.setIs_wp(is_wp);
		orderInfo.setType(isTuanGou);
		GsonHttpResponseHandler<ShopCommission> responseHandler = new GsonHttpResponseHandler<ShopCommission>(taskId, identification, ShopCommission.class);
		responseHandler.setShowLoading(false);
		executeRequest(context, ORDERS_COMMISSION_INFO_RELATIVE_URL, orderInfo, responseHandler);
	}

	/**
	 * Calls the refund-permission path for one order item, named by goods and sku. The handler is
	 * typed Object, so callers get an untyped result. showLoading and isCallSuperRefreshUI are
	 * both off.
	 */
	public static void checkRefundPermission(int taskId, String identification, Context context, String goodsId,
											 String sellId, String orderNo, String skuId) {
		RefundInfo refundInfo = new RefundInfo();
		refundInfo.setOrder_no(orderNo);
		refundInfo.setSell_shop_id(sellId);
		refundInfo.setGoods_id(goodsId);
		refundInfo.setSku_id(skuId);
		GsonHttpResponseHandler<Object> responseHandler = new GsonHttpResponseHandler<Object>(taskId, identification, Object.class);
		responseHandler.setShowLoading(false).setIsCallSuperRefreshUI(false);
		OrderRestUsage.executeRequest(context, ORDERS_BUYER_CHECK_REFUND_PERMISSION_RELATIVE_URL, refundInfo, responseHandler);
	}

	/**
	 * Sends identity data for one order: the id number, the front and back photo values as
	 * strings, and the receiver name, along with order_no and sell_shop_id. The reply is taken as
	 * a String with showLoading off.
	 */
	public static void updateOrderIdentityInfo(int taskId, String identification, Context context,
											   String orderNo, String sellShopId, String idNum, String photoFront, String photoBack,
											   String receiverName) {
		OrderIdentityInfoParam orderIdentityInfoParam = new OrderIdentityInfoParam();
		orderIdentityInfoParam.setOrder_no(orderNo);
		orderIdentityInfoParam.setSell_shop_id(sellShopId);
		orderIdentityInfoParam.setId_num(idNum);
		orderIdentityInfoParam.setPhoto_front(photoFront);
		orderIdentityInfoParam.setPhoto_back(photoBack);
		orderIdentityInfoParam.setReceiver_name(receiverName);
		GsonHttpResponseHandler<String> responseHandler = new GsonHttpResponseHandler<String>(taskId, identification, String.class);
		responseHandler.setShowLoading(false);
		OrderRestUsage.executeRequest(context, ORDERS_UPDATE_ORDER_IDENTITY_INFO_RELATIVE_URL, orderIdentityInfoParam, responseHandler);
	}
}
