/*
 * Builds and sends the order requests for both the seller side and the buyer (微店) side, each as
 * one static call that fills a request entity, picks a relative path and passes both with a
 * GsonHttpResponseHandler to the inherited executeRequest. Most seller calls use the /orders/...
 * paths with shop_id, and most buyer calls use the /order/... paths with sell_shop_id or the held
 * user's wid. Some methods build their own handler from taskId, tag and the expected response
 * type, while others take a handler from the caller, who then owns all result handling. The class
 * keeps no state of its own besides path and code constants. The only shared state it reads is the
 * current user held by GlobalHolder, which some methods null-check and others do not.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.AddressInfo;
import com.wellatra.indiana.entities.BaseEntities;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.ContactInfo;
import com.hs.yjseller.entities.OrderIdentityInfoParam;
import com.wellatra.indiana.entities.OrderInfo;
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
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Every method is static and returns void, so a result can only arrive through the
 * GsonHttpResponseHandler given to executeRequest. Where the method builds that handler, the
 * caller matches the reply by taskId and tag.
 */
public class OrderRestUsage extends BaseV2RestUsage{
    
    /**
     * Each path constant is passed unchanged to executeRequest as its second argument. The
     * /orders/... group here serves the seller side and the /order/... group further down serves
     * the buyer side.
     */
    private final static String ORDERS_LISTS_RELATIVE_URL = "/orders/lists";
    /**
     * Used by both searchOrderRefundLists overloads, which differ only in the entity they send and
     * the filters they set.
     */
    private final static String ORDERS_REFUNDLISTS_RELATIVE_URL = "/orders/refundLists";
    /** 卖家关闭订单 **/
    private final static String ORDERS_CLOSE_RELATIVE_URL = "/orders/close";
    /** 编辑运费 **/
    private final static String ORDERS_EDITFREIGHT_RELATIVE_URL = "/orders/editFreight";
    /**保存收货信息**/
    private final static String ORDERS_EDIT_ADDRESS_RELATIVE_URL = "/orders/editAddress";
    /** 删除订单 **/
    private final static String ORDERS_DELETE_RELATIVE_URL = "/orders/delete";
    /*** 删除退货订单 **/
    private final static String ORDERS_DELETE_REFUND_RELATIVE_URL = "/orders/deleteRefund";
    /** 卖家确认退款 **/
    private final static String ORDERS_CONFIRMREFUND_RELATIVE_URL = "/orders/confirmRefund";
    /** 同意退款 **/
    private final static String ORDERS_AGREEREFUND_RELATIVE_URL = "/orders/agreeRefund";
    /** 拒绝退款 **/
    private final static String ORDERS_REFUSEREFUND_RELATIVE_URL = "/orders/refuseRefund";
    /** 卖家确认收货 **/
    private final static String ORDERS_REMIND_REFUND_DELIVERY_RELATIVE_URL = "/orders/remindRefundDelivery";
    /** 无需退货确认收货 **/
    private final static String ORDERS_EDITWITHOUTDELIVERY_RELATIVE_URL = "/orders/editWithoutDelivery";
    /** 订单详情 **/
    private final static String ORDERS_DETAIL_RELATIVE_URL = "/orders/detail";
    /** 发货 **/
    private final static String ORDERS_DELIVERY_RELATIVE_URL = "/orders/delivery";
    /** 判断买家有没有添加卖家 **/
    private final static String ORDERS_CHECK_CONTACT_RELATIVE_URL = "/orders/checkContact";
    /** 佣金信息 **/
    private final static String ORDERS_COMMISSION_INFO_RELATIVE_URL = "/orders/getCommission";
    
    //微店
    /** 订单列表 **/
    private final static String ORDERS_BUYER_LIST_RELATIVE_URL = "/order/list";
    /** 取消订单 **/
    private final static String ORDERS_BUYER_CANCEL_RELATIVE_URL = "/order/cancel";
    /** 删除订单 **/
    private final static String ORDERS_BUYER_DELETE_RELATIVE_URL = "/order/delete";
    /** 延长订单收货时间 **/
    private final static String ORDERS_BUYER_EXTEND_RECEIPT_RELATIVE_URL = "/order/extendReceipt";
    /** 订单催发货 **/
    private final static String ORDERS_BUYER_REMIND_DELIVERY_RELATIVE_URL = "/order/remindDelivery";
    /** 确认收货 **/
    private final static String ORDERS_BUYER_CONFIRM_RECEIPT_RELATIVE_URL = "/order/confirmReceipt";
    /** 撤销退货 **/
    private final static String ORDERS_BUYER_CANCEL_REFUND_RELATIVE_URL = "/order/cancelRefund";
    /** 卖家无需退货，买家退货 **/
    private final static String ORDERS_BUYER_REFUND_WITHOUT_DELIVERY_RELATIVE_URL = "/order/refundWithoutDelivery";
    /** 删除退货订单 **/
    private final static String ORDERS_BUYER_DELETE_REFUND_RELATIVE_URL = "/order/deleteRefund";
    /** 微店确认支付 **/
    private final static String ORDERS_BUYER_SURE_PAY_RELATIVE_URL = "/order/surePay";
    /** 获取微店支持的支付方式 **/
    private final static String ORDERS_BUYER_PAYMENT_LISTS_RELATIVE_URL = "/order/paymentLists";
    /** 检查退货权限 **/
    private final static String ORDERS_BUYER_CHECK_REFUND_PERMISSION_RELATIVE_URL = "/order/checkRefundPermission";
    /** 订单详情 **/
    private final static String ORDERS_BUYER_DETAIL_RELATIVE_URL = "/order/detail";
    /** 退货单填写物流信息退货 **/
    private final static String ORDERS_BUYER_REFUND_DELIVERY_RELATIVE_URL = "/order/refundDelivery";
    /** 订单申请退货，退款 **/
    private final static String ORDERS_BUYER_REFUND_RELATIVE_URL = "/order/refund";
    /** 下单 **/
    private final static String ORDERS_BUYER_ADD_RELATIVE_URL = "/v2/order/add";
    /** 订单支付 **/
    private final static String ORDERS_PAY_RELATIVE_URL = "/order/pay";
    /** 订单短信支付 **/
    private final static String ORDERS_PAY_SMS_RELATIVE_URL = "/order/paySms";
    /** 多个订单合并支付（微店聚合支付） **/
    private final static String ORDERS_BUYER_PAYMENT_ORDER_LIST_RELATIVE_URL = "/order/paymentOrderList";
    /** 微店品运费**/
    private final static String ORDERS_WPFREIGHT_RELATIVE_URL = "/order/wpFreight";
    /*** 统计 **/
    private final static String ORDERS_STATISTICS_RELATIVE_URL = "/order/statistics";
    /** 修改订单身份证信息 **/
    private final static String ORDERS_UPDATE_ORDER_IDENTITY_INFO_RELATIVE_URL = "/order/updateOrderIdentityInfo";

