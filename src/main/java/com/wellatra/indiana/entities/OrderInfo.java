/*
 * Models one order as a flat bean. Most amounts, status codes and times are kept as strings, next
 * to nested refund, business-detail and line-item objects. Plain getters and setters fill and read
 * the fields. The helpers near the end derive values from those strings. Predicates compare a code
 * field with fixed literals. The float and int helpers parse text and fall back to zero. The
 * format helpers pass amounts to MathUtil. The countdown tips pass current_time and a deadline to
 * DateUtil. Order and refund numbers are chosen between two sources by order_type.
 */
package com.wellatra.indiana.entities;

import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.Util;

import java.util.Iterator;
import java.util.List;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.OrderBizDetail;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderOtherInfo;
import com.hs.yjseller.entities.RefundInfo;

/**
 * Every field is private with its own accessor pair. The derived helpers at the end mostly read
 * the fields directly rather than through the getters, so a subclass overriding a getter would not
 * change those results.
 */
public class OrderInfo extends BaseEntities {

	private String id;
	/**
	 * Returned by getOrderNo for any order_type other than "2", "3", "5" or "7".
	 */
	private String order_no;//微店 订单号
	
	private String order_tax_balance;//订单税金
	
	private String order_id;//围点 订单Id 
	
	private String order_payment_type;//支付方式  0 在线 ， 1 微信支付(走围点),2线下支付
	
	private String order_payment_require;//支付方式说明
	
	private String sale_shop_id;//营销店铺id
	private String aid;
	
	/**
	 * getOrderNo and getRefundNo switch to the wp numbers when this is "2", "3", "5" or "7".
	 * isFriendCollOrderType matches "1" and isIndianaOrderType matches "7".
	 */
	private String order_type;//订单类型0团购 1拍立淘2一元抢购管理端分销订单 （1,2 盟点app）3-分销自销订单 5 微盟分销订单 6-微商城集成 7-夺宝盟点订单
	private String tax_message;		
	/**
	 * Used in place of order_no by getOrderNo for the four order types listed above.
	 */
	private String wp_order_no;//围点 订单号
	/**
	 * Read by isAidEmpty, which parses it as a number, so only a positive numeric value counts as
	 * present.
	 */
	private String wp_aid;
	private String order_delivery_no;//物流 单号 
	
	
	private String user_id;//围点 用户id
	private String yunjie_id;
	/**
	 * This amount and the ones below are stored as text. The matching Float helpers parse them and
	 * fall back to 0 on null or bad input. The getFormat helpers pass the raw string to
	 * MathUtil.with2DECStr.
	 */
	private String order_balance;//订单总额
	private String order_goods_balance;//订单商品总额
	private String order_freight_balance;//订单运费总额
	private String order_pay_balance;
	private String payment_amount;//实际支付金额
	
	private String order_biz_item_id;
	/**
	 * isGroupbuyStatusDone, isGroupbuyStatusProceed and isGroupbuyStatusStop test "1", "2" and "3"
	 * respectively.
	 */
	private String order_biz_status;
	/**
	 * isGroupbuyOrder tests "1" and isNoviceEarnTask tests "2", so both can never be true for the
	 * same order.
	 */
	private String order_biz_type;
	private String order_biz_activity_id;
	/**
	 * A value that Util.isEmpty accepts as non-empty enables getGroupAutoClosedTipTxt, which
	 * counts down to it from current_time.
	 */
	private String order_biz_expire;//团自动关闭倒计时 拼享团
	
	private String order_biz_detail_url;//团详情地址 拼享团
	private String order_discount_balance;// 限满减优惠金额
	private String order_buyer_pay_balance;// 最终支付金额
	private String type; // 订单类型(页面显示为 3:货到付款/4:在线支付) 盟店二维码订单列表
	private String status;
	
	private String search_mobile;
	private String search_uname;
	/**
	 * This is a boxed Boolean, so it reads as null until set, and a caller that unboxes it must
	 * allow for that.
	 */
	private Boolean isDelete;
	
	private String order_status;//0=>待处理；1=>交易成功；2=>交易关闭
	
	private String order_pay_status;// 支付状态 0=>未支付；1=>已支付
	private String order_rights_status;// 售后状态 0=>未申请售后；1=>申请售后处理中；2=>申请售后被拒绝；3=>申请售后处理完成
	
	
	private String order_appraise_flag;//是否已评论 0未评论1已评论
	private String order_create_time;// 下单时间 格式 yyyy-mm-dd hh:ii
	private String order_update_time;//订单更新时间
	private String order_close_time;

