/*
 * Reads cash-message item rows for a given message id and message type, using the same quoting as
 * the content lookups.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.CashMessageItemObject;

import java.util.List;

public class CashMessageImgOperation extends BaseOperation<CashMessageItemObject> {


	public CashMessageImgOperation() {
		super();
	}

	/**
	 * Quotes a value as an SQL string literal, escaping single quotes.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Both values go through sqlLiteral, so a quote such as "a'b" is sent as 'a''b'.
	 */
	public List<CashMessageItemObject> queryByIds(String message_id, String message_type) {
		String sql = "select * from " + tableName + " where message_id = " + sqlLiteral(message_id) + " AND message_type = " + sqlLiteral(message_type);
		return queryRaw(sql);
	}

}
