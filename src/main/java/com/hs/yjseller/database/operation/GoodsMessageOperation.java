/*
 * Reads goods message headers ordered by message_id: all of them, a growing window of rows, or
 * only the newest one.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.GoodsMessageObject;

import java.util.List;

public class GoodsMessageOperation extends BaseOperation<GoodsMessageObject> {
	public List<GoodsMessageObject> listAll() {
		String sql = "select * from " + tableName + " order by message_id ;";
		return queryRaw(sql);
	}

	/**
	 * Always starts at row 0 and widens by ten rows per page, so page 3 yields the first 30 rows
	 * and page 0 yields none.
	 */
	public List<GoodsMessageObject> queryPage(int page) {
		String sql = "select * from " + tableName
				+ " order by message_id limit 0 , " + page * 10 + ";";
		return queryRaw(sql);
	}

	/**
	 * Never returns null; when the table is empty the caller gets a fresh GoodsMessageObject.
	 */
	public GoodsMessageObject getLastMessage() {
		GoodsMessageObject vShopMessageObject = new GoodsMessageObject();
		String sql = "select * from " + tableName
				+ " order by message_id DESC limit 0 , 1;";
		List<GoodsMessageObject> vShopMessageObjects = queryRaw(sql);
		if (vShopMessageObjects != null && vShopMessageObjects.size() > 0)
			vShopMessageObject = vShopMessageObjects.get(0);
		return vShopMessageObject;
	}
}
