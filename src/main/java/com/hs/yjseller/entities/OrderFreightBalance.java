/*
 * Holds one delivery way with its id, name and fee as read-only strings.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.utils.MathUtil;

/**
 * A delivery way of an order and its fee.
 */
public class OrderFreightBalance extends BaseEntities {

    private String id;
    private String name;
    private String fee;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFee() {
        return fee;
    }

    /**
     * fee stays a raw string, and this passes it unchanged to MathUtil.getFormatMoney for a
     * formatted value.
     */
    public String getFormatFee() {
        return MathUtil.getFormatMoney(fee);
    }
}
