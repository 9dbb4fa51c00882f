package com.hs.yjseller.entities;

/**
 * A withdrawal channel: Alipay (cfg_type ALI_PAY) or bank card (cfg_type BANK_CARD); enable "1"
 * when it can be chosen.
 */
public class WithdrawalsCFG extends BaseEntities {

    private String cfg_type;
    private String cfg_name;
    private String cfg_url;
    private String cfg_description;
    private String enable;

    public String getCfg_name() {
        return cfg_name;
    }

    public String getCfg_url() {
        return cfg_url;
    }

    public String getCfg_description() {
        return cfg_description;
    }

    public static final String ALI_PAY = "alipay";
    public static final String BANK_CARD = "bank";

    public boolean isAliPay() {
        return ALI_PAY.equals(cfg_type);
    }

    public boolean isBankCard() {
        return BANK_CARD.equals(cfg_type);
    }

    public boolean isEnable() {
        return "1".equals(enable);
    }
}
