/*
 * One withdrawal record, with its amounts, apply time, date type and status as strings. It adds a
 * two-decimal view of the real amount and two status checks against the constants.
 */
package com.hs.yjseller.entities;

import java.util.Locale;

/**
 * One withdrawal of the wallet, with its payout status.
 */
public class FlowWithdrawal extends BaseEntities {
    /**
     * Status codes are compared by string equality. A ww_status other than these two makes both
     * checks false.
     */
    public static final String WW_STATUS_PAID = "1";//已打款
    public static final String WW_STATUS_FAILED = "2";//打款失败

    private String ww_amount;
    private String ww_apply_time;
    private String ww_real_amount;
    private String ww_status;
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

    public String getDate_type() {
        return date_type;
    }

    public void setDate_type(String date_type) {
        this.date_type = date_type;
    }

    public String getWw_real_amount() {
        return ww_real_amount;
    }

    public void setWw_real_amount(String ww_real_amount) {
        this.ww_real_amount = ww_real_amount;
    }

    public String getWw_status() {
        return ww_status;
    }

    public void setWw_status(String ww_status) {
        this.ww_status = ww_status;
    }

    /**
     * ww_real_amount with two decimals; the raw text when it is not a number.
     */
    public String getFormatWwRealAmount() {
        try {
            // Locale.US fixes the decimal point, so "12.5" becomes 12.50 rather than 12,50 under a
            // comma locale. %.2f rounds, so 3.456 becomes 3.46.
            return String.format(Locale.US, "%.2f", Double.parseDouble(ww_real_amount));
        } catch (Exception e) {
            // A null amount makes parseDouble throw NullPointerException, which is caught here, so
            // the method then returns null.
            return ww_real_amount;
        }
    }

    /**
     * Matches WW_STATUS_PAID only; a null status gives false.
     */
    public boolean isFightMoneyStatus() {
        return WW_STATUS_PAID.equals(ww_status);
    }

    /**
     * Matches WW_STATUS_FAILED only; a null status gives false.
     */
    public boolean isUnFightMoneyStatus() {
        return WW_STATUS_FAILED.equals(ww_status);
    }
}
