/*
 * Holds income figures and a deposit amount as unparsed strings, with two actions for the page's
 * button and footer guide. Fields start null and getters return them as stored.
 */
package com.hs.yjseller.entities.resp;

import java.io.Serializable;

public class MengFinanceResp implements Serializable {
    private String todayIncome = null; //今日加盟商收益金额
    private String monthIncome = null; //本月加盟商收益金额
    private String totalIncome = null; //累计已入账加盟商收益金额
    private String toConfirmIncome = null; //待确认加盟商收益金额
    private String depositAmount = null;//保证金金额
    /**
     * Action here has no import, so it resolves to the Action type declared in this same package,
     * not the library Action used by FinanceResp.
     */
    private Action button = null; //开启按钮
    private Action guide = null; //返回guide，在页面底部红色链接显示

    /**
     * Explicit no-argument constructor; it keeps a no-arg form available even if other
     * constructors are added.
     */
    public MengFinanceResp(){}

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

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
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
