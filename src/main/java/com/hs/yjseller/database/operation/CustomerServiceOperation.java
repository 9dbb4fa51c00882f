/*
 * Looks up CustomerService rows by imucId, either the whole row or just its imgUrl, returning null
 * when nothing matches.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.CustomerService;

import java.util.List;

public class CustomerServiceOperation extends BaseOperation<CustomerService> {

    public CustomerService queryByImucId(String imucId) {
        String sql = "select * from " + getTableName() + " where imucId = ? ";
        List<CustomerService> customerServiceList = queryRawArguments(sql, imucId);
        // Returns the first matching row or null; with no limit clause, every match is fetched and
        // all but the first are dropped.
        return customerServiceList == null || customerServiceList.size() == 0 ? null : customerServiceList.get(0);
    }

    public String queryImgUrlByImucId(String imucId) {
        String sql = "select imgUrl from " + getTableName() + " where imucId = ? ";
        try {
            // Takes the first column of the first row; null comes back when nothing matches or the
            // query throws.
            String[] result = getDao().queryRaw(sql, imucId).getFirstResult();
            if (result != null && result.length != 0) {
                return result[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
