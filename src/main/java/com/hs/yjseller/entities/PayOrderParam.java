/*
 * Collects the sixteen String values of a pay request, each written through its own setter and
 * never read inside the class. A field whose setter is never called stays null. No setter checks
 * or converts its argument, so amounts, codes and ids sit in the object exactly as given. Nothing
 * ties the fields together: setting one never clears or requires another, so the caller decides
 * which fields a channel needs.
 */
package com.hs.yjseller.entities;

/**
 * Request to pay orders through a channel (WeChat, Alipay or bank card).
 */
public class PayOrderParam extends BaseEntities {

    private String payment_id;
    private String payment_type;
    private String payment_name;
    private String payment_no;
    private String order_no;
    /**
     * payment_amount is text, so the caller picks its format. A value like "12.5" is stored as is,
     * with no rounding or validation.
     */
    private String payment_amount;
    private String sell_shop_id;
    private String submit_shop_id;
    private String wechat_id;
    private String product_type;
    private String from_where;
    private String pay_module;
    private String pro_id;
    private String pro_name;
    private String bank_type;
    private String card_vcode;

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }

    public void setSell_shop_id(String sell_shop_id) {
        this.sell_shop_id = sell_shop_id;
    }

    public void setSubmit_shop_id(String submit_shop_id) {
        this.submit_shop_id = submit_shop_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }

    public void setPay_module(String pay_module) {
        this.pay_module = pay_module;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public void setBank_type(String bank_type) {
        this.bank_type = bank_type;
    }

    public void setCard_vcode(String card_vcode) {
        this.card_vcode = card_vcode;
    }
}
