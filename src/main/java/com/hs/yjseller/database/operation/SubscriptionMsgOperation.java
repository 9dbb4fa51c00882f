/*
 * Caches subscription messages for the logged-in user's shop, limited to message_type '107', with
 * each message body stored as Gson JSON in msgContent. Readers also filter by sender through
 * fromid and sort by newest message_ctime first. They return a full list, a page, or a single
 * latest row, and replaceSubscriptionMsgList writes a batch in one locked transaction.
 */
package com.hs.yjseller.database.operation;

import com.google.gson.Gson;
import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.Model.SubscriptionMsgContent;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;

import java.util.List;

public class SubscriptionMsgOperation extends BaseOperation<SubscriptionMsgContent> {

    /**
     * Reads shop_id from the current user at every call, so results change when the logged-in shop
     * changes.
     */
    private String appendCondition() {
        StringBuffer sb = new StringBuffer();
        sb.append(" where");
        sb.append(" shop_id = '" + GlobalHolder.getHolder().getUser().shop_id +"'");
        sb.append(" and message_type = '107'");
        return sb.toString();
    }

    public List<SubscriptionMsgContent> getSubscriptionMsgList(String aid) {
        String sql = "select * from " + tableName + appendCondition() + " and fromid = '" + aid + "' order by message_ctime desc";
        return queryRaw(sql);
    }

    /**
     * For example, offset 0 and limit 20 return the 20 newest messages from that sender.
     */
    public List<SubscriptionMsgContent> getSubscriptionMsgList(String aid, int offset, int limit) {
        String sql = "select * from " + tableName + appendCondition() + " and fromid = '" + aid + "' order by message_ctime desc limit " + limit + " offset " + offset;
        return queryRaw(sql);
    }

    /**
     * A null or empty list returns true and leaves the table untouched. Any exception is printed,
     * logged through L.e, and turns the result false. setTransactionSuccessful is then skipped, so
     * endTransaction discards every row of the batch.
     */
    public synchronized boolean replaceSubscriptionMsgList(List<SubscriptionMsgContent> list) {
        if (list == null || list.size() == 0)
            return true;
        boolean result = true;
        Gson gson = new Gson();
        synchronized (_writeLock) {
            StringBuffer sb = null;
            try {
                sb = new StringBuffer();
                dbHelper.getWritableDatabase().beginTransaction();
                for (SubscriptionMsgContent msg : list) {
                    sb.delete(0, sb.length());
                    sb.append("replace into " + tableName + " (message_id, message_type, shop_id, message_ctime, is_read, notice_id, fromid, msgContent) values (?, ?, ?, ?, ?, ?, ?, ?)");

                    dao.executeRaw(sb.toString(),
                            String.valueOf(msg.getMessage_id()),
                            String.valueOf(msg.getMessage_type()),
                            String.valueOf(msg.getShop_id()),
                            String.valueOf(msg.getMessage_ctime()),
                            String.valueOf(msg.getIs_read()),
                            String.valueOf(msg.getNotice_id()),
                            String.valueOf(msg.getFromid()),
                            String.valueOf(gson.toJson(msg.getMessage())));
                }
                dbHelper.getWritableDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                L.e(e.toString());
                result = false;
            } finally {
                if (dbHelper != null)
                    dbHelper.getWritableDatabase().endTransaction();
            }
            return result;
        }
    }

    /**
     * Returns null, not an empty object, when dao is missing, no row matches, or the query throws.
     * The newest message for the shop and type wins, whichever sender it came from.
     */
    public SubscriptionMsgContent getLastestItem() {
        SubscriptionMsgContent info = null;
        if (dao != null) {
            String sql = "select * from " + tableName + appendCondition() + " order by message_ctime desc limit 0,1;";
            try {
                List<SubscriptionMsgContent> resultList = queryRaw(sql);
                if (resultList != null && resultList.size() != 0) {
                    info = resultList.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Works like getLastestItem() but limits the search to one sender's fromid.
     */
    public SubscriptionMsgContent getLastestItem(String aid) {
        SubscriptionMsgContent info = null;
        if (dao != null) {
            String sql = "select * from " + tableName + appendCondition() + " and fromid = '" + aid + "' order by message_ctime desc limit 0,1;";
            try {
                List<SubscriptionMsgContent> resultList = queryRaw(sql);
                if (resultList != null && resultList.size() != 0) {
                    info = resultList.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

}
