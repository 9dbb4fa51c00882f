/*
 * Holds one order's data: money amounts, status codes and timestamps are all kept as strings,
 * alongside receiver, delivery and shop fields, the detail lines, refund records and nested
 * objects. Plain getters and setters store and return these values unchanged. The derived helpers
 * interpret them: status and type predicates test exact string codes, float helpers parse amounts
 * with a 0 fallback, and getFormat helpers pass amounts to MathUtil.with2DECStr for display. The
 * tip methods pair a deadline field with current_time through DateUtil and wrap any non-empty
 * result in fixed Chinese wording, so those tips depend on current_time as much as on the
 * deadline. order_type decides whether order and refund numbers come from the wp_ variants, and a
 * few transient booleans carry per-object flags that Java serialization leaves out.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;

import java.util.List;

/**
 * Getter and setter names keep the field's underscores, as in getOrder_no for order_no. They sit
 * beside camel-case helpers such as getOrderNo that read the same fields but apply rules, so the
 * two families can return different values for the same order.
 */
public class OrderInfo extends BaseEntities {

    private String type;
    /** 状态 */
    private String status;
    /** 客户昵称 */
    private String search_uname;
    /** 客户手机 */
    private String search_mobile;
    /** 付款成功的金额 */
    private String payment_amount;

    /** 订单ID */
    private String id;
    /**
     * Neither id nor order_id is read by any helper here; getOrderNo chooses between order_no and
     * wp_order_no instead.
     */
    private String order_id;
    /** 订单流水号 */
    private String order_no;

    /**
     * Available raw, as display text through getFormatOrderTaxBalance, or as a float through
     * getOrderTaxBalanceFloat, which returns 0 when the text does not parse.
     */
    private String order_tax_balance; // 关税

    private String tax_message;

    /**
     * Separate from sell_shop_id further down; each has its own accessors and nothing in this
     * class copies one into the other.
     */
    private String sale_shop_id;

    /**
     * isAidEmpty tests wp_aid, not this field.
     */
    private String aid;

    /** 订单类型（1:卖家订单(朋友圈),2:关联卖家订单(新瓦铺),3:关联商家自配订单,5:关联卖家他配订单） */
    private String order_type;

    /** 瓦铺订单流水号 */
    private String wp_order_no;

    /** 物流单号 */
    private String order_delivery_no;

    /** 用户id */
    private String user_id;

    /** 云店id */
    private String yunjie_id;
    /** 订单总价（含运费） */
    private String order_balance;
    /** 商品总价 */
    private String order_goods_balance;
    /** 订单运费 */
    private String order_freight_balance;
    /** 订单实付 */
    private String order_pay_balance;

    /** 收货人姓名 */
    private String receiver_name;
    /** 收货人昵称 */
    private String receiver_nickname;
    /** 收货人手机 */
    private String receiver_mobile;
    /** 收货人座机 */
    private String receiver_phone;
    /** 收货人所在省 */
    private String receiver_province;
    /** 收货人所在城市 */
    private String receiver_city;
    /** 收货人所在县 */
    private String receiver_contry;
    /** 收货人地址 */
    private String receiver_address;
    /** 收货人邮编 */
    private String receiver_zip;

    /** 订单状态（0:待处理,1:完成,2:关闭） */
    private String order_status;
    /** 订单付款状态（0:未付款,1:已付款） */
    private String order_pay_status;
    /** 订单配送状态（0:待发货,2:已发货,3:无需物流） */
    private String order_delivery_status;
    /** 订单收货状态 */
    private String confirm_receipt_status;
    /** 订单维权状态 */
    private String order_rights_status;
    /** 订单评价标识（1：已评价） */
    private String order_appraise_flag;

    /** 订单创建时间 */
    private String order_create_time;
    /** 订单付款时间 */
    private String order_pay_time;
    /** 订单确认收货/自动确认收货时间 */
    private String order_finish_time;
    /** 订单取消类型 */
    private String order_cancel_type;
    /** 订单关闭时间 */
    private String order_close_time;
    /** 订单评价时间 */
    private String order_appraise_time;
    /** 订单发货时间 */
    private String order_delivery_time;
    /** 订单更新时间 */
    private String order_update_time;
    /** 买家备注 */
    private String order_buyer_remark;
    /** 卖家备注 */
    private String order_seller_remark;
    /**
     * The three payment fields are only stored and returned; no method in this class branches on
     * them.
     */
    private String order_payment_id;
    private String order_payment_type;
    private String order_payment_name;

    /** 整单提成 */
    private String order_commission_balance;
    private String order_biz_activity_id;
    /** 订单自动关闭时间 */
    private String order_auto_close_time;
    /** 订单自动确认收货时间 */
    private String order_auto_finish_time;

    /** 当前时间 */
    private String current_time;

    /**
     * Shown through getFormatOrderIncomeBalance; unlike most amounts it has no float accessor
     * here.
     */
    private String order_income_balance; // 卖家实收金额
    /**
     * May be null or empty, which isNeedOrderAutoReceiveTip treats as nothing blocking the
     * auto-receive tip. The getter hands back this same list object, so edits made through it
     * change this order.
     */
    private List<OrderDetail> order_details; // 订单详情内条目

    private String delivery_company_code;
    /**
     * getDeliveryNameAndNo returns an empty string whenever this name is empty, even if
     * order_delivery_no holds a number.
     */
    private String delivery_company_name;
    /**
     * isDelivery is true only for the exact text "1"; null and "0" both read as false.
     */
    private String is_delivery; //是否需要快递物流
    /**
     * Copied into the AddressInfo built by getOrderAddressInfo.
     */
    private String id_num; //身份证

