/*
 * Reads and updates group-member data in a local database: member profiles (headImgUrl, nickName,
 * shopId, phoneNo, mdNo) keyed by imucUid, joined through chat_group_user_relation to the groups
 * they belong to. Most queries also left-join ContactsObject rows whose relegationShopId equals
 * the shop_id of the user held by GlobalHolder, so a contact remark name and relationType come
 * back with a member when such a contact exists. The query methods build SQL in a StringBuffer and
 * collect bound values in the same order as their ? markers. They then pass both to the inherited
 * queryRawArguments. The private helpers countByArguments and queryFirstField turn query failures
 * into 0 or null. The single write takes the inherited _writeLock and joins any transaction
 * already open on the writable database.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * getTableName() names this operation's own table in the single-table queries, while the join
 * queries spell out chat_group_user and chat_group_user_relation literally.
 */
public class ChatGroupUserOperation extends BaseOperation<ChatGroupUser> {

    /**
     * 通过IMUC id判断是否存在该用户
     *
     * @param imucId
     * @return
     */
    public boolean isExitsByImucId(String imucId) {
        // Counts rows of this operation's table with the given imucUid; because countByArguments
        // yields 0 when the query throws, a failure reads the same as "not present".
        boolean res = false;
        String sql = " select count(id) from " + getTableName() + " where imucUid = ? ";
        res = countByArguments(sql, imucId) > 0 ? true : false;
        return res;
    }

    /**
     * 根据easeGroupId查出，群的那40个人
     *
     * @param easeGroupId
     * @return
     */
    public List<ChatGroupUser> queryByGroup(String easeGroupId) {
        // Each relation row of the group, matched on easemobId, is joined to its member profile,
        // lowest createDate first, and the result stops after 40 rows. There is no ContactsObject
        // join here, so no contact remark or relation is filled in.
        StringBuffer sql = new StringBuffer();
        sql.append(" select cgur.userGroupNickRemark,cgu.headImgUrl,cgu.nickName,cgu.shopId,cgu.imucUid from chat_group_user_relation cgur ")
                .append(" inner join chat_group_user cgu ")
                .append(" on cgur.userImucid = cgu.imucUid ")
                .append(" where cgur.easemobId = ? ")
                .append(" order by cgur.createDate limit 40");
        return queryRawArguments(sql.toString(), easeGroupId);
    }

    /**
     * 获取群主信息
     *
     * @param easeGroupId
     * @param masterImucUid:排除该imuc的id，可以为空
     * @return
     */
    public ChatGroupUser queryMasterByGroupId(String easeGroupId, String masterImucUid) {
        // COALESCE prefers the contact's remarkName and falls back to the member's in-group
        // remark, e.g. remarkName null and userGroupNickRemark "Li" yields "Li". Unlike
        // queryByGroup, this filters on cgur.groupId, not easemobId.
        StringBuffer sql = new StringBuffer();
        // The subquery keeps only ContactsObject rows with flag '0' for GlobalHolder's user shop,
        // matched to members by shopId. The where clause then requires relationType '1', so
        // members with no such contact row are dropped even though the join is a left join.
        sql.append("select COALESCE(co.remarkName,cgur.userGroupNickRemark) as userGroupNickRemark,cgu.headImgUrl,cgu.nickName,cgu.shopId,cgu.imucUid,co.relationType as relation ")
                .append("from chat_group_user_relation cgur inner join chat_group_user cgu ")
                .append(" on cgur.userImucid = cgu.imucUid ")
                .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co on cgu.shopId = co.shopId ")
                .append(" where co.relationType ='1' ")
                .append(" and cgur.groupId = ? ");
        // Arguments are gathered in ? order: the group id first, then the optional excluded
        // imucUid.
        List<String> arguments = new ArrayList<String>();
        arguments.add(easeGroupId);
        // An empty masterImucUid adds neither the exclusion clause nor its argument, so any
        // qualifying member of the group may be returned.
        if (!Util.isEmpty(masterImucUid)) {
            sql.append(" and cgur.userImucid != ? ");
            arguments.add(masterImucUid);
        }
        // limit 1 has to come after the optional exclusion clause; with no order by, which row is
        // picked when several qualify is left to the database.
        sql.append(" limit 1 ");
        List<ChatGroupUser> chatGroupUserList = queryRawArguments(sql.toString(), arguments.toArray(new String[arguments.size()]));
        // Returns null both when the query gives no list and when it gives an empty one.
        return chatGroupUserList == null || chatGroupUserList.size() == 0 ? null : chatGroupUserList.get(0);
    }