	private String order_pay_time;// 付款时间
	private String order_payment_id;//支付中心支付id

	private String order_payment_name;//支付中心支付方式名称
	/**
	 * Tested against "0" by isUnShippedStatus, "2" by isShippedStatus and "3" by
	 * isWithoutLogisticsStatus.
	 */
	private String order_delivery_status;
	private String order_delivery_time;
	private String is_delivery;//微店 0 无需物流 ， 1有
	private String order_appraise_time;// 评价时间
	private String receiver_name;// 收货人
	private String receiver_mobile;// 收货人手机号
	private String receiver_phone;//电话
	private String receiver_province;//收货地址 省
	private String receiver_city;//收货地址 市
	private String receiver_contry;//收货地址 区
	private String receiver_address;// 详细地址
	private String receiver_zip;// 邮政编码
	private String order_buyer_remark;// 买家留言
	private String order_seller_remark;// 卖家备注
	private String order_commission_balance;// 佣金
	private String order_income_balance;
	private String shop_title;// 盟店名称
	private String shop_logo;// 头像
	private String shop_type;// 盟店 0 圈友盟店，1-官方旗舰店，2-实体店，3-导购店，8-国际购店，9-国际购官方旗舰店，10-国际购实体店，11-国际购导购店
    private  String shop_mobile; // 客服电话 页面电话按钮使用
	private String delivery_company_code;// 快递公司代码
	private String delivery_company_name;// 快递公司名
	private String buyer_commission;// 该单佣金
	private String seller_commission_remark;// 佣金堪称说明
	private String order_finish_time;// 订单自动收货的时间
	private String confirm_receipt_status;// 收货确认状态
	private String is_wp;
	private String receiver_nickname;// 收货人昵称
	private String wechat_id;
	private String tips;
	private String wid;
	private String from_where;
	private String sell_shop_id;
	/**
	 * Like the other transient boolean flags below, this is skipped by Java serialization and
	 * comes back false after deserialization. It changes only through its setter.
	 */
	private transient boolean isShowInDetail;
	private String wp_contact; //围点分销订单 客服电话 显示在收货地址下
	/**
	 * Both auto times may hold the literal "0000-00-00 00:00:00". For the finish time, that value
	 * makes isNeedOrderAutoFinishTime false.
	 */
	private String order_auto_finish_time;//盟点二维码订单 自动完成时间
	/**
	 * Matching that literal makes isNeverClosed true, which changes the close-time texts and
	 * suppresses isNeedOrderAutoCloseTip.
	 */
	private String order_auto_close_time;//盟点二维码订单 自动关闭时间
	private String return_mode;	
	/**
	 * This is the reference moment passed to DateUtil by every countdown tip method. The tips are
	 * computed from this field, not from a clock read in this class.
	 */
	private String current_time;
	private OrderBizDetail order_biz_detail;
	/**
	 * Parsed by getIsSupportBankInt, which gives 0 for anything that is not an integer.
	 */
	private String is_support_bank;//是否支持银行卡支付
	/**
	 * Deadline passed to DateUtil by getRightAutoClosedTipTxt.
	 */
	private String rights_validity;// 售后剩余时间
	private String rights_logo_url = null;
	/**
	 * Parsed by getOrderRightsTimeInt, with 0 on failure.
	 */
	private String order_rights_time;
	/**
	 * Parsed by getGlobalPayInt, with 0 on failure.
	 */
	private String global_pay;
	
	private String id_num;
	
	private String mengdian_url;
	
	private String order_coupon_balance;//优惠券总额
	private RefundInfo refund_info;
	private String goods_id;//商品ID
	private String order_coupon_balance_text;//优惠券总额文本
	
	private String delivery_company_logo;//物流图标
	
	private transient boolean isActivityCall = false;
	private transient boolean isActivityFinish = false;//返回页面标记
	
	/**
	 * Kept as text. isShowOther is true only for exactly "true", so null, "TRUE" or "1" all read
	 * as false.
	 */
	private String showOther;//退货发货字段	
	private OrderOtherInfo other_info;//退货发货字段
	private transient boolean isRequesting;//退货发货字段
	/**
	 * May be null or empty. isNeedOrderAutoReceiveTip treats both cases as an order with no
	 * blocking refunds.
	 */
	private List<OrderDetail> order_details;
	
	
	
	private String order_cancel_type;
	private List<RefundInfo> refund_list;
	
	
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