    /** 小m号id*/
    private String wid;
    private String from_where;
    private String wechat_id;

    private String return_mode;

    private String tips;

    /** 商城id*/
    private String sell_shop_id;

    /**
     * Kept apart from refund_info. getRefundNo reads the order-level refund_info and the
     * auto-receive check reads each detail's own refund info, so no helper here reads this list.
     */
    private List<RefundInfo> refund_list;

    /** 维权信息*/
    private RefundInfo refund_info;

    private String wp_contact;

    private String mengdian_url;


    /** 卖家佣金备注*/
    private String seller_commission_remark;

    /** 买家佣金*/
    private String buyer_commission;

    /**
     * No boolean helper reads this flag; getOrderNo and getRefundNo choose their number by
     * order_type instead.
     */
    private String is_wp;

    /**
     * Read only by isAidEmpty, which treats null, empty, non-numeric and non-positive values as
     * empty.
     */
    private String wp_aid;

    private String shop_mobile;

    /** 商家类型，0- 非商家 1- 旗舰店 2- 专卖店 3- 专柜店*/
    private String shop_type;

    /**
     * Has raw, display and float forms; the float form prints a stack trace and gives 0 when the
     * text does not parse.
     */
    private String order_coupon_balance; // 优惠券金额
    private String order_coupon_balance_text;

    private String shop_logo;

    private String shop_title;

    private String order_payment_require;

    /**
     * Declared transient, so Java serialization skips it and it reads false on every new or
     * deserialized object. Its accessors drop the is prefix, as in setShowInDetail.
     */
    private transient boolean isShowInDetail;

    /** 物流公司logo */
    private String delivery_company_logo;

    private String goods_id;

    /**
     * Same transient, default-false handling as isShowInDetail.
     */
    private transient boolean isActivityFinish;

    private transient boolean isActivityCall;

    /** 是否显示删除按钮 */
    private Boolean isDelete;

    /**
     * Same transient handling; isRequesting and setRequesting are its only accessors.
     */
    private transient boolean isRequesting;

    /**
     * Kept as text with a plain getter and setter; isShowOther turns it into a boolean.
     */
    private String showOther;

    /** 拼团结束时间 */
    private String order_biz_expire;

    private String global_pay; // 是否支持跨境支付（0:不支持，1支持）
    private String is_support_bank;// 是否支持银行卡支付(0:不支持，1支持）

    private String order_rights_time; // 订单结束之后，可以申请售后的截止天数
    /**
     * Deadline handed to DateUtil together with current_time by getRightAutoClosedTipTxt.
     */
    private String rights_validity; // 售后到期时间

    private String rights_logo_url = null; // 售后标签
    private String order_buyer_pay_balance; // 买家支付的金额

    /**
     * Parsed by getFullOffDiscountFloat, whose name does not echo this field's.
     */
    private String order_discount_balance; // 满减优惠

    /**
     * getGroupDetailUrl substitutes an empty string when this is empty.
     */
    private String order_biz_detail_url;
    /**
     * isGroupbuyOrder matches "1" and isNoviceEarnTask matches "2". order_biz_type_2 further down
     * is a separate field that no helper here reads.
     */
    private String order_biz_type; // 业务标识（0普通订单，1团购订单，2新手活动订单）
    private String order_biz_item_id;
    /**
     * setGroupOrderBizStatus writes "2", the value isGroupbuyStatusProceed looks for; the done and
     * stop checks use "1" and "3".
     */
    private String order_biz_status; // 拼团订单状态(1:成团成功；2：拼团中;3：拼团失败)
    /**
     * Separate from order_coupon_balance despite the same note; getShopCouponBalanceFloat is the
     * only helper that parses it.
     */
    private String shop_coupon_balance; // 优惠券金额

    private OrderOtherInfo other_info;

    private OrderBizDetail order_biz_detail;

    private String order_biz_type_2;
    /** 赠送标签图标url，可能为空 **/
    private String order_coupon_icon;

    private String src_biz_type; //源业务类型

    private String order_group_type; //组合订单类型
    
    /**是否支持优惠券*/
    private boolean has_coupon;
    
    /**
     * Primitive boolean, so it reads false until set; its getter uses the get prefix rather than
     * is.
     */
    public boolean getHas_coupon() {
        return has_coupon;
    }

    public void setHas_coupon(boolean has_coupon) {
        this.has_coupon = has_coupon;
    }

    public OrderBizDetail getOrder_biz_detail() {
        return order_biz_detail;
    }

    public void setOrder_biz_detail(OrderBizDetail order_biz_detail) {
        this.order_biz_detail = order_biz_detail;
    }

    public String getOrder_rights_time() {
        return order_rights_time;
    }

    public OrderOtherInfo getOther_info() {
        return other_info;
    }

    public void setOther_info(OrderOtherInfo other_info) {
        this.other_info = other_info;
    }

    public void setOrder_rights_time(String order_rights_time) {
        this.order_rights_time = order_rights_time;
    }

    public String getIs_support_bank() {
        return is_support_bank;
    }

    public void setIs_support_bank(String is_support_bank) {
        this.is_support_bank = is_support_bank;
    }

    public String getGlobal_pay() {
        return global_pay;
    }

