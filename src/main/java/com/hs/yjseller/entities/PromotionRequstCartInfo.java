/*
 * Request body for a cart operation inside a promotion, following the sample in the field comment:
 * a source code, the cart data with item, SKU and number, and an operation type.
 */
package com.hs.yjseller.entities;

public class PromotionRequstCartInfo extends BaseEntities {

    /**
     * from_where : 0
     * cart_data : {"item_id":"100001","sku_id":"300001","number":"1"}
     * operation_type : 0
     */

    private int from_where;
    /**
     * cart_data stays null until set, while from_where and operation_type read 0 when unset, which
     * matches the 0 values in the sample.
     */
    private PromotionCartData cart_data;
    private int operation_type;

    public int getFrom_where() {
        return from_where;
    }

    public void setFrom_where(int from_where) {
        this.from_where = from_where;
    }

    public PromotionCartData getCart_data() {
        return cart_data;
    }

    public void setCart_data(PromotionCartData cart_data) {
        this.cart_data = cart_data;
    }

    public int getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(int operation_type) {
        this.operation_type = operation_type;
    }


}
