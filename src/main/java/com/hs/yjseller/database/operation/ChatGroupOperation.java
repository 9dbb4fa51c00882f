/*
 * Reads and writes locally stored chat groups, joining each group row to the current user's
 * membership relation row and to that user's per-group setting row. The current user is identified
 * by the imuc id from EasemobHolder and by the wid from GlobalHolder. Reads build SQL text and
 * hand it to inherited query helpers. Every write holds _writeLock and either joins a transaction
 * that is already open or opens and commits its own. addOrUpdateBatchChatGroup is the bulk sync
 * path: for each group it saves the row, reconciles members and settings, then recomputes the
 * default name and the icon through updateBatchGroupName and updateBatchGroupIcon, which run
 * inside its transaction.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupSetting;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ChatGroupUserRelation;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on BaseOperation typed on ChatGroup, from which the code below takes dbHelper, tableName,
 * _writeLock, getDao, getDaoInt and the raw query and execute helpers.
 */
public class ChatGroupOperation extends BaseOperation<ChatGroup> {

    public ChatGroupOperation() {
    }

    /**
     * Returns the group whose easemobId matches, filled with the current user's group nickname
     * from the relation row and with top and troubleFree from that user's setting row. The inner
     * join on the relation means a group the current user has no relation row for is not found.
     * The left join keeps the group when no setting row exists, leaving top and troubleFree empty.
     */
    public ChatGroup queryByEaseId(String easeGroupId) {
        StringBuffer sql = new StringBuffer();
        // The setting subquery is filtered by both group and wid before the join, so only the
        // current user's setting can attach. easeGroupId goes through escapeLiteral so any single
        // quote in it stays inside the quoted literal.
        sql.append(" select cg.*,cgur.userGroupNickRemark,cgs.top,cgs.troubleFree ")
                .append(" from chat_group cg ")
                .append(" inner join chat_group_user_relation cgur ")
                .append(" on cg.easemobId = cgur.easemobId ")
                .append(" left join ( ")
                .append(" select * from chat_group_setting cgs ")
                .append(" where cgs.easemobId = '" + escapeLiteral(easeGroupId) + "' ")
                .append(" and cgs.onlineWid = '" + GlobalHolder.getHolder().getUser().wid + "' ")
                .append(" ) cgs ")
                .append(" on cg.easemobId = cgs.easemobId ")
                .append(" where cg.easemobId = '" + escapeLiteral(easeGroupId) + "' ")
                .append(" and cgur.userImucId = '" + EasemobHolder.getInstance().getImucUid() + "' ");
        return queryObjArguments(sql.toString());
    }

