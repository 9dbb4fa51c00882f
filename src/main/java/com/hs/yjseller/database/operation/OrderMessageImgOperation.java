/*
 * Returns the order message image rows that match a message id and a message type. Both are
 * inserted into the SQL unquoted, so each must already be a valid SQL literal.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.OrderMessageItemObject;

import java.util.List;

public class OrderMessageImgOperation extends BaseOperation<OrderMessageItemObject> {
	public List<OrderMessageItemObject> queryByIds(String message_id,String message_type) {
		String sql = "select * from " + tableName + " where message_id = "
				+ message_id+ " AND "+
				" message_type = " + message_type;
		return queryRaw(sql);
	}
}
