/*
 * Fetches shop notice item rows by notice id and notice type, both inserted unquoted into the SQL.
 * The built statement is logged through L.d before it runs.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.VShopMessageItemObject;
import com.hs.yjseller.utils.L;

import java.util.List;

public class VShopMessageItemOperation extends BaseOperation<VShopMessageItemObject> {
	public List<VShopMessageItemObject> queryByIds(String notice_id,String notice_type) {
		String sql = "select * from " + tableName + " where notice_id = "
				+ notice_id+ " AND "+
				" notice_type = " + notice_type;
        L.d("VShopMessageItemOperation -> sql:"+sql);
		return queryRaw(sql);
	}
}
