package com.hs.yjseller.entities;

import com.hs.yjseller.utils.MathUtil;

/**
 * A payment channel of the pay screen. pc_type tells the channel: WeChat, Alipay, or a bank card
 * (any other code). resId is the logo shown, set locally.
 */
public class PayMethod extends BaseEntities {

    private String id;
    private String name;
    private String pc_type;
    private String pc_name;
    private String pro_id;
    private String phone;
    private String bank_amount;
    private String is_last; // "1" for the card used last time
    private int resId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPc_type() {
        return pc_type;
    }

    public String getPc_name() {
        return pc_name;
    }

    public String getPro_id() {
        return pro_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getBank_amount() {
        return bank_amount;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public static final String NEWWEI_PAY_TYPE = "weixin";
    public static final String ALI_PAY_TYPE = "alipay";

    public PayMethod() {
    }

    public PayMethod(int resId, String name, String pc_type) {
        this.resId = resId;
        this.name = name;
        this.pc_type = pc_type;
    }

    public boolean isNewweiPayType() {
        return NEWWEI_PAY_TYPE.equals(pc_type);
    }

    public boolean isAliPayType() {
        return ALI_PAY_TYPE.equals(pc_type);
    }

    public boolean isLastBank() {
        return "1".equals(is_last);
    }

    public String getFormatBankAmount() {
        return MathUtil.getFormatMoney(bank_amount);
    }
}
