/*
 * Reads cash-message rows from this operation's table ordered by message_id, either all of them, a
 * growing prefix, or only the newest one.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.CashMessageObject;

import java.util.List;

public class CashMessageOperation extends BaseOperation<CashMessageObject> {
	public CashMessageOperation() {
		super();
	}

	public List<CashMessageObject> listAll() {
		String sql = "select * from " + tableName + " order by message_id ;";
		return queryRaw(sql);
	}

	/**
	 * Always starts at offset 0 and returns the first page*10 rows, so page 3 yields rows 1 to 30
	 * and page 0 yields none.
	 */
	public List<CashMessageObject> queryPage(int page) {
		String sql = "select * from " + tableName + " order by message_id limit 0 , " + page * 10 + ";";
		return queryRaw(sql);
	}

	/**
	 * Returns a fresh empty object rather than null when the table has no rows.
	 */
	public CashMessageObject getLastMessage() {
		CashMessageObject vShopMessageObject = new CashMessageObject();
		String sql = "select * from " + tableName + " order by message_id DESC limit 0 , 1;";
		List<CashMessageObject> vShopMessageObjects = queryRaw(sql);
		if (vShopMessageObjects != null && vShopMessageObjects.size() > 0) {
			vShopMessageObject = vShopMessageObjects.get(0);
		}
		return vShopMessageObject;
	}
	
}