    /**
     * Both codes are kept as strings, so any comparison must use the string form "200016", not the
     * number. Neither constant is read anywhere in this class.
     */
    public static final String ERROR_CODE_ORDER_DIALOG = "200016";
    public static final String ERROR_CODE_ORDER_ADD_CUSTOMS = "300001";
    
    /***获取订单列表**/
    public static void searchUserOrderList(int taskId,String tag,Context context,String userId,String yunjieId,String wechatId,String pagenum){
        // shop_id comes from the user in GlobalHolder when one is held. When no user is held,
        // shop_id is left unset rather than the call failing, so the request still goes out
        // without a shop.
        OrderInfoParam orderInfoParam = new OrderInfoParam();
        if(GlobalHolder.getHolder().getUser() != null){
            orderInfoParam.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }
        
        // Filters the list to one customer. Each of the three ids may be null and is set as given,
        // with no check.
        orderInfoParam.setUser_id(userId);
        orderInfoParam.setYunjie_id(yunjieId);
        orderInfoParam.setWechat_id(wechatId);
        // page_num is the caller's string as given, and the next line always fixes the page size
        // to "4", whatever the caller wants.
        orderInfoParam.setPage_num(pagenum);
        //默认可以不设置
        orderInfoParam.setPage_size("4");
        
        
        // The anonymous TypeToken subclass keeps the generic argument ResponseObj<OrderInfo> at
        // runtime, which a plain class literal cannot express because of type erasure. The handler
        // receives this Type as the shape of the reply.
        Type clazz = new TypeToken<ResponseObj<OrderInfo>>(){}.getType();

        // The list and detail queries in this class pass false as the fourth handler argument in
        // the same way.
        executeRequest(context, ORDERS_LISTS_RELATIVE_URL, orderInfoParam, new GsonHttpResponseHandler(taskId, tag, clazz,false));
    } 
    
    
    /***获取订单列表**/
    public static void searchOrderList(int taskId,String tag,Context context,int activetype,String status,String pagenum,String search_uname,String search_mobile){
        OrderInfoParam orderInfoParam = new OrderInfoParam();
        if(GlobalHolder.getHolder().getUser() != null){
            orderInfoParam.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }
        // active_type is a primitive int and is set every time, so 0 goes out as a real value and
        // not as an absent one.
        orderInfoParam.setActive_type(activetype);
        orderInfoParam.setStatus(status);
        orderInfoParam.setPage_num(pagenum);
        //默认可以不设置
        orderInfoParam.setPage_size("4");
        // The search name and mobile are optional. The six-argument overload passes null for both.
        orderInfoParam.setSearch_uname(search_uname);
        orderInfoParam.setSearch_mobile(search_mobile);
        
        
        Type clazz = new TypeToken<ResponseObj<OrderInfo>>(){}.getType();

        executeRequest(context, ORDERS_LISTS_RELATIVE_URL, orderInfoParam, new GsonHttpResponseHandler(taskId, tag, clazz,false));
    } 

    /***获取订单列表**/
    public static void searchOrderList(int taskId,String tag,Context context,int activetype,String status,String pagenum) {
        // For example, searchOrderList(1, "t", ctx, 2, "1", "3") sends active_type 2, status "1",
        // page_num "3", and null for both search fields.
        searchOrderList(taskId, tag, context, activetype, status, pagenum, null, null);
    }
    
