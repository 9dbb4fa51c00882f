package com.hs.yjseller.entities;

public class PaymentOrders extends BaseEntities {

    private String ps_id; // payment serial, set once the payment succeeded

    public long getPsIdLong() {
        try {
            return Long.parseLong(ps_id);
        } catch (Exception e) {
            return 0;
        }
    }
}
