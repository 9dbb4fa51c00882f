/*
 * Looks up goods message item rows by message id and message type. Both values are spliced into
 * the SQL without quotes, so callers pass them as ready SQL literals, typically numbers.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.GoodsMessageItemObject;

import java.util.List;

public class GoodsMessageContentOperation extends BaseOperation<GoodsMessageItemObject> {
	public List<GoodsMessageItemObject> queryByIds(String message_id,String message_type) {
		String sql = "select * from " + tableName + " where message_id = "
				+ message_id+ " AND "+
				" message_type = " + message_type;
		return queryRaw(sql);
	}

    /**
     * Narrows the queryByIds filter to rows whose type column equals 1.
     */
    public List<GoodsMessageItemObject> queryByIdsMustTitle(String message_id, String message_type) {
        String sql = "select * from " + tableName + " where message_id = "
                + message_id+ " AND"+
                " type = 1 AND message_type = " + message_type;
        return queryRaw(sql);
    }
}