    /***获取订单列表**/
    public static void searchOrderList(int taskId,String tag,Context context,int activetype,String pagenum,String search_uname,String search_mobile) {
        // Java picks this overload by argument count. Seven arguments mean a page plus the two
        // search fields, so status is filled with null here.
        searchOrderList(taskId, tag, context, activetype, null, pagenum, search_uname, search_mobile);
    }
    
    
    /***获取退货订单列表**/
    public static void searchOrderRefundLists(int taskId,String tag,Context context,String pagenum,String search_uname,String search_mobile){
        
        // This overload sends an OrderInfo, where the other sends an OrderInfoParam. Both fix the
        // page size to "5", not the "4" used by the order lists.
        OrderInfo orderInfo = new OrderInfo();
        if(GlobalHolder.getHolder().getUser() != null){
            orderInfo.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }
        orderInfo.setPage_num(pagenum);
        //默认可以不设置
        orderInfo.setPage_size("5");
        orderInfo.setSearch_uname(search_uname);
        orderInfo.setSearch_mobile(search_mobile);
       
        
        // The reply is read with the same ResponseObj<OrderInfo> shape as the order lists.
        Type clazz = new TypeToken<ResponseObj<OrderInfo>>(){}.getType();

        executeRequest(context, ORDERS_REFUNDLISTS_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler(taskId, tag, clazz,false)); 
    }
    
    
    /***获取退货订单列表**/
    public static void searchOrderRefundLists(int taskId,String tag,Context context,int activeType,String pagenum,String userId,String yunjieId,String wechatId){
        // Applies the same shop_id null guard as the other seller lists, then filters by the
        // customer ids, as searchUserOrderList does.
        OrderInfoParam orderInfoparam = new OrderInfoParam();
        if(GlobalHolder.getHolder().getUser() != null){
            orderInfoparam.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        }
        
        orderInfoparam.setPage_num(pagenum);
        //默认可以不设置
        orderInfoparam.setPage_size("5");
        orderInfoparam.setUser_id(userId);
        orderInfoparam.setYunjie_id(yunjieId);
        orderInfoparam.setWechat_id(wechatId);
        
        // Uses the same refund path and response type as the other overload, so callers of both
        // get the same reply shape.
        Type clazz = new TypeToken<ResponseObj<OrderInfo>>(){}.getType();

        executeRequest(context, ORDERS_REFUNDLISTS_RELATIVE_URL, orderInfoparam, new GsonHttpResponseHandler(taskId, tag, clazz,false)); 
    }
    
    
    /***关闭订单**/
    public static void closeOrder(String shopId,String orderNo,Context context,GsonHttpResponseHandler gsonHttpResponseHandler){
        // The caller passes the shop id explicitly, so nothing is read from GlobalHolder. The
        // caller's handler receives the result unchanged.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setShop_id(shopId);
        orderInfo.setOrder_no(orderNo);
        
        executeRequest(context, ORDERS_CLOSE_RELATIVE_URL, orderInfo, gsonHttpResponseHandler);

    }
    
    
    /***删除订单**/
    public static void delete(String shopId,String orderNo,Context context,GsonHttpResponseHandler gsonHttpResponseHandler){
        // Same body as closeOrder (shop id and order number) but sent to the delete path.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setShop_id(shopId);
        orderInfo.setOrder_no(orderNo);
        
        executeRequest(context, ORDERS_DELETE_RELATIVE_URL, orderInfo, gsonHttpResponseHandler);
    }
    
    
    /**删除退货订单**/
    public static void deleteRefund(String shopId,String orderNo,String refundNo,Context context,GsonHttpResponseHandler gsonHttpResponseHandler){
        // A refund is identified by three values here: shop, order and refund number. All three go
        // into one RefundInfo.
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setShop_id(shopId);
        refundInfo.setOrder_no(orderNo);
        refundInfo.setRefund_no(refundNo);
 
        executeRequest(context, ORDERS_DELETE_REFUND_RELATIVE_URL, refundInfo, gsonHttpResponseHandler);
    }
    
    
    /***退货确认**/
    public static void confirmOrderRefund(String shopId,String orderNo,Context context,GsonHttpResponseHandler gsonHttpResponseHandler){
        // Posts to the same confirm-refund path as confirmRefund below. The only difference is
        // that this one sets no refund_no.
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setShop_id(shopId);
        refundInfo.setOrder_no(orderNo);
        
        executeRequest(context, ORDERS_CONFIRMREFUND_RELATIVE_URL, refundInfo, gsonHttpResponseHandler);
    }
    
    
    /***退货确认**/
    public static void confirmRefund(String shopId,String orderNo,String refundNo,Context context,GsonHttpResponseHandler gsonHttpResponseHandler){
        // The full form of the refund confirmation, carrying the refund number as well as the shop
        // and order.
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setShop_id(shopId);
        refundInfo.setOrder_no(orderNo);
        refundInfo.setRefund_no(refundNo);
        
        executeRequest(context, ORDERS_CONFIRMREFUND_RELATIVE_URL, refundInfo, gsonHttpResponseHandler);
    }
    
    /**同意退货**/
    public static void agreeRefund(String shopId,String orderNo,String refundNo,String addressId,Context context,GsonHttpResponseHandler gsonHttpResponseHandler){
        // address_id travels with the refund ids and is set as given, with no check.
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setShop_id(shopId);
        refundInfo.setOrder_no(orderNo);
        refundInfo.setRefund_no(refundNo); 
        refundInfo.setAddress_id(addressId);
        
        executeRequest(context, ORDERS_AGREEREFUND_RELATIVE_URL, refundInfo, gsonHttpResponseHandler);
    }
    
    /**拒绝退货**/
    public static void refuseRefund(int taskId,String tag,Context context,String shopId,String orderNo,String refundNo,String refundType,String rejectreason){
        // refund_type and reject_reason are sent along with the three ids. The handler built here
        // expects the reply as a plain String.
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setShop_id(shopId);
        refundInfo.setOrder_no(orderNo);
        refundInfo.setRefund_no(refundNo); 
        refundInfo.setRefund_type(refundType);
        refundInfo.setReject_reason(rejectreason);
        
        executeRequest(context,ORDERS_REFUSEREFUND_RELATIVE_URL,refundInfo, new GsonHttpResponseHandler(taskId, tag,String.class)); 
    }
    
