/*
 * Fetches order message items for one message_id and message_type by building a select on the
 * inherited tableName and passing it to queryRaw, quoting both values with its own sqlLiteral.
 */
package com.wellatra.indiana.database.operation;

import java.util.List;
import com.hs.yjseller.entities.OrderMessageItemObject;

public class OrderMessageImgOperation extends BaseOperation<OrderMessageItemObject> {

    /**
     * 根据 mid
     */
    public List<OrderMessageItemObject> queryByIds(final String message_id, final String message_type) {
        String sql = "select * from " + tableName + " where message_id = " + sqlLiteral(message_id) + " AND message_type = " + sqlLiteral(message_type);
        return queryRaw(sql);
    }

    /**
     * Null gives NULL, and each single quote inside a value is doubled within the surrounding
     * quotes.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }
}
