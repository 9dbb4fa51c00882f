/*
 * Stores the logged-in user's subscribers and scopes every query and delete by that user's wid.
 * Each query is assembled from small fragments that end in a space, so they join directly: the
 * select header, a where clause with an optional status '0' filter, newest-update-first ordering,
 * and a limit. The list readers return only status '0' rows, while getLastestItem and deleteByAid
 * ignore status.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.Model.marketing.SubscriberInfo;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.Util;

import java.util.List;

public class SubscriberOperation extends BaseOperation<SubscriberInfo> {

    private String getSelectHeaderSql() {
        return "select * from " + tableName + " ";
    }

    /**
     * Reads the wid at every call, so results follow whoever is logged in when the query runs.
     */
    private String getWhereSql(boolean needStatus) {
        StringBuilder sb = new StringBuilder();
        sb.append(" where");
        sb.append(" wid = '" + GlobalHolder.getHolder().getUser().wid + "' ");
        if (needStatus) {
            sb.append("and status = '0' ");
        }
        return sb.toString();
    }

    private String getOrderBySql() {
        return "order by update_time desc ";
    }

    /**
     * Emits the offset before the count, as SQLite's comma form expects: getLimitSql(20, 40) gives
     * "limit 40,20 ", which skips 40 rows and returns 20.
     */
    private String getLimitSql(int limit, int offset) {
        return "limit " + offset + "," + limit + " ";
    }

    /**
     * 从数据库获得所有关注列表
     */
    public List<SubscriberInfo> getSubscriberList() {
        String sql = getSelectHeaderSql() + getWhereSql(true) + getOrderBySql();
        return queryRaw(sql);
    }

    /**
     * Adds no ordering, so matching rows come back in whatever order the database returns them.
     */
    public List<SubscriberInfo> getSubscriberListByAid(String aid) {
        String sql = getSelectHeaderSql() + getWhereSql(true) + "and aid = '" + aid + "'";
        return queryRaw(sql);
    }

    public List<SubscriberInfo> getSubscriberListByName(String name) {
        String sql = getSelectHeaderSql() + getWhereSql(true);
        // An empty name skips the filter and lists every status '0' subscriber. Otherwise single
        // quotes are doubled, so a'b is matched as a''b inside the like pattern.
        if (!Util.isEmpty(name)) {
            sql += "and name like '%"+name.replace("'", "''")+"%'";
        }
        sql += getOrderBySql();
        return queryRaw(sql);
    }

    /**
     * 从数据库读取一页数据
     */
    public List<SubscriberInfo> getSubscriberList(int offset, int limit) {
        String sql = getSelectHeaderSql() + getWhereSql(true) + getOrderBySql() + getLimitSql(limit, offset);
        return queryRaw(sql);
    }

    /**
     * 更新关注信息
     */
    public synchronized boolean replaceSubscriberList(List<SubscriberInfo> list) {
        if (list == null || list.size() == 0)
            return true;
        boolean result = true;
        String wid = GlobalHolder.getHolder().getUser().wid;
        synchronized (_writeLock) {
            StringBuffer sb = null;
            try {
                sb = new StringBuffer();
                dbHelper.getWritableDatabase().beginTransaction();
                for (SubscriberInfo info : list) {
                    sb.delete(0, sb.length());
                    sb.append("replace into " + tableName + " (wid, aid, name, head_img, status, update_time) values (?, ?, ?, ?, ?, ?)");
                    dao.executeRaw(sb.toString(),
                            String.valueOf(wid),
                            String.valueOf(info.getAid()),
                            String.valueOf(info.getName()),
                            String.valueOf(info.getHead_img()),
                            String.valueOf(info.getStatus()),
                            String.valueOf(info.getUpdate_time()));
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

    /**
     * Deletes the user's row for this aid whatever its status. An empty aid returns true without
     * deleting, and only an exception yields false.
     */
    public boolean deleteByAid(String aid) {
        boolean result = true;
        if (!Util.isEmpty(aid)) {
            try {
                String sql = "delete from " + tableName + getWhereSql(false) + "and aid = '" + aid + "'";
                dao.executeRaw(sql);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    /**
     * 获得数据库里存储的最新一条数据
     */
    public SubscriberInfo getLastestItem() {
        // Never returns null: when dao is missing, no row matches, or the query throws, the caller
        // gets a new empty SubscriberInfo. Status is not filtered here.
        SubscriberInfo info = new SubscriberInfo();
        if (dao != null) {
            String sql = getSelectHeaderSql() + getWhereSql(false) + getOrderBySql() + getLimitSql(1, 0);
            try {
                List<SubscriberInfo> resultList = queryRaw(sql);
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