    /***无需退货确认**/
    public static void editWithoutDelivery(String shopId,String orderNo,Context context,GsonHttpResponseHandler gsonHttpResponseHandler){
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setShop_id(shopId);
        orderInfo.setOrder_no(orderNo);
        // return_mode is always fixed to "1", so the caller cannot choose any other mode.
        orderInfo.setReturn_mode("1");
        
        executeRequest(context, ORDERS_EDITWITHOUTDELIVERY_RELATIVE_URL, orderInfo, gsonHttpResponseHandler);
    }

    
    /***确认收货**/
    public static void remindRefundDelivery(String shopId,String refundNo,Context context,GsonHttpResponseHandler gsonHttepResponseHandler){
        // Only shop_id and refund_no are set. No order number is sent on this path.
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setShop_id(shopId);
        refundInfo.setRefund_no(refundNo);
        
        executeRequest(context, ORDERS_REMIND_REFUND_DELIVERY_RELATIVE_URL, refundInfo, gsonHttepResponseHandler);
    }
    
    /***判断买家有没有加卖家**/
    public static void checkContact(int taskId,String tag,Context context,String wpaid){
        // This overload builds its own ContactInfo handler with setShowLoading(false). The
        // overload below sends the same body through the caller's handler instead.
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setWp_aid(wpaid);
       
        executeRequest(context, ORDERS_CHECK_CONTACT_RELATIVE_URL, contactInfo, new GsonHttpResponseHandler(taskId, tag,ContactInfo.class).setShowLoading(false)); 
    }
    
    /***判断买家有没有加卖家**/
    public static void checkContact(String wpaid,Context context,GsonHttpResponseHandler gsonHttepResponseHandler){
        // Same request as the overload above. How loading and results are handled depends entirely
        // on the handler the caller supplies.
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setWp_aid(wpaid);
       
        executeRequest(context, ORDERS_CHECK_CONTACT_RELATIVE_URL, contactInfo, gsonHttepResponseHandler); 
    }
    
    /**编辑运费**/
    public static void editFreight(int taskId,String tag,Context context,String shopId,String orderNo,String orderFreightBalance){
        // order_freight_balance is the caller's string, sent untouched. Any formatting or checking
        // of the amount must happen before this call.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setShop_id(shopId);
        orderInfo.setOrder_no(orderNo);
        orderInfo.setOrder_freight_balance(orderFreightBalance);
       
        executeRequest(context, ORDERS_EDITFREIGHT_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler(taskId, tag,String.class)); 
    }
    
    /**编辑收货地址**/
    public static void editAddress(int taskId,String tag,Context context,String orderNo,String receiverName,String receiverMobile,String receiverProvince,String receiverCity,String receiverContry,String receiverAddress){
        // Unlike editFreight, no shop id is set here. The entity's field receiver_contry is filled
        // from receiverContry under that same spelling.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrder_no(orderNo);
        orderInfo.setReceiver_name(receiverName);
        orderInfo.setReceiver_mobile(receiverMobile);
        orderInfo.setReceiver_province(receiverProvince);
        orderInfo.setReceiver_city(receiverCity);
        orderInfo.setReceiver_contry(receiverContry);
        orderInfo.setReceiver_address(receiverAddress);
        
       
        executeRequest(context, ORDERS_EDIT_ADDRESS_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler(taskId, tag,String.class).setShowLoading(false)); 
    }
    
    /**发货**/
    public static void delivery(int taskId,String tag,Context context,String shopId,String orderNo,String orderDeliveryNo,String deliveryCompanyName,String deliveryCompanyCode){
        // The waybill number and both courier fields are set as given. The reply is parsed as an
        // OrderInfo, and the handler is built with setShowLoading(false).
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setShop_id(shopId);
        orderInfo.setOrder_no(orderNo);
        orderInfo.setOrder_delivery_no(orderDeliveryNo);
        orderInfo.setDelivery_company_name(deliveryCompanyName);
        orderInfo.setDelivery_company_code(deliveryCompanyCode);
       
        executeRequest(context, ORDERS_DELIVERY_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler(taskId, tag,OrderInfo.class).setShowLoading(false)); 
    }
    
    /**订单详情**/
    public static void detail(int taskId,String tag,Context context,String orderNo){
        // Only order_no is sent. The reply is parsed as a single OrderInfo, not the ResponseObj
        // list wrapper that the list queries use.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrder_no(orderNo);
        
        executeRequest(context, ORDERS_DETAIL_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler(taskId, tag,OrderInfo.class,false)); 
    }
    
    
    //**微店接口**/
    
    /**订单明细**/
    public static void detailRefund(int taskId,String tag,Context context,String orderNo,String refundNo){
        // Posts to the same /orders/detail path as detail, adding refund_no, and also parses the
        // reply as OrderInfo.
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setOrder_no(orderNo);
        refundInfo.setRefund_no(refundNo);
        
        executeRequest(context, ORDERS_DETAIL_RELATIVE_URL, refundInfo, new GsonHttpResponseHandler(taskId, tag,OrderInfo.class,false)); 
    }
    
