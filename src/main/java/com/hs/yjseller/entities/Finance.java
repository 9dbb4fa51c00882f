/*
 * Holds a wallet's payout settings and balance as strings, and derives two flags from them.
 * isAliPay and isCanWithdraw read the coded fields wom_mention_type and is_can_withdraw by exact
 * string match. All other fields stay raw text.
 */
package com.hs.yjseller.entities;

public class Finance extends BaseEntities {
    private String wom_mention_type;//提现方式 1:支付宝 0:银行卡
    private String wom_alipay_account;
    private String wom_bank;
    private String wom_account_num;
    private String wom_account_name;
    /**
     * wom_balance is text and is never parsed here; any arithmetic on it needs its own conversion.
     */
    private String wom_balance;
    private String mention_desc;
    private String wom_bank_name;
    private String is_can_withdraw;//是否能提现 1:是 0:否

    public String getWom_mention_type() {
        return wom_mention_type;
    }

    public void setWom_mention_type(String wom_mention_type) {
        this.wom_mention_type = wom_mention_type;
    }

    public String getWom_alipay_account() {
        return wom_alipay_account;
    }

    public void setWom_alipay_account(String wom_alipay_account) {
        this.wom_alipay_account = wom_alipay_account;
    }

    public String getWom_bank() {
        return wom_bank;
    }

    public void setWom_bank(String wom_bank) {
        this.wom_bank = wom_bank;
    }

    public String getWom_account_num() {
        return wom_account_num;
    }

    public void setWom_account_num(String wom_account_num) {
        this.wom_account_num = wom_account_num;
    }

    public String getWom_account_name() {
        return wom_account_name;
    }

    public void setWom_account_name(String wom_account_name) {
        this.wom_account_name = wom_account_name;
    }

    public String getWom_balance() {
        return wom_balance;
    }

    public void setWom_balance(String wom_balance) {
        this.wom_balance = wom_balance;
    }

    public String getMention_desc() {
        return mention_desc;
    }

    public void setMention_desc(String mention_desc) {
        this.mention_desc = mention_desc;
    }

    public String getWom_bank_name() {
        return wom_bank_name;
    }

    public void setWom_bank_name(String wom_bank_name) {
        this.wom_bank_name = wom_bank_name;
    }

    public String getIs_can_withdraw() {
        return is_can_withdraw;
    }

    public void setIs_can_withdraw(String is_can_withdraw) {
        this.is_can_withdraw = is_can_withdraw;
    }

    /**
     * True only for exactly "1"; "0", null, " 1" or any other value gives false. Calling equals on
     * the literal keeps a null field from throwing.
     */
    public boolean isAliPay() {
        return "1".equals(wom_mention_type);
    }

    /**
     * Follows the same exact-match rule: only "1" allows a withdrawal, so a missing flag reads as
     * not allowed.
     */
    public boolean isCanWithdraw() {
        return "1".equals(is_can_withdraw);
    }
}
