package com.hs.yjseller.entities;

import java.util.List;

/**
 * Result of setting up an order: its shop orders, the place-order id and the combined payment
 * flag.
 */
public class SetupCenterOrder extends BaseEntities {

    private List<CartShopOrder> order;
    private String place_order_id;
    private int global_pay;
    private String tax_message;

    public List<CartShopOrder> getOrder() {
        return order;
    }

    public String getPlace_order_id() {
        return place_order_id;
    }

    public int getGlobal_pay() {
        return global_pay;
    }

    public String getTax_message() {
        return tax_message;
    }
}
