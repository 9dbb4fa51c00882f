package com.hs.yjseller.entities;

public class PaymentOrders extends BaseEntities {

    private String psId; // payment serial, set once the payment succeeded

    public long getPsIdLong() {
        try {
            return Long.parseLong(psId);
        } catch (Exception e) {
            return 0;
        }
    }
}
