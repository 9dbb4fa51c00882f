/*
 * Holds four String parameters sent before a withdrawal, each set through a setter and never read
 * here. amount stays text, so its format is up to the caller.
 */
package com.hs.yjseller.entities;

public class PreWithdrawalsParam extends BaseEntities {

    private String wid;
    private String type;
    private String amount;
    private String payment_password;

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayment_password(String payment_password) {
        this.payment_password = payment_password;
    }
}
