/*
 * Returns the goods message image rows that match a message id and a message type. Both are
 * inserted into the SQL unquoted, so each must already be a valid SQL literal.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.GoodsMessageItemObject;

import java.util.List;

public class GoodsMessageImgOperation extends BaseOperation<GoodsMessageItemObject> {
	public List<GoodsMessageItemObject> queryByIds(String message_id,String message_type) {
		String sql = "select * from " + tableName + " where message_id = "
				+ message_id+ " AND "+
				" message_type = " + message_type;
		return queryRaw(sql);
	}
}
