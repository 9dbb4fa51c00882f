/*
 * Withdrawal limits and tips from the server, with min_money also offered as a float.
 */
package com.hs.yjseller.entities;

public class WithdrawMinMoneyResponse extends BaseEntities {

    private String withdrawal_arrival_tips;
    private String tips;
    private String min_money;

    public String getWithdrawal_arrival_tips() {
        return withdrawal_arrival_tips;
    }

    public String getTips() {
        return tips;
    }

    public String getMin_money() {
        return min_money;
    }

    /**
     * Any parse failure gives 0, so 0 also stands for unknown: a null min_money throws
     * NullPointerException and text such as "abc" throws NumberFormatException, and both are
     * caught. "10.5" gives 10.5f.
     */
    public float getMinMoneyFloat() {
        try {
            return Float.parseFloat(min_money);
        } catch (Exception e) {
            return 0;
        }
    }
}
