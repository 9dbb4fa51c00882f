/*
 * Reads saved search history rows newest first by timestamp_col, either all of them or only the
 * rows of one numeric type.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.model.SearchHistoryObject;
import com.hs.yjseller.database.operation.base.BaseOperation;

import java.util.List;

public class SearchHistoryOperation extends BaseOperation<SearchHistoryObject> {

	/**
	 * Overrides the base queryAll to return the rows newest first.
	 */
	@Override
	public List<SearchHistoryObject> queryAll() {
		String sql = "select * from " + tableName + " order by timestamp_col desc;";
		return queryRaw(sql);
	}

	public List<SearchHistoryObject> queryAllByType(int type) {
		String sql = "select * from " + tableName + " where type = "+type+" order by timestamp_col desc;";
		return queryRaw(sql);
	}

}
