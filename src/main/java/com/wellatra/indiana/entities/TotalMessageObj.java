package com.wellatra.indiana.entities;

/**
 * Unread message totals; order_count is the number of unread order messages.
 */
public class TotalMessageObj extends BaseEntities {
    private String order_count;

    public String getOrder_count() {
        return order_count;
    }
}
