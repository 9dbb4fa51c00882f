/*
 * Reads CollegeMessageObject rows ordered by notice_id: the whole table, a growing prefix for
 * paging, or the single row with the highest notice_id.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.CollegeMessageObject;

import java.util.List;

public class CollegeMessageOperation extends BaseOperation<CollegeMessageObject> {

    /**
     * 获取所有列表
     *
     * @return
     */
    public List<CollegeMessageObject> listAll() {
        String sql = "select * from " + tableName + " order by notice_id ;";
        return queryRaw(sql);
    }

    public List<CollegeMessageObject> queryPage(int page) {
        // This is not an offset page: page n returns the first n*10 rows, so page 3 gives rows 1
        // to 30 and page 0 gives none.
        String sql = "select * from " + tableName + " order by notice_id limit 0 , " + (page * 10) + ";";
        return queryRaw(sql);
    }

    public CollegeMessageObject getLastMessage() {
        // Starts as a new empty object, so callers get a fresh CollegeMessageObject rather than
        // null when the table has no rows.
        CollegeMessageObject vShopMessageObject = new CollegeMessageObject();
        String sql = "select * from " + tableName + " order by notice_id DESC limit 0 , 1;";
        List<CollegeMessageObject> vShopMessageObjects = queryRaw(sql);
        if (vShopMessageObjects != null && vShopMessageObjects.size() > 0) {
            vShopMessageObject =  vShopMessageObjects.get(0);
        }
        return vShopMessageObject;
    }
}