    /***微店订单列表**/
    public static void orderBuyerList(int taskId,String tag,Context context,String status,String pagenum){
      // This reads getUser().wid with no null guard, unlike the seller lists. A user must
      // therefore be held in GlobalHolder before the call, or a NullPointerException is thrown
      // here.
      OrderInfo orderInfo = new OrderInfo();
      orderInfo.setWid(GlobalHolder.getHolder().getUser().wid);
      orderInfo.setStatus(status);
      orderInfo.setPage_num(pagenum);
      // from_where is always "1", and no page size is set by this method.
      orderInfo.setFrom_where("1");
      
      Type clazz = new TypeToken<ResponseObj<OrderInfo>>(){}.getType();

      executeRequest(context, ORDERS_BUYER_LIST_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler(taskId, tag, clazz,false)); 
    }
    
    /**微店-取消订单 **/
    public static void orderBuyerCancel(Context context,String sell_shop_id,String order_no,String order_cancel_type,GsonHttpResponseHandler gsonHttpResponseHandler){
       // Only this buyer action uses OrderInfoParam. The neighbouring buyer actions send an
       // OrderInfo.
       OrderInfoParam orderInfoParam = new OrderInfoParam();
       orderInfoParam.setSell_shop_id(sell_shop_id);
       orderInfoParam.setOrder_no(order_no);
       orderInfoParam.setOrder_cancel_type(order_cancel_type);
       
       
       executeRequest(context, ORDERS_BUYER_CANCEL_RELATIVE_URL, orderInfoParam, gsonHttpResponseHandler);
    }
    
    //确认收货
    public static void orderBuyerConfirmReceipt(Context context,String sell_shop_id,String order_no,GsonHttpResponseHandler gsonHttpResponseHandler){
       // The seller shop and order number are enough for the receipt confirmation. The caller's
       // handler receives the reply.
       OrderInfo orderInfo = new OrderInfo();
       orderInfo.setSell_shop_id(sell_shop_id);
       orderInfo.setOrder_no(order_no);
       
       executeRequest(context, ORDERS_BUYER_CONFIRM_RECEIPT_RELATIVE_URL, orderInfo, gsonHttpResponseHandler);
    }
    
    //删除订单
    public static void orderBuyerDel(Context context,String sell_shop_id,String order_no,GsonHttpResponseHandler gsonHttpResponseHandler){
      // wid is read from the held user with no null guard, so this has the same precondition as
      // orderBuyerList.
      OrderInfo orderInfo = new OrderInfo();
      orderInfo.setSell_shop_id(sell_shop_id);
      orderInfo.setOrder_no(order_no);
      orderInfo.setWid(GlobalHolder.getHolder().getUser().wid);
      
      executeRequest(context, ORDERS_BUYER_DELETE_RELATIVE_URL, orderInfo, gsonHttpResponseHandler);
    }
    
    /**微店-延长订单**/
    public static void orderBuyerExtendReceipt(Context context,String sell_shop_id,String order_no,GsonHttpResponseHandler gsonHttpResponseHandler){
      // The body matches orderBuyerConfirmReceipt; only the path differs.
      OrderInfo orderInfo = new OrderInfo();
      orderInfo.setSell_shop_id(sell_shop_id);
      orderInfo.setOrder_no(order_no);
      
      executeRequest(context, ORDERS_BUYER_EXTEND_RECEIPT_RELATIVE_URL, orderInfo, gsonHttpResponseHandler);
    }
    
    /***催发货**/
    public static void orderBuyerRemindDelivery(Context context,String sell_shop_id,String order_no,GsonHttpResponseHandler gsonHttpResponseHandler){
       // Sends the same two fields as orderBuyerExtendReceipt, to the remind-delivery path.
       OrderInfo orderInfo = new OrderInfo();
       orderInfo.setSell_shop_id(sell_shop_id);
       orderInfo.setOrder_no(order_no);
       
       executeRequest(context, ORDERS_BUYER_REMIND_DELIVERY_RELATIVE_URL, orderInfo, gsonHttpResponseHandler);
    }
    
    
    /**微店-撤销退货**/
    public static void orderBuyerCancelRefund(Context context,String sell_shop_id,String order_no,String refund_no,GsonHttpResponseHandler gsonHttpResponseHandler){
       // The refund is named by the seller shop, the order and the refund number together.
       RefundInfo refundInfo = new RefundInfo();
       refundInfo.setSell_shop_id(sell_shop_id);
       refundInfo.setOrder_no(order_no);
       refundInfo.setRefund_no(refund_no);
       
       executeRequest(context, ORDERS_BUYER_CANCEL_REFUND_RELATIVE_URL, refundInfo, gsonHttpResponseHandler);
    }
    
    /**微店-异常订单**/
    public static void orderBuyerRefundWithoutDelivery(Context context,String sell_shop_id,String refund_no,GsonHttpResponseHandler gsonHttpResponseHandler){
     // Only sell_shop_id and refund_no are set. No order number is sent.
     RefundInfo refundInfo = new RefundInfo();
     refundInfo.setSell_shop_id(sell_shop_id);
     refundInfo.setRefund_no(refund_no);
     
     executeRequest(context, ORDERS_BUYER_REFUND_WITHOUT_DELIVERY_RELATIVE_URL, refundInfo, gsonHttpResponseHandler);
    }
    
    /**微店-删除退货订单**/
    public static void orderBuyerDeleteRefund(Context context,String sell_shop_id,String order_no,String refund_no,GsonHttpResponseHandler gsonHttpResponseHandler){
      // Sends the same three ids as orderBuyerCancelRefund, to the delete-refund path.
      RefundInfo refundInfo = new RefundInfo();
      refundInfo.setSell_shop_id(sell_shop_id);
      refundInfo.setRefund_no(refund_no);
      refundInfo.setOrder_no(order_no);
      
      executeRequest(context,ORDERS_BUYER_DELETE_REFUND_RELATIVE_URL, refundInfo, gsonHttpResponseHandler); 
    
    }
    
