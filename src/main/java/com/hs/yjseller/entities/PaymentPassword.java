/*
 * Carries the String fields of a payment password request. Each field is write-only here and stays
 * null until its setter is called; no setter checks its value.
 */
package com.hs.yjseller.entities;

public class PaymentPassword extends BaseEntities {

    private String payment_password;
    private String new_payment_password;
    private String code;
    private String identity_card;
    private String card_id;

    public void setPayment_password(String payment_password) {
        this.payment_password = payment_password;
    }

    public void setNew_payment_password(String new_payment_password) {
        this.new_payment_password = new_payment_password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIdentity_card(String identity_card) {
        this.identity_card = identity_card;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }
}