	/**
	 * Returns the stored list itself, so a caller that edits it changes this order's line items.
	 */
	public List<OrderDetail> getOrder_details() {

		return order_details;
	}

	public void setOrder_details(List<OrderDetail> order_details) {
		this.order_details = order_details;
	}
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
	  * Each shop predicate compares shop_type with one code via the literal's equals. A null
	  * shop_type therefore makes every one of them false, with no exception.
	  */
	 public boolean isFlagshipStore() {
		 
		 return "1".equals(shop_type);
		}

		 public boolean isStores() {
		 
		 return "2".equals(shop_type);
		}


		 public boolean isGuideStores() {
		 
		 return "3".equals(shop_type);
		}
		 
		public boolean isGlobalBuyStores(){
			return "8".equals(shop_type);
		}

			/**
			 * This is the negation of a single equality test, so any shop_type other than "0",
			 * including null or an unknown code, returns true.
			 */
			public boolean isHasShopTag() {
				return  !("0".equals(shop_type));
			}

			/**
			 * True for codes "8", "9" and "10". The code "11", matched by isGlobalGuideStores, is
			 * not part of this check.
			 */
			public boolean isGlobalBuyType() {
				return isGlobalBuyStores() || isGlobalFlagshipStore() || isGlobalStore();
			}

			public boolean isGlobalFlagshipStore() {
			return "9".equals(shop_type);
		}

			public boolean isGlobalStore() {
			return "10".equals(shop_type);
		}

			public boolean isGlobalGuideStores() {
			return "11".equals(shop_type);
		}

		/**
		 * Delegates to the one-argument getShopTypeTxt with this order's shop_type.
		 */
		public String getShopTypeTxt(){
		return  getShopTypeTxt(shop_type);
	}


	public  boolean isOrderAppraiseFlag(){
		return "1".equals(order_appraise_flag);
	}

	/**
	 * Only updates this object's field and makes no request. isOrderAppraiseFlag returns true
	 * afterwards.
	 */
	public  void  setOrderAppraiseFlag(){
		order_appraise_flag = "1";
	}

	/**
	 * Stores "2", which isOrderAppraiseFlag does not accept, so it returns false after this call.
	 */
	public  void  setOrderAppraiseFlagExtra(){
		order_appraise_flag = "2";
	}


	/**
	 * These order-status predicates and setters follow the field's own codes. The setters below
	 * write the code straight into the field and change nothing else.
	 */
	public boolean isOrderPendingStatus(){
		return "0".equals(order_status);
	}
	public boolean isOrderCompleteStatus(){
		return "1".equals(order_status);
	}

	public  void setOrderCompleteStatus(){
		order_status = "1";
	}
	public boolean isOrderClosedStatus(){
		return "2".equals(order_status);
	}
	public  void setOrderClosedStatus(){
		order_status = "2";
	}
	/**
	 * isOrderUnPayStatus and isOrderPayStatus can both be false, for example when order_pay_status
	 * is null.
	 */
	public boolean isOrderUnPayStatus(){
		return "0".equals(order_pay_status);
	}
	public boolean isOrderPayStatus(){
		return "1".equals(order_pay_status);
	}
	public void setOrderPayStatus(){
		order_pay_status = "1";
	}

	public boolean isDelivery() {
		return "1".equals(is_delivery);
	}

	public boolean isFriendCollOrderType() {
		return "1".equals(order_type);
	}

	public boolean isWpOrderType(){
		return "2".equals(order_type);
	}

	public boolean isIndianaOrderType(){
		return "7".equals(order_type);
	}

	public boolean isWpDisOrderType(){
		return "5".equals(order_type);
	}

	public boolean isMasterSelfDistriOrderType(){
		return "3".equals(order_type);
	}

	public boolean isUnShippedStatus(){
		return "0".equals(order_delivery_status);
	}

	public boolean isShippedStatus(){
		return "2".equals(order_delivery_status);
	}

	public boolean isWithoutLogisticsStatus(){
		return "3".equals(order_delivery_status);
	}

	/**
	 * For example, order_type "5" returns wp_order_no and "1" returns order_no. A null order_type
	 * falls to order_no.
	 */
	public String getOrderNo() {
		return isWpOrderType() || isMasterSelfDistriOrderType() || isWpDisOrderType() || isIndianaOrderType() ? wp_order_no : order_no;
	}

