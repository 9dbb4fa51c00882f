package com.hs.yjseller.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A stored search keyword of the older search screen; type tells which search it belongs to and
 * timestamp_col orders the list.
 */
@DatabaseTable(tableName = "SearchHistoryObject")
public class SearchHistoryObject extends BaseModel {

	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private String keyword;
	@DatabaseField
	private int type;
	@DatabaseField(columnName = "timestamp_col")
	private long timestamp;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