    /**
     * 查询群成员（排除relationType为1的联系人）
     *
     * @param easeGroupId
     * @param excepImucId:要排除的imuc的id，该字段传空值也没关系，直接传就好
     * @param limitCount:要的联系人的个数，可以为空，为空则没限制了
     * @return
     */
    public List<ChatGroupUser> queryByGroupId(String easeGroupId, String excepImucId, String limitCount) {
        StringBuffer sql = new StringBuffer();
        // This uses the same join as queryMasterByGroupId with the opposite relation filter:
        // members whose contact relationType is not '1', or who have no matching contact row (null
        // relationType). Together the two methods split a group's members between them.
        sql.append("select COALESCE(co.remarkName,cgur.userGroupNickRemark) as userGroupNickRemark,cgu.headImgUrl,cgu.nickName,cgu.shopId,cgu.imucUid,co.relationType as relation ")
                .append("from chat_group_user_relation cgur inner join chat_group_user cgu ")
                .append(" on cgur.userImucid = cgu.imucUid ")
                .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co on cgu.shopId = co.shopId ")
                .append(" where ( co.relationType !='1' or co.relationType is null ) ")
                .append(" and cgur.groupId = ? ");
        List<String> arguments = new ArrayList<String>();
        arguments.add(easeGroupId);
        // An empty excepImucId skips both the clause and its argument, which keeps the ? markers
        // and the argument list aligned.
        if (!Util.isEmpty(excepImucId)) {
            sql.append(" and cgur.userImucid != ? ");
            arguments.add(excepImucId);
        }
        // limitCount is bound as a string into "limit ?", and an empty value means no limit.
        // Without an order by, which rows fall under the limit is not fixed.
        if (!Util.isEmpty(limitCount)) {
            sql.append(" limit ? ");
            arguments.add(limitCount);
        }
        return queryRawArguments(sql.toString(), arguments.toArray(new String[arguments.size()]));
    }

    /**
     * 获取某个群所有的人
     *
     * @param easeGroupId
     * @param excepImucId:要排除的imuc的id，该字段传空值也没关系，直接传就好
     * @param limitCount:可以为空，为空则没限制
     * @return
     */
    public List<ChatGroupUser> queryAllByGroupId(String easeGroupId, String excepImucId, String limitCount) {
        StringBuffer sql = new StringBuffer();
        // Returns members regardless of relation, with the contact remark (contactRemarkName) and
        // the in-group remark as separate columns instead of merged by COALESCE.
        sql.append("select co.remarkName as contactRemarkName,cgur.userGroupNickRemark,cgu.nickName,cgu.headImgUrl,cgu.shopId,cgu.imucUid,co.relationType as relation ")
                .append("from chat_group_user_relation cgur inner join chat_group_user cgu ")
                .append(" on cgur.userImucid = cgu.imucUid ")
                .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co on cgu.shopId = co.shopId ")
                .append(" where cgur.groupId = ? ");
        List<String> arguments = new ArrayList<String>();
        arguments.add(easeGroupId);
        if (!Util.isEmpty(excepImucId)) {
            sql.append(" and cgur.userImucid != ? ");
            arguments.add(excepImucId);
        }
        // The order by must come before the optional limit. Ascending createDate puts the lowest
        // values first, so a limitCount of "9" keeps the nine rows with the lowest createDate.
        sql.append(" order by cgur.createDate asc ");
        if (!Util.isEmpty(limitCount)) {
            sql.append(" limit ? ");
            arguments.add(limitCount);
        }
        return queryRawArguments(sql.toString(), arguments.toArray(new String[arguments.size()]));
    }

    /**
     * 分页查找
     *
     * @param easeGroupId
     * @param curImucId
     * @param startPage
     * @return
     */
    public List<ChatGroupUser> queryByGroupMore(String easeGroupId, String curImucId, int startPage, int pageCount, String myImucid) {
        // Paging here is offset-based over the group's members matched on easemobId, lowest
        // createDate first, leaving out curImucId and myImucid. startPage is a row offset, not a
        // page number: pageCount 20 and startPage 40 append "limit 20 offset 40" and return rows
        // 41 to 60. Both ints are written into the SQL text; only the three strings are bound.
        StringBuffer sql = new StringBuffer();
        sql.append(" select co.remarkName as contactRemarkName,cgur.userGroupNickRemark,cgu.headImgUrl,cgu.nickName,cgu.shopId,cgu.imucUid from chat_group_user_relation cgur ")
                .append(" inner join chat_group_user cgu ")
                .append(" on cgur.userImucId = cgu.imucUid ")
                .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co on cgu.shopId = co.shopId ")
                .append(" where cgur.easemobId = ? ")
                .append(" and cgu.imucUid != ? ")
                .append(" and cgu.imucUid != ? ")
                .append(" order by cgur.createDate asc ")
                .append(" limit " + pageCount + " offset " + startPage);
        return queryRawArguments(sql.toString(), easeGroupId, curImucId, myImucid);
    }

