/*
 * Holds distributor-side income figures, rebate info, a deposit amount and two page actions, all
 * as stored strings or objects with no parsing or summing. Fields start null.
 */
package com.hs.yjseller.entities.resp;

import java.io.Serializable;

public class ShopFinanceResp implements Serializable {
    private String totalIncome = null; //累计已入账分销商收益金额
    private String todayIncome = null; //今日分销商收益金额
    private String monthIncome = null; //本月分销商收益金额
    /**
     * partnerIncome and distributionIncome are text as sent; nothing here treats them as amounts
     * or rates.
     */
    private String partnerIncome = null; //伙伴默认返点信息
    private String distributionIncome = null;//分销商默认返点信息
    private String selfIncome = null;//自营团队
    /**
     * Pending income is kept apart from totalIncome and is not added into it here.
     */
    private String toConfirmIncome = null; //待确认分销商收益金额
    /**
     * Per the note, readers decide whether to show the deposit section by checking this for null,
     * so setting it to any value, even zero, would make that section show.
     */
    private String depositAmount = null;//保证金账户，不传代表未开启保证金，也不用展示
    /**
     * Action resolves to this package's own Action type because there is no import, unlike the
     * library Action in FinanceResp.
     */
    private Action button = null; //开启按钮
    private Action guide = null; //返回guide，在页面底部红色链接显示

    /**
     * Explicit no-argument constructor that leaves every field at null.
     */
    public ShopFinanceResp(){}

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(String todayIncome) {
        this.todayIncome = todayIncome;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getPartnerIncome() {
        return partnerIncome;
    }

    public void setPartnerIncome(String partnerIncome) {
        this.partnerIncome = partnerIncome;
    }

    public String getDistributionIncome() {
        return distributionIncome;
    }

    public void setDistributionIncome(String distributionIncome) {
        this.distributionIncome = distributionIncome;
    }

    public String getSelfIncome() {
        return selfIncome;
    }

    public void setSelfIncome(String selfIncome) {
        this.selfIncome = selfIncome;
    }

    public String getToConfirmIncome() {
        return toConfirmIncome;
    }

    public void setToConfirmIncome(String toConfirmIncome) {
        this.toConfirmIncome = toConfirmIncome;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public Action getButton() {
        return button;
    }

    public void setButton(Action button) {
        this.button = button;
    }

    public Action getGuide() {
        return guide;
    }

    public void setGuide(Action guide) {
        this.guide = guide;
    }
}
