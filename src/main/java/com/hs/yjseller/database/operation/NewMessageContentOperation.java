/*
 * Caches notice messages locally. replaceSubscriptionMsgList stores each notice with its message
 * body serialized to JSON by Gson. The getNewMessageList overloads read back the notices of one
 * notice_type, newest notice_ctime first, either all of them or one page.
 */
package com.hs.yjseller.database.operation;

import com.google.gson.Gson;
import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.Model.NewMessageContent;

import java.util.List;

public class NewMessageContentOperation extends BaseOperation<NewMessageContent> {

    /**
     * The returned clause already ends in order by, so callers may only append limit or offset
     * after it.
     */
    private String appendCondition(String type) {
        StringBuffer sb = new StringBuffer();
        sb.append(" where");
        sb.append(" notice_type = '" + type + "'");
        sb.append(" order by notice_ctime desc");
        return sb.toString();
    }

    public List<NewMessageContent> getNewMessageList(String type) {
        String sql = "select * from " + tableName + appendCondition(type);
        return queryRaw(sql);
    }

    /**
     * For example, offset 20 and limit 10 skip the 20 newest notices of the type and return the
     * next 10.
     */
    public List<NewMessageContent> getNewMessageList(String type, int offset, int limit) {
        String sql = "select * from " + tableName + appendCondition(type) + " limit " + limit + " offset " + offset;
        return queryRaw(sql);
    }

    /**
     * A null or empty list returns true without touching the database. All rows are written in one
     * transaction under both the method lock and _writeLock. Any exception sets the result to
     * false and skips setTransactionSuccessful, so endTransaction rolls back the whole batch.
     */
    public synchronized boolean replaceSubscriptionMsgList(List<NewMessageContent> list) {
        if (list == null || list.size() == 0)
            return true;
        boolean result = true;
        Gson gson = new Gson();
        synchronized (_writeLock) {
            StringBuffer sb = null;
            try {
                sb = new StringBuffer();
                dbHelper.getWritableDatabase().beginTransaction();
                for (NewMessageContent msg : list) {
                    sb.delete(0, sb.length());
                    sb.append("replace into " + tableName + " (notice_id, notice_ctime, notice_type, msgContent) values (?, ?, ?, ?)");

                    dao.executeRaw(sb.toString(),
                            String.valueOf(msg.getNotice_id()),
                            String.valueOf(msg.getNotice_ctime()),
                            String.valueOf(msg.getNotice_type()),
                            String.valueOf(gson.toJson(msg.getMessage())));
                }
                dbHelper.getWritableDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (dbHelper != null)
                    dbHelper.getWritableDatabase().endTransaction();
            }
            return result;
        }
    }


}
