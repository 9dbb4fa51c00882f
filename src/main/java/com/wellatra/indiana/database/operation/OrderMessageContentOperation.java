/*
 * Reads order message items by building SQL text against the inherited tableName and running it
 * through queryRaw, filtering on message_id and message_type; queryByIdsMustTitle also requires
 * type = 1. Both arguments pass through sqlLiteral before being spliced in.
 */
package com.wellatra.indiana.database.operation;

import java.util.List;
import com.hs.yjseller.entities.OrderMessageItemObject;

public class OrderMessageContentOperation extends BaseOperation<OrderMessageItemObject> {

    /**
     * 根据 mid 获取订单详细内容
     */
    public List<OrderMessageItemObject> queryByIds(final String message_id, final String message_type) {
        String sql = "select * from " + tableName + " where message_id = " + sqlLiteral(message_id) + " AND message_type = " + sqlLiteral(message_type);
        return queryRaw(sql);
    }

    /**
     * 根据 mid 获取 type 为 1 的内容
     */
    public List<OrderMessageItemObject> queryByIdsMustTitle(final String message_id, final String message_type) {
        String sql = "select * from " + tableName + " where message_id = " + sqlLiteral(message_id) + " AND type = 1 AND message_type = " + sqlLiteral(message_type);
        return queryRaw(sql);
    }

    /**
     * Null becomes the keyword NULL, so a null argument yields "= NULL", which matches no row in
     * SQL; other values are quoted with inner quotes doubled, e.g. O'B becomes 'O''B'.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }
}