    public void setGlobal_pay(String global_pay) {
        this.global_pay = global_pay;
    }

    public String getRights_validity() {
        return rights_validity;
    }

    public void setRights_validity(String rights_validity) {
        this.rights_validity = rights_validity;
    }

    public String getRights_logo_url() {
        return rights_logo_url;
    }

    public void setRights_logo_url(String rights_logo_url) {
        this.rights_logo_url = rights_logo_url;
    }

    public String getOrder_buyer_pay_balance() {
        return order_buyer_pay_balance;
    }

    public void setOrder_buyer_pay_balance(String order_buyer_pay_balance) {
        this.order_buyer_pay_balance = order_buyer_pay_balance;
    }

    public String getOrder_biz_expire() {
        return order_biz_expire;
    }

    public void setOrder_biz_expire(String order_biz_expire) {
        this.order_biz_expire = order_biz_expire;
    }

    public String getOrder_payment_require() {
        return order_payment_require;
    }

    public void setOrder_payment_require(String order_payment_require) {
        this.order_payment_require = order_payment_require;
    }

    public String getOrder_discount_balance() {
        return order_discount_balance;
    }

    public void setOrder_discount_balance(String order_discount_balance) {
        this.order_discount_balance = order_discount_balance;
    }

    public String getOrder_biz_detail_url() {
        return order_biz_detail_url;
    }

    public void setOrder_biz_detail_url(String order_biz_detail_url) {
        this.order_biz_detail_url = order_biz_detail_url;
    }

    public String getOrder_biz_type() {
        return order_biz_type;
    }

    public void setOrder_biz_type(String order_biz_type) {
        this.order_biz_type = order_biz_type;
    }

    public String getOrder_biz_item_id() {
        return order_biz_item_id;
    }

    public void setOrder_biz_item_id(String order_biz_item_id) {
        this.order_biz_item_id = order_biz_item_id;
    }

    public String getOrder_biz_status() {
        return order_biz_status;
    }

    public void setOrder_biz_status(String order_biz_status) {
        this.order_biz_status = order_biz_status;
    }

    public String getShop_coupon_balance() {
        return shop_coupon_balance;
    }