    /**
     * 判断群是否设置“消息免打扰”
     *
     * @param easeGroupId
     * @return
     */
    public boolean isMsgNotDisByGroup(String easeGroupId) {
        // Starts at false and stays false when no setting row exists for this group and wid, or
        // when the query throws.
        boolean result = false;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append(" select cgs.troubleFree ")
                    .append(" from chat_group cg ")
                    .append(" inner join chat_group_setting cgs ")
                    .append(" on cg.easemobId = cgs.easemobId ")
                    .append(" where cg.easemobId = ? ")
                    .append(" and cgs.easemobId = ? ")
                    .append(" and cgs.onlineWid = ? ");
            L.vSql("isMsgNotDisByGroup=====>" + sql.toString());
            // queryRaw takes string arguments, so wid is converted with String.valueOf.
            // easeGroupId is passed twice because the SQL has two placeholders for it, one on each
            // table.
            String[] results = getDaoInt().queryRaw(sql.toString(), easeGroupId, easeGroupId,
                    String.valueOf(GlobalHolder.getHolder().getUser().wid)).getFirstResult();
            if (results == null || results.length == 0) {
                return result;
            }
            // The match ignores case, so "true" and "TRUE" both give true. Any other text, or a
            // null column, gives false.
            result = "true".equalsIgnoreCase(results[0]) ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取群组个数
     *
     * @return
     */
    public Long queryGroupCount() {
        StringBuffer sql = new StringBuffer();
        // Counts only the groups for which the current imuc user has a relation row. Groups whose
        // members do not include that user are left out.
        sql.append(" select count(cg.groupId) from chat_group cg ")
                .append(" inner join chat_group_user_relation cgur ")
                .append(" on cg.easemobId = cgur.easemobId ")
                .append(" where cgur.userImucid = '" + EasemobHolder.getInstance().getImucUid() + "' ");
        return getCountBySql(sql.toString());
    }

    /**
     * Returns the stored member count for the group. It returns 0 when no row matches, and also
     * when the column is null or not a number, because parseLong then throws and the exception is
     * caught. For example, a column holding "12" returns 12.
     */
    public Long queryGroupAffiliationsCount(String easemobId) {
        try {
            StringBuffer sql = new StringBuffer();
            sql.append(" select affiliationsCount from chat_group ")
                    .append(" where easemobId = ? ");
            String[] results = getDaoInt().queryRaw(sql.toString(), easemobId).getFirstResult();
            if (results != null && results.length != 0) {
                return Long.parseLong(results[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * 查询群组
     *
     * @param start
     * @param total
     * @return
     */
    public List<ChatGroup> queryAllByOnLine(int start, int total) {
        // Pages through the current user's groups, newest createDate first. With start 20 and
        // total 10 it returns the 21st to 30th groups. The left join keeps groups that have no
        // setting row for this wid.
        StringBuffer sql = new StringBuffer();
        sql.append(" select cg.*,cgur.userGroupNickRemark,cgs.top,cgs.troubleFree ")
                .append(" from chat_group cg ")
                .append(" inner join chat_group_user_relation cgur ")
                .append(" on cg.easemobId = cgur.easemobId ")
                .append(" left join ( ")
                .append(" select * from chat_group_setting cgs ")
                .append(" where cgs.onlineWid = '" + GlobalHolder.getHolder().getUser().wid + "' ")
                .append(" ) cgs ")
                .append(" on cg.easemobId = cgs.easemobId ")
                .append(" where cgur.userImucId = '" + EasemobHolder.getInstance().getImucUid() + "' ")
                .append(" order by cg.createDate desc ")
                .append(" limit " + total + " offset " + start);
        return queryRaw(sql.toString());
    }

    public List<ChatGroup> queryPartnerGroupByOwner(String ownerImucId) {
        StringBuffer sql = new StringBuffer();
        // Only groupId and easemobId are selected, so the other fields of the returned groups stay
        // unset. The query keeps groups of groupType '2' that ownerImucId owns and that the
        // current user has a relation row for. The settings join adds no selected columns.
        sql.append(" select cg.groupId,cg.easemobId ")
                .append(" from chat_group cg ")
                .append(" inner join chat_group_user_relation cgur ")
                .append(" on cg.easemobId = cgur.easemobId ")
                .append(" left join ( ")
                .append(" select * from chat_group_setting cgs ")
                .append(" where cgs.onlineWid = '" + GlobalHolder.getHolder().getUser().wid + "' ")
                .append(" ) cgs ")
                .append(" on cg.easemobId = cgs.easemobId ")
                .append(" where cgur.userImucId = '" + EasemobHolder.getInstance().getImucUid() + "' ")
                .append(" and cg.ownerImucId = '" + escapeLiteral(ownerImucId) + "' and cg.groupType = '2' ");
        return queryRaw(sql.toString());
    }


    /**
     * Deletes only the chat_group row. Relation, member and setting rows for the group are left as
     * they are.
     */
    public boolean delByEaseGroupId(String easeGroupId) {
        String sql = " delete from " + getTableName() + " where easemobId = '" + escapeLiteral(easeGroupId) + "' ";
        return executeRaw(sql);
    }

    public boolean addOrUpdateBatchChatGroup(List<ChatGroup> chatGroupList) {
        boolean result = false;
        // A null or empty list returns false without touching the database.
        if (chatGroupList == null || chatGroupList.size() == 0) {
            return result;
        }
        // The lock is held for the whole batch, so the other write methods of this class wait
        // until it finishes. The nested calls to updateBatchGroupName and updateBatchGroupIcon
        // take the same lock again, which Java monitors allow.
        synchronized (_writeLock) {
            try {
                ChatGroupUserRelationOperation chatGroupUserRelationOperation = new ChatGroupUserRelationOperation();
                ChatGroupUserOperation chatGroupUserOperation = new ChatGroupUserOperation();
                ChatGroupSettingOperation chatGroupSettingOperation = new ChatGroupSettingOperation();
                RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();

                StringBuffer sql = new StringBuffer();
                // One transaction covers the whole list. The nested name and icon updates see it
                // through inTransaction and do not begin or commit their own. Any exception that
                // reaches the outer catch skips setTransactionSuccessful, so endTransaction rolls
                // back every group in the batch and the method returns false.
                dbHelper.getWritableDatabase().beginTransaction();
                for (ChatGroup chatGroup : chatGroupList) {
                    // The buffer is cleared for each group so that SQL from the previous group
                    // does not carry over.
                    sql.delete(0, sql.length());
                    if (chatGroup != null) {
                        // Values must be added to args in the same order as the placeholders in
                        // sql. bindOrNull adds a value only when it emits "?". For example, an
                        // empty owner writes "ownerImucId = null" and adds no argument, so the
                        // first argument becomes the affiliations count.
                        List<String> args = new ArrayList<String>();
                        //更新群组信息
                        sql.append(" update chat_group ")
                                .append(" set ownerImucId = " + bindOrNull(chatGroup.getOwnerImucId(), args) + ", ");
                        // An empty count is stored as "0", and an empty description or group name
                        // as "". Empty owner, lastDescUpdateTime, defaultName and allowInvites are
                        // written as SQL null instead.
                        args.add(Util.isEmpty(chatGroup.getAffiliationsCount()) ? "0" : chatGroup.getAffiliationsCount());
                        sql.append(" affiliationsCount = ?, ")
                                .append(" groupDescription = ?, ");
                        args.add(Util.isEmpty(chatGroup.getGroupDescription()) ? "" : chatGroup.getGroupDescription());
                        sql.append(" lastDescUpdateTime = " + bindOrNull(chatGroup.getLastDescUpdateTime(), args) + ", ")
                                .append(" defaultName = " + bindOrNull(chatGroup.getDefaultName(), args) + ", ")
                                .append(" allowInvites = " + bindOrNull(chatGroup.getAllowInvites(), args) + ", ")
                                .append(" groupName = ? ")
                                .append(" where easemobId = ? ");
                        args.add(Util.isEmpty(chatGroup.getGroupName()) ? "" : chatGroup.getGroupName());
                        args.add(String.valueOf(chatGroup.getEasemobId()));
                        L.vSql("批量更新群组====>  " + sql.toString());
                        int affectedRow = getDaoInt().executeRaw(sql.toString(),
                                args.toArray(new String[args.size()]));
                        // Zero updated rows means the group is not stored yet, so the full object
                        // is saved through addOrUpdateObj.
                        if (affectedRow == 0) {
                            addOrUpdateObj(chatGroup);
                        }

                        //判断是否新加入群组，添加自己昵称等信息
                        ChatGroupUser currChatGroupUser = null;
                        if (chatGroup.getGroupUsersDto() != null && chatGroup.getGroupUsersDto().size() != 0) {
                            for (ChatGroupUser chatGroupUser : chatGroup.getGroupUsersDto()) {
                                //若用户不在群组中
                                if (chatGroupUser.isDel()) {
                                    chatGroupUserRelationOperation.delByImucId(chatGroup.getEasemobId(), chatGroupUser.getImucUid());
                                    continue;
                                }
                                // Remembers the first member whose imuc id equals the current
                                // user's. That member later supplies the user's own group nickname
                                // and mute state.
                                if (currChatGroupUser == null && !Util.isEmpty(chatGroupUser.getImucUid())
                                        && chatGroupUser.getImucUid().equals(EasemobHolder.getInstance().getImucUid())) {
                                    currChatGroupUser = chatGroupUser;
                                }
                                // The relation row is updated first. A zero count means the
                                // relation does not exist yet, so a new one is built from the
                                // group and member fields and saved.
                                if (chatGroupUserRelationOperation.updateUserGroupNickRemark(chatGroup.getEasemobId(),
                                        chatGroupUser.getImucUid(), chatGroupUser.getNickName(), chatGroupUser.getCreateDate(), chatGroupUser.getUpdateDate()) == 0) {
                                    ChatGroupUserRelation chatGroupUserRelation = new ChatGroupUserRelation();
                                    chatGroupUserRelation.setGroupId(chatGroup.getGroupId());
                                    chatGroupUserRelation.setEasemobId(chatGroup.getEasemobId());
                                    chatGroupUserRelation.setUserImucId(chatGroupUser.getImucUid());
                                    chatGroupUserRelation.setUserShopId(chatGroupUser.getShopId());
                                    chatGroupUserRelation.setUserGroupNickRemark(chatGroupUser.getNickName());
                                    chatGroupUserRelation.setCreateDate(chatGroupUser.getCreateDate());
                                    chatGroupUserRelation.setUpdateDate(chatGroupUser.getUpdateDate());
                                    chatGroupUserRelationOperation.addOrUpdateObj(chatGroupUserRelation);
                                }
                                // The shared member profile is updated by imuc id. If no row
                                // changed, the member object is saved with its id cleared.
                                if (chatGroupUserOperation.updateRelatedInfo(chatGroupUser.getImucUid(),
                                        chatGroupUser.getHeadImgUrl(), chatGroupUser.getNickName()) == 0) {
                                    chatGroupUser.setId(null);
                                    chatGroupUserOperation.addOrUpdateObj(chatGroupUser);
                                }
                            }
                        }

                        //更改群组用户设置
                        if (currChatGroupUser != null) {
                            VkerApplication.getInstance().setGroupMyNickName(chatGroup.getEasemobId(), currChatGroupUser.getNickName());
                            chatGroup.setTroubleFree(Boolean.toString(!currChatGroupUser.isAlertMsg()));
                            if (chatGroupSettingOperation.saveMsgNotDisAndTopByUserId(chatGroup.getEasemobId(), null, chatGroup.isTroubleFree()) == 0) {
                                ChatGroupSetting chatGroupSetting = new ChatGroupSetting();
                                chatGroupSetting.setGroupId(chatGroup.getGroupId());
                                chatGroupSetting.setEasemobId(chatGroup.getEasemobId());
                                chatGroupSetting.setTop("0");
                                chatGroupSetting.setTroubleFree(Boolean.toString(chatGroup.isTroubleFree()));
                                chatGroupSetting.setOnlineWid(GlobalHolder.getHolder().getUser().wid);
                                chatGroupSettingOperation.addOrUpdateObj(chatGroupSetting);
                            }
                        } else {
                            // When the current user is not in the member list, a setting row is
                            // created only if none exists for this user. The existing row is left
                            // unchanged, and a new one takes troubleFree as it came on the group.
                            boolean isExits = chatGroupSettingOperation.isExitsByOnline(chatGroup.getEasemobId());
                            if (!isExits) {
                                ChatGroupSetting chatGroupSetting = new ChatGroupSetting();
                                chatGroupSetting.setGroupId(chatGroup.getGroupId());
                                chatGroupSetting.setEasemobId(chatGroup.getEasemobId());
                                chatGroupSetting.setTop("0");
                                chatGroupSetting.setTroubleFree(Boolean.toString(chatGroup.isTroubleFree()));
                                chatGroupSetting.setOnlineWid(GlobalHolder.getHolder().getUser().wid);
                                chatGroupSettingOperation.addOrUpdateObj(chatGroupSetting);
                            }
                        }
                        // Runs for every saved group, whether or not members were sent.
                        chatGroupUserRelationOperation.updateOwnerCreateDate(chatGroup.getEasemobId(), chatGroup.getOwnerImucId());

                        //更新默认群名，图标
                        if (chatGroup.isDefaultName()) {
                            List<String> groupNameList = new ArrayList<String>();
                            updateBatchGroupName(chatGroup.getEasemobId(), groupNameList);
                            if (groupNameList.size() != 0) {
                                chatGroup.setGroupName(groupNameList.get(0));
                            }
                        } else {
                            refreshMessageOperation.updateGroupName(chatGroup.getEasemobId(), chatGroup.getGroupName());
                        }
                        // The icon is recomputed for every group. Only a non-empty result is
                        // written back into the in-memory group, and it keeps the trailing space
                        // that updateBatchGroupIcon adds.
                        List<String> resultImgList = new ArrayList<String>();
                        updateBatchGroupIcon(chatGroup.getEasemobId(), resultImgList);
                        if (resultImgList.size() != 0) {
                            chatGroup.setIcon(resultImgList.get(0));
                        }
                    }
                }
                // Reached only when every group was processed without an exception.
                dbHelper.getWritableDatabase().setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction runs whether or not the batch succeeded, committing after
                // setTransactionSuccessful and rolling back otherwise.
                if (dbHelper != null)
                    dbHelper.getWritableDatabase().endTransaction();
            }
        }
        return result;
    }

    /**
     * 更新群默认图标
     *
     * @param easemobGroupId
     * @return
     */
    public int updateBatchGroupIcon(String easemobGroupId) {
        // Same update without collecting the computed icon.
        return updateBatchGroupIcon(easemobGroupId, null);
    }

    /**
     * 更新群默认图标
     *
     * @param easemobGroupId
     * @return
     */
    public int updateBatchGroupIcon(String easemobGroupId, List<String> resultImgList) {
        // Returns the number of chat_group rows updated, or -1 for an empty id or any exception.
        int result = -1;
        if (Util.isEmpty(easemobGroupId)) {
            return result;
        }
        synchronized (_writeLock) {
            boolean isInTransaction = false;
            try {
                // If a caller already opened a transaction, this method neither begins, commits
                // nor ends one, so the caller's transaction decides the outcome. Exceptions are
                // caught here and return -1, so they do not reach an enclosing caller's catch.
                isInTransaction = dbHelper.getWritableDatabase().inTransaction();
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().beginTransaction();
                }
                // The value is a comma-joined list of up to five member avatar URLs.
                String headImgUrl = getChatGroupUserHeadImgLimit(easemobGroupId);
                if (Util.isEmpty(headImgUrl)) {
                    headImgUrl = "";
                } else {
                    // A non-empty value gets one trailing space before it is stored and reported.
                    // For example, "a.png,b.png" becomes "a.png,b.png ". An empty value is stored
                    // as "" and not reported.
                    headImgUrl += " ";
                    if (resultImgList != null) {
                        resultImgList.add(headImgUrl);
                    }
                }
                StringBuffer sql = new StringBuffer();
                //更新群图片
                sql.append(" update chat_group set icon = ? ")
                        .append(" where easemobId = ? ");
                // The result counts only the chat_group update. The refresh message row keyed by
                // the group id gets the same value, but its update count is ignored.
                result = getDao().executeRaw(sql.toString(), headImgUrl, easemobGroupId);
                sql.delete(0, sql.length());
                sql.append(" update REFRESH_MESSAGE_OBJECT set user_head_img = ? ")
                        .append(" where user_id = ? ");
                getDao().executeRaw(sql.toString(), headImgUrl, easemobGroupId);

                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            } finally {
                if (!isInTransaction && dbHelper != null) {
                    dbHelper.getWritableDatabase().endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * 根据群组ID查询群组用户图片链接
     *
     * @param easemobGroupId
     * @return
     */
    private String getChatGroupUserHeadImgLimit(String easemobGroupId) {
        // Takes the first five members by relation createDate and joins their avatars with commas.
        // A null avatar becomes '' so positions are kept: a, null, c gives "a,,c". A group with no
        // members yields a null column, which this method returns as null.
        try {
            StringBuffer sql = new StringBuffer();
            sql.append(" select group_concat(coalesce(headImgUrl,'')) from ")
                    .append(" ( select cgu.headImgUrl from chat_group_user_relation cgur ")
                    .append(" inner join chat_group_user cgu ")
                    .append(" on cgur.userImucId = cgu.imucUid ")
                    .append(" where cgur.easemobId = ? ")
                    .append(" order by cgur.createDate ")
                    .append(" limit 5 ) ");
            String[] results = getDao().queryRaw(sql.toString(), easemobGroupId).getFirstResult();
            if (results != null && results.length != 0) {
                return results[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 批量更新默认群名
     *
     * @param easemobGroupId
     * @return
     */
    public int updateBatchGroupName(String easemobGroupId) {
        // Same update without collecting the computed name.
        return updateBatchGroupName(easemobGroupId, null);
    }

    /**
     * 批量更新默认群名
     *
     * @param easemobGroupId
     * @return
     */
    public int updateBatchGroupName(String easemobGroupId, List<String> resultGroupNameList) {
        // Returns the number of chat_group rows updated, or -1 for an empty id or any exception.
        // It uses the same join-or-own transaction handling as updateBatchGroupIcon.
        int result = -1;
        if (Util.isEmpty(easemobGroupId)) {
            return result;
        }
        synchronized (_writeLock) {
            boolean isInTransaction = false;
            try {
                isInTransaction = dbHelper.getWritableDatabase().inTransaction();
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().beginTransaction();
                }
                long affiliationsCount = queryGroupAffiliationsCount(easemobGroupId);
                String groupName;
                // A group with exactly one member gets the fixed name "群聊". Any other count,
                // including 0 when the group row is missing, builds the name from member
                // nicknames.
                if (affiliationsCount == 1) {
                    groupName = "群聊";
                } else {
                    groupName = getChatGroupUserNickNameLimit(easemobGroupId);
                }
                // An empty name is stored as "" and not added to the result list.
                if (Util.isEmpty(groupName)) {
                    groupName = "";
                } else {
                    if (resultGroupNameList != null) {
                        resultGroupNameList.add(groupName);
                    }
                }
                StringBuffer sql = new StringBuffer();
                //更新群名称
                sql.append(" update chat_group set groupName = ? , defaultName = 'true' ")
                        .append(" where easemobId = ? ");
                result = getDao().executeRaw(sql.toString(), groupName, easemobGroupId);
                sql.delete(0, sql.length());

                // The count is a long and is concatenated into the SQL as a number. The refresh
                // message row for the group gets both the name and the count.
                sql.append(" update REFRESH_MESSAGE_OBJECT set user_nickname = ?, affiliationsCount = " + affiliationsCount + "")
                        .append(" where user_id = ? ");
                getDao().executeRaw(sql.toString(), groupName, easemobGroupId);

                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            } finally {
                if (!isInTransaction && dbHelper != null) {
                    dbHelper.getWritableDatabase().endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * 根据群组ID查询群组用户昵称
     *
     * @param easemobGroupId
     * @return
     */
    public String getChatGroupUserNickNameLimit(String easemobGroupId) {
        try {
            StringBuffer sql = new StringBuffer();
            // Joins up to five non-empty nicknames, in member join order, with the separator '、'.
            // For example, members A, B and C give "A、B、C". The method returns null when no
            // nickname qualifies or the query fails.
            sql.append(" select group_concat(nickName, (select'、')) from ")
                    .append(" ( select cgu.nickName from chat_group_user_relation cgur ")
                    .append(" inner join chat_group_user cgu ")
                    .append(" on cgur.userImucId = cgu.imucUid ")
                    .append(" where cgur.easemobId = ? ")
                    .append(" and cgu.nickName is not null and cgu.nickName != '' ")
                    .append(" order by cgur.createDate ")
                    .append(" limit 5 ) ");
            String[] results = getDao().queryRaw(sql.toString(), easemobGroupId).getFirstResult();
            if (results != null && results.length != 0) {
                return results[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * All four arguments must be non-empty, otherwise it returns -1. The row must match both
     * easemobId and groupId. It returns the updated row count, or -1 on an exception.
     */
    public int updateGroupName(String easemobId, String groupName, String groupId, String defaultName) {
        int result = -1;
        if (Util.isEmpty(easemobId) || Util.isEmpty(groupId) || Util.isEmpty(groupName) || Util.isEmpty(defaultName)) {
            return result;
        }
        synchronized (_writeLock) {
            // Opens its own transaction only when none is active, and then commits and ends it
            // itself. Inside a caller's transaction it leaves both steps to the caller.
            boolean isInTransaction = false;
            try {
                isInTransaction = dbHelper.getWritableDatabase().inTransaction();
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().beginTransaction();
                }
                StringBuffer sql = new StringBuffer();
                sql.append(" update chat_group set groupName = ?,defaultName = ? ")
                        .append(" where easemobId = ? and groupId = ?; ");
                result = getDao().executeRaw(sql.toString(), groupName, defaultName, easemobId, groupId);
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            } finally {
                if (!isInTransaction && dbHelper != null) {
                    dbHelper.getWritableDatabase().endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * 更新群组用户数
     *
     * @param easeMobGroupId
     * @param affiliationsCount
     * @return
     */
    public int updateAffiliationsCount(String easeMobGroupId, String affiliationsCount) {
        // Stores the count text as given. Unlike updateBatchGroupName, it does not touch the
        // refresh message table.
        int result = -1;
        if (Util.isEmpty(easeMobGroupId) || Util.isEmpty(affiliationsCount)) {
            return result;
        }
        synchronized (_writeLock) {
            boolean isInTransaction = false;
            try {
                isInTransaction = dbHelper.getWritableDatabase().inTransaction();
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().beginTransaction();
                }
                StringBuffer sql = new StringBuffer();
                sql.append(" update chat_group set affiliationsCount = ? ")
                        .append(" where easemobId = ? ");
                result = getDao().executeRaw(sql.toString(), affiliationsCount, easeMobGroupId);
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            } finally {
                if (!isInTransaction && dbHelper != null) {
                    dbHelper.getWritableDatabase().endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * 更新群主
     *
     * @param easeMobGroupId
     * @param ownerImucId
     * @return
     */
    public int updateOwnerImucId(String easeMobGroupId, String ownerImucId) {
        // Returns -1 when either argument is empty or the update throws, otherwise the number of
        // rows changed.
        int result = -1;
        if (Util.isEmpty(easeMobGroupId) || Util.isEmpty(ownerImucId)) {
            return result;
        }
        synchronized (_writeLock) {
            boolean isInTransaction = false;
            try {
                isInTransaction = dbHelper.getWritableDatabase().inTransaction();
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().beginTransaction();
                }
                StringBuffer sql = new StringBuffer();
                sql.append(" update chat_group set ownerImucId = ? ")
                        .append(" where easemobId = ? ");
                result = getDao().executeRaw(sql.toString(), ownerImucId, easeMobGroupId);
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            } finally {
                if (!isInTransaction && dbHelper != null) {
                    dbHelper.getWritableDatabase().endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * 更新群公告
     *
     * @param easemobId
     * @param announcement
     * @param lastUpdateTime
     * @param groupId
     * @return
     */
    public int updateGroupAnnouncement(String easemobId, String announcement, String lastUpdateTime, String groupId) {
        int result = -1;
        // An empty announcement is accepted, which clears the text, but null is rejected.
        // lastUpdateTime is not checked.
        if (Util.isEmpty(easemobId) || Util.isEmpty(groupId) || announcement == null) {
            return result;
        }
        synchronized (_writeLock) {
            boolean isInTransaction = false;
            try {
                isInTransaction = dbHelper.getWritableDatabase().inTransaction();
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().beginTransaction();
                }
                StringBuffer sql = new StringBuffer();
                sql.append(" update chat_group set groupDescription = ?,lastDescUpdateTime = ? ")
                        .append(" where easemobId = ? and groupId = ?; ");
                L.vSql("updateGroupAnnouncement====> " + sql.toString());
                result = getDao().executeRaw(sql.toString(), announcement, lastUpdateTime, easemobId, groupId);
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            } finally {
                if (!isInTransaction && dbHelper != null) {
                    dbHelper.getWritableDatabase().endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * 更新邀请权限
     *
     * @return
     */
    public int updateForbidInvite(String easemobId, String allowInvites) {
        // Both arguments must be non-empty. The value is stored as given in allowInvites.
        int result = -1;
        if (Util.isEmpty(easemobId) || Util.isEmpty(allowInvites)) {
            return result;
        }
        synchronized (_writeLock) {
            boolean isInTransaction = false;
            try {
                isInTransaction = dbHelper.getWritableDatabase().inTransaction();
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().beginTransaction();
                }
                StringBuffer sql = new StringBuffer();
                sql.append(" update chat_group set allowInvites = ? ")
                        .append(" where easemobId = ?; ");
                result = getDao().executeRaw(sql.toString(), allowInvites, easemobId);
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            } finally {
                if (!isInTransaction && dbHelper != null) {
                    dbHelper.getWritableDatabase().endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * 查询当前用户作为群主的群组
     *
     * @return 当前用户作为群主的群组列表
     */
    public List<ChatGroup> getChatGroupsByType() {
        // Returns null, not an empty list, when the current imuc id is empty. Otherwise it returns
        // up to 300 groups owned by the current user, newest first, skipping rows without an
        // easemobId. No groupType filter is applied, and only the selected columns are filled.
        List<ChatGroup> groupList = null;
        String imucUid = EasemobHolder.getInstance().getImucUid();
        if (!Util.isEmpty(imucUid)
                ) {

            String sql = "select groupId,easemobId,groupName,groupType," +
                    "icon,defaultName,affiliationsCount,createDate,ownerImucId from " + tableName + " where ownerImucId = '" + imucUid + "' ";
                sql += " and easemobId is not null ";

            sql += " order by createDate desc limit 300";
            groupList = queryRaw(sql);
        }
        return groupList;
    }

    /**
     * Returns the SQL text to place after "=": the literal null for an empty value, or "?" after
     * adding the value to args. For example, "x" adds "x" and returns "?".
     */
    private static String bindOrNull(String value, List<String> args) {
        if (Util.isEmpty(value)) {
            return "null";
        }
        args.add(value);
        return "?";
    }

    /**
     * Doubles every single quote so the value fits inside a quoted SQL literal, for example O'Neil
     * becomes O''Neil. A null input stays null, and string concatenation then inserts the text
     * null between the quotes.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