	/**
	 * A null refund_info returns "" before order_type is looked at. Otherwise the same four order
	 * types pick the wp refund number from refund_info.
	 */
	public String getRefundNo() {
		return refund_info == null ? "" : isWpOrderType() || isMasterSelfDistriOrderType() || isWpDisOrderType() || isIndianaOrderType() ? refund_info.getWp_refund_no() : refund_info.getRefund_no();
	}

	/**
	 * For example, company "X" with number "123" gives "X  123" with two spaces. With no number it
	 * gives "X  ". An empty company name gives "" even when a number exists.
	 */
	public String getDeliveryNameAndNo() {
		return Util.isEmpty(delivery_company_name) ? "" : delivery_company_name + "  " + (Util.isEmpty(order_delivery_no) ? "" : order_delivery_no);
	}

	public String getFormatOrderFreightBalance(){
		return  MathUtil.with2DECStr(order_freight_balance);
	}

	/**
	 * Float.parseFloat throws on null or non-numeric text, and the empty catch keeps 0f. So "",
	 * null and "abc" all give 0, and "8.5" gives 8.5.
	 */
	public float getOrderFreightBalanceFloat(){
		float freight = 0f;
		try{
			freight = Float.parseFloat(order_freight_balance);
		}catch (Exception e){}
		return freight;
	}

	/**
	 * For example, "0.00" or an unparseable value gives "包邮". "8" is instead formatted through
	 * getFormatOrderFreightBalance.
	 */
	public String getOrderFreightBalanceTxt(){
		float freight = getOrderFreightBalanceFloat();
		return freight == 0 ? "包邮" :  getFormatOrderFreightBalance();
	}

	public String getFormatOrderIncomeBalance() {
		return  MathUtil.with2DECStr(order_income_balance);
	}

	public String getFormatOrderBalance() {
		return  MathUtil.with2DECStr(order_balance);
	}

	public String getFormatBuyerCommission() {
		return  MathUtil.with2DECStr(buyer_commission);
	}

	public String getFormatOrderCouponBalance(){
		return MathUtil.with2DECStr(order_coupon_balance);
	}

	public String getFormatOrderTaxBalance(){ return MathUtil.with2DECStr(order_tax_balance); }

	/**
	 * Same parse-or-zero rule as the freight helper. The buyer commission, order balance and
	 * payment amount helpers drop failures silently. The coupon, tax, discount and final-payment
	 * helpers also print the stack trace.
	 */
	public float getBuyerCommissionFloat() {
		float buyerCommission = 0f;
		try {
			buyerCommission = Float.parseFloat(buyer_commission);
		} catch (Exception e) {
		}
		return buyerCommission;
	}

	/**
	 * Parses order_coupon_balance. For example, "10" gives 10.0, and null gives 0 after the trace
	 * is printed.
	 */
	public float getOrderCouponBalanceFloat() {
		float order_coupon_balance_f;
		try {
			order_coupon_balance_f = Float.parseFloat(order_coupon_balance);
		} catch (Exception e) {
			e.printStackTrace();
			order_coupon_balance_f = 0f;
		}
		return order_coupon_balance_f;
	}

	public float getOrderTaxBalanceFloat() {
		float order_tax_balance_f;
		try {
			order_tax_balance_f = Float.parseFloat(order_tax_balance);
		} catch (Exception e) {
			e.printStackTrace();
			order_tax_balance_f = 0f;
		}
		return order_tax_balance_f;
	}

	public float getOrderBalanceFloat() {
		float orderbalance = 0f;
		try {
			orderbalance = Float.parseFloat(order_balance);
		} catch (Exception e) {
		}
		return orderbalance;
	}
	

	public float getPaymentAmountFloat() {
		float payAmount = 0f;
		try {
			payAmount = Float.parseFloat(payment_amount);
		} catch (Exception e) {		
		}
		return payAmount;
	}
	
	/**
	 * Parses order_discount_balance. For example, "5" gives 5.0, and "abc" gives 0 after printing
	 * the trace.
	 */
	public float getFullOffDiscountFloat() {
		float order_discount_balance_f;
		try {
			order_discount_balance_f = Float.parseFloat(order_discount_balance);
		} catch (Exception e) {
			e.printStackTrace();
			order_discount_balance_f = 0f;
		}
		return order_discount_balance_f;
	}

	/**
	 * Reads order_buyer_pay_balance. This is a different field from the payment_amount that
	 * getPaymentAmountFloat parses.
	 */
	public float getFinalPaymentFloat() {
		float order_buyer_pay_balance_f;
		try {
			order_buyer_pay_balance_f = Float.parseFloat(order_buyer_pay_balance);
		} catch (Exception e) {
			e.printStackTrace();
			order_buyer_pay_balance_f = 0f;
		}
		return order_buyer_pay_balance_f;
	}

