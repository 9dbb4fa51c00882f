/*
 * Describes a payout account that is either a bank card or an Alipay account, chosen by type. It
 * carries bank display images, card and holder details, a nested Finance, and a list of further
 * BankCard entries. Most fields are Strings with plain accessors. isAliPay, isBank and
 * isCashAccount interpret the type and is_cash_account codes, and equals and hashCode identify a
 * card by card_id alone.
 */
package com.hs.yjseller.entities;

import java.util.ArrayList;
import java.util.List;

public class BankCard extends BaseEntities {
    private String bank_logo;
    private String bank_icon;
    private String card_type_name;
    private String bank_name;
    private String account;
    /**
     * The nested Finance object is held as given and plays no part in equals or hashCode.
     */
    private Finance finance;
    private String is_bind;
    private String card_no;
    private String card_id;
    private String payment_password;
    private String wid;
    private String account_num;
    private String mention_type;
    private String bank;
    private String account_name;
    private String code;
    private String identity_card;
    private String alipay_account;
    private String alipay_name;
    private String type;//1:支付宝 其他:银行卡
    private String is_cash_account;//是否是提现账户 1:是 0:否
    private String enc_card_no;
    private String card_type;
    private String phone;
    private String account_security_code;
    private String account_expire;
    private ArrayList<String> list;
    private String bank_bglogo;
    /**
     * Lets one BankCard carry a list of others; equals and hashCode ignore this list, as they
     * ignore every field except card_id.
     */
    private List<BankCard> bankInfoList;

    public String getBank_logo() {
        return bank_logo;
    }

    public void setBank_logo(String bank_logo) {
        this.bank_logo = bank_logo;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    public void setBank_icon(String bank_icon) {
        this.bank_icon = bank_icon;
    }

    public String getCard_type_name() {
        return card_type_name;
    }

    public void setCard_type_name(String card_type_name) {
        this.card_type_name = card_type_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Finance getFinance() {
        return finance;
    }

    public void setFinance(Finance finance) {
        this.finance = finance;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCard_id() {
        return card_id;
    }

    /**
     * Because equals and hashCode depend on card_id, setting it changes which cards this one
     * equals and which hash bucket it belongs in. Set it before storing the card in a HashSet or
     * HashMap key.
     */
    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getPayment_password() {
        return payment_password;
    }

    public void setPayment_password(String payment_password) {
        this.payment_password = payment_password;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getAccount_num() {
        return account_num;
    }

    public void setAccount_num(String account_num) {
        this.account_num = account_num;
    }

    public String getMention_type() {
        return mention_type;
    }

    public void setMention_type(String mention_type) {
        this.mention_type = mention_type;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public void setIdentity_card(String identity_card) {
        this.identity_card = identity_card;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnc_card_no() {
        return enc_card_no;
    }

    public void setEnc_card_no(String enc_card_no) {
        this.enc_card_no = enc_card_no;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount_security_code() {
        return account_security_code;
    }

    public void setAccount_security_code(String account_security_code) {
        this.account_security_code = account_security_code;
    }

    public String getAccount_expire() {
        return account_expire;
    }

    public void setAccount_expire(String account_expire) {
        this.account_expire = account_expire;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public String getBank_bglogo() {
        return bank_bglogo;
    }

    public void setBank_bglogo(String bank_bglogo) {
        this.bank_bglogo = bank_bglogo;
    }

    public List<BankCard> getBankInfoList() {
        return bankInfoList;
    }

    public void setBankInfoList(List<BankCard> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }

    public String getIs_cash_account() {
        return is_cash_account;
    }

    public void setIs_cash_account(String is_cash_account) {
        this.is_cash_account = is_cash_account;
    }

    /**
     * Only the exact string "1" is true; "0", null or any other value gives false.
     */
    public boolean isCashAccount() {
        return "1".equals(is_cash_account);
    }

    /**
     * Only an exact type of "1" is treated as Alipay.
     */
    public boolean isAliPay() {
        return "1".equals(type);
    }

    /**
     * The plain complement of isAliPay, so a null or unknown type, such as "2", counts as a bank
     * card; there is no third state.
     */
    public boolean isBank() {
        return !isAliPay();
    }

    /**
     * A card handed back from another screen is a copy; lists find it by its card_id.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference is equal even when card_id is null, which keeps equals reflexive for
        // cards that have no id.
        if (this == o) {
            return true;
        }
        // A card without a card_id never equals another object. Two id-less copies of one card,
        // both with card_id null, compare false.
        if (!(o instanceof BankCard) || card_id == null) {
            return false;
        }
        // Only card_id is compared. Cards with card_id "42" but different bank_name values are
        // equal, so contains or indexOf on a list finds a returned copy.
        return card_id.equals(((BankCard) o).card_id);
    }

    /**
     * Matches equals: equal card_ids give equal hashes. An id-less card falls back to its identity
     * hash, since equals treats such a card as equal only to itself.
     */
    @Override
    public int hashCode() {
        return card_id != null ? card_id.hashCode() : System.identityHashCode(this);
    }
}
