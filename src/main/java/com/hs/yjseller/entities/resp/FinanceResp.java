/*
 * Carries the wallet and income figures for a finance screen as plain strings, plus an action for
 * sharing and an optional distribution-setup block. Every getter returns its field as stored and
 * every setter overwrites it, with no parsing, formatting or arithmetic. Amounts therefore keep
 * whatever text and precision they arrive with. Reference fields start null, so a field that is
 * never set reads as null rather than as zero.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.webview.Model.Segue.MessageDialog;

import java.io.Serializable;

public class FinanceResp implements Serializable {
    //钱包部分
    private String wid = null;
    private String total_income = null; //累计已入账收益
    /**
     * balance and withdrawals_balance are separate fields; neither is derived from the other or
     * from the income totals.
     */
    private String balance = null;
    private String withdrawals_balance = null;
    /**
     * Kept apart from total_income; nothing here adds the pending amount into the entered total.
     */
    private String to_confirm_balance = null;//待确认收益
    // 收益
    private String turnover_direct = null; //直接分销收益
    private String turnover_self = null; //自营团队收益
    private String turnover_fenxiao = null;//开店礼包分销收益
    private String today_income = null; //今日收益
    private String having_not_received = null;
    private String today_shop_income = null; //铺货收益
    /**
     * today_income and month_income are independent fields; month_income is not accumulated from
     * daily values here.
     */
    private String month_income = null;  //本月收益
    /**
     * Totals are stored as sent. total_assets is never summed here from wellatra_assets and
     * other_assets.
     */
    private String total_assets = null; //总资产
    private String wellatra_assets = null; //铺货资产
    private String other_assets = null;//其他资产
    /**
     * The fully qualified name is needed because an unqualified Action in this package resolves to
     * the package's own Action type, not the library one.
     */
    private com.wellatra.library.net.bean.model.Action share_help_url = null; //分享获得数据 不分享填写这个
    /**
     * Held as a string like the amounts, so any count or sum it carries is not parsed here.
     */
    private String bank_total = null; //提现数量
    /**
     * The status inside is a string, so callers compare text such as "1" rather than a number.
     */
    private com.hs.yjseller.entities.resp.FinanceResp.FxFd fxfd = null;//分销配置信息，如果为空表示没有配置，如果不为空，status表示配置状态1：已配置 0：未配置，dialog表示弹出框
    private String meng_withdrawable_income = null;//萌小店可提现增加收益
    /**
     * Added alongside today_income rather than replacing it; both can be set at once.
     */
    private String today_open_shop_income_v2 = null;// 今日加盟商收益金额


    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getTotal_income() {
        return total_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getWithdrawals_balance() {
        return withdrawals_balance;
    }

    public void setWithdrawals_balance(String withdrawals_balance) {
        this.withdrawals_balance = withdrawals_balance;
    }

    public String getTo_confirm_balance() {
        return to_confirm_balance;
    }

    public void setTo_confirm_balance(String to_confirm_balance) {
        this.to_confirm_balance = to_confirm_balance;
    }

    public String getTurnover_direct() {
        return turnover_direct;
    }

    public void setTurnover_direct(String turnover_direct) {
        this.turnover_direct = turnover_direct;
    }

    public String getTurnover_self() {
        return turnover_self;
    }

    public void setTurnover_self(String turnover_self) {
        this.turnover_self = turnover_self;
    }

    public String getTurnover_fenxiao() {
        return turnover_fenxiao;
    }

    public void setTurnover_fenxiao(String turnover_fenxiao) {
        this.turnover_fenxiao = turnover_fenxiao;
    }

    public String getToday_income() {
        return today_income;
    }

    public void setToday_income(String today_income) {
        this.today_income = today_income;
    }

    public String getHaving_not_received() {
        return having_not_received;
    }

    public void setHaving_not_received(String having_not_received) {
        this.having_not_received = having_not_received;
    }

    public String getToday_shop_income() {
        return today_shop_income;
    }

    public void setToday_shop_income(String today_shop_income) {
        this.today_shop_income = today_shop_income;
    }

    public String getMonth_income() {
        return month_income;
    }

    public void setMonth_income(String month_income) {
        this.month_income = month_income;
    }

    public String getTotal_assets() {
        return total_assets;
    }

    public void setTotal_assets(String total_assets) {
        this.total_assets = total_assets;
    }

    public String getWellatra_assets() {
        return wellatra_assets;
    }

    public void setWellatra_assets(String wellatra_assets) {
        this.wellatra_assets = wellatra_assets;
    }

    public String getOther_assets() {
        return other_assets;
    }

    public void setOther_assets(String other_assets) {
        this.other_assets = other_assets;
    }

    public com.wellatra.library.net.bean.model.Action getShare_help_url() {
        return share_help_url;
    }

    public void setShare_help_url(com.wellatra.library.net.bean.model.Action share_help_url) {
        this.share_help_url = share_help_url;
    }

    public String getBank_total() {
        return bank_total;
    }

    public void setBank_total(String bank_total) {
        this.bank_total = bank_total;
    }

    public com.hs.yjseller.entities.resp.FinanceResp.FxFd getFxfd() {
        return fxfd;
    }

    public void setFxfd(com.hs.yjseller.entities.resp.FinanceResp.FxFd fxfd) {
        this.fxfd = fxfd;
    }

    public String getMeng_withdrawable_income() {
        return meng_withdrawable_income;
    }

    public void setMeng_withdrawable_income(String meng_withdrawable_income) {
        this.meng_withdrawable_income = meng_withdrawable_income;
    }

    public String getToday_open_shop_income_v2() {
        return today_open_shop_income_v2;
    }

    public void setToday_open_shop_income_v2(String today_open_shop_income_v2) {
        this.today_open_shop_income_v2 = today_open_shop_income_v2;
    }


    /**
     * A non-static inner class: each instance is tied to an enclosing FinanceResp, so building one
     * in code needs finance.new FxFd(), and serializing it also writes that enclosing object.
     */
    public class FxFd implements Serializable {
        /**
         * Held as text; nothing here checks that it is one of the two listed values, so any other
         * string passes through.
         */
        private String  status = null; //状态1：已配置 0：未配置
        private MessageDialog dialog = null; //表示弹出框

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * May be null independently of status, since the dialog and the status are set separately.
         */
        public MessageDialog getDialog() {
            return dialog;
        }

        public void setDialog(MessageDialog dialog) {
            this.dialog = dialog;
        }
    }
}