    /**
     * 根據环信ID模糊搜索群成员
     *
     * @param easemobId
     * @param similarStr 要模糊的字段
     * @return
     */
    public List<ChatGroupUser> queryAllByEasemobIdAndSmilerTxt(String easemobId, String similarStr) {
        // The result stays null, not an empty list, when either the search text or the group id is
        // empty.
        List<ChatGroupUser> chatGroupUserList = null;
        if (!Util.isEmpty(similarStr) && !Util.isEmpty(easemobId)) {
            StringBuffer sql = new StringBuffer();
            // The where clause matches the text anywhere in the merged remark (contactRemarkName,
            // the COALESCE alias), nickName, mdNo or phoneNo. The order by ranks each row by the
            // first of those that matches (remark 1, nickName 2, mdNo 3, phoneNo 4), then newest
            // createDate within a rank, capped at 100 rows.
            sql.append(" select COALESCE(co.remarkName,cgur.userGroupNickRemark) as contactRemarkName,cgur.createDate,cgu.headImgUrl,cgu.nickName,cgu.mdNo,cgu.phoneNo,cgu.shopId,cgu.imucUid,co.relationType as relation")
                    .append(" from chat_group_user_relation cgur ")
                    .append(" inner join chat_group_user cgu ")
                    .append(" on cgur.userImucId = cgu.imucUid ")
                    .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co ")
                    .append(" on cgu.shopId = co.shopId ")
                    .append(" where cgur.easemobId = ? ")
                    .append(" and ( contactRemarkName like ? or cgu.nickName like ? or cgu.mdNo like ? or cgu.phoneNo like ? ) ")
                    .append(" order by ( case when contactRemarkName like ? then 1 when cgu.nickName like ? then 2 when cgu.mdNo like ? then 3 when cgu.phoneNo like ? then 4 else 10 end ) asc,createDate desc limit 100");
            L.v("queryAllByEasemobIdAndSmilerTxt->" + sql);
            // The same "%" + similarStr + "%" pattern is bound eight times, four for the where
            // clause and four for the case ranking, matching the eight ? markers in order; e.g.
            // "ab" becomes "%ab%" in every slot.
            chatGroupUserList = queryRawArguments(sql.toString(), easemobId, ("%" + similarStr + "%"), ("%" + similarStr + "%"), ("%" + similarStr + "%"), ("%" + similarStr + "%"),
                    ("%" + similarStr + "%"), ("%" + similarStr + "%"), ("%" + similarStr + "%"), ("%" + similarStr + "%"));
        }
        return chatGroupUserList;
    }

    /**
     * 获取群组中成员的数目
     * @param easemobId
     * @return
     */
    public int queryGroupMemBerNumByEasemobId(String easemobId) {
        // Counts the group's relation rows, one per member link; the result stays 0 for an empty
        // id, and countByArguments also gives 0 when the query fails.
        int groupMemberNum = 0;
        if (!Util.isEmpty(easemobId)) {
            StringBuffer sql = new StringBuffer();
            sql.append("select count(userImucId) from chat_group_user_relation where easemobId = ? ");
            L.v("queryGroupMemBerNumByEasemobId->" + sql);
            // countByArguments returns a primitive long, autoboxed into Long here, and intValue
            // narrows it to int.
            Long num = countByArguments(sql.toString(), easemobId);
            groupMemberNum = num.intValue();
        }
        return groupMemberNum;
    }

