package com.hs.yjseller.entities;

/**
 * Checks before a withdrawal: whether a fee dialog is due (is_show_dialog "1") and whether a
 * payment password is set (is_set_password "1").
 */
public class PreWithdrawalsResponse extends BaseEntities {

    private String out_message;
    private String withdrawals_html;
    private String is_show_dialog;
    private String is_set_password;

    public String getOut_message() {
        return out_message;
    }

    public String getWithdrawals_html() {
        return withdrawals_html;
    }

    public boolean isShowDialog() {
        return "1".equals(is_show_dialog);
    }

    public boolean isSetPassword() {
        return "1".equals(is_set_password);
    }

    public void setPasswordSuccess() {
        is_set_password = "1";
    }
}
