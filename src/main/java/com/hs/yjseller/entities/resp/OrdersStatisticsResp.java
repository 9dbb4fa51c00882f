/*
 * Four order counts, one per state: pending pay, delivery, receipt and evaluation.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

/**
 * Order counts per state for the buyer's order shortcuts.
 */
public class OrdersStatisticsResp extends BaseEntities {

    /**
     * Counts are ints, so a count the server leaves out reads as 0, the same as no orders.
     */
    private int pending_pay;
    private int pending_delivery;
    private int pending_receipt;
    private int pending_evaluate;

    public int getPending_pay() {
        return pending_pay;
    }

    public int getPending_delivery() {
        return pending_delivery;
    }

    public int getPending_receipt() {
        return pending_receipt;
    }

    public int getPending_evaluate() {
        return pending_evaluate;
    }
}