    /**微店-订单明细页面用**/
    public static void orderBuyerDetail(int taskId,String tag,Context context,String orderNo,String sellShopId){
        // Posts to the /orders/detail path with sell_shop_id added. The reply is parsed as
        // OrderInfo, with setShowLoading(false).
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrder_no(orderNo);
        orderInfo.setSell_shop_id(sellShopId);
        
        executeRequest(context, ORDERS_DETAIL_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler(taskId, tag,OrderInfo.class).setShowLoading(false)); 
    }
    
    /**订单退货明细**/
    public static void orderBuyerRefundDetail(int taskId,String tag,Context context,String orderNo,String refundNo,String sellShopId){
        // Same path and reply type as orderBuyerDetail, with refund_no also set.
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setOrder_no(orderNo);
        refundInfo.setRefund_no(refundNo);
        refundInfo.setSell_shop_id(sellShopId);
        
        executeRequest(context, ORDERS_DETAIL_RELATIVE_URL, refundInfo, new GsonHttpResponseHandler(taskId, tag,OrderInfo.class).setShowLoading(false)); 
    }
    
    /**微店- 退货**/
    public static void orderBuyerRefundDelivery(int taskId,String tag,Context context,String orderNo,String sellShopId,String refundno,String deliveryNo,String deliveryCompanyName,String deliveryCompanyCode){
        // The buyer fills in the courier and waybill for a refund already under way. The refund is
        // named by order_no, refund_no and sell_shop_id.
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setOrder_no(orderNo);
        refundInfo.setRefund_no(refundno);
        refundInfo.setSell_shop_id(sellShopId);
        refundInfo.setDelivery_no(deliveryNo);
        refundInfo.setDelivery_company_code(deliveryCompanyCode);
        refundInfo.setDelivery_company_name(deliveryCompanyName);
        
        // mode is always "1" on this path, so the caller cannot change it.
        refundInfo.setMode("1");
        
        
        // Each chained setter returns the handler, which is what lets setShowLoading(false) and
        // setIsCallSuperRefreshUI(false) be chained inside the call. The reply is parsed as
        // RefundInfo.
        executeRequest(context, ORDERS_BUYER_REFUND_DELIVERY_RELATIVE_URL, refundInfo, new GsonHttpResponseHandler(taskId, tag,RefundInfo.class).setShowLoading(false).setIsCallSuperRefreshUI(false)); 
    }
    
    /**订单申请退货退款**/
    public static void orderBuyerRefund(int taskId,String tag,Context context,String orderNo,String sellShopId,String goodsId,String skuId,String goodsType,
            String refundType,String refundReason,String refundBalance,String refundRemark,String refundVoucher){
        // All ten values are strings set as given, with no check. refund_balance and
        // refund_voucher in particular go out exactly as the caller formats them.
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setOrder_no(orderNo);
        refundInfo.setSell_shop_id(sellShopId);
        refundInfo.setGoods_id(goodsId);
        refundInfo.setSku_id(skuId);
        refundInfo.setGoods_type(goodsType);
        refundInfo.setRefund_type(refundType);
        refundInfo.setRefund_balance(refundBalance);
        refundInfo.setRefund_remark(refundRemark);
        refundInfo.setRefund_voucher(refundVoucher);
        refundInfo.setRefund_reason(refundReason);
        
       
        executeRequest(context, ORDERS_BUYER_REFUND_RELATIVE_URL, refundInfo, new GsonHttpResponseHandler(taskId, tag,RefundInfo.class).setShowLoading(false)); 
    }
    
    /**提交订单**/
    public static void orderBuyerAdd(int taskId,String tag,Context context,String receiverName,String receiverMobile,String receiverProvince,String receiverCity,String receiverContry,String receiverAddress,String cityId,String provinceId,String areaId,
            List<CartShopOrder> CartShopOrderList,String addressId,String cartItemId,String verifyCode,String appCookie,String placeOrderId){
        // A single CartShopOrder acts as the envelope. The receiver and region fields sit on it
        // directly, and the caller's per-shop CartShopOrder items go inside it as order_data.
        CartShopOrder cartShopOrder = new CartShopOrder();
        cartShopOrder.setReceiver_name(receiverName);
        cartShopOrder.setReceiver_mobile(receiverMobile);
        cartShopOrder.setReceiver_province(receiverProvince);
        cartShopOrder.setReceiver_city(receiverCity);
        cartShopOrder.setReceiver_contry(receiverContry);
        cartShopOrder.setReceiver_address(receiverAddress);
        // The caller's list is handed to the envelope as it is. Whether it is copied depends on
        // CartShopOrder.
        cartShopOrder.setOrder_data(CartShopOrderList);
        cartShopOrder.setAddress_id(addressId);
        cartShopOrder.setCity_id(cityId);
        cartShopOrder.setProvince_id(provinceId);
        cartShopOrder.setArea_id(areaId);
        cartShopOrder.setPlace_order_id(placeOrderId);
        cartShopOrder.setCart_item_id(cartItemId);
        // from_where is always "1", as on the buyer list and both pay calls.
        cartShopOrder.setFrom_where("1");
        cartShopOrder.setVerify_code(verifyCode);
        cartShopOrder.setApp_cookie(appCookie);
        // The context is also used here, through Util.getIMEI, to fill device_no. That makes the
        // context a required input beyond sending the request.
        cartShopOrder.setDevice_no(Util.getIMEI(context));
        // wid is read from the held user with no null guard, so placing an order needs a user held
        // in GlobalHolder.
        cartShopOrder.setWid(GlobalHolder.getHolder().getUser().wid);

        // CartShopOrder is passed both as the success type and, through setErrorClazz, as the
        // error type.
        executeRequest(context, ORDERS_BUYER_ADD_RELATIVE_URL, cartShopOrder, new GsonHttpResponseHandler(taskId, tag,CartShopOrder.class).setErrorClazz(CartShopOrder.class).setShowLoading(false).setIsCallSuperRefreshUI(false)); 

    }
    