    /**
     * 根據环信ID  群id 获取群里某个员工的其他信息
     *
     * @param easeGroupId
     * @param imucUid
     * @return
     */
    public ChatGroupUser queryByImucUid(String easeGroupId, String imucUid) {
        // Looks up one member within one group: the relation row matched on easemobId and the
        // member's imucUid, with any contact remark in contactRemarkName and phoneNo included.
        // Returns the first row or null.
        StringBuffer sql = new StringBuffer();
        sql.append(" select co.remarkName as contactRemarkName,cgur.userGroupNickRemark,cgu.headImgUrl,cgu.nickName,cgu.shopId,cgu.phoneNo,cgu.imucUid from chat_group_user_relation cgur ")
                .append(" inner join chat_group_user cgu ")
                .append(" on cgur.userImucId = cgu.imucUid ")
                .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co on cgu.shopId = co.shopId ")
                .append(" where cgur.easemobId = ? ")
                .append(" and cgu.imucUid = ? ");
        List<ChatGroupUser> chatGroupUserList = queryRawArguments(sql.toString(), easeGroupId, imucUid);
        return chatGroupUserList == null || chatGroupUserList.size() == 0 ? null : chatGroupUserList.get(0);
    }

    /**
     * 在群好友里搜索，联系人备注
     */
    public List<ChatGroupUser> queryBySmilerContactRemarkName(String easeGroupId, String contactRemarkName, String myImucUid) {
        // Lists the group's members other than myImucUid whose contact remarkName contains the
        // text. co.remarkName is null for members without a matching contact, and null never
        // satisfies like, so those members are left out.
        StringBuffer sql = new StringBuffer();
        sql.append(" select co.remarkName as contactRemarkName,cgur.userGroupNickRemark,cgu.headImgUrl,cgu.nickName,cgu.shopId,cgu.phoneNo,cgu.imucUid from chat_group_user_relation cgur ")
                .append(" inner join chat_group_user cgu ")
                .append(" on cgur.userImucId = cgu.imucUid ")
                .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co on cgu.shopId = co.shopId ")
                .append(" where cgur.easemobId = ? ")
                .append(" and cgu.imucUid != ? ")
                .append(" and co.remarkName like ?");
        // The text is wrapped as "%text%" for a contains match; string concatenation turns a null
        // argument into "%null%".
        return queryRawArguments(sql.toString(), easeGroupId, myImucUid, "%" + contactRemarkName + "%");
    }

    /**
     * 在群好友里搜索，群成员备注
     */
    public List<ChatGroupUser> queryBySmilerUserGroupNickRemark(String easeGroupId, String userGroupNickRemark, String myImucUid) {
        // Same join and self-exclusion as queryBySmilerContactRemarkName, but the filter is on the
        // member's in-group remark containing the text.
        StringBuffer sql = new StringBuffer();
        sql.append(" select co.remarkName as contactRemarkName,cgur.userGroupNickRemark,cgu.headImgUrl,cgu.nickName,cgu.shopId,cgu.phoneNo,cgu.imucUid from chat_group_user_relation cgur ")
                .append(" inner join chat_group_user cgu ")
                .append(" on cgur.userImucId = cgu.imucUid ")
                .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co on cgu.shopId = co.shopId ")
                .append(" where cgur.easemobId = ? ")
                .append(" and cgu.imucUid != ? ")
                .append(" and cgur.userGroupNickRemark like ?");
        return queryRawArguments(sql.toString(), easeGroupId, myImucUid, "%" + userGroupNickRemark + "%");
    }

    /**
     * 在群好友里搜索，员工昵称
     */
    public List<ChatGroupUser> queryBySmilerNickName(String easeGroupId, String nickName, String myImucUid) {
        // Same shape again, with the filter on the member's profile nickName.
        StringBuffer sql = new StringBuffer();
        sql.append(" select co.remarkName as contactRemarkName,cgur.userGroupNickRemark,cgu.headImgUrl,cgu.nickName,cgu.shopId,cgu.phoneNo,cgu.imucUid from chat_group_user_relation cgur ")
                .append(" inner join chat_group_user cgu ")
                .append(" on cgur.userImucId = cgu.imucUid ")
                .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co on cgu.shopId = co.shopId ")
                .append(" where cgur.easemobId = ? ")
                .append(" and cgu.imucUid != ? ")
                .append(" and cgu.nickName like ?");
        return queryRawArguments(sql.toString(), easeGroupId, myImucUid, "%" + nickName + "%");
    }

