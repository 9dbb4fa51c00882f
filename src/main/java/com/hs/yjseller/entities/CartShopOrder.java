/*
 * Holds the data of one cart or checkout order as string fields. order_data and goods_data are
 * lists of this same class, so one instance can carry other instances of its own type. Most
 * members are plain getters and setters. The helpers near the end read the string amounts and
 * flags through two private parsers that turn null or non-numeric text into 0, so callers get
 * numbers and never have to catch an exception. Money is stored as text and becomes a float only
 * when read; display amounts are rendered with two decimals in the US locale.
 */
package com.hs.yjseller.entities;

import java.util.List;
import java.util.Locale;

/**
 * Extends BaseEntities. getShopTypeTxt() below relies on an inherited one-argument getShopTypeTxt
 * overload, so moving this class to another parent would break that method.
 */
public class CartShopOrder extends BaseEntities {
    /**
     * The line items of this order. The getter returns this exact list, so changes a caller makes
     * to it show up here; it is null until set.
     */
    private List<CartShopGoods> details;
    /**
     * Kept as text. isOrderHasTax parses it and counts only values above 0 as tax.
     */
    private String order_real_tax_balance;
    private String order_goods_balance;
    /**
     * Read only by isAidEmpty, which parses it as a float rather than comparing it as text.
     */
    private String aid;
    private String city_id;
    /**
     * Nested instances of this class. It is null until setGoods_data is called, and nothing here
     * fills or checks it.
     */
    private List<CartShopOrder> goods_data;
    private String wid;
    private String from_where;
    private String receiver_name;
    private String receiver_mobile;
    private String receiver_province;
    private String receiver_city;
    private String receiver_contry;
    private String receiver_address;
    /**
     * A second nested list of this class, independent of goods_data; setting one does not touch
     * the other.
     */
    private List<CartShopOrder> order_data;
    private String address_id;
    private String province_id;
    private String area_id;
    private String place_order_id;
    private String cart_item_id;
    private String verify_code;
    private String app_cookie;
    private String goods_show;
    private String topic;
    private String url;
    private String order_no;
    private List<OrderInfo> order_list;
    private String order_finish_url;
    /**
     * Parsed by getOrderBuyerPayBalanceFloat. When this is missing it reads as 0, the same as a
     * real zero balance.
     */
    private String order_buyer_pay_balance;
    private String payment_no;
    private String remark;
    private List<String> selected_shop_coupons;
    private List<CartSelectedSku> goods;
    private String order_biz_type;
    private String order_tag;
    private String delivery_id;
    /**
     * Parsed by getOrderFreightBalanceFloat and getShowFreightBalanceTxt. Null, empty or
     * non-numeric text all read as 0 and are shown as the fixed literal used for a zero freight.
     */
    private String order_freight_balance;
    private List<OrderFreightBalance> delivery_list;
    private String shop_title;
    /**
     * Compared as exact text by isWpOrderType ("2") and isIndianaOrderType ("7"). Numerically
     * equal forms such as "2.0" or " 7" match neither.
     */
    private String order_type;
    private String order_biz_activity_id;
    private String order_biz_item_id;
    /**
     * The only input to getShopTypeTxt().
     */
    private String shop_type;
    private String shop_logo;
    private String order_shipments_city;
    private String shop_coupon_balance_text;
    private List<ShopCoupon> shop_coupons_list;
    /**
     * Parsed by getCouponBalanceFloat.
     */
    private String shop_coupon_balance;
    private String order_coupon_balance_text;
    private String order_coupon_icon;
    private String rights_logo_url;
    private String order_biz_type_2;
    /**
     * The getter and setter for this field sit near the end of the class.
     * getOrderCouponBalanceFloat and getFormateOrderCouponBalance also read it.
     */
    private String order_coupon_balance;
    /**
     * Parsed by getFullOffDiscountFloat.
     */
    private String order_discount_balance;
    /**
     * This field and the next three are parsed with Integer.parseInt by the *Int getters below.
     * Decimal text therefore reads as 0; for example, "1.5" gives 0, not 1.
     */
    private String order_rights_time;
    private String global_pay;
    private String is_support_bank;
    private String identity_card_info;
    /**
     * Read by isNeedClearanceCenter, which treats only the exact text "1" as true.
     */
    private String is_need_clearance_center;
    /**
     * Width worked out for the shop name label on the confirm page; kept out of the JSON.
     */
    private transient int labelMaxWidth;
    private String device_no;

