/*
 * Maintains chat_group_user_relation, the link rows between a group (easemobId) and its members
 * (userImucId), which carry each member's in-group remark and createDate/updateDate. It offers
 * existence and remark lookups, guarded updates, deletions by group, by member or both, and a
 * group's highest createDate. Updates take the inherited _writeLock and open their own transaction
 * only when none is active; deletions take the same lock but run without a transaction. Each
 * method catches exceptions and returns -1, false, 0 or null instead of throwing.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.ChatGroupUserRelation;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupUserRelationOperation extends BaseOperation<ChatGroupUserRelation> {

    /**
     * Returns true when at least one link row joins this member to this group; a failed count
     * reads as false.
     */
    public boolean isExitsByImucIdEaseId(String imucId, String easeGroupId) {
        boolean res = false;
        String sql = " select count(id) from " + getTableName() + " where userImucId = ? and easemobId = ? ";
        res = countByArguments(sql, imucId, easeGroupId) > 0 ? true : false;
        return res;
    }

    /**
     * Returns the in-group remark from the first matching link row, or null when none matches or
     * the query throws.
     */
    public String getUserGroupNickRemark(String imucId, String easeGroupId) {
        try {
            String sql = " select userGroupNickRemark from " + getTableName() + " where userImucId = ? and easemobId = ? ";
            String[] result = getDaoInt().queryRaw(sql, imucId, easeGroupId).getFirstResult();
            if (result != null && result.length != 0) {
                return result[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int updateUserGroupNickRemark(String easemobId, String userImucId, String userGroupNickRemark,
                                         String createDate, String updateDate) {
        // Both keys are required: an empty group id or member id returns -1 before the lock is
        // taken.
        if (Util.isEmpty(easemobId) || Util.isEmpty(userImucId)) {
            return -1;
        }
        synchronized (_writeLock) {
            boolean isInTransaction = false;
            try {
                isInTransaction = dbHelper.getWritableDatabase().inTransaction();
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().beginTransaction();
                }
                // A null remark is stored as "", so this call always sets the remark column.
                if (userGroupNickRemark == null) {
                    userGroupNickRemark = "";
                }
                // The statement grows with the optional dates. With both dates given it reads "set
                // userGroupNickRemark = ? , createDate = ? , updateDate = ? where easemobId = ?
                // and userImucId = ?". The arguments follow the same order: remark, createDate,
                // updateDate, easemobId, userImucId.
                StringBuffer sql = new StringBuffer();
                List<String> arguments = new ArrayList<String>();
                sql.append(" update chat_group_user_relation set userGroupNickRemark = ? ");
                arguments.add(userGroupNickRemark);
                if (!Util.isEmpty(createDate)) {
                    sql.append(" , createDate = ? ");
                    arguments.add(createDate);
                }
                if (!Util.isEmpty(updateDate)) {
                    sql.append(" , updateDate = ? ");
                    arguments.add(updateDate);
                }
                sql.append(" where easemobId = ? and userImucId = ? ");
                arguments.add(easemobId);
                arguments.add(userImucId);
                // In a transaction this method opened, the result is committed only after
                // executeRaw succeeds.
                int res = getDao().executeRaw(sql.toString(), arguments.toArray(new String[arguments.size()]));
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                }
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!isInTransaction) {
                    if (dbHelper != null)
                        dbHelper.getWritableDatabase().endTransaction();
                }
            }
            return -1;
        }
    }

    /**
     * Returns -1 without touching the database when either id is empty.
     */
    public int updateOwnerCreateDate(String easeMobGroupId, String ownerImucId) {
        if (Util.isEmpty(easeMobGroupId) || Util.isEmpty(ownerImucId)) {
            return -1;
        }
        synchronized (_writeLock) {
            boolean isInTransaction = false;
            try {
                isInTransaction = dbHelper.getWritableDatabase().inTransaction();
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().beginTransaction();
                }
                StringBuffer sql = new StringBuffer();
                // Forces createDate to 0 for this member of this group. ChatGroupUserOperation
                // sorts members by createDate ascending, so 0 places this row before any row with
                // a positive createDate.
                sql.append(" update chat_group_user_relation set createDate = 0 ")
                        .append(" where easemobId = ? ")
                        .append(" and userImucId = ? ");
                int res = getDao().executeRaw(sql.toString(), easeMobGroupId, ownerImucId);
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                }
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Only a transaction this call opened is ended here; an exception skips
                // setTransactionSuccessful, so ending it rolls the update back and -1 is returned.
                if (!isInTransaction) {
                    if (dbHelper != null)
                        dbHelper.getWritableDatabase().endTransaction();
                }
            }
            return -1;
        }
    }

    /**
     * 根據環信ID 刪除
     *
     * @param easeGroupId
     * @return
     */
    public boolean delBatchByEaseGroupId(String easeGroupId) {
        // Removes every link row of the group; true means the statement ran, not that any rows
        // existed.
        String sql = " delete from " + getTableName() + " where easemobId = ? ";
        return deleteByArguments(sql, easeGroupId);
    }

    /**
     * 刪除员工
     *
     * @param easeGroupId
     * @param imucIdList
     * @return
     */
    public boolean delBatchByImucId(String easeGroupId, List<String> imucIdList) {
        boolean res = false;
        // Nothing runs for an empty group id or a null or empty list, and the result stays false.
        if (!Util.isEmpty(easeGroupId) && imucIdList != null && imucIdList.size() != 0) {
            StringBuffer sql = new StringBuffer();
            sql.append(" delete from " + getTableName() + " ")
                    .append(" where easemobId = ? ")
                    .append(" and userImucId in ( ");
            // One ? is emitted per id, comma separated. Three ids produce "in ( ?,?,? )" and a
            // four-slot argument array: the group id at index 0 and the ids at 1 to 3.
            int count = imucIdList.size();
            String[] arguments = new String[count + 1];
            arguments[0] = easeGroupId;
            for (int i = 0; i < count; i++) {
                String imucIdStr = imucIdList.get(i);
                arguments[i + 1] = imucIdStr;
                sql.append("?");
                if (i != count - 1) {
                    sql.append(",");
                }
            }
            sql.append(" ) ");
            res = deleteByArguments(sql.toString(), arguments);
        }
        return res;
    }

    /**
     * Removes one member from one group; returns false without a query when either id is empty.
     */
    public boolean delByImucId(String easeGroupId, String imucId) {
        boolean res = false;
        if (!Util.isEmpty(easeGroupId) && !Util.isEmpty(imucId)) {
            StringBuffer sql = new StringBuffer();
            sql.append(" delete from " + getTableName() + " ")
                    .append(" where easemobId = ? ")
                    .append(" and userImucId = ? ");
            res = deleteByArguments(sql.toString(), easeGroupId, imucId);
        }
        return res;
    }

    /**
     * Removes the member's link rows in every group, not just one.
     */
    public boolean delByImucId(String imucId) {
        boolean res = false;
        if (!Util.isEmpty(imucId)) {
            StringBuffer sql = new StringBuffer();
            sql.append(" delete from " + getTableName() + " ")
                    .append(" where userImucId = ? ");
            res = deleteByArguments(sql.toString(), imucId);
        }
        return res;
    }

    public long getMaxCreateDate(String easeMobId) {
        try {
            String sql = "select max(createDate) from chat_group_user_relation where easemobId = ?";
            String[] results = getDao().queryRaw(sql.toString(), easeMobId).getFirstResult();
            if (results != null && results.length != 0) {
                // Parses max(createDate) as a long. A value Long.parseLong rejects, such as null,
                // throws into the catch, and so does a failed query; both give 0.
                return Long.parseLong(results[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Single-value query whose exceptions become 0.
     */
    private long countByArguments(String sql, String... arguments) {
        try {
            return getDao().queryRawValue(sql, arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Serialized on _writeLock but without a transaction of its own. Returns true whenever
     * executeRaw does not throw, however many rows were removed.
     */
    private boolean deleteByArguments(String sql, String... arguments) {
        synchronized (_writeLock) {
            try {
                getDao().executeRaw(sql, arguments);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