    /**获取微店支持的支付方式**/
    public static void orderBuyerPaymentLists(int taskId,String tag,Context context,int globalPay,String paymentNo,String orderNo,boolean isBeginnerProfit,String payModule){
        
        // wid comes from the held user with no null guard. return_mode is always "2" here, whereas
        // editWithoutDelivery uses "1".
        PaymentListParam paymentListParam = new PaymentListParam();
        paymentListParam.setWid(GlobalHolder.getHolder().getUser().wid);
        paymentListParam.setReturn_mode("2");
        // String.valueOf converts the int as it stands: 1 becomes "1" and -1 becomes "-1". Nothing
        // checks its range.
        paymentListParam.setGlobal_pay(String.valueOf(globalPay));
        paymentListParam.setPayment_no(paymentNo);
        paymentListParam.setOrder_no(orderNo);
        paymentListParam.setPay_module(payModule);

        // order_type is set to "2" only when isBeginnerProfit is true. Otherwise it keeps whatever
        // value PaymentListParam starts with.
        if(isBeginnerProfit){
            paymentListParam.setOrder_type("2");
        }
        // The reply is a bare list, so a TypeToken of List<PayMethod> supplies the generic type,
        // as in the list queries.
        executeRequest(context, ORDERS_BUYER_PAYMENT_LISTS_RELATIVE_URL, paymentListParam, new GsonHttpResponseHandler(taskId, tag, new TypeToken<List<PayMethod>>(){}.getType()).setShowLoading(false)); 

    }
    
    /**微店运费**/
    public static void orderBuyerWpFreight(int taskId,String tag,Context context,AddressInfo addr,List<CartShopOrder> cartShopOrderList,String goods_show){
        // addr is dereferenced at once, so a null address throws a NullPointerException before any
        // request is made.
        CartShopOrder cartShopOrder = new CartShopOrder();
        cartShopOrder.setProvince_id(addr.getProvince());
        cartShopOrder.setCity_id(addr.getCity());
        // The address's zone is what fills area_id, next to the province and city ids.
        cartShopOrder.setArea_id(addr.getZone());
        cartShopOrder.setOrder_data(cartShopOrderList);
        cartShopOrder.setGoods_show(goods_show);
        // The freight reply comes back as a list of CartShopOrder, read through a TypeToken for
        // the same erasure reason as the payment list.
        executeRequest(context, ORDERS_WPFREIGHT_RELATIVE_URL, cartShopOrder, new GsonHttpResponseHandler(taskId,tag, new TypeToken<List<CartShopOrder>>(){}.getType()).setShowLoading(false));

    }
    
    /**统计**/
    public static void orderStatistics(int taskId,String tag,Context context){
        // Nothing is set on this BaseEntities, so the request carries only what BaseEntities
        // itself holds.
        BaseEntities obj = new BaseEntities();
        
        executeRequest(context, ORDERS_STATISTICS_RELATIVE_URL, obj, new GsonHttpResponseHandler(taskId, tag, OrdersStatisticsResp.class)); 
    }
    
    
    /**支付短信**/
    public static void orderSMS(int taskId,String tag,Context context,String cardPhone,String paymentNo,String orderNo){
        // Uses PayOrder rather than the PayOrderParam used by the pay calls below. Only the
        // payment number, order number and card phone are set.
        PayOrder payOrder = new PayOrder();
        payOrder.setPayment_no(paymentNo);
        payOrder.setOrder_no(orderNo);
        payOrder.setCard_phone(cardPhone);
        
        executeRequest(context, ORDERS_PAY_SMS_RELATIVE_URL, payOrder, new GsonHttpResponseHandler(taskId,tag, String.class).setShowLoading(false)); 

    }
    
    /**支付订单 (微信或支付宝)**/
    public static void orderWeChatAliPay(int taskId,String tag,Context context,String paymentId,String paymentType,String paymentName,String paymentNo,String orderNo,String paymentAmount,String sellShopId,String submitShopId,String wechatId,String payModule){
        // Sets wechat_id but no bank fields. product_type and from_where are always "1". The reply
        // is parsed as PayOrder.
        PayOrderParam payOrder = new PayOrderParam();
        payOrder.setPayment_id(paymentId);
        payOrder.setPayment_type(paymentType);
        payOrder.setPayment_name(paymentName);
        payOrder.setPayment_no(paymentNo);
        payOrder.setOrder_no(orderNo);
        payOrder.setPayment_amount(paymentAmount);
        payOrder.setSell_shop_id(sellShopId);
        payOrder.setSubmit_shop_id(submitShopId);
        payOrder.setWechat_id(wechatId);
        // These two fixed values match those in orderBankPay, so both pay paths tag requests the
        // same way.
        payOrder.setProduct_type("1");
        payOrder.setFrom_where("1");
        payOrder.setPay_module(payModule);
        
        executeRequest(context, ORDERS_PAY_RELATIVE_URL, payOrder, new GsonHttpResponseHandler(taskId,tag, PayOrder.class).setShowLoading(false)); 
    }
    
