/*
 * Holds combined income figures across income sources, a deposit amount and three page actions as
 * unparsed strings and objects. Nothing here sums openShopIncome and mengIncome into the total or
 * any other field; each getter returns exactly what was set.
 */
package com.hs.yjseller.entities.resp;

import java.io.Serializable;

public class TotalFinanceResp implements Serializable {
    private String todayIncome = null; //今日分销商收益金额
    private String monthIncome = null; //本月分销商收益金额
    private String totalIncome = null; //累计已入账分销商收益金额
    /**
     * openShopIncome and mengIncome carry no inline note; like the other amounts they are text as
     * sent.
     */
    private String openShopIncome = null;
    private String mengIncome = null;
    private String toConfirmIncome = null; //待确认分销商收益金额
    /**
     * Only null signals a missing deposit account here; any set value, zero included, counts as
     * present.
     */
    private String depositAmount = null;//保证金账户，不传代表未开启保证金，也不用展示
    private Action button = null; //开启按钮
    private Action guide = null; //返回guide，在页面底部红色链接显示
    /**
     * Unlike FinanceResp's share_help_url, this uses the unqualified Action, which resolves to
     * this package's own Action type, so the two fields have different types despite the shared
     * name.
     */
    private Action share_help_url = null; //分享评价按钮

    /**
     * Explicit no-argument constructor; all fields stay null until their setters run.
     */
    public TotalFinanceResp(){}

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

    public String getOpenShopIncome() {
        return openShopIncome;
    }

    public void setOpenShopIncome(String openShopIncome) {
        this.openShopIncome = openShopIncome;
    }

    public String getMengIncome() {
        return mengIncome;
    }

    public void setMengIncome(String mengIncome) {
        this.mengIncome = mengIncome;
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

    public Action getShare_help_url() {
        return share_help_url;
    }

    public void setShare_help_url(Action share_help_url) {
        this.share_help_url = share_help_url;
    }
}
