package com.wellatra.indiana.database.operation;

import com.hs.yjseller.entities.SearchHistoryV4;

import java.util.List;

/**
 * Search history per search type, newest first, in the Indiana app's database.
 */
public class SearchHistoryV4Operation extends BaseOperation<SearchHistoryV4> {

	private static final int LIMIT_COUNT = 10;

	/**
	 * Stores content under type and returns true; when it is stored already only its time is
	 * renewed, and false is returned.
	 */
	public boolean addIfNoExitsByType(String content, int type) {
		synchronized (_writeLock) {
			String now = String.valueOf(System.currentTimeMillis());
			Long count = getCountBySql("select count(*) from " + tableName + " where type = ? and content = ?",
					String.valueOf(type), content);
			if (count != null && count > 0) {
				executeRaw("update " + tableName + " set timestamp_col = ? where type = ? and content = ?", now,
						String.valueOf(type), content);
				return false;
			}
			SearchHistoryV4 searchHistoryV4 = new SearchHistoryV4(content);
			searchHistoryV4.setType(type);
			searchHistoryV4.setTimestamp_col(System.currentTimeMillis());
			return addOrUpdateObj(searchHistoryV4);
		}
	}

	public boolean clearByType(int type) {
		synchronized (_writeLock) {
			return executeRaw("delete from " + tableName + " where type = ?", String.valueOf(type));
		}
	}

	/**
	 * Entries of type that contain content, newest first, at most ten.
	 */
	public List<SearchHistoryV4> queryFuzzyByConType(String content, int type) {
		return queryRawArguments("select * from " + tableName
				+ " where type = ? and content like ? order by timestamp_col desc limit " + LIMIT_COUNT, String.valueOf(type),
				"%" + content + "%");
	}

	/**
	 * The newest ten entries of type.
	 */
	public List<SearchHistoryV4> queryAllLimitByType(int type) {
		return queryRawArguments("select * from " + tableName + " where type = ? order by timestamp_col desc limit " + LIMIT_COUNT,
				String.valueOf(type));
	}
}