  /**支付订单 (银行卡)**/
    public static void orderBankPay(int taskId,String tag,Context context,String paymentId,String paymentType,String paymentName,String paymentNo,String orderNo,String paymentAmount,String sellShopId,String submitShopId,String proId,String proName,String bankType,String payModule){
        // Posts to the same /order/pay path as orderWeChatAliPay. It adds pro_id, pro_name and
        // bank_type in place of wechat_id, and expects a String reply rather than PayOrder.
        PayOrderParam payOrder = new PayOrderParam();
        payOrder.setPayment_id(paymentId);
        payOrder.setPayment_type(paymentType);
        payOrder.setPayment_name(paymentName);
        payOrder.setPayment_no(paymentNo);
        payOrder.setOrder_no(orderNo);
        payOrder.setPayment_amount(paymentAmount);
        payOrder.setSell_shop_id(sellShopId);
        payOrder.setSubmit_shop_id(submitShopId);
        payOrder.setPro_id(proId);
        payOrder.setPro_name(proName);
        payOrder.setBank_type(bankType);
        payOrder.setProduct_type("1");
        payOrder.setFrom_where("1");
        payOrder.setPay_module(payModule);
        
        executeRequest(context, ORDERS_PAY_RELATIVE_URL, payOrder, new GsonHttpResponseHandler(taskId,tag, String.class).setShowLoading(false));  
    }
    
    /**确认支付**/
    public static void orderSurePay(int taskId,String tag,Context context,String paymentNo,String orderNo,String cardVcode,String payModule){
        // Sends the same payment_no and order_no pair as orderSMS, plus card_vcode and pay_module.
        PayOrderParam payOrder = new PayOrderParam();
        payOrder.setPayment_no(paymentNo);
        payOrder.setOrder_no(orderNo);
        payOrder.setCard_vcode(cardVcode);
        payOrder.setPay_module(payModule);
        executeRequest(context, ORDERS_BUYER_SURE_PAY_RELATIVE_URL, payOrder, new GsonHttpResponseHandler(taskId,tag, String.class).setShowLoading(false));  

    }
    
    /**多个订单合并支付（微店聚合支付）**/
    public static void orderPaymentOrderList(int taskId,String tag,Context context,String paymentNo){
        // A single payment number names the whole group of orders. The reply is parsed as
        // PaymentOrdersResponse.
        PayOrder payOrder = new PayOrder();
        payOrder.setPayment_no(paymentNo);
       
        executeRequest(context, ORDERS_BUYER_PAYMENT_ORDER_LIST_RELATIVE_URL, payOrder, new GsonHttpResponseHandler(taskId,tag, PaymentOrdersResponse.class).setShowLoading(false));  
    }
    
    /**佣金信息**/
    public static void commissionInfo(int taskId, String tag, Context context, String goods_id, String sell_shop_id, String is_wp, String isTuanGou){
        // is_wp is a string passed as given. isTuanGou fills the entity's type field.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setGoods_id(goods_id);
        orderInfo.setSell_shop_id(sell_shop_id);
        orderInfo.setIs_wp(is_wp);
        orderInfo.setType(isTuanGou);
        executeRequest(context, ORDERS_COMMISSION_INFO_RELATIVE_URL, orderInfo, new GsonHttpResponseHandler(taskId, tag, ShopCommission.class).setShowLoading(false));
    }
    
    /**检查退货权限**/
    public static void checkRefundPermission(int taskId,String tag,Context context,String goodsId,String sellShopId,String orderNo,String skuId){
        // The reply is parsed as a plain Object, and the handler is built with
        // setShowLoading(false) and setIsCallSuperRefreshUI(false).
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setOrder_no(orderNo);
        refundInfo.setSell_shop_id(sellShopId);
        refundInfo.setGoods_id(goodsId);
        refundInfo.setSku_id(skuId);

        executeRequest(context, ORDERS_BUYER_CHECK_REFUND_PERMISSION_RELATIVE_URL, refundInfo, new GsonHttpResponseHandler(taskId,tag, Object.class).setShowLoading(false).setIsCallSuperRefreshUI(false));  
    }
    
    /** 更新订单身份证信息 **/
    public static void updateOrderIdentityInfo(int taskId,String tag,Context context,String orderNo,String sellShopId,String idNum,String photoFront,String photoBack,String receiverName){
        // The ID number, both photo values and the receiver name are strings set as given, with no
        // check, together with the order and seller shop. The reply is parsed as a String.
        OrderIdentityInfoParam orderIdentityInfoParam = new OrderIdentityInfoParam();
        orderIdentityInfoParam.setOrder_no(orderNo);
        orderIdentityInfoParam.setSell_shop_id(sellShopId);
        orderIdentityInfoParam.setId_num(idNum);
        orderIdentityInfoParam.setPhoto_front(photoFront);
        orderIdentityInfoParam.setPhoto_back(photoBack);
        orderIdentityInfoParam.setReceiver_name(receiverName);
        
        executeRequest(context, ORDERS_UPDATE_ORDER_IDENTITY_INFO_RELATIVE_URL,orderIdentityInfoParam, new GsonHttpResponseHandler(taskId, tag,String.class).setShowLoading(false)); 
    }
}
