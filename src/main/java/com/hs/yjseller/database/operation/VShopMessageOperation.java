/*
 * Reads shop notice headers ordered by notice_id: all of them, a growing window of rows, or only
 * the newest one.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.VShopMessageObject;

import java.util.List;

public class VShopMessageOperation extends BaseOperation<VShopMessageObject> {
	public List<VShopMessageObject> listAll() {
		String sql = "select * from " + tableName + " order by notice_id ;";
		return queryRaw(sql);
	}

	/**
	 * Always starts at row 0 and widens by ten rows per page, so page 3 yields the first 30 rows
	 * and page 0 yields none.
	 */
	public List<VShopMessageObject> queryPage(int page) {
		String sql = "select * from " + tableName
				+ " order by notice_id limit 0 , " + page * 10 + ";";
		return queryRaw(sql);
	}

	/**
	 * Never returns null; when the table is empty the caller gets a fresh VShopMessageObject.
	 */
	public VShopMessageObject getLastMessage() {
		VShopMessageObject vShopMessageObject = new VShopMessageObject();
		String sql = "select * from " + tableName
				+ " order by notice_id DESC limit 0 , 1;";
		List<VShopMessageObject> vShopMessageObjects = queryRaw(sql);
		if (vShopMessageObjects != null && vShopMessageObjects.size() > 0)
			vShopMessageObject = vShopMessageObjects.get(0);
		return vShopMessageObject;
	}
}