	public String getFormatOrderPayBalance() {
		return  MathUtil.with2DECStr(order_pay_balance);
	}

	/**
	 * The "自动关闭" suffix is always appended, so an empty close time yields just that suffix. The
	 * never-close literal is not special-cased here.
	 */
	public String getOrderAutoCloseOriginTipTxt() {
		return (Util.isEmpty(order_auto_close_time) ? "" : order_auto_close_time ) + "自动关闭";
	}
	
	/**
	 * Checks null first, then the never-close literal. An empty string is neither, so it is
	 * returned as "".
	 */
	public String getOrderAutoCloseTimeNoTime(){
		return order_auto_close_time == null ? "" : isNeverClosed() ? "永不关闭" : order_auto_close_time;
	}

	/**
	 * Needs an exact match of the whole literal. Any other spelling counts as a real deadline.
	 */
	public boolean isNeverClosed() {
		return  "0000-00-00 00:00:00".equals(order_auto_close_time);
	}

	/**
	 * The equality test is null-safe because it runs on the literal. Util.isEmpty then rules out
	 * null and empty values.
	 */
	public boolean isNeedOrderAutoFinishTime(){
		return !"0000-00-00 00:00:00".equals(order_auto_finish_time) && (!Util.isEmpty(order_auto_finish_time));
	}
	public boolean isNeedGroupAutoFinishTime(){
		return !Util.isEmpty(order_biz_expire);
	}

	/**
	 * True only when order_biz_type is exactly "1".
	 */
	public boolean isGroupbuyOrder(){
		return ("0".equals(order_biz_type) == false) && "1".equals(order_biz_type);
	}
	public boolean isGroupbuyStatusDone(){
		return "1".equals(order_biz_status);
	}
	public boolean isGroupbuyStatusProceed(){
		return "2".equals(order_biz_status);
	}
	public boolean isGroupbuyStatusStop(){
		return "3".equals(order_biz_status);
	}

	/**
	 * Three gates run in order: a usable finish time, a non-empty countdown from
	 * getOrderAutoReceiveTipTxt, then no line item blocked by a refund. The first gate that fails
	 * makes the result false.
	 */
	public boolean isNeedOrderAutoReceiveTip(){
		boolean isAutoTip = isNeedOrderAutoFinishTime();
		if(isAutoTip) {
			String tipTxt = getOrderAutoReceiveTipTxt();
			if(Util.isEmpty(tipTxt)){// 时间是确认期剩余时间
				isAutoTip = false;
			}else{
				boolean isSingleRefund = true;
				// A null or empty list skips the scan, so the tip shows whenever the first two
				// gates passed. Items whose refund info is null never block it.
				if(order_details != null && order_details.size() != 0) {
					// any item with refund status 0, 1, 2 or 7 suppresses the tip
					for (OrderDetail orderDetail : getOrder_details()) {
						// For example, one item with refund status "3" and one with "7": the "3"
						// passes, and the "7" sets the flag false and ends the loop.
						if(orderDetail.getRefund_info() != null && ("0".equals(orderDetail.getRefund_info().getRefund_status())
								|| "1".equals(orderDetail.getRefund_info().getRefund_status())
								|| "2".equals(orderDetail.getRefund_info().getRefund_status())
								|| !("3".equals(orderDetail.getRefund_info().getRefund_status())
								|| "4".equals(orderDetail.getRefund_info().getRefund_status())
								|| "5".equals(orderDetail.getRefund_info().getRefund_status())
								|| "6".equals(orderDetail.getRefund_info().getRefund_status()))
								&& "7".equals(orderDetail.getRefund_info().getRefund_status()))){
							isSingleRefund = false;
							break;
						}
					}
				}
				isAutoTip = isSingleRefund;
			}
		}
		return  isAutoTip;
	}

	/**
	 * Rules out the never-close literal and empty times first. Because of that, the never-close
	 * branch of getOrderAutoCloseTipTxt is not reached from here. The remaining check needs a
	 * non-empty countdown.
	 */
	public boolean isNeedOrderAutoCloseTip(){
		boolean isAutoTip = !isNeverClosed() && !Util.isEmpty(order_auto_close_time);
		if(isAutoTip){
			String closeTipTxt = getOrderAutoCloseTipTxt();
			if(Util.isEmpty(closeTipTxt)){
				isAutoTip = false;
			}
		}
		return isAutoTip;
	}