    public void setShop_coupon_balance(String shop_coupon_balance) {
        this.shop_coupon_balance = shop_coupon_balance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSearch_uname() {
        return search_uname;
    }

    public void setSearch_uname(String search_uname) {
        this.search_uname = search_uname;
    }

    public String getSearch_mobile() {
        return search_mobile;
    }

    public void setSearch_mobile(String search_mobile) {
        this.search_mobile = search_mobile;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_tax_balance() {
        return order_tax_balance;
    }

    public void setOrder_tax_balance(String order_tax_balance) {
        this.order_tax_balance = order_tax_balance;
    }

    public String getSale_shop_id() {
        return sale_shop_id;
    }

    public void setSale_shop_id(String sale_shop_id) {
        this.sale_shop_id = sale_shop_id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getTax_message() {
        return tax_message;
    }

    public void setTax_message(String tax_message) {
        this.tax_message = tax_message;
    }

    public String getWp_order_no() {
        return wp_order_no;
    }

    public void setWp_order_no(String wp_order_no) {
        this.wp_order_no = wp_order_no;
    }

    public String getOrder_delivery_no() {
        return order_delivery_no;
    }

    public void setOrder_delivery_no(String order_delivery_no) {
        this.order_delivery_no = order_delivery_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getYunjie_id() {
        return yunjie_id;
    }

    public void setYunjie_id(String yunjie_id) {
        this.yunjie_id = yunjie_id;
    }

    public String getOrder_balance() {
        return order_balance;
    }

    public void setOrder_balance(String order_balance) {
        this.order_balance = order_balance;
    }

    public String getOrder_goods_balance() {
        return order_goods_balance;
    }

    public void setOrder_goods_balance(String order_goods_balance) {
        this.order_goods_balance = order_goods_balance;
    }

    public String getOrder_freight_balance() {
        return order_freight_balance;
    }

    public void setOrder_freight_balance(String order_freight_balance) {
        this.order_freight_balance = order_freight_balance;
    }

    public String getOrder_pay_balance() {
        return order_pay_balance;
    }

    public void setOrder_pay_balance(String order_pay_balance) {
        this.order_pay_balance = order_pay_balance;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public String getReceiver_province() {
        return receiver_province;
    }

    public void setReceiver_province(String receiver_province) {
        this.receiver_province = receiver_province;
    }

    public String getReceiver_city() {
        return receiver_city;
    }

    public void setReceiver_city(String receiver_city) {
        this.receiver_city = receiver_city;
    }

    public String getReceiver_contry() {
        return receiver_contry;
    }

    public void setReceiver_contry(String receiver_contry) {
        this.receiver_contry = receiver_contry;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getReceiver_zip() {
        return receiver_zip;
    }

    public void setReceiver_zip(String receiver_zip) {
        this.receiver_zip = receiver_zip;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_pay_status() {
        return order_pay_status;
    }

    public void setOrder_pay_status(String order_pay_status) {
        this.order_pay_status = order_pay_status;
    }

    public String getOrder_delivery_status() {
        return order_delivery_status;
    }

    public void setOrder_delivery_status(String order_delivery_status) {
        this.order_delivery_status = order_delivery_status;
    }

    public String getConfirm_receipt_status() {
        return confirm_receipt_status;
    }

    public void setConfirm_receipt_status(String confirm_receipt_status) {
        this.confirm_receipt_status = confirm_receipt_status;
    }

    public String getOrder_rights_status() {
        return order_rights_status;
    }

    public void setOrder_rights_status(String order_rights_status) {
        this.order_rights_status = order_rights_status;
    }

    public String getOrder_appraise_flag() {
        return order_appraise_flag;
    }

    public void setOrder_appraise_flag(String order_appraise_flag) {
        this.order_appraise_flag = order_appraise_flag;
    }

    public String getOrder_create_time() {
        return order_create_time;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public String getOrder_pay_time() {
        return order_pay_time;
    }

    public void setOrder_pay_time(String order_pay_time) {
        this.order_pay_time = order_pay_time;
    }

    public String getOrder_appraise_time() {
        return order_appraise_time;
    }

    public void setOrder_appraise_time(String order_appraise_time) {
        this.order_appraise_time = order_appraise_time;
    }

    public String getOrder_buyer_remark() {
        return order_buyer_remark;
    }

    public void setOrder_buyer_remark(String order_buyer_remark) {
        this.order_buyer_remark = order_buyer_remark;
    }

    public String getOrder_seller_remark() {
        return order_seller_remark;
    }

    public void setOrder_seller_remark(String order_seller_remark) {
        this.order_seller_remark = order_seller_remark;
    }

    public String getOrder_commission_balance() {
        return order_commission_balance;
    }

    public void setOrder_commission_balance(String order_commission_balance) {
        this.order_commission_balance = order_commission_balance;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getOrder_income_balance() {
        return order_income_balance;
    }

    public void setOrder_income_balance(String order_income_balance) {
        this.order_income_balance = order_income_balance;
    }

    public List<OrderDetail> getOrder_details() {
        return order_details;
    }

    public void setOrder_details(List<OrderDetail> order_details) {
        this.order_details = order_details;
    }

    /**
     * Exact, case-sensitive match: "true" gives true, while "True", "1" and null all give false.
     */
    public boolean isShowOther() {
        return "true".equals(showOther);
    }

    public String getShowOther() {
        return showOther;
    }

    public void setShowOther(String showOther) {
        this.showOther = showOther;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setRequesting(boolean isRequesting) {
        this.isRequesting = isRequesting;
    }

    public String getDelivery_company_code() {
        return delivery_company_code;
    }

    public void setDelivery_company_code(String delivery_company_code) {
        this.delivery_company_code = delivery_company_code;
    }

    public String getDelivery_company_name() {
        return delivery_company_name;
    }

    public void setDelivery_company_name(String delivery_company_name) {
        this.delivery_company_name = delivery_company_name;
    }

    public String getOrder_delivery_time() {
        return order_delivery_time;
    }

    public void setOrder_delivery_time(String order_delivery_time) {
        this.order_delivery_time = order_delivery_time;
    }

    public boolean isActivityCall() {
        return isActivityCall;
    }

    public void setActivityCall(boolean isActivityCall) {
        this.isActivityCall = isActivityCall;
    }

    /**
     * Boxed Boolean that stays null until set, so a caller that unboxes it, for example in an if
     * condition, must handle null first.
     */
    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    public RefundInfo getRefund_info() {
        return refund_info;
    }

    public void setRefund_info(RefundInfo refund_info) {
        this.refund_info = refund_info;
    }

    public String getWp_aid() {
        return wp_aid;
    }

    public void setWp_aid(String wp_aid) {
        this.wp_aid = wp_aid;
    }

    public String getOrder_payment_id() {
        return order_payment_id;
    }

    public void setOrder_payment_id(String order_payment_id) {
        this.order_payment_id = order_payment_id;
    }

    public String getOrder_payment_type() {
        return order_payment_type;
    }

    public void setOrder_payment_type(String order_payment_type) {
        this.order_payment_type = order_payment_type;
    }

    public String getOrder_payment_name() {
        return order_payment_name;
    }

    public void setOrder_payment_name(String order_payment_name) {
        this.order_payment_name = order_payment_name;
    }

    public String getOrder_finish_time() {
        return order_finish_time;
    }

    public void setOrder_finish_time(String order_finish_time) {
        this.order_finish_time = order_finish_time;
    }

    public String getOrder_cancel_type() {
        return order_cancel_type;
    }

    public void setOrder_cancel_type(String order_cancel_type) {
        this.order_cancel_type = order_cancel_type;
    }

    public String getOrder_close_time() {
        return order_close_time;
    }

    public void setOrder_close_time(String order_close_time) {
        this.order_close_time = order_close_time;
    }

    public String getOrder_update_time() {
        return order_update_time;
    }

    public void setOrder_update_time(String order_update_time) {
        this.order_update_time = order_update_time;
    }

    public String getOrder_biz_activity_id() {
        return order_biz_activity_id;
    }

    public void setOrder_biz_activity_id(String order_biz_activity_id) {
        this.order_biz_activity_id = order_biz_activity_id;
    }

    public String getOrder_auto_finish_time() {
        return order_auto_finish_time;
    }

    public void setOrder_auto_finish_time(String order_auto_finish_time) {
        this.order_auto_finish_time = order_auto_finish_time;
    }

    public String getOrder_auto_close_time() {
        return order_auto_close_time;
    }

    public void setOrder_auto_close_time(String order_auto_close_time) {
        this.order_auto_close_time = order_auto_close_time;
    }

    public String getReceiver_nickname() {
        return receiver_nickname;
    }

    public void setReceiver_nickname(String receiver_nickname) {
        this.receiver_nickname = receiver_nickname;
    }

    public boolean isShowInDetail() {
        return isShowInDetail;
    }

    public void setShowInDetail(boolean isShowInDetail) {
        this.isShowInDetail = isShowInDetail;
    }

    public String getWp_contact() {
        return wp_contact;
    }

    public void setWp_contact(String wp_contact) {
        this.wp_contact = wp_contact;
    }

    public String getDelivery_company_logo() {
        return delivery_company_logo;
    }

    public void setDelivery_company_logo(String delivery_company_logo) {
        this.delivery_company_logo = delivery_company_logo;
    }

    public boolean isActivityFinish() {
        return isActivityFinish;
    }

    public void setActivityFinish(boolean isActivityFinish) {
        this.isActivityFinish = isActivityFinish;
    }

    public String getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(String is_delivery) {
        this.is_delivery = is_delivery;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public String getReturn_mode() {
        return return_mode;
    }

    public void setReturn_mode(String return_mode) {
        this.return_mode = return_mode;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getFrom_where() {
        return from_where;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }

    public String getSell_shop_id() {
        return sell_shop_id;
    }

    public void setSell_shop_id(String sell_shop_id) {
        this.sell_shop_id = sell_shop_id;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public List<RefundInfo> getRefund_list() {
        return refund_list;
    }

    public void setRefund_list(List<RefundInfo> refund_list) {
        this.refund_list = refund_list;
    }

    public String getMengdian_url() {
        return mengdian_url;
    }

    public void setMengdian_url(String mengdian_url) {
        this.mengdian_url = mengdian_url;
    }

    public String getSeller_commission_remark() {
        return seller_commission_remark;
    }

    public void setSeller_commission_remark(String seller_commission_remark) {
        this.seller_commission_remark = seller_commission_remark;
    }

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public String getBuyer_commission() {
        return buyer_commission;
    }

    public void setBuyer_commission(String buyer_commission) {
        this.buyer_commission = buyer_commission;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public void setShop_mobile(String shop_mobile) {
        this.shop_mobile = shop_mobile;
    }

    public String getOrder_coupon_balance() {
        return order_coupon_balance;
    }

    public void setOrder_coupon_balance(String order_coupon_balance) {
        this.order_coupon_balance = order_coupon_balance;
    }

    public String getOrder_coupon_balance_text() {
        return order_coupon_balance_text;
    }

    public void setOrder_coupon_balance_text(String order_coupon_balance_text) {
        this.order_coupon_balance_text = order_coupon_balance_text;
    }

    public String getIs_wp() {
        return is_wp;
    }

    public void setIs_wp(String is_wp) {
        this.is_wp = is_wp;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Type = 1 为旗舰店
     */
    public boolean isFlagshipStore() {
        return "1".equals(shop_type);
    }

    /**
     * Type = 2 为专卖店
     */
    public boolean isStores() {
        return "2".equals(shop_type);
    }

    /**
     * Type = 3 为专柜店
     */
    public boolean isGuideStores() {
        return "3".equals(shop_type);
    }

    /**
     * Exact match on "8"; isGlobalBuyType groups it with "9" and "10".
     */
    public boolean isGlobalBuyStores() {
        return "8".equals(shop_type);
    }

    /**
     * Negative test, so it is true for any shop_type except "0", including null, an empty string
     * and codes with no predicate here.
     */
    public boolean isHasShopTag() {
        return !"0".equals(shop_type);
    }

    /**
     * Covers codes 8, 9 and 10 only, so a shop of type "11" (isGlobalGuideStores) returns false
     * here.
     */
    public boolean isGlobalBuyType() {
        return isGlobalBuyStores() || isGlobalFlagshipStore() || isGlobalStore();
    }

    /**
     * Type = 9 为全球购 旗舰店
     */
    public boolean isGlobalFlagshipStore() {
        return "9".equals(shop_type);
    }

    /**
     * Type = 10 为全球购 专卖店
     */
    public boolean isGlobalStore() {
        return "10".equals(shop_type);
    }

    /**
     * Type = 11 为全球购 专柜
     */
    public boolean isGlobalGuideStores() {
        return "11".equals(shop_type);
    }

    /**
     * Delegates to the one-argument getShopTypeTxt with shop_type, so the mapping from code to
     * text lives there.
     */
    public String getShopTypeTxt() {
        return getShopTypeTxt(shop_type);
    }

    /**
     * True only for "1"; setOrderAppraiseFlagExtra writes "2", which this check reports as false.
     */
    public boolean isOrderAppraiseFlag() {
        return "1".equals(order_appraise_flag);
    }

    public void setOrderAppraiseFlag() {
        order_appraise_flag = "1";
    }

    public void setOrderAppraiseFlagExtra() {
        order_appraise_flag = "2";
    }

    /**
     * If order_status is null or any code other than 0, 1 or 2, the pending, complete and closed
     * checks all return false.
     */
    public boolean isOrderPendingStatus() {
        return "0".equals(order_status);
    }

    public boolean isOrderCompleteStatus() {
        return "1".equals(order_status);
    }

    /**
     * Writes "1", so isOrderCompleteStatus turns true and the pending and closed checks turn
     * false; order_finish_time is left as it was.
     */
    public void setOrderCompleteStatus() {
        order_status = "1";
    }

    public boolean isOrderClosedStatus() {
        return "2".equals(order_status);
    }

    /**
     * Writes "2"; order_close_time and order_cancel_type are not touched.
     */
    public void setOrderClosedStatus() {
        order_status = "2";
    }

    /**
     * A null or unknown pay status makes both this and isOrderPayStatus false, so "not paid" and
     * "not unpaid" can hold at once.
     */
    public boolean isOrderUnPayStatus() {
        return "0".equals(order_pay_status);
    }

    public boolean isOrderPayStatus() {
        return "1".equals(order_pay_status);
    }

    /**
     * Only the code changes; order_pay_time keeps its old value.
     */
    public void setOrderPayStatus() {
        order_pay_status = "1";
    }

    /**
     * Writes only order_biz_status; order_biz_type is left as is, so isGroupbuyOrder gives the
     * same answer before and after.
     */
    public void setGroupOrderBizStatus() {
        order_biz_status = "2";
    }

    public boolean isDelivery() {
        return "1".equals(is_delivery);
    }

    /**
     * Each order-type check is an exact string match; codes 2, 3, 5 and 7 together decide which
     * number getOrderNo and getRefundNo return.
     */
    public boolean isFriendCollOrderType() {
        return "1".equals(order_type);
    }

    public boolean isWpOrderType() {
        return "2".equals(order_type);
    }

    public boolean isIndianaOrderType() {
        return "7".equals(order_type);
    }

    public boolean isWpDisOrderType() {
        return "5".equals(order_type);
    }

    public boolean isMasterSelfDistriOrderType() {
        return "3".equals(order_type);
    }

    /**
     * Codes 0, 2 and 3 each have a check; any other value, such as "1" or null, makes all three
     * false.
     */
    public boolean isUnShippedStatus() {
        return "0".equals(order_delivery_status);
    }

    public boolean isShippedStatus() {
        return "2".equals(order_delivery_status);
    }

    public boolean isWithoutLogisticsStatus() {
        return "3".equals(order_delivery_status);
    }

    /**
     * Picks wp_order_no for order types 2, 3, 5 and 7, and order_no for everything else, including
     * type 1 and a null type. For example, type "5" with order_no "A1" and wp_order_no "W9"
     * returns "W9".
     */
    public String getOrderNo() {
        return (isWpOrderType() || isMasterSelfDistriOrderType() || isWpDisOrderType() || isIndianaOrderType()) ? wp_order_no : order_no;
    }

    public String getRefundNo() {
        // Without refund_info there is no number to pick, so an empty string is returned rather
        // than null.
        if (refund_info == null) {
            return "";
        }
        // Same type rule as getOrderNo: types 2, 3, 5 and 7 read the wp refund number, all others
        // the plain one.
        return (isWpOrderType() || isMasterSelfDistriOrderType() || isWpDisOrderType() || isIndianaOrderType()) ? refund_info.getWp_refund_no()
                : refund_info.getRefund_no();
    }

    public String getDeliveryNameAndNo() {
        if (Util.isEmpty(delivery_company_name)) {
            return "";
        }

        // Joins with two spaces: name "X" with number "123" gives "X  123", and with no number
        // gives "X  " with the spaces kept.
        return delivery_company_name + "  " + (Util.isEmpty(order_delivery_no) ? "" : order_delivery_no);
    }

    public String getFormatOrderFreightBalance() {
        // Like the other getFormat helpers, this passes the raw text to MathUtil.with2DECStr
        // unchanged, so null and bad input are left to that helper.
        return MathUtil.with2DECStr(order_freight_balance);
    }

    public float getOrderFreightBalanceFloat() {
        float result = 0;
        try {
            // A null order_freight_balance makes parseFloat throw NullPointerException and "abc"
            // makes it throw NumberFormatException; both are caught, leaving result at 0.
            result = Float.parseFloat(order_freight_balance);
        } catch (Exception ex) {
            /* ignore */
        }
        return result;
    }

    public String getOrderFreightBalanceTxt() {
        // Compares the parsed float with 0, so "0", "0.00", null and unparsable text all give
        // "包邮", while "8" gives the formatted amount.
        return getOrderFreightBalanceFloat() == 0 ? "包邮" : getFormatOrderFreightBalance();
    }

    public String getFormatOrderIncomeBalance() {
        return MathUtil.with2DECStr(order_income_balance);
    }

    public String getFormatOrderBalance() {
        return MathUtil.with2DECStr(order_balance);
    }

    public String getFormatBuyerCommission() {
        return MathUtil.with2DECStr(buyer_commission);
    }

    public String getFormatOrderCouponBalance() {
        return MathUtil.with2DECStr(order_coupon_balance);
    }

    public String getFormatOrderTaxBalance() {
        return MathUtil.with2DECStr(order_tax_balance);
    }

    public float getBuyerCommissionFloat() {
        float result = 0;
        try {
            // Same silent fallback: any parse failure leaves result at 0 with nothing logged.
            result = Float.parseFloat(buyer_commission);
        } catch (Exception ex) {
            /* ignore */
        }
        return result;
    }

    /**
     * Unlike the silent helpers, this parser and those for shop coupon, tax, discount and final
     * payment print a stack trace before returning 0. An order that lacks the field therefore logs
     * on every call.
     */
    public float getOrderCouponBalanceFloat() {
        float result;
        try {
            result = Float.parseFloat(order_coupon_balance);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return result;

    }

    public float getShopCouponBalanceFloat() {
        float result;
        try {
            result = Float.parseFloat(shop_coupon_balance);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return result;

    }

    public float getOrderTaxBalanceFloat() {
        float result;
        try {
            result = Float.parseFloat(order_tax_balance);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return result;
    }

    public float getOrderBalanceFloat() {
        float result = 0;
        try {
            result = Float.parseFloat(order_balance);
        } catch (Exception ex) {
            /* ignore */
        }
        return result;
    }

    /**
     * Same silent 0 fallback, applied to payment_amount.
     */
    public float getPaymentAmountFloat() {
        float result = 0;
        try {
            result = Float.parseFloat(payment_amount);
        } catch (Exception ex) {
            /* ignore */
        }
        return result;
    }

    /**
     * Reads order_discount_balance; the method name does not echo the field.
     */
    public float getFullOffDiscountFloat() {
        float result;
        try {
            result = Float.parseFloat(order_discount_balance);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return result;

    }

    /**
     * Reads order_buyer_pay_balance, not order_pay_balance, which getFormatOrderPayBalance
     * formats.
     */
    public float getFinalPaymentFloat() {
        float result;
        try {
            result = Float.parseFloat(order_buyer_pay_balance);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return result;

    }

    public String getFormatOrderPayBalance() {
        return MathUtil.with2DECStr(order_pay_balance);
    }

    public String getOrderAutoCloseOriginTipTxt() {
        // Uses the raw time with no never-close check, so the all-zero timestamp gets the suffix
        // appended like any other value; an empty or null time leaves only the suffix.
        return (Util.isEmpty(order_auto_close_time) ? "" : order_auto_close_time) + "自动关闭";
    }

    /**
     * Null gives "", the never-close timestamp gives "永不关闭", and any other value, including an
     * empty string, is returned as is.
     */
    public String getOrderAutoCloseTimeNoTime() {
        if (order_auto_close_time == null) {
            return "";
        }
        return isNeverClosed() ? "永不关闭" : order_auto_close_time;
    }

    /**
     * Exact match against the all-zero timestamp; null gives false, so a missing close time does
     * not count as never closing.
     */
    public boolean isNeverClosed() {
        return ("0000-00-00 00:00:00").equals(order_auto_close_time);
    }

    /**
     * True only when the auto-finish time is neither the all-zero timestamp nor empty by
     * Util.isEmpty; both auto-receipt tip methods start from this check.
     */
    public boolean isNeedOrderAutoFinishTime() {
        return !("0000-00-00 00:00:00".equals(order_auto_finish_time)) && !Util.isEmpty(order_auto_finish_time);
    }

    /**
     * Only checks that order_biz_expire is present; the countdown itself is worked out by DateUtil
     * in getGroupAutoClosedTipTxt.
     */
    public boolean isNeedGroupAutoFinishTime() {
        return !Util.isEmpty(order_biz_expire);
    }

    /**
     * Net effect is an exact match on "1"; "2", which isNoviceEarnTask checks, and null both give
     * false.
     */
    public boolean isGroupbuyOrder() {
        return !"0".equals(order_biz_type) && "1".equals(order_biz_type);
    }

    /**
     * The three group status checks are exact matches on "1", "2" and "3"; null or any other code
     * makes all three false.
     */
    public boolean isGroupbuyStatusDone() {
        return "1".equals(order_biz_status);
    }

    public boolean isGroupbuyStatusProceed() {
        return "2".equals(order_biz_status);
    }

    public boolean isGroupbuyStatusStop() {
        return "3".equals(order_biz_status);
    }

    /**
     * Shows the auto-receive tip only when three gates pass in order: a real auto-finish time, a
     * non-empty countdown text, and no detail line with a blocking refund status.
     */
    public boolean isNeedOrderAutoReceiveTip() {
        boolean isNeedAutoReceive = isNeedOrderAutoFinishTime();
        if (isNeedAutoReceive) {
            String str = getOrderAutoReceiveTipTxt();
            // An empty countdown means there is nothing to display, so the tip stays off even
            // though a finish time exists.
            if (Util.isEmpty(str)) {
                return false;
            }
        } else {
            return false;
        }
        // With no detail lines nothing can block the tip, so it is shown.
        if (order_details == null || order_details.size() == 0) {
            return true;
        }
        // 任一条目的维权状态为 0、1、2 或 7 时不显示自动确认提示
        for (OrderDetail orderDetail : getOrder_details()) {
            if (orderDetail.getRefund_info() != null && ("0".equals(orderDetail.getRefund_info().getRefund_status())
                    || "1".equals(orderDetail.getRefund_info().getRefund_status()) || "2".equals(orderDetail.getRefund_info().getRefund_status())
                    || "7".equals(orderDetail.getRefund_info().getRefund_status()))) {
                // One matching detail is enough. For example, lines with refund statuses "5" and
                // "1" followed by a line with no refund info stop at the second line, and the
                // method returns false.
                isNeedAutoReceive = false;
                break;
            }
        }
        return isNeedAutoReceive;
    }

    /**
     * Needs a close time that is present and not the never-close timestamp, plus non-empty
     * countdown text. Because that timestamp is excluded first, getOrderAutoCloseTipTxt always
     * takes its DateUtil branch when called from here.
     */
    public boolean isNeedOrderAutoCloseTip() {
        boolean isNeedAutoCloseOrder = false;
        if (!isNeverClosed() && !Util.isEmpty(order_auto_close_time)) {
            isNeedAutoCloseOrder = true;
            String str = getOrderAutoCloseTipTxt();
            if (Util.isEmpty(str)) {
                isNeedAutoCloseOrder = false;
            }
        }
        return isNeedAutoCloseOrder;
    }

    public String getOrderAutoCloseTipTxt() {
        String str = "";
        if (isNeverClosed()) {
            // For the never-close timestamp this returns "永不关闭" through
            // getOrderAutoCloseTimeNoTime, since the time is non-null in that case.
            str = getOrderAutoCloseTimeNoTime();
        } else {
            // Otherwise the countdown from current_time to the close time gets the suffix; an
            // empty countdown stays empty rather than becoming a bare suffix.
            str = DateUtil.calFormatDatesDuringCom(current_time, order_auto_close_time);
            if (!Util.isEmpty(str)) {
                str = str + "后订单自动关闭";
            } else {
                str = "";
            }
        }
        return str;
    }

    /**
     * Reuses isNeedOrderAutoFinishTime as its guard and wraps a non-empty countdown as "还剩" plus
     * countdown plus "自动确认"; every other path returns "".
     */
    public String getOrderAutoReceiveTipTxt() {
        String str = "";
        if (isNeedOrderAutoFinishTime()) {
            str = DateUtil.calFormatDatesDuringCom(current_time, order_auto_finish_time);
            if (!Util.isEmpty(str)) {
                str = "还剩" + str + "自动确认";
            } else {
                str = "";
            }
        } else {
            return "";
        }
        return str;
    }

    public String getGroupAutoClosedTipTxt() {
        String str = "";
        if (isNeedGroupAutoFinishTime()) {
            // Uses calFormatDatesDuringGrp rather than the Com variant used by the other tips,
            // with order_biz_expire as the end time.
            str = DateUtil.calFormatDatesDuringGrp(current_time, order_biz_expire);
            if (!Util.isEmpty(str)) {
                str = "距本团结束还剩" + str;
            } else {
                str = "";
            }
        } else {
            return "";
        }
        return str;
    }

    /**
     * Returns the bare countdown to rights_validity with no surrounding words, or "" when
     * rights_validity or the countdown is empty.
     */
    public String getRightAutoClosedTipTxt() {
        String str = "";
        if (!Util.isEmpty(rights_validity)) {
            str = DateUtil.calFormatDatesDuringCom(current_time, rights_validity);
            if (Util.isEmpty(str)) {
                str = "";
            }
        } else {
            return "";
        }
        return str;
    }

    /**
     * Starts from true and turns false only for a positive number. Null or "" stay true, "12"
     * gives false, "0" and "-3" give true, and "abc" fails to parse and stays true.
     */
    public boolean isAidEmpty() {
        boolean isEmpty = true;

        if (!"".equals(wp_aid) && wp_aid != null) {
            try {
                isEmpty = Float.parseFloat(wp_aid) <= 0;
            } catch (Exception ex) {
            }
        }

        return isEmpty;
    }

    /**
     * Turns a null or empty URL into "" so callers always get a non-null string.
     */
    public String getGroupDetailUrl() {
        return !Util.isEmpty(order_biz_detail_url) ? order_biz_detail_url : "";
    }

    /**
     * "1" gives 1. Null, "" or "1.0" make parseInt throw NumberFormatException, which is printed,
     * and the default 0 is returned.
     */
    public int getGlobalPayInt() {
        int result = 0; // 默认为0不支持
        try {
            result = Integer.parseInt(global_pay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same parsing rule as getGlobalPayInt, applied to is_support_bank.
     */
    public int getIsSupportBankInt() {
        int result = 0;// 默认为0不支持 银行卡
        try {
            result = Integer.parseInt(is_support_bank);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same rule again: "7" gives 7, and null or non-integer text such as "7.5" gives 0 after a
     * printed stack trace.
     */
    public int getOrderRightsTimeInt() {
        int result = 0;
        try {
            result = Integer.parseInt(order_rights_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isNoviceEarnTask() {
        return "2".equals(order_biz_type);
    }

    /**
     * Builds a fresh AddressInfo on every call from the receiver fields and id_num, mapping
     * receiver_contry to the zone name. receiver_phone and receiver_zip are not copied, and
     * setting fields on the result does not change this order.
     */
    public AddressInfo getOrderAddressInfo() {
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setProvince_name(receiver_province);
        addressInfo.setCity_name(receiver_city);
        addressInfo.setZone_name(receiver_contry);
        addressInfo.setId_num(id_num);
        addressInfo.setReceiver(receiver_name);
        addressInfo.setNickname(receiver_nickname);
        addressInfo.setMobile(receiver_mobile);
        addressInfo.setAddress(receiver_address);
        return addressInfo;
    }

    public void setOrder_coupon_icon(String order_coupon_icon) {
        this.order_coupon_icon = order_coupon_icon;
    }

    public String getOrder_coupon_icon() {
        return order_coupon_icon;
    }

    public void setOrder_biz_type_2(String order_biz_type_2) {
        this.order_biz_type_2 = order_biz_type_2;
    }

    public String getOrder_biz_type_2() {
        return order_biz_type_2;
    }

    public void setSrc_biz_type(String src_biz_type) {
        this.src_biz_type = src_biz_type;
    }

    public String getSrc_biz_type() {
        return src_biz_type;
    }

    public void setOrder_group_type(String order_group_type) {
        this.order_group_type = order_group_type;
    }

    public String getOrder_group_type() {
        return order_group_type;
    }

}
