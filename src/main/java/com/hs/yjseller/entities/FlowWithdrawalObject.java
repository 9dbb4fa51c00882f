/*
 * Another withdrawal record, with its id, serial number, an owning wom_id, apply and pay times and
 * a pay status, all as strings, plus a total_results count.
 */
package com.hs.yjseller.entities;

public class FlowWithdrawalObject extends BaseEntities {
    /**
     * ww_amount is kept as raw text; no formatting is applied here.
     */
    private String ww_amount;
    private String ww_apply_time;
    /**
     * ww_pay_status stays raw text; unlike FlowWithdrawal, no helper here compares it with status
     * codes.
     */
    private String ww_pay_status;
    private String ww_id;
    private String ww_sn;
    private String wom_id;
    private String ww_pay_time;
    /**
     * total_results is an int that defaults to 0 when never set. It sits on each record rather
     * than on a list wrapper.
     */
    private int total_results;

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

    public String getWw_pay_status() {
        return ww_pay_status;
    }

    public void setWw_pay_status(String ww_pay_status) {
        this.ww_pay_status = ww_pay_status;
    }

    public String getWw_id() {
        return ww_id;
    }

    public void setWw_id(String ww_id) {
        this.ww_id = ww_id;
    }

    public String getWw_sn() {
        return ww_sn;
    }

    public void setWw_sn(String ww_sn) {
        this.ww_sn = ww_sn;
    }

    public String getWom_id() {
        return wom_id;
    }

    public void setWom_id(String wom_id) {
        this.wom_id = wom_id;
    }

    public String getWw_pay_time() {
        return ww_pay_time;
    }

    public void setWw_pay_time(String ww_pay_time) {
        this.ww_pay_time = ww_pay_time;
    }

    public int getTotal_results() {
        return total_results;
    }

    public void setTotal_results(int total_results) {
        this.total_results = total_results;
    }
}