    /**
     * Returns the stored list itself, not a copy; the other list getters in this class behave the
     * same way.
     */
    public List<CartShopGoods> getDetails() {
        return details;
    }

    public void setDetails(List<CartShopGoods> details) {
        this.details = details;
    }

    public String getOrder_real_tax_balance() {
        return order_real_tax_balance;
    }

    public void setOrder_real_tax_balance(String order_real_tax_balance) {
        this.order_real_tax_balance = order_real_tax_balance;
    }

    public String getOrder_goods_balance() {
        return order_goods_balance;
    }

    public void setOrder_goods_balance(String order_goods_balance) {
        this.order_goods_balance = order_goods_balance;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public List<CartShopOrder> getGoods_data() {
        return goods_data;
    }

    public void setGoods_data(List<CartShopOrder> goods_data) {
        this.goods_data = goods_data;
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

    public List<CartShopOrder> getOrder_data() {
        return order_data;
    }

    public void setOrder_data(List<CartShopOrder> order_data) {
        this.order_data = order_data;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getPlace_order_id() {
        return place_order_id;
    }

    public void setPlace_order_id(String place_order_id) {
        this.place_order_id = place_order_id;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getApp_cookie() {
        return app_cookie;
    }

    public void setApp_cookie(String app_cookie) {
        this.app_cookie = app_cookie;
    }

    public String getGoods_show() {
        return goods_show;
    }

    public void setGoods_show(String goods_show) {
        this.goods_show = goods_show;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public List<OrderInfo> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderInfo> order_list) {
        this.order_list = order_list;
    }

    public String getOrder_finish_url() {
        return order_finish_url;
    }

    public void setOrder_finish_url(String order_finish_url) {
        this.order_finish_url = order_finish_url;
    }

    public String getOrder_buyer_pay_balance() {
        return order_buyer_pay_balance;
    }

    public void setOrder_buyer_pay_balance(String order_buyer_pay_balance) {
        this.order_buyer_pay_balance = order_buyer_pay_balance;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getSelected_shop_coupons() {
        return selected_shop_coupons;
    }

    public void setSelected_shop_coupons(List<String> selected_shop_coupons) {
        this.selected_shop_coupons = selected_shop_coupons;
    }

    public List<CartSelectedSku> getGoods() {
        return goods;
    }

    public void setGoods(List<CartSelectedSku> goods) {
        this.goods = goods;
    }

    public String getOrder_biz_type() {
        return order_biz_type;
    }

    public void setOrder_biz_type(String order_biz_type) {
        this.order_biz_type = order_biz_type;
    }

    public String getOrder_tag() {
        return order_tag;
    }

    public void setOrder_tag(String order_tag) {
        this.order_tag = order_tag;
    }

    public String getDelivery_id() {
        return delivery_id;
    }

    public void setDelivery_id(String delivery_id) {
        this.delivery_id = delivery_id;
    }

    public String getOrder_freight_balance() {
        return order_freight_balance;
    }

    public void setOrder_freight_balance(String order_freight_balance) {
        this.order_freight_balance = order_freight_balance;
    }

    public List<OrderFreightBalance> getDelivery_list() {
        return delivery_list;
    }

    public void setDelivery_list(List<OrderFreightBalance> delivery_list) {
        this.delivery_list = delivery_list;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_biz_activity_id() {
        return order_biz_activity_id;
    }

    public void setOrder_biz_activity_id(String order_biz_activity_id) {
        this.order_biz_activity_id = order_biz_activity_id;
    }

    public String getOrder_biz_item_id() {
        return order_biz_item_id;
    }

    public void setOrder_biz_item_id(String order_biz_item_id) {
        this.order_biz_item_id = order_biz_item_id;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getOrder_shipments_city() {
        return order_shipments_city;
    }

    public void setOrder_shipments_city(String order_shipments_city) {
        this.order_shipments_city = order_shipments_city;
    }

    public String getShop_coupon_balance_text() {
        return shop_coupon_balance_text;
    }

    public void setShop_coupon_balance_text(String shop_coupon_balance_text) {
        this.shop_coupon_balance_text = shop_coupon_balance_text;
    }

    public List<ShopCoupon> getShop_coupons_list() {
        return shop_coupons_list;
    }

    public void setShop_coupons_list(List<ShopCoupon> shop_coupons_list) {
        this.shop_coupons_list = shop_coupons_list;
    }

    public String getShop_coupon_balance() {
        return shop_coupon_balance;
    }

    public void setShop_coupon_balance(String shop_coupon_balance) {
        this.shop_coupon_balance = shop_coupon_balance;
    }

    public String getOrder_coupon_balance_text() {
        return order_coupon_balance_text;
    }

    public void setOrder_coupon_balance_text(String order_coupon_balance_text) {
        this.order_coupon_balance_text = order_coupon_balance_text;
    }

    public String getOrder_coupon_icon() {
        return order_coupon_icon;
    }

    public void setOrder_coupon_icon(String order_coupon_icon) {
        this.order_coupon_icon = order_coupon_icon;
    }

    public String getRights_logo_url() {
        return rights_logo_url;
    }

    public void setRights_logo_url(String rights_logo_url) {
        this.rights_logo_url = rights_logo_url;
    }

    public String getOrder_biz_type_2() {
        return order_biz_type_2;
    }

    public void setOrder_biz_type_2(String order_biz_type_2) {
        this.order_biz_type_2 = order_biz_type_2;
    }

    /**
     * Stays 0 until setLabelMaxWidth is called, and it is never derived from any other field here.
     */
    public int getLabelMaxWidth() {
        return labelMaxWidth;
    }

    public void setLabelMaxWidth(int labelMaxWidth) {
        this.labelMaxWidth = labelMaxWidth;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    /**
     * Passes this order's shop_type to the one-argument overload, so the text changes only when
     * shop_type changes.
     */
    public String getShopTypeTxt() {
        return getShopTypeTxt(shop_type);
    }

    /**
     * Calling equals on the literal means a null order_type gives false instead of throwing;
     * isIndianaOrderType below does the same with "7".
     */
    public boolean isWpOrderType() {
        return "2".equals(order_type);
    }

    public boolean isIndianaOrderType() {
        return "7".equals(order_type);
    }

    /**
     * "1" means the orders must be cleared one by one in the setup center (order_list).
     */
    public boolean isNeedClearanceCenter() {
        // Null, "01", " 1" or "true" all give false; only the exact string "1" gives true.
        return "1".equals(is_need_clearance_center);
    }

    public String getIs_need_clearance_center() {
        return is_need_clearance_center;
    }

    public void setIs_need_clearance_center(String is_need_clearance_center) {
        this.is_need_clearance_center = is_need_clearance_center;
    }

    /**
     * No aid, or an aid that is not a positive number, counts as empty.
     */
    public boolean isAidEmpty() {
        // Starts true, so a null aid, an empty aid, or one that fails to parse all fall through
        // and report empty.
        boolean isEmpty = true;
        if (aid != null && !"".equals(aid)) {
            try {
                // Example: "12" parses to 12 and gives false, while "0" or "-3" gives true. "abc"
                // throws, and the empty catch leaves isEmpty true. Float.parseFloat trims
                // surrounding whitespace first, so " 5 " gives false.
                isEmpty = Float.parseFloat(aid) <= 0;
            } catch (Exception ex) {
            }
        }
        return isEmpty;
    }

    /**
     * Uses the private parseFloat, so a missing or malformed balance comes back as 0.0f instead of
     * throwing.
     */
    public float getOrderBuyerPayBalanceFloat() {
        return parseFloat(order_buyer_pay_balance);
    }

    public float getOrderFreightBalanceFloat() {
        return parseFloat(order_freight_balance);
    }

    /**
     * The freight is parsed twice, once for the test and once for the format. Zero (including null
     * or unparseable freight) returns the fixed literal. Any other value gets two decimals: "8"
     * becomes "8.00" and "6.5" becomes "6.50".
     */
    public String getShowFreightBalanceTxt() {
        return getOrderFreightBalanceFloat() == 0 ? "包邮" : format2DEC(getOrderFreightBalanceFloat());
    }

    /**
     * The shop coupon amount; 0 when missing or unparseable.
     */
    public float getCouponBalanceFloat() {
        return parseFloat(shop_coupon_balance);
    }

    public float getOrderCouponBalanceFloat() {
        return parseFloat(order_coupon_balance);
    }

    /**
     * Formats the parsed order coupon amount with two decimals: "5" becomes "5.00", and a null or
     * non-numeric value becomes "0.00".
     */
    public String getFormateOrderCouponBalance() {
        return format2DEC(getOrderCouponBalanceFloat());
    }

    /**
     * 满减优惠
     */
    public float getFullOffDiscountFloat() {
        return parseFloat(order_discount_balance);
    }

    /**
     * True only when the tax text parses to a value above 0. "0.00", "-1", null and non-numeric
     * text all give false.
     */
    public boolean isOrderHasTax() {
        return parseFloat(order_real_tax_balance) > 0;
    }

    /**
     * Integer parse, so "3" gives 3, but "3.0", "" or null give 0.
     */
    public int getOrderRightsTimeInt() {
        return parseInt(order_rights_time);
    }

    /**
     * Same integer rules as getOrderRightsTimeInt: any text that Integer.parseInt rejects yields
     * 0.
     */
    public int getGlobalPayInt() {
        return parseInt(global_pay);
    }

    public int getIsSupportBankInt() {
        return parseInt(is_support_bank);
    }

    /**
     * 0: no id card needed, 1: id number, 2: id number and photos.
     */
    public int getIdentityCardInfoInt() {
        // Values that fail to parse, such as null or "1.0", come back as 0, the same as a stored
        // "0".
        return parseInt(identity_card_info);
    }

    public String getOrder_coupon_balance() {
        return order_coupon_balance;
    }

    public void setOrder_coupon_balance(String order_coupon_balance) {
        this.order_coupon_balance = order_coupon_balance;
    }

    public String getOrder_discount_balance() {
        return order_discount_balance;
    }

    public void setOrder_discount_balance(String order_discount_balance) {
        this.order_discount_balance = order_discount_balance;
    }

    public String getOrder_rights_time() {
        return order_rights_time;
    }

    public void setOrder_rights_time(String order_rights_time) {
        this.order_rights_time = order_rights_time;
    }

    public String getGlobal_pay() {
        return global_pay;
    }

    public void setGlobal_pay(String global_pay) {
        this.global_pay = global_pay;
    }

    public String getIs_support_bank() {
        return is_support_bank;
    }

    public void setIs_support_bank(String is_support_bank) {
        this.is_support_bank = is_support_bank;
    }

    public String getIdentity_card_info() {
        return identity_card_info;
    }

    public void setIdentity_card_info(String identity_card_info) {
        this.identity_card_info = identity_card_info;
    }

    /**
     * Catching Exception covers both the NullPointerException thrown for null and the
     * NumberFormatException thrown for bad text, so every failure yields 0. Float.parseFloat also
     * trims surrounding whitespace before parsing.
     */
    private static float parseFloat(String value) {
        float result = 0;
        try {
            result = Float.parseFloat(value);
        } catch (Exception ex) {
            /* ignore */
        }
        return result;
    }

    /**
     * Integer.parseInt, unlike Float.parseFloat, does not trim whitespace or accept a decimal
     * point. So " 2", "2.5" and values beyond the int range all fall back to 0.
     */
    private static int parseInt(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception ex) {
            /* ignore */
        }
        return result;
    }

    private static String format2DEC(float value) {
        // Locale.US forces a dot as the decimal separator whatever the device locale is, so 3.5f
        // becomes "3.50" and never "3,50". %.2f rounds to two places.
        return String.format(Locale.US, "%.2f", value);
    }
}
