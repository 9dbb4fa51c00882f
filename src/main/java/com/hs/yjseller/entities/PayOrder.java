/*
 * Holds the pay parameters the server returns for an order: the WeChat fields from appid to sign,
 * or payinfo for Alipay. It also holds three values that are only set.
 */
package com.hs.yjseller.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Pay parameters returned for a WeChat (appid ... sign) or Alipay (payinfo) payment.
 */
public class PayOrder extends BaseEntities {

    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String payinfo;
    private String payment_no;
    private String order_no;
    private String card_phone;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPayinfo() {
        return payinfo;
    }

    /**
     * payment_no, order_no and card_phone have setters only; nothing in this class reads them
     * back.
     */
    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setCard_phone(String card_phone) {
        this.card_phone = card_phone;
    }
}
