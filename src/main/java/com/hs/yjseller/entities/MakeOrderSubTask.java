package com.hs.yjseller.entities;

import com.hs.yjseller.utils.Util;

/**
 * The place-order step of a beginner task; key is the order it made.
 */
public class MakeOrderSubTask extends BaseEntities {

    private OrderInfo key;

    public OrderInfo getKey() {
        return key;
    }

    /**
     * True once the step has made an order.
     */
    public boolean isMakeOrderSubTask() {
        return key != null && !Util.isEmpty(key.getOrder_no());
    }
}