	/**
	 * For the never-close literal this returns "永不关闭" via getOrderAutoCloseTimeNoTime. Otherwise a
	 * duration D measured from current_time becomes D + "后订单自动关闭", and an empty duration gives "".
	 */
	public String getOrderAutoCloseTipTxt() {
		String autoCloseTipTxt ;
		if(isNeverClosed()){
			autoCloseTipTxt = getOrderAutoCloseTimeNoTime();
		}else {
			String closeTime = DateUtil.calFormatDatesDuringCom(current_time, order_auto_close_time);
			autoCloseTipTxt = Util.isEmpty(closeTime) ? "" :  closeTime + "后订单自动关闭";
		}
		return autoCloseTipTxt;
	}

	/**
	 * Empty unless isNeedOrderAutoFinishTime holds. A duration D from DateUtil is wrapped as "还剩"
	 * + D + "自动确认".
	 */
	public String getOrderAutoReceiveTipTxt() {
		String closeTipTxt = "";
		if(isNeedOrderAutoFinishTime()){
			closeTipTxt = DateUtil.calFormatDatesDuringCom(current_time, order_auto_finish_time);
			closeTipTxt = Util.isEmpty(closeTipTxt) ? "" :   "还剩" + closeTipTxt +"自动确认";
		}
		return closeTipTxt;
	}
	
	/**
	 * Uses calFormatDatesDuringGrp, not the Com variant the other tips use, measuring from
	 * current_time to order_biz_expire. A result D becomes "距本团结束还剩" + D.
	 */
	public String getGroupAutoClosedTipTxt() {
		String closeTipTxt = "";
		if(isNeedGroupAutoFinishTime()){
			closeTipTxt = DateUtil.calFormatDatesDuringGrp(current_time, order_biz_expire);
			closeTipTxt = Util.isEmpty(closeTipTxt) ? "" : "距本团结束还剩" + closeTipTxt;
		}
		return closeTipTxt;
	}


	/**
	 * Returns DateUtil's duration text without wrapping. The ternary only maps an empty result to
	 * "".
	 */
	public String getRightAutoClosedTipTxt() {
		String closeTipTxt = "";
		if(!Util.isEmpty(rights_validity)){
			closeTipTxt = DateUtil.calFormatDatesDuringCom(current_time, rights_validity);
			closeTipTxt = Util.isEmpty(closeTipTxt) ? "" : closeTipTxt;
		}
		return closeTipTxt;
	}


	/**
	 * A null or empty wp_aid counts as empty without parsing.
	 */
	public boolean isAidEmpty() {
		boolean isAidEmpty = true;
		if (wp_aid == null || "".equals(wp_aid)){
			isAidEmpty = true;
		} else{
			try{
				// A failed parse leaves the initial true, so "abc" counts as empty. "12" gives
				// false, while "0" or "-3" give true.
				isAidEmpty = Float.parseFloat(wp_aid) <= 0f;
			}catch (Exception e){}
		}
		return isAidEmpty;
	}


	/**
	 * Substitutes "" whenever Util.isEmpty reports the URL empty.
	 */
	public String getGroupDetailUrl() {
		return Util.isEmpty(order_biz_detail_url) ? "" : order_biz_detail_url;
	}

	/**
	 * Integer.parseInt rejects decimals, blanks and null, so "1.0", "" or null yield 0 after a
	 * printed trace. The two int helpers below follow the same rule.
	 */
	public int getGlobalPayInt(){
		int globalPay;
		try {
			globalPay = Integer.parseInt(global_pay);
		} catch (Exception e) {
			e.printStackTrace();
			globalPay = 0;
		}
		return globalPay;
	}

	public int getIsSupportBankInt(){
		int isSupportBank;
		try {
			isSupportBank = Integer.parseInt(is_support_bank);
		} catch (Exception e) {
			e.printStackTrace();
			isSupportBank = 0;
		}
		return isSupportBank;
	}


	public int getOrderRightsTimeInt() {
		int order_rights_time_int;
		try {
			order_rights_time_int = Integer.parseInt(order_rights_time);
		} catch (Exception e) {
			e.printStackTrace();
			order_rights_time_int = 0;
		}
		return order_rights_time_int;
	}

	public boolean isNoviceEarnTask() {
		return "2".equals(order_biz_type);
	}

	/**
	 * Builds a fresh AddressInfo on every call, so edits to it do not reach this order.
	 * receiver_contry fills the zone name, and receiver_phone and receiver_zip are not copied into
	 * it.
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
}
