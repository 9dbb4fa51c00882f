/*
 * Holds one coupon's values as plain fields with no database mapping. Its only logic, isFail,
 * classifies the integer status as failed or not.
 */
package com.hs.yjseller.entities;

import java.util.ArrayList;

public class CouponData extends BaseEntities {
    private String startDate;
    private String endDate;
    private String couponTitle;
    /**
     * The amount is text, so any arithmetic on it needs parsing first.
     */
    private String amount;
    /**
     * A primitive int, so an unset status is 0, which isFail treats as failed.
     */
    private int status;
    private String every;
    private String couponImg;
    private String couponSn;
    private String useRule;
    /**
     * An int count that defaults to 0; nothing here keeps it in step with status.
     */
    private int inactiveCount;
    /**
     * currentNumber and otherNumber are separate lists that stay null until set. The getters hand
     * back the stored list itself, so edits through them change this object.
     */
    private ArrayList<String> currentNumber;
    private ArrayList<String> otherNumber;
    private String messageContext;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEvery() {
        return every;
    }

    public void setEvery(String every) {
        this.every = every;
    }

    public String getCouponImg() {
        return couponImg;
    }

    public void setCouponImg(String couponImg) {
        this.couponImg = couponImg;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }

    public String getUseRule() {
        return useRule;
    }

    public void setUseRule(String useRule) {
        this.useRule = useRule;
    }

    public int getInactiveCount() {
        return inactiveCount;
    }

    public void setInactiveCount(int inactiveCount) {
        this.inactiveCount = inactiveCount;
    }

    public ArrayList<String> getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(ArrayList<String> currentNumber) {
        this.currentNumber = currentNumber;
    }

    public ArrayList<String> getOtherNumber() {
        return otherNumber;
    }

    public void setOtherNumber(ArrayList<String> otherNumber) {
        this.otherNumber = otherNumber;
    }

    public String getMessageContext() {
        return messageContext;
    }

    public void setMessageContext(String messageContext) {
        this.messageContext = messageContext;
    }

    /**
     * Used, expired or invalid: any status other than usable (1) and waiting for activation (5).
     */
    public boolean isFail() {
        // Only 1 and 5 pass. Example: status 1 or 5 gives false; status 2 or the default 0 gives
        // true, and so does any status value not listed here.
        return status != 1 && status != 5;
    }
}
