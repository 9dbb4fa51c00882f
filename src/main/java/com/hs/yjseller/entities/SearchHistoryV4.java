/*
 * Row stored in the SearchHistoryV4 table through ORMLite annotations, holding one keyword with
 * its type and timestamp.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A stored search keyword; type tells which search it belongs to, timestamp_col orders the list.
 */
@DatabaseTable(tableName = "SearchHistoryV4")
public class SearchHistoryV4 implements Serializable {

    /**
     * generatedId lets the database assign id on insert, so a new row leaves it 0 and no setter is
     * needed.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String content;
    @DatabaseField
    private int type;
    @DatabaseField
    private long timestamp_col;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp_col() {
        return timestamp_col;
    }

    public void setTimestamp_col(long timestamp_col) {
        this.timestamp_col = timestamp_col;
    }

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads back.
     */
    public SearchHistoryV4() {
    }

    /**
     * Only content is set here; type and timestamp_col stay 0 unless their setters are called.
     */
    public SearchHistoryV4(String content) {
        this.content = content;
    }
}
