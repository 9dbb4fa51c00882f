/*
 * Reads order message headers ordered by message_id: all of them, a growing window of rows, or
 * only the newest one.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.OrderMessageObject;
import com.hs.yjseller.utils.L;

import java.util.List;

public class OrderMessageOperation extends BaseOperation<OrderMessageObject> {
	public List<OrderMessageObject> listAll() {
		String sql = "select * from " + tableName + " order by message_id ;";
		return queryRaw(sql);
	}

	/**
	 * Always starts at row 0 and widens by ten rows per page, so page 2 yields the first 20 rows
	 * and page 0 yields none.
	 */
	public List<OrderMessageObject> queryPage(int page) {
		String sql = "select * from " + tableName
				+ " order by message_id limit 0 , " + page * 10 + ";";
		return queryRaw(sql);
	}

	/**
	 * Never returns null; an empty table gives a fresh OrderMessageObject. The result is logged
	 * through L.d before it is returned, which is safe because the object is always non-null.
	 */
	public OrderMessageObject getLastMessage() {
		OrderMessageObject vShopMessageObject = new OrderMessageObject();
		String sql = "select * from " + tableName
				+ " order by message_id DESC limit 0 , 1;";
		List<OrderMessageObject> vShopMessageObjects = queryRaw(sql);
		if (vShopMessageObjects != null && vShopMessageObjects.size() > 0)
			vShopMessageObject = vShopMessageObjects.get(0);
		L.d("OrderMessageOperation -> getLastMessage : "+vShopMessageObject.toString());
		return vShopMessageObject;
	}
}
