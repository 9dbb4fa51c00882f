package com.hs.yjseller.entities;

public class FlowWithdrawal extends BaseEntities {
    private String ww_amount;
    private String ww_apply_time;
    private String formatWwRealAmount;
    private boolean fightMoneyStatus;
    private boolean unFightMoneyStatus;
    private String date_type;

    public String getWw_amount() {
        return ww_amount;
    }

    public void setWw_amount(String ww_amount) {
        this.ww_amount = ww_amount;
    }

    public String getWw_apply_time() {
        return ww_apply_time;
    }

    public void setWw_apply_time(String ww_apply_time) {
        this.ww_apply_time = ww_apply_time;
    }

    public String getFormatWwRealAmount() {
        return formatWwRealAmount;
    }

    public void setFormatWwRealAmount(String formatWwRealAmount) {
        this.formatWwRealAmount = formatWwRealAmount;
    }

    public boolean isFightMoneyStatus() {
        return fightMoneyStatus;
    }

    public void setFightMoneyStatus(boolean fightMoneyStatus) {
        this.fightMoneyStatus = fightMoneyStatus;
    }

    public boolean isUnFightMoneyStatus() {
        return unFightMoneyStatus;
    }

    public void setUnFightMoneyStatus(boolean unFightMoneyStatus) {
        this.unFightMoneyStatus = unFightMoneyStatus;
    }

    public String getDate_type() {
        return date_type;
    }

    public void setDate_type(String date_type) {
        this.date_type = date_type;
    }
}