    /**
     * 在群好友里搜索，店铺号
     */
    public List<ChatGroupUser> queryBySmilerShopId(String easeGroupId, String shopId, String myImucUid) {
        // shopId is matched as text with wildcards on both sides, so "12" also matches a shop id
        // such as "3125".
        StringBuffer sql = new StringBuffer();
        sql.append(" select co.remarkName as contactRemarkName,cgur.userGroupNickRemark,cgu.headImgUrl,cgu.nickName,cgu.shopId,cgu.phoneNo,cgu.imucUid from chat_group_user_relation cgur ")
                .append(" inner join chat_group_user cgu ")
                .append(" on cgur.userImucId = cgu.imucUid ")
                .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co on cgu.shopId = co.shopId ")
                .append(" where cgur.easemobId = ? ")
                .append(" and cgu.imucUid != ? ")
                .append(" and cgu.shopId like ?");
        return queryRawArguments(sql.toString(), easeGroupId, myImucUid, "%" + shopId + "%");
    }

    /**
     * 在群好友里搜索，手机号
     */
    public List<ChatGroupUser> queryBySmilerPhone(String easeGroupId, String phone, String myImucUid) {
        // The filter is on phoneNo containing the text, so a partial run of digits like "138"
        // matches any phone number that contains it.
        StringBuffer sql = new StringBuffer();
        sql.append(" select co.remarkName as contactRemarkName,cgur.userGroupNickRemark,cgu.headImgUrl,cgu.nickName,cgu.shopId,cgu.phoneNo,cgu.imucUid from chat_group_user_relation cgur ")
                .append(" inner join chat_group_user cgu ")
                .append(" on cgur.userImucId = cgu.imucUid ")
                .append(" left join ( select * from ContactsObject where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ) co on cgu.shopId = co.shopId ")
                .append(" where cgur.easemobId = ? ")
                .append(" and cgu.imucUid != ? ")
                .append(" and cgu.phoneNo like ?");
        return queryRawArguments(sql.toString(), easeGroupId, myImucUid, "%" + phone + "%");
    }

    /**
     * 更新头像和昵称
     *
     * @param imucId
     * @param headImgUrl
     * @param nickName
     * @return
     */
    public int updateRelatedInfo(String imucId, String headImgUrl, String nickName) {
        // Writes are serialized on the inherited _writeLock. If a transaction is already open, the
        // update joins it and leaves commit and end to whoever opened it; otherwise this call
        // opens its own, marks it successful and ends it.
        synchronized (_writeLock) {
            boolean isInTransaction = false;
            try {
                isInTransaction = dbHelper.getWritableDatabase().inTransaction();
                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().beginTransaction();
                }
                String sql = " update " + getTableName() + " set headImgUrl = ?, nickName = ? where imucUid = ? ";
                // An empty or null headImgUrl or nickName is written as "", so both columns are
                // always overwritten rather than left unchanged. The result is whatever executeRaw
                // returns for the update.
                int res = getDaoInt().executeRaw(sql, Util.isEmpty(headImgUrl) ? "" : headImgUrl, Util.isEmpty(nickName) ? "" : nickName, imucId);

                if (!isInTransaction) {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                }
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction without setTransactionSuccessful rolls the update back; that
                // happens here when executeRaw throws, and the method then falls through to -1.
                if (!isInTransaction) {
                    if (dbHelper != null)
                        dbHelper.getWritableDatabase().endTransaction();
                }
            }
            return -1;
        }
    }

    /**
     * 获取成员的头像
     *
     * @param imucId
     */
    public String queryImgUrlByImucId(String imucId) {
        // Returns the head image URL of the first row with this imucUid, or null when there is no
        // row or the query fails.
        String sql = "select headImgUrl from " + getTableName() + " where imucUid = ? limit 1 ";
        return queryFirstField(sql, imucId);
    }

    /**
     * 获取成员昵称
     *
     * @param imucId
     */
    public String queryNickNameByImucId(String imucId) {
        // Same lookup as queryImgUrlByImucId, reading nickName instead.
        String sql = "select nickName from " + getTableName() + " where imucUid = ? limit 1 ";
        return queryFirstField(sql, imucId);
    }

    /**
     * Runs a single-value query such as count(...) and returns its number. Any exception is
     * printed and mapped to 0, so callers cannot tell a failure from a zero count.
     */
    private long countByArguments(String sql, String... arguments) {
        try {
            return getDaoInt().queryRawValue(sql, arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the first column of the first result row, or null when there is no row, the row has
     * no columns, or the query throws.
     */
    private String queryFirstField(String sql, String... arguments) {
        try {
            String[] result = getDaoInt().queryRaw(sql, arguments).getFirstResult();
            if (result != null && result.length != 0) {
                return result[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
