/*
 * Stores and queries the logged-in shop's contacts in a local table, split by relation type: 0 for
 * ordinary contacts, -1 for partners and 1 for the master. Each query is limited to rows whose
 * relegationShopId is the current user's shop id, and most are also limited to rows with flag '0'.
 * Writes go through the shared _writeLock, and the bulk sync wraps its rows in one database
 * transaction. Before a row is stored, the private pinyin helpers fill in a lowercase full pinyin
 * and a one-letter group for both the name and the remark name. The list and count methods group
 * and sort on those letters.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.ResponseContactsObject;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.CharacterParser;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.List;

/**
 * Handles ContactsObjectV3 rows. The base class supplies tableName, dao, daoInt, dbHelper,
 * _writeLock and the raw query and execute helpers used below.
 */
public class ContactsOperation extends  BaseOperation<ContactsObjectV3> {

    /**
     * Converts Chinese names to pinyin. It is set once in the constructor and used only by the
     * pinyin helpers near the end of the class.
     */
    private CharacterParser characterParser;
    public ContactsOperation(){
        characterParser = CharacterParser.getInstance();
    }

    /**
     * 根据群组来统计个数
     * @return
     */
    public List<String[]> getGroupTitleCount(){

        // Stays null if the query throws, so callers get null rather than an empty list on
        // failure.
        List<String[]> groupList= null;

        // Each result row is {groupLetter, count} as strings. The remark group wins over the name
        // group when it is not null, so a contact named "Zhang" with remark "Ann" is counted under
        // "A". Only contacts and partners (0 and -1) are counted, so the master is left out.
        String sql=" select COALESCE(remarkNamePinyinGroup,pinyinGroup),count(*) from "+tableName
                +" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and (relationType = '0' or relationType = '-1')"
                +" group by COALESCE(remarkNamePinyinGroup,pinyinGroup) order by COALESCE(remarkNamePinyinGroup,pinyinGroup) asc" ;

        try {
            groupList=dao.queryRaw(sql).getResults();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  groupList;
    }


    /**
     * 获取合伙人的个数
     * @return
     */
    public Long getPartnerCount(){

        // Returns 0 without querying when the application has no shop loaded.
        Long returnResult = 0l;
        if(VkerApplication.getInstance().getShop() != null){
            String sql = " select count(shopId) from "+tableName
                    +" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and relationType = '-1'" ;
            returnResult = getCountBySql(sql);
        }
        return returnResult;
    }

    /**
     * Counts ordinary contacts and partners together, so the result is never less than
     * getPartnerCount for the same data.
     */
    public Long getFirendCount(){
        Long returnResult = 0l;
        if(VkerApplication.getInstance().getShop() != null){
            String sql = " select count(shopId) from "+tableName
                    +" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and ( relationType = '0' or relationType = '-1' )" ;
            returnResult = getCountBySql(sql);
        }
        return returnResult;
    }

    /**
     * 获取师父
     * @return
     */
    public ContactsObjectV3 getMaster(){
        // Returns null both when no shop is loaded and when no master row exists. Only the first
        // match is taken because of "limit 1".
        if(VkerApplication.getInstance().getShop() != null){
            String sql=" select * from "+tableName+" where relationType = '1' and flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' limit 1;";
            List<ContactsObjectV3> contactsObjectList = queryRaw(sql);
            if (contactsObjectList != null && contactsObjectList.size() != 0) {
                return contactsObjectList.get(0);
            }
        }
        return null;
    }


    /**
     * 获取师父及其在该群组中的信息
     * @param groupId
     * @return
     */
    public ContactsObjectV3 getMasterFormGroup(String groupId) {

        // The subquery picks at most one master row. The left join then adds that master's
        // membership in the given group. If the master is not in the group, the master row is
        // still returned, and groupId and userGroupNickRemark stay null. Only groupId is bound as
        // a parameter.
        if(VkerApplication.getInstance().getShop() != null){
            StringBuilder sql = new StringBuilder();
            sql.append("select cgu.shopId,cgu.imucUid,cgu.name,cgu.remarkName,cgu.pinyin,cgu.pinyinGroup,cgu.remarkNamePinyin,cgu.remarkNamePinyinGroup,cgu.title,cgu.phoneNum,cgu.avatar,cgu.sex,cgu.relationType,cgur.groupId,cgur.userGroupNickRemark from")
                    .append(" ( select shopId,imucUid,name,remarkName,pinyin,pinyinGroup,remarkNamePinyin,remarkNamePinyinGroup,title,phoneNum,avatar,sex,relationType from "+tableName+" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and relationType = '1' limit 1 ) cgu")
                    .append(" left join chat_group_user_relation cgur ")
                    .append(" on cgur.userShopId = cgu.shopId and cgur.groupId = ?");
            List<ContactsObjectV3>  contactsObjectList = queryRawArguments(sql.toString(), groupId) ;

            if(contactsObjectList != null && contactsObjectList.size() != 0 ){
                return contactsObjectList.get(0);
            }
        }

        return null ;
    }




    /**
     * 获取 合伙人列表
     */
    public List<ContactsObjectV3> getPartnerList(int offset,int limit) {

        // Paging is done in SQL. For example, offset 40 and limit 20 return partners 41 to 60 in
        // letter-group order.
        String sql="select * from "+tableName+" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and relationType = '-1'" +
                " order by COALESCE(remarkNamePinyinGroup,pinyinGroup) asc limit " + limit+" offset " + offset + ";";

        return queryRaw(sql);
    }

    /**
     * 按贡献度或合伙人个数排序，查询合伙人列表
     * @param iShopContribution
     * @param limit
     * @return
     */
    public List<ContactsObjectV3> getPartnerListByContributionOrPartnerNum(boolean iShopContribution,int limit) {

        StringBuilder sql = new StringBuilder();

        // Every partner row for the shop is a candidate. The boolean only picks the sort column,
        // and both sorts put the highest value first.
        sql.append("select * from "+tableName+" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and relationType = '-1' ");

        if(iShopContribution){
            sql.append(" order by shopContribution desc ");
        }else{
            sql.append(" order by partnerNum desc ");
        }

        sql.append(" limit " + limit + " ");

        return queryRaw(sql.toString());
    }


    /**
     * 获取所有的好友列表
     * @return
     */
    public List<ContactsObjectV3> getFriendsList(int offset,int limit) {

        // This is the same letter ordering and paging as getPartnerList, but it takes ordinary
        // contacts and partners together.
        String sql = "select * from " + tableName + " where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' and (relationType = '0' or relationType = '-1')"
                + " order by COALESCE(remarkNamePinyinGroup,pinyinGroup) asc limit " + limit+" offset " + offset + ";";

        return queryRaw(sql);
    }


    /**
     * 获取好友列表，并关联其在该群组中的关系
     */
    public List<ContactsObjectV3> getFriendsListJoinGroup (String groupId,int offset,int limit){
        // The limit and offset are applied inside the subquery, so a page is counted in contacts
        // before the join. A contact with several matching relation rows for the group would
        // appear once per match. Callers can tell group members apart by a non-null groupId.
        StringBuilder sql = new StringBuilder();
        sql.append("select cgu.shopId,cgu.imucUid,cgu.name,cgu.remarkName,cgu.pinyin,cgu.pinyinGroup,cgu.remarkNamePinyin,cgu.remarkNamePinyinGroup,cgu.title,cgu.phoneNum,cgu.avatar,cgu.sex,cgu.relationType,cgur.groupId from")
                .append(" ( select shopId,imucUid,name,remarkName,pinyin,pinyinGroup,remarkNamePinyin,remarkNamePinyinGroup,title,phoneNum,avatar,sex,relationType from "+tableName+" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and (relationType = '0' or relationType = '-1')" +
                        " order by COALESCE(remarkNamePinyinGroup,pinyinGroup) asc limit "+limit+" offset "+offset+" ) cgu")
                .append(" left join chat_group_user_relation cgur")
                .append(" on cgur.userShopId = cgu.shopId and cgur.groupId = ?");
        return queryRawArguments(sql.toString(), groupId);
    }


    /**
     * Returns the newest stored updateTime for the shop's non-deleted rows. The result is "" when
     * dao is null, when the table has no rows, when the value is empty, or when the query throws.
     */
    public String queryUpdateTimeTemp(){
        String time = "";
        if (dao != null) {
            String sql = "select updateTime from " + tableName + " where flag = '0' and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' order by updateTime DESC limit 1;";
            try {
                List<String[]> resultList = dao.queryRaw(sql).getResults();
                if (resultList != null && resultList.size() != 0) {
                    String[] results = resultList.get(0);
                    if (results != null && results.length != 0) {
                        String cacheDateTime = results[0];
                        if (!Util.isEmpty(cacheDateTime)) {
                            time = cacheDateTime;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }


    /**
     * 同步时候
     *
     * @param responseContactsObject
     * @return
     */
    public  synchronized  boolean replaceContactsInfo(ResponseContactsObject responseContactsObject) {
        // Null, missing or empty item lists return false before the lock is taken or a transaction
        // is begun.
        if (responseContactsObject==null ||responseContactsObject.getItems()==null || responseContactsObject.getItems().size() == 0) {
            return false;
        }
        // The method is already synchronized on this object. This block also takes _writeLock, so
        // the bulk write is ordered with the other writers in this class that lock the same
        // object.
        synchronized (_writeLock) {
            boolean result = true;
            try {
                // Every replace below runs inside this one transaction. It is ended in finally and
                // marked successful only when the loop finishes, so under Android's transaction
                // rules an exception rolls back the rows written so far.
                dbHelper.getWritableDatabase().beginTransaction();
                // One buffer is reused for every item and cleared at the top of each pass.
                StringBuffer sqlSb = new StringBuffer();

                String userShopId = GlobalHolder.getHolder().getUser().shop_id;

                // With no shop id, no rows are written, but the transaction is still marked
                // successful and the method returns true.
                if (!Util.isEmpty(userShopId)) {
                    for (ContactsObjectV3 contactsObject : responseContactsObject.getItems()) {

                        // Items without a shopId are skipped silently and do not change the
                        // result.
                        if (!Util.isEmpty(contactsObject.getShopId())) {

                            // The in-memory remark is set before the database write, and it is not
                            // reverted if the transaction later rolls back.
                            VkerApplication.getInstance().setContactReMark(contactsObject.getImucUid(),contactsObject.getRemarkName());

                            // Pinyin sent by the server is kept when present. Otherwise it is
                            // derived from the name, or set to "[" when the name is empty. For
                            // example, pinyin "zhangsan" gives group "Z".
                            String pinyinStr = getPinyinFromName(contactsObject.getPinyin(), contactsObject.getName());
                            String pinyinGroupStr = getPinyinGroupFromPinyin(contactsObject.getPinyinGroup(), pinyinStr);

                            // Remark pinyin and its group stay null when there is no remark, so
                            // COALESCE in the group queries falls back to the name group.
                            String remarkPinyinStr = getRemarkPinyinFromName(contactsObject.getRemarkNamePinyin(), contactsObject.getRemarkName());
                            String remarkPinyinGroupStr = getRemarkPinyinGroupFromPinyin(contactsObject.getRemarkNamePinyinGroup(), remarkPinyinStr);

                            sqlSb.delete(0, sqlSb.length());

                            // "replace into" lets a conflicting row be replaced, not rejected, so
                            // syncing the same contact again acts as an update. The column list
                            // must stay in the same order as the 29 placeholders and the 29
                            // arguments below.
                            sqlSb.append("replace into " + tableName + " (shopId,relegationShopId,imucUid,wid,avatar,title,name,remarkName,pinyin,pinyinGroup,remarkNamePinyin,remarkNamePinyinGroup,phoneNum,shopContribution,createTime,updateTime,partnerNum,shopKey,relationType,authLevel,province,city,area,street,sex,isBlackList,flag,beenBlack,beenDelete) values (");
                            sqlSb.append("?,");  //shopId
                            sqlSb.append("?,");  //relegationShopId

                            sqlSb.append("?,");  //imucUid
                            sqlSb.append("?,");  //wid

                            sqlSb.append("?,");  //avatar
                            sqlSb.append("?,");  //title
                            sqlSb.append("?,");  //name
                            sqlSb.append("?,");  //remarkName
                            sqlSb.append("?,");  //pinyin

                            sqlSb.append("?,");  //pinyinGroup

                            sqlSb.append("?,");  //remarkNamePinyin
                            sqlSb.append("?,");  //remarkNamePinyinGroup
                            sqlSb.append("?,");  //phoneNum

                            sqlSb.append("?,");  //shopContribution
                            sqlSb.append("?,");  //createTime
                            sqlSb.append("?,");  //updateTime
                            sqlSb.append("?,");  //partnerNum
                            sqlSb.append("?,");  //shopKey

                            sqlSb.append("?,");  //relationType
                            sqlSb.append("?,");  //authLevel

                            sqlSb.append("?,");  //province
                            sqlSb.append("?,");  //city
                            sqlSb.append("?,");  //area
                            sqlSb.append("?,");  //street
                            sqlSb.append("?,");  //sex

                            sqlSb.append("?,");  //isBlackList
                            sqlSb.append("?,");  //flag
                            sqlSb.append("?,");  //beenBlack
                            sqlSb.append("?,");  //beenDelete

                            // Removes the trailing comma left by the last placeholder before the
                            // closing parenthesis.
                            sqlSb.deleteCharAt(sqlSb.length() - 1);

                            sqlSb.append(")");

                            L.v("批量更新 通讯录=====RelationType:"+contactsObject.getRelationType()+"=======>  "+sqlSb.toString());

                            // When the server sends empty values, partnerNum, relationType,
                            // isBlackList, flag, beenBlack and beenDelete are stored as "0". Many
                            // other optional fields are stored as SQL NULL. Every value is passed
                            // as a string argument.
                            dao.executeRaw(sqlSb.toString(),
                                    contactsObject.getShopId(),
                                    userShopId,
                                    Util.isEmpty(contactsObject.getImucUid()) ? null : contactsObject.getImucUid(),
                                    String.valueOf(contactsObject.getWid()),
                                    contactsObject.getAvatar(),
                                    Util.isEmptyString(contactsObject.getTitle()),
                                    Util.isEmptyString(contactsObject.getName()),
                                    Util.isEmpty(contactsObject.getRemarkName()) ? null : contactsObject.getRemarkName(),
                                    pinyinStr,
                                    pinyinGroupStr,
                                    Util.isEmpty(remarkPinyinStr) ? null : remarkPinyinStr,
                                    Util.isEmpty(remarkPinyinGroupStr) ? null : remarkPinyinGroupStr,
                                    Util.isEmpty(contactsObject.getPhoneNum()) ? null : String.valueOf(contactsObject.getPhoneNum()),
                                    String.valueOf(contactsObject.getShopContribution()),
                                    Util.isEmpty(contactsObject.getCreateTime()) ? null : String.valueOf(contactsObject.getCreateTime()),
                                    Util.isEmpty(contactsObject.getUpdateTime()) ? null : String.valueOf(contactsObject.getUpdateTime()),
                                    Util.isEmpty(contactsObject.getPartnerNum()) ? "0" : String.valueOf(contactsObject.getPartnerNum()),
                                    Util.isEmpty(contactsObject.getShopKey()) ? null : String.valueOf(contactsObject.getShopKey()),
                                    Util.isEmpty(contactsObject.getRelationType()) ? "0" : String.valueOf(contactsObject.getRelationType()),
                                    Util.isEmpty(contactsObject.getAuthLevel()) ? null : String.valueOf(contactsObject.getAuthLevel()),
                                    String.valueOf(contactsObject.getProvince()),
                                    String.valueOf(contactsObject.getCity()),
                                    String.valueOf(contactsObject.getArea()),
                                    String.valueOf(contactsObject.getStreet()),
                                    Util.isEmpty(contactsObject.getSex()) ? null : String.valueOf(contactsObject.getSex()),
                                    Util.isEmpty(contactsObject.getIsBlackList()) ? "0" : String.valueOf(contactsObject.getIsBlackList()),
                                    Util.isEmpty(contactsObject.getFlag()) ? "0" : String.valueOf(contactsObject.getFlag()),
                                    Util.isEmpty(Integer.valueOf(contactsObject.getBeenBlack())) ? "0" : String.valueOf(contactsObject.getBeenBlack()),
                                    Util.isEmpty(Integer.valueOf(contactsObject.getBeenDelete())) ? "0" : String.valueOf(contactsObject.getBeenDelete()));
                        }


                    }
                }
                dbHelper.getWritableDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                // Any exception in the loop stops all later items and makes the method return
                // false.
                result = false;
                e.printStackTrace();
            } finally {
                // endTransaction always runs after a begun transaction. Without
                // setTransactionSuccessful, Android rolls the transaction back here.
                if (dbHelper != null) {
                    dbHelper.getWritableDatabase().endTransaction();
                }
            }

            return result;
        }
    }


    /**
     * 备注字段 更新也得需要更新 备注名字的拼音 备注名字的首字母
     * @param obj
     */
    public boolean updateRemarkName(ContactsObjectV3 obj){
        //改变 备注的时候 需要更新 拼音和拼音首字母
        boolean isSuccess = true ;
        // Remark updates take _writeLock so they do not interleave with the bulk sync.
        synchronized (_writeLock) {
            try {
                String userShopId = GlobalHolder.getHolder().getUser().shop_id;
                String remarkName = obj.getRemarkName();
                // This runs before the null check. An empty remark passes, since only null is
                // rejected, and is stored with a null pinyin and a null group.
                String remarkNamePinyin = getRemarkPinyinFromName(null, remarkName);
                // An empty shop id or contact shopId returns false. This early return happens
                // inside try, so isSuccess is never used in that case.
                if (Util.isEmpty(userShopId) || Util.isEmpty(obj.getShopId()) || remarkName == null) {
                    return false;
                }

                // The in-memory remark is updated before the row. It is not reverted if the update
                // throws.
                VkerApplication.getInstance().setContactReMark(obj.getImucUid(), remarkName);
                // Any stored remark pinyin is ignored. Both pinyin fields are rebuilt from the new
                // remark, so pinyin "wangwu" yields group "W". Only rows with flag '0' are
                // matched.
                String sql = "update " + tableName + " set remarkName = ?, remarkNamePinyin = ?, remarkNamePinyinGroup = ? where flag = '0' and relegationShopId = '" + userShopId + "' and shopId = ?";
                L.v("updateRemarkName->" + sql);
                executeRaw(sql.toString(), remarkName, remarkNamePinyin,getRemarkPinyinGroupFromPinyin(null, remarkNamePinyin), obj.getShopId());


            } catch (Exception e) {
                isSuccess = false ;
                e.printStackTrace();
            }
        }

        return  isSuccess ;
    }

    /**
     * 根据imuc 获取出备注名字
     */
    public String getRemarkNameByImucid(String imucId){
        String remarkName = null ;
        try {
            // There is no flag filter, so a remark can come from a row whose flag is not '0'.
            // Returns null when no row matches or when the query throws.
            String sql = " select remarkName from "+ getTableName()+" where imucUid = ? and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' limit 1 ";
            L.vSql("getRemarkNameByImucid ===========>  "+sql);
            String[] results = getDao().queryRaw(sql, imucId).getFirstResult();
            if(results != null && results.length != 0){
                remarkName = results[0] ;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return remarkName ;
    }

    /**
     * 新增或更新单个联系人
     *
     * @param contactsObject
     * @return
     */
    public boolean addOrUpdateContactsObjectV3(ContactsObjectV3 contactsObject) {
        // The passed object is changed in place: names, pinyin and default fields are rewritten on
        // it before it is stored.
        boolean result = true;


        String userShopId = GlobalHolder.getHolder().getUser().shop_id;

        // Nothing is written and false is returned when either the shop id or the contact's shopId
        // is empty.
        if (Util.isEmpty(userShopId) || Util.isEmpty(contactsObject.getShopId())) {
            result = false;
        } else {

            // The title and name are normalized first, so the pinyin below is derived from the
            // normalized name.
            contactsObject.setTitle(Util.isEmptyString(contactsObject.getTitle()));

            contactsObject.setName(Util.isEmptyString(contactsObject.getName()));

            // An empty remark becomes null, so getRemarkPinyinFromName and
            // getRemarkPinyinGroupFromPinyin both return null for it.
            contactsObject.setRemarkName(Util.isEmpty(contactsObject.getRemarkName()) ? null : contactsObject.getRemarkName());

            String pinyinStr = getPinyinFromName(contactsObject.getPinyin(), contactsObject.getName());
            String pinyinGroupStr = getPinyinGroupFromPinyin(contactsObject.getPinyinGroup(), pinyinStr);

            String remarkPinyinStr = getRemarkPinyinFromName(contactsObject.getRemarkNamePinyin(), contactsObject.getRemarkName());
            String remarkPinyinGroupStr = getRemarkPinyinGroupFromPinyin(contactsObject.getRemarkNamePinyinGroup(), remarkPinyinStr);

            //设置 全拼以及全拼的字母
            contactsObject.setPinyin(pinyinStr);
            contactsObject.setPinyinGroup(pinyinGroupStr);
            contactsObject.setRemarkNamePinyin(remarkPinyinStr);
            contactsObject.setRemarkNamePinyinGroup(remarkPinyinGroupStr);

            //为空的字段设置默认值
            contactsObject.setFlag(Util.isEmpty(contactsObject.getFlag()) ? "0" : contactsObject.getFlag());
            // The owner column is always overwritten with the current user's shop id, whatever the
            // object carried.
            contactsObject.setRelegationShopId(userShopId);
            // Empty flag, relationType and isBlackList default to "0", the same defaults
            // replaceContactsInfo uses.
            contactsObject.setRelationType(Util.isEmpty(contactsObject.getRelationType()) ? "0" : contactsObject.getRelationType());
            contactsObject.setIsBlackList(Util.isEmpty(contactsObject.getIsBlackList()) ? "0" : contactsObject.getIsBlackList());
            contactsObject.setBeenBlack(Util.isEmpty(Integer.valueOf(contactsObject.getBeenBlack())) ? 0 : contactsObject.getBeenBlack());
            contactsObject.setBeenDelete(Util.isEmpty(Integer.valueOf(contactsObject.getBeenDelete())) ? 0 : contactsObject.getBeenDelete());

            VkerApplication.getInstance().setContactReMark(contactsObject.getImucUid(),contactsObject.getRemarkName());

            // The add-or-update decision belongs to the base class, and its result becomes the
            // method's return value.
            result = addOrUpdateObj(contactsObject);

        }

        return result;
    }



    /**
     * 查询合伙人
     * @param similarStr
     */

    public List<ContactsObjectV3> queryPartnerBySmilerTxt(String similarStr) {
        // The search term is wrapped as %term% and bound twice, once for name and once for
        // shopKey. The newest rows come first, and at most 2000 rows are returned.
        String sql_order = "select * from "+tableName+ " where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and relationType = '-1' and (name like ? or shopKey like ?) order by updateTime DESC limit 2000;";
        L.v("queryFresh->sql_order->" + sql_order);
        return queryRawArguments(sql_order, "%" + similarStr + "%", "%" + similarStr + "%");
    }
    /**
     * 查询好友
     * @param similarStr
     */

    public List<ContactsObjectV3> queryFriendsBySmilerTxt(String similarStr) {
        // This is the same substring search as the partner search, but it covers ordinary contacts
        // and partners.
        String sql_order = "select * from "+tableName+ " where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and (relationType = '0' or relationType = '-1') and (name like ? or shopKey like ?) order by updateTime DESC limit 2000;";
        L.v("queryFresh->sql_order->" + sql_order);
        return queryRawArguments(sql_order, "%" + similarStr + "%", "%" + similarStr + "%");
    }

    /**
     * 查询师父
     * @param similarStr
     * @return
     */
    public List<ContactsObjectV3> queryMasterBySmilerTxt(String similarStr) {
        List<ContactsObjectV3> list = null;
        // Returns null, not an empty list, when no shop is loaded.
        if(VkerApplication.getInstance().getShop() != null){
            String sql_order = "select * from "+tableName+ " where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and relationType = '1' and (name like ? or shopKey like ?) order by updateTime DESC limit 2000;";
            L.v("queryFresh->sql_order->" + sql_order);
            list = queryRawArguments(sql_order, "%" + similarStr + "%", "%" + similarStr + "%");
        }
        return  list ;
    }

    /**
     * 按关键字搜索联系人，可只查合伙人
     * @param similarStr
     * @param isPartnerOnly
     * @return
     */
    public List<ContactsObjectV3> queryAllBySmilerTxt(String similarStr,boolean isPartnerOnly) {
        List<ContactsObjectV3> list = null;
        String shopIdStr = GlobalHolder.getHolder().getUser().shop_id;
        // An empty search term or shop id returns null and runs no query, so an empty search does
        // not list every contact.
        if(!Util.isEmpty(similarStr) && !Util.isEmpty(shopIdStr)){
            StringBuilder sql = new StringBuilder();
            sql.append("select * from "+tableName+" where flag = '0' and relegationShopId = '"+shopIdStr+"' ");

            if(isPartnerOnly){
                sql.append(" and relationType = '-1' ");
            }else{
                // All three relation types are included, so this search can return the master as
                // well.
                sql.append(" and ( relationType = '1' or relationType = '0' or relationType = '-1') ");
            }

            // Rows are ranked by which field matched first: remark 1, name 2, shopKey 3, phone 4.
            // For example, with term "an", a row whose remark is "Dan" is listed before a row that
            // matches only on name. At most 300 rows are returned.
            sql.append(" and ( remarkName like ? or name like ? or shopKey like ? or phoneNum like ? )")
                    .append("order by ( case when remarkName like ? then 1 when name like ? then 2 when shopKey like ? then 3 when phoneNum like ? then 4 else 10 end ) asc limit 300");
            L.v("queryAllBySmilerTxt->"+sql);
            String value = "%"+similarStr+"%";
            // Eight bindings are needed because the pattern appears four times in the where clause
            // and four times in the case.
            list = queryRawArguments(sql.toString(),value,value,value,value,value,value,value,value);
        }
        return list;
    }

    /**
     * 根据 微销id 查询是否存在
     * @param shopId
     * @return
     */
    public  boolean isExitsByShopId(String shopId){
        boolean isExits = false ;
        // Returns false without querying when either id is empty.
        if(!Util.isEmpty(shopId) && !Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id)){
            String sql = "select count(shopId) from "+tableName+" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and shopId = ?" ;
            try {
                String[] results = dao.queryRaw(sql, shopId).getFirstResult();
                // The count comes back as text and is parsed. A count of 0, or an exception while
                // parsing or querying, leaves the result false.
                if(results != null && results.length != 0 && Long.parseLong(results[0]) > 0){
                    isExits = true ;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return isExits ;
    }

    /**
     * 用于根据微销id 获取类型|通讯录 0， 合伙人 -1 ，师父 1
     * @param shopId
     * @return
     */
    public  int getRelationTypeByShopId(String shopId){

        // Returns -2 when either id is empty, when no row matches, or when the value does not
        // parse as an int. This is not one of the relation codes 0, -1 or 1.
        int relationType = -2;

        if(!Util.isEmpty(shopId) && !Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id)){
            String sql = "select relationType from "+tableName+" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and shopId = ?" ;
            try {
                // With no matching row, results.get(0) throws. The empty catch turns that into the
                // -2 result.
                List<String[]> results = daoInt.queryRaw(sql, shopId).getResults();
                String[] beenStr = results.get(0);
                relationType = Integer.parseInt(beenStr[0]);
            }catch (Exception e){

            }

        }

        return relationType ;
    }

    public ContactsObjectV3 queryBeenByImucId(String imucId) {
        // Only three columns are requested, so only beenBlack, beenDelete and remarkName can be
        // filled from the row. There is no flag filter.
        String sql = "select beenBlack,beenDelete,remarkName from "+ tableName + " where imucUid = ? and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ";
        return queryObjArguments(sql, imucId);
    }

    public ContactsObjectV3 queryByImucId(String imucId) {
        // Unlike the shopId lookups, this has no flag filter, so rows with any flag can match.
        String sql = "select * from "+ tableName + " where imucUid = ? and relegationShopId = '" + GlobalHolder.getHolder().getUser().shop_id + "' ";
        return queryObjArguments(sql, imucId);
    }

    /**
     * 根据微销id 删除
     * @param shopId
     * @return
     */
    public  boolean delByShopId(String shopId){
        boolean isSuccess = false ;
        // Deletes only rows with flag '0' for the current shop. Returns false when either id is
        // empty.
        synchronized (_writeLock){
            if(!Util.isEmpty(shopId) && !Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id)){
                String sql = " delete from "+tableName+" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and shopId = ?" ;
                isSuccess = executeRaw(sql, shopId);
            }
        }

        return isSuccess ;
    }

    /**
     * 根据 shopid 获取对象
     * @param shopId
     * @return
     */
    public  ContactsObjectV3 getContactObjectByShopId(String shopId){
        ContactsObjectV3 resultObj=null ;
        // Returns the first matching row, or null when the ids are empty or nothing matches.
        if(!Util.isEmpty(shopId) && !Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id)){
            String sql = "select * from "+tableName+" where flag = '0' and relegationShopId = '"+ GlobalHolder.getHolder().getUser().shop_id+"' and shopId = ?" ;
            List<ContactsObjectV3> objectList = queryRawArguments(sql, shopId);
            if(objectList != null && objectList.size() != 0 ){
                resultObj = objectList.get(0) ;
            }

        }

        return  resultObj ;
    }



    /**
     * 获取 所有contacts的 所有的shopid
     * @return
     */
    public List<String> getContactsShopIds(){
        List<String> shopIds = null ;
        // Returns null when no shop id is set. Otherwise it returns the shopId column of every
        // non-deleted row for the shop.
        if(!Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id)){
            String sql = "select shopId from "+tableName+" where flag = '0' and relegationShopId = '"+GlobalHolder.getHolder().getUser().shop_id+"' " ;
            shopIds = queryRawArgumentsOneField(sql);
        }
        return shopIds ;
    }

    private String getSellingLowerCase(String str) {
        if (Util.isEmpty(str)) {
            str = "[";
            return str.toLowerCase();
        }
        return characterParser.getSelling(str).toLowerCase();
    }


    /**
     * Returns one uppercase letter A to Z, or "[" for an empty string or a leading non-letter. For
     * example, "zhang" gives "Z" and "3d" gives "[". In ASCII "[" comes right after "Z", so a
     * byte-wise ascending sort puts these rows after the letter groups.
     */
    private String getPinyinGroup(String str) {
        String result = null;
        if (!Util.isEmpty(str) && str.length() != 0) {
            result = str.substring(0, 1).toUpperCase();
            if (!result.matches("[A-Z]")) {
                result = "[".toUpperCase();
            }
        } else {
            result = "[".toUpperCase();
        }
        return result;
    }

    /**
     * An existing pinyin is returned unchanged. Otherwise it is derived from the name, or set to
     * "[" when the name is empty, so a non-null value is never replaced with null.
     */
    private String getPinyinFromName(String pinyin, String name) {
        if (Util.isEmpty(pinyin)) {
            if (Util.isEmpty(name)) {
                pinyin = "[";
            } else {
                pinyin = characterParser.getSelling(name).toLowerCase();
            }
        }
        return pinyin;
    }

    /**
     * A supplied group still goes through getPinyinGroup. A group "b" becomes "B", and "#" becomes
     * "[".
     */
    private String getPinyinGroupFromPinyin(String pinyinGroup, String pinyin) {
        if (Util.isEmpty(pinyinGroup)) {
            return getPinyinGroup(pinyin);
        } else {
            return getPinyinGroup(pinyinGroup);
        }
    }

    /**
     * Unlike getPinyinFromName, this returns null instead of "[" when both the pinyin and the
     * remark are empty.
     */
    private String getRemarkPinyinFromName(String pinyin, String remarkName) {
        if (Util.isEmpty(pinyin)) {
            if (Util.isEmpty(remarkName)) {
                pinyin = null;
            } else {
                pinyin = characterParser.getSelling(remarkName).toLowerCase();
            }
        }
        return pinyin;
    }


    /**
     * Returns null only when both the group and the pinyin are empty. Otherwise the result is
     * normalized like the name group.
     */
    private String getRemarkPinyinGroupFromPinyin(String remarkPinyinGroup, String remarkPinyin) {
        if (Util.isEmpty(remarkPinyinGroup)) {
            if (Util.isEmpty(remarkPinyin)) {
                return null;
            } else {
                return getPinyinGroup(remarkPinyin);
            }
        } else {
            return getPinyinGroup(remarkPinyinGroup);
        }
    }

    public boolean updateBeenBlackByImucId(String imucId,int state) {
        boolean result = false;
        synchronized (_writeLock){
            try{
                // The state is written into the SQL as a number. Only imucUid is bound. The result
                // is true whenever executeRaw does not throw, even if no row matched.
                String sql = "update "+ tableName+ " set beenBlack = "+state+" where imucUid = ? and relegationShopId = '"+GlobalHolder.getHolder().getUser().shop_id+"' ";
                getDao().executeRaw(sql, imucId);
                result = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean updateBeenDeleteByImucId(String imucId,int state) {
        boolean result = false;
        synchronized (_writeLock){
            try{
                // This works like updateBeenBlackByImucId but sets beenDelete. Rows are matched by
                // imucUid without a flag filter.
                String sql = "update "+ tableName+ " set beenDelete = "+state+" where imucUid = ? and relegationShopId = '"+GlobalHolder.getHolder().getUser().shop_id+"' ";
                getDao().executeRaw(sql, imucId);
                result = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }
}
