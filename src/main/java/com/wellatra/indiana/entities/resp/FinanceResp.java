/*
 * Carries a user's income and balance figures keyed by wid, together with a help-link action and
 * the distribution feature's status. Every amount is a String exactly as received, and nothing
 * here adds, rounds or formats money. The inner FxFd pairs a status string with a MessageDialog to
 * show for it. All fields start null, so any figure the source omits reads back as null rather
 * than zero.
 */
package com.wellatra.indiana.entities.resp;

import com.wellatra.library.net.bean.model.Action;
import com.hs.yjseller.webview.Model.Segue.MessageDialog;

import java.io.Serializable;

/**
 * fxfd is a non-transient field, so Java serialization of a FinanceResp needs FxFd, Action and
 * MessageDialog all to be serializable as well.
 */
public class FinanceResp implements Serializable {
    private String wid = null;//":"用户wid",
    private String total_income = null;//":"总收益",
    private String balance = null;//":"余额",
    private String withdrawals_balance = null;
    /**
     * Money is kept as text, so "12.50" and "12.5" compare unequal as strings; parse to a decimal
     * type before comparing or adding.
     */
    private String to_confirm_balance = null;//":"待入账： 已发货但 没有到可提现状态的收益",
    private String turnover_direct = null;//":"自销售额： 用户自己的商品的微商营业额",
    private String turnover_self = null;//":"下线售额： 下线及商品的微商营业额",
    private String turnover_fenxiao = null;//":"分销额： 下线分销 的微商营业额",
    private String today_income = null;//":"今日总收益",
    private String having_not_received = null;//":"已下单，但是未收款的利润",
    private String today_shop_income = null;//":"今自营售额",
    private String month_income = null;//":"本月总收益",
    /**
     * Not computed from the two virtual amounts below; whatever total the source sends is stored
     * unchanged, so it can differ from their sum.
     */
    private String total_assets = null;//":"虚拟资产",
    /**
     * wellatra_assets and other_assets are virtual amounts, each held in its own field.
     */
    private String wellatra_assets = null;//":"微盟积分钱（虚拟金额）",
    private String other_assets = null;//":"其他金额（虚拟金额）"
    /**
     * Kept separate from balance and withdrawals_balance; no relation between the three is
     * enforced here.
     */
    private String bank_total=null;//":"可提现金额"

    /**
     * Typed Action rather than String despite the _url name, so callers read the link through
     * Action's own fields.
     */
    private Action share_help_url = null;

    /**
     * Null when the source sends no distribution block, so check it before reading status or
     * dialog.
     */
    private FxFd fxfd = null;//":分销功能开通状态;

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

    public Action getShare_help_url() {
        return share_help_url;
    }

    public void setShare_help_url(Action share_help_url) {
        this.share_help_url = share_help_url;
    }

    public String getBank_total() {
        return bank_total;
    }

    public void setBank_total(String bank_total) {
        this.bank_total = bank_total;
    }

    public FxFd getFxfd() {
        return fxfd;
    }

    public void setFxfd(FxFd fxfd) {
        this.fxfd = fxfd;
    }

    /**
     * Non-static inner class, so each FxFd holds a reference to its FinanceResp, and serializing
     * it carries that outer object along.
     */
    public class FxFd implements Serializable {
        /**
         * A free-form status string; no values are defined or validated here, so callers must
         * match the codes the source sends.
         */
        private String status = null;    // 分销功能开通状态
        private MessageDialog dialog = null;    // 	对话框

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public MessageDialog getDialog() {
            return dialog;
        }

        public void setDialog(MessageDialog dialog) {
            this.dialog = dialog;
        }
    }
}
