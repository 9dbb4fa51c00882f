/*
 * Reads CollegeMessageItemObject rows from their table, filtering on notice_id and notice_type
 * together, so items that share a notice id but differ in type stay apart.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.CollegeMessageItemObject;
import com.hs.yjseller.utils.L;

import java.util.List;

public class CollegeMessageItemOperation extends BaseOperation<CollegeMessageItemObject> {

    /**
     * 根据ID查询详情
     *
     * @param notice_id
     * @return
     */
    public List<CollegeMessageItemObject> queryByIds(String notice_id, String notice_type) {
        // Both values are bound, and a row is returned only when it matches both.
        String sql = "select * from " + tableName + " where notice_id = ? AND notice_type = ?";
        L.d("CollegeMessageItemObject -> sql:" + sql);
        return queryRawArguments(sql, notice_id, notice_type);
    }
}
