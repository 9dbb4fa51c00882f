/*
 * Read-only withdrawal response: an out message, an HTML string, and the withdrawal channels as
 * WithdrawalsCFG entries.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class WithdrawResponse extends BaseEntities {

    private String out_message;
    private String withdrawals_html;
    private List<WithdrawalsCFG> list;

    public String getOut_message() {
        return out_message;
    }

    public String getWithdrawals_html() {
        return withdrawals_html;
    }

    public List<WithdrawalsCFG> getList() {
        return list;
    }
}
