/*
 * Runs raw SQL against the table returned by getTableName() to read, search, count, update and
 * delete chat message rows, scoped mostly to the wid of the user held by GlobalHolder. Rows are
 * split by their relation column: null or empty, '2' or '-2', and '100'. The supplier variants
 * widen the user_id filter through a subquery on customer_service by parentImucId. Most read
 * methods take the newest N rows in a descending inner query and reorder them ascending, with id
 * cursors for paging back, while the search methods join REFRESH_MESSAGE_OBJECT and map rows into
 * SearchMessageObject through an ORMLite RawRowMapper. Every write method holds _writeLock and
 * reports success as a boolean.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;
import java.util.List;

/**
 * Inherits the DAO, table name, write lock and raw-query helpers from BaseOperation; the methods
 * keep no state of their own and read the current wid from GlobalHolder on each call.
 */
public class EaseMessageOperation extends BaseOperation<EaseMessageObject> {
    /**
     * 刷新 普通消息（最新10条）
     * @return
     */
    public List<EaseMessageObject> queryFresh(String userId){
        // The inner query picks the 10 newest rows by timestamp with a null or empty relation for
        // this user_id and wid, and the outer query flips them to ascending so the oldest of the
        // ten comes first. With timestamps 1 to 25 stored, the inner query keeps 25 down to 16 and
        // the result runs 16 through 25.
        StringBuffer sql = new StringBuffer();
        sql.append( " select * from ( " )
        .append( " select * from "+ getTableName() +" where user_id = ? " )
        .append( " and wid = ? " )
        .append( " and ( relation is null or relation = '' ) " )
        .append( " order by timestamp desc limit 10 " )
        .append( " ) order by timestamp ASC " );

        // Arguments bind to the two ? placeholders in order: userId for user_id, then the current
        // wid, read at call time from GlobalHolder.
        return queryRawArguments(sql.toString(), userId, GlobalHolder.getHolder().getUser().wid);
    }


    /**
     * 群聊消息
     * @param groupId
     * @return
     */
    public List<EaseMessageObject> queryChatGroupMsg( String groupId , int pageSize ){
        // Same newest-then-ascending shape as queryFresh, but limited to relation '100' and sized
        // by pageSize, which is written into the SQL text as a number, so pageSize 20 yields
        // 'limit 20'.
        StringBuffer sql = new StringBuffer();
        sql.append( " select * from ( " )
        .append( " select * from "+ getTableName() +" where user_id = ? " )
        .append( " and relation = '100' " )
        .append( " and wid = ? " )
        .append( " order by timestamp desc limit " + pageSize + " " )
        .append( " ) order by timestamp ASC " );

        // groupId is bound to the user_id placeholder, followed by the current wid.
        return queryRawArguments(sql.toString(), groupId, GlobalHolder.getHolder().getUser().wid);
    }





    /**
     * 刷新 客服 消息（最新10条）
     * @param iumcId
     * @return
     */
    public List<EaseMessageObject> queryCustomerFresh( String iumcId ){
        // Selects the 10 newest rows whose relation is '2' or '-2' for iumcId and the current wid,
        // then returns them oldest first; rows with any other relation, null included, are left
        // out.
        StringBuffer sql = new StringBuffer();
        sql.append( " select * from ( " )
        .append( " select * from "+ getTableName() +" where user_id = ? " )
        .append( " and wid = ? " )
        .append( " and ( relation = '2' or relation = '-2' ) " )
        .append( " order by timestamp desc limit 10 " )
        .append( " ) order by timestamp ASC " );

        return queryRawArguments(sql.toString(), iumcId, GlobalHolder.getHolder().getUser().wid);
    }

    /**
     * 加载最新10条供应商的消息内容
     * @param supplyImucid
     * @return
     */
    public List<EaseMessageObject> querySupplierMsg( String supplyImucid ){

        // Unlike queryCustomerFresh, rows match when user_id is supplyImucid itself or any imucId
        // in customer_service whose parentImucId is supplyImucid, so messages from all those ids
        // merge into one timeline before the newest 10 are taken.
        StringBuffer sql = new StringBuffer();
        sql.append( " select * from ( " )
        .append( " select * from " + getTableName() + " " )
        .append( " where wid = ? " )
        .append( " and ( relation = '2' " )
        .append( " or relation = '-2' ) " )
        .append( " and ( user_id in ( " )
        .append( " select imucId from customer_service " )
        .append( " where parentImucId = ? " )
        .append( " ) " )
        .append( " or " )
        .append( " user_id = ? ) " )
        .append( " order by timestamp desc limit 10 " )
        .append( " ) " )
        .append( " order by timestamp ASC " );

        // Placeholder order is wid first, then supplyImucid twice: once for the customer_service
        // subquery and once for the direct user_id match. Reordering the SQL clauses requires
        // reordering these arguments.
        return queryRawArguments( sql.toString(), GlobalHolder.getHolder().getUser().wid, supplyImucid, supplyImucid );
    }


    /**
     * 加载更多 客服 消息
     * @param iumcId
     * @return
     */
    public List<EaseMessageObject> queryCustomerMore( String iumcId, int minId ){
        // Pages backward: only rows with id below minId qualify, and of those the 10 newest by
        // timestamp come back ascending. Passing 16 as minId returns up to ten rows with ids under
        // 16; an empty list means no such rows remain.
        StringBuffer sql = new StringBuffer();
        sql.append( " select * from ( " )
        .append( " select * from "+ getTableName() +" where user_id = ? " )
        .append( " and wid= ? " )
        .append( " and ( relation = '2' or relation = '-2' ) " )
        .append( " and id < " + minId )
        .append( " order by timestamp desc limit 10 " )
        .append( " ) order by timestamp ASC " );
        return queryRawArguments(sql.toString(), iumcId, GlobalHolder.getHolder().getUser().wid);
    }

    /**
     * Backward page for rows with a null or empty relation, the cursor form of queryFresh; minId
     * goes into the SQL as a number, and the two placeholders take iumcId and the current wid.
     */
    public List<EaseMessageObject> queryMore( String iumcId, int minId ){
        StringBuffer sql = new StringBuffer();
        sql.append( " select * from ( " )
        .append( " select * from "+ getTableName() +" where user_id = ? " )
        .append( " and wid= ? " )
        .append( " and ( relation is null or relation = '' ) " )
        .append( " and id < " + minId )
        .append( " order by timestamp desc limit 10 " )
        .append( " ) order by timestamp ASC " );
        return queryRawArguments(sql.toString(), iumcId, GlobalHolder.getHolder().getUser().wid);
    }

    /**
     * Backward page for relation '100' rows keyed by groupId, fixed at 10 rows whatever pageSize
     * queryChatGroupMsg was given.
     */
    public List<EaseMessageObject> queryChatGroupMsgMore(String groupId, int minId ){

        StringBuffer sql = new StringBuffer();
        sql.append( " select * from ( " )
        .append( " select * from "+ getTableName() +" where user_id = ? " )
        .append( " and relation = '100' " )
        .append( " and wid = ? " )
        .append( " and id < " + minId )
        .append( " order by timestamp desc limit 10 " )
        .append( " ) order by timestamp ASC " );

        return queryRawArguments(sql.toString(), groupId, GlobalHolder.getHolder().getUser().wid);
    }

    /**
     * 加载更多 供应商 聊天记录
     * @param supplyImucid
     * @return
     */
    public List<EaseMessageObject> querySupplierMsgMore( String supplyImucid ,int minId ){
        // Backward page over the merged supplier timeline of querySupplierMsg; id < minId sits
        // inside the inner query, so the 10-row limit applies after the cursor.
        StringBuffer sql = new StringBuffer();
        sql.append( " select * from ( " )
        .append( " select * from " + getTableName() + " " )
        .append( " where wid = ? " )
        .append( " and ( relation = '2' " )
        .append( " or relation = '-2' ) " )
        .append( " and ( user_id in ( " )
        .append( " select imucId from customer_service " )
        .append( " where parentImucId = ? " )
        .append( " ) " )
        .append( " or " )
        .append( " user_id = ? ) " )
        .append( " and id < " + minId + " " )
        .append( " order by timestamp desc limit 10 " )
        .append( " ) " )
        .append( " order by timestamp ASC " );

        // Same argument order as querySupplierMsg: wid, then supplyImucid for the subquery and for
        // the direct match.
        return queryRawArguments(sql.toString(), GlobalHolder.getHolder().getUser().wid, supplyImucid, supplyImucid);
    }


    /**
     * Searches message text with a substring LIKE and joins each hit to REFRESH_MESSAGE_OBJECT on
     * user_id and wid to pick up conversation details, excluding bizTypeId '4' and keeping only
     * null or empty message relation. Returns null if the query throws, otherwise at most 100
     * SearchMessageObject rows.
     */
    public List<SearchMessageObject> queryFuzzyByTxt( final String content , String userId ){
        String wid = GlobalHolder.getHolder().getUser().wid;
        // args must match the placeholders built below: three values (pattern, emo.wid,
        // rmo.online_wid) when userId is empty, four with userId appended for the extra user_id
        // filter. Content 'abc' becomes the pattern '%abc%'.
        String[] args = Util.isEmpty( userId )
                ? new String[]{ "%" + content + "%", wid, wid }
                : new String[]{ "%" + content + "%", wid, wid, userId };
        StringBuffer sql = new StringBuffer();
        // Aliases rename the message columns so each row carries msg_id, lastChatMessage and
        // lastMessagedate alongside the conversation columns from rmo.
        sql.append( " select * from ( " )
        .append(" select rmo.user_id, ")
        .append(" rmo.user_head_img, ")
        .append( " rmo.user_nickname, " )
        .append( " rmo.bizId, " )
        .append( " rmo.bizTypeId, " )
        .append( " rmo.relation, " )
        .append(" rmo.supplierImucId, ")
        .append(" rmo.currCusServiceImucId, ")
        .append(" rmo.currCusServiceImgUrl, ")
        .append( " rmo.lineQueueId, " )
        .append(" emo.ease_msg_id as msg_id, ").append(" emo.txt as lastChatMessage, ")
        .append(" emo.timestamp as lastMessagedate " );
        // Only the grouped form selects msgCount; with a userId each hit is its own row and no
        // msgCount column appears.
        if( Util.isEmpty( userId ) ){
            sql.append( " ,count(rmo.user_id) as msgCount " );
        }
        sql.append( " from " + getTableName() + " emo " )
        .append( " inner join REFRESH_MESSAGE_OBJECT rmo " )
        .append( " on emo.user_id = rmo.user_id " )
        .append(" and emo.wid = rmo.online_wid ")
        .append( " where emo.txt like ? " )
        .append( " and rmo.bizTypeId != '4' " )
        .append( " and emo.wid = ? " )
        .append( " and rmo.online_wid = ? " )
        .append( " and ( emo.relation is null or emo.relation = '' ) " );
        // With userId the result lists individual hits in that conversation; without it, group by
        // rmo.user_id collapses hits to one row per conversation, with the non-aggregated emo
        // columns taken from one of the grouped rows.
        if( !Util.isEmpty( userId ) ) {
            sql.append(" and emo.user_id = ? ");
        }else{
            sql.append( " group by rmo.user_id " );
        }
        // The 100-row cap applies before the outer filter drops rows whose user_id is null or
        // empty, so fewer than 100 may come back.
        sql.append( " order by emo.timestamp desc limit 100 " )
        .append( " ) where user_id is not null and user_id != '' " );
        L.vSql( "queryFuzzyByTxt===========>  " + sql.toString() );
        List<SearchMessageObject> objects = null;
        try {
            // queryRaw binds args positionally and hands each row to mapRow as parallel arrays of
            // column names and string values; getResults reads every row into a list.
            objects = getDaoInt().queryRaw(sql.toString(), new RawRowMapper<SearchMessageObject>() {
                @Override
                public SearchMessageObject mapRow(String[] columns, String[] values) throws SQLException {

                    SearchMessageObject searchMessageObject = new SearchMessageObject();
                    try {
                        // invokeObj fills the object from the column/value pairs; an exception
                        // there or in the type logic is caught, so the row still yields an object,
                        // possibly only partly filled.
                        invokeObj( columns,values,searchMessageObject);
                        // A row whose count is above 1 becomes type 3, and its preview text is
                        // replaced with the count, so msgCount 3 gives '3条相关聊天记录'; otherwise it is
                        // type 2 and changeColor receives the search term.
                        if (searchMessageObject.getMsgCountInt() > 1) {
                            searchMessageObject.setType(3);
                            searchMessageObject.setLastChatMessage(searchMessageObject.getMsgCount() + "条相关聊天记录");
                        } else {
                            searchMessageObject.setType(2);
                            searchMessageObject.changeColor( content );
                        }
                    }catch (Exception e ){
                        e.printStackTrace();
                    }
                    return searchMessageObject;
                }
            }, args ).getResults();
        } catch (Exception e) {
            // Any failure in running the query discards results, so callers must handle a null
            // return as well as an empty list.
            e.printStackTrace();
            objects = null;
        }
        return objects;
    }

    /**
     * Same search and row mapping as queryFuzzyByTxt, but restricted to rmo.relation '-2' and
     * message relation '2' or '-2', with cusImucId as the optional user_id filter.
     */
    public List<SearchMessageObject> queryCustomerFuzzyByTxt(final String content , String cusImucId){
        String wid = GlobalHolder.getHolder().getUser().wid;
        // Three arguments when cusImucId is empty, four otherwise, matching the optional
        // 'emo.user_id = ?' clause added further down.
        String[] args = Util.isEmpty( cusImucId )
                ? new String[]{ "%" + content + "%", wid, wid }
                : new String[]{ "%" + content + "%", wid, wid, cusImucId };
        StringBuffer sql = new StringBuffer();
        sql.append( " select * from ( " )
        .append(" select rmo.user_id, ")
        .append(" rmo.user_head_img, ")
        .append( " rmo.user_nickname, " )
        .append( " rmo.bizId, " )
        .append( " rmo.bizTypeId, " )
        .append( " rmo.relation, " )
        .append(" rmo.supplierImucId, ")
        .append(" rmo.currCusServiceImucId, ")
        .append(" rmo.currCusServiceImgUrl, ")
        .append( " rmo.lineQueueId, " )
        .append(" emo.ease_msg_id as msg_id, ").append(" emo.txt as lastChatMessage, ")
        .append(" emo.timestamp as lastMessagedate " );
        if( Util.isEmpty( cusImucId )) {
            sql.append(" ,count(rmo.user_id) as msgCount ");
        }
        sql.append( " from " + getTableName() + " emo " )
        .append( " inner join REFRESH_MESSAGE_OBJECT rmo " )
        .append( " on emo.user_id = rmo.user_id " )
        .append( " and emo.wid = rmo.online_wid " )
        .append( " where emo.txt like ? " )
        .append( " and rmo.bizTypeId != '4' " )
        .append( " and emo.wid = ? " )
        .append( " and rmo.online_wid = ? " )
        .append( " and rmo.relation = '-2' " )
        .append( " and ( emo.relation = '2' or emo.relation = '-2' ) " );
        if( !Util.isEmpty( cusImucId ) ) {
            sql.append(" and emo.user_id = ? ");
        }else{
            sql.append(" group by rmo.user_id ");
        }
        sql.append( " order by emo.timestamp desc limit 100 " )
        .append( " ) where user_id is not null and user_id != '' " );
        L.vSql( "queryCustomerFuzzyByTxt===========>  " + sql.toString() );
        List<SearchMessageObject> objects = null;
        try {
            // Rows map as in queryFuzzyByTxt: a count above 1 gives type 3 with the count text,
            // anything else gives type 2 with changeColor applied.
            objects = getDaoInt().queryRaw(sql.toString(), new RawRowMapper<SearchMessageObject>() {
                @Override
                public SearchMessageObject mapRow(String[] columns, String[] values) throws SQLException {
                    SearchMessageObject searchMessageObject = new SearchMessageObject();
                    try {
                        invokeObj( columns,values,searchMessageObject);
                        if (searchMessageObject.getMsgCountInt() > 1) {
                            searchMessageObject.setType(3);
                            searchMessageObject.setLastChatMessage(searchMessageObject.getMsgCount() + "条相关聊天记录");
                        } else {
                            searchMessageObject.setType(2);
                            searchMessageObject.changeColor( content );
                        }
                    }catch (Exception e ){
                        e.printStackTrace();
                    }
                    return searchMessageObject;
                }
            }, args ).getResults();
        } catch (Exception e) {
            // Returns null on any query failure.
            e.printStackTrace();
            objects = null;
        }
        return objects;
    }

    /**
     * Searches supplier conversations. A message matches through customer_service when its user_id
     * is a customer_service imucid, and that entry's parentImucId links it to the
     * REFRESH_MESSAGE_OBJECT row with the same supplierImucId and bizTypeId '4'. Messages with a
     * non-empty cmd_type are excluded.
     */
    public List<SearchMessageObject> queryFuzzySupplyByTxt(final String content , String supplyImucId){
        String wid = GlobalHolder.getHolder().getUser().wid;
        // The optional fourth argument filters on cus.parentImucId, not on user_id.
        String[] args = Util.isEmpty( supplyImucId )
                ? new String[]{ "%" + content + "%", wid, wid }
                : new String[]{ "%" + content + "%", wid, wid, supplyImucId };
        StringBuffer sql = new StringBuffer();
        sql.append( " select * from ( " )
        .append( " select emo.ease_msg_id as msg_id, " )
        .append( " emo.txt as lastChatMessage, " )
        .append( " emo.timestamp as lastMessagedate, " )
        .append( " rmo.user_id, " )
        .append(" rmo.user_head_img, ")
        .append( " rmo.user_nickname, " )
        .append( " rmo.bizTypeId, " )
        .append( " rmo.bizId, " )
        .append( " rmo.relation, " )
        .append(" rmo.supplierImucId, ")
        .append(" rmo.currCusServiceImucId, ")
        .append(" rmo.currCusServiceImgUrl, ")
        .append( " rmo.lineQueueId " );
        if( Util.isEmpty( supplyImucId ) ){
            sql.append( " ,count(rmo.user_id) as msgCount " );
        }
        // This join has no emo.wid = rmo.online_wid link; instead both wids are tied to the
        // current wid by separate conditions below.
        sql.append( " from " + getTableName() + " emo " )
        .append( " inner join customer_service cus  " )
        .append( " on emo.user_id = cus.imucid " )
        .append( " inner join REFRESH_MESSAGE_OBJECT rmo  " )
        .append( " on rmo.supplierImucId = cus.parentImucId " )
        .append( " where emo.txt like ? " )
        .append( " and emo.wid = ? " )
        .append( " and rmo.online_wid = ? " )
        .append( " and ( emo.relation = '2' or emo.relation = '-2' ) " )
        .append( " and ( emo.cmd_type is null or emo.cmd_type = '' ) " )
        .append( " and rmo.bizTypeId = '4' " );
        if( !Util.isEmpty( supplyImucId ) ){
            sql.append( " and cus.parentImucId = ? " );
        }else{
            // Without supplyImucId the hits are grouped per rmo.user_id and counted, so each
            // supplier conversation appears once.
            sql.append( " group by rmo.user_id " );
        }
        sql.append( " order by emo.timestamp desc limit 100 " )
        .append( " ) where user_id is not null and user_id != ''  " );
        L.vSql( "queryFuzzySupplyByTxt===============>  " + sql.toString() );
        List<SearchMessageObject> objects = null;
        try {
            // Mapping is the same as in the other two searches.
            objects = getDaoInt().queryRaw(sql.toString(), new RawRowMapper<SearchMessageObject>() {
                @Override
                public SearchMessageObject mapRow(String[] columns, String[] values) throws SQLException {
                    SearchMessageObject searchMessageObject = new SearchMessageObject();
                    try {
                        invokeObj( columns,values,searchMessageObject);
                        if (searchMessageObject.getMsgCountInt() > 1) {
                            searchMessageObject.setType(3);
                            searchMessageObject.setLastChatMessage(searchMessageObject.getMsgCount() + "条相关聊天记录");
                        } else {
                            searchMessageObject.setType(2);
                            searchMessageObject.changeColor( content );
                        }
                    }catch (Exception e ){
                        e.printStackTrace();
                    }
                    return searchMessageObject;
                }
            }, args ).getResults();
        } catch (Exception e) {
            e.printStackTrace();
            objects = null;
        }
        return objects;
    }


    /**
     * Returns up to 500 newest rows for the current wid whose txt contains txt anywhere, across
     * all user_ids and relations.
     */
    public List<EaseMessageObject> queryAllBySmilerTxt( String txt ){
        String sql_order = "select * from " + getTableName()
                + " where txt like ? and wid= ? order by timestamp DESC limit 500;";
        return queryRawArguments( sql_order , "%" + txt + "%" , GlobalHolder.getHolder().getUser().wid );
    }

    /**
     * Like queryAllBySmilerTxt but limited to one user_id; arguments bind in the order user_id,
     * pattern, wid.
     */
    public List<EaseMessageObject> queryAllByIdAndSmilerTxt( String user_id , String txt ){
        String sql_order = "select * from " + getTableName()
                + " where user_id = ? and txt like ? and wid= ? order by timestamp DESC limit 500;";
        return queryRawArguments( sql_order , user_id , "%" + txt + "%" , GlobalHolder.getHolder().getUser().wid );
    }

    /**
     * Returns the anchor message and everything after it: the subquery turns msgId into its row
     * id, and all rows for userId and the current wid at or above that id come back in ascending
     * timestamp order. If no row has that ease_msg_id, the subquery yields NULL, the comparison
     * matches nothing and the list is empty.
     */
    public List<EaseMessageObject> queryMoreByUserIdMsgId( String userId , String msgId ){

        StringBuffer sqlSb = new StringBuffer( " select * from " + getTableName() + " " );
        sqlSb.append( " where id >= ( " )
        .append( " select id from " + getTableName() + " " )
        .append( " where ease_msg_id = ? " )
        .append( " ) " )
        .append( " and user_id = ? " )
        .append( " and wid= ? " )
        .append( " order by timestamp asc " );

        // Argument order follows the SQL: msgId for the subquery, then userId, then wid.
        return queryRawArguments(sqlSb.toString(), msgId, userId, GlobalHolder.getHolder().getUser().wid);
    }

    /**
     * Same anchor-onward query, restricted to rows with relation '2' or '-2'.
     */
    public List<EaseMessageObject> queryCustomerMoreByUserIdMsgId( String cusImucId , String msgId ){

        StringBuffer sqlSb = new StringBuffer( " select * from " + getTableName() + " " );
        sqlSb.append( " where id >= ( " )
        .append( " select id from " + getTableName() + " " )
        .append( " where ease_msg_id = ? " )
        .append( " ) " )
        .append( " and user_id = ? " )
        .append( " and wid= ? " )
        .append( " and ( relation = '2' or relation = '-2' ) " )
        .append( " order by timestamp asc " );

        return queryRawArguments(sqlSb.toString(), msgId, cusImucId, GlobalHolder.getHolder().getUser().wid);
    }

    /**
     * Anchor-onward query over the merged supplier timeline: user_id may be supplyerImucId or any
     * of its customer_service child imucIds, with relation '2' or '-2'.
     */
    public List<EaseMessageObject> queryMoreSupplyByUserIdMsgId( String supplyerImucId , String msgId ){

        StringBuffer sqlSb = new StringBuffer( " select * from " + getTableName() + " " );
        sqlSb.append( " where id >= ( " )
        .append( " select id from " + getTableName() + " " )
        .append( " where ease_msg_id = ? " )
        .append( " ) " )
        .append( " and ( " )
        .append( " user_id in ( " )
        .append( " select imucId " )
        .append( " from customer_service " )
        .append( " where parentImucId = ? " )
        .append( " ) or user_id = ? " )
        .append( " ) " )
        .append( " and ( " )
        .append( " relation = '2' " )
        .append( " or relation = '-2' " )
        .append( " ) " )
        .append( " and wid= ? " )
        .append( " order by timestamp asc " );

        // Four arguments: msgId, supplyerImucId twice, then wid last, because the wid condition
        // follows the user_id group in the SQL.
        return queryRawArguments(sqlSb.toString(), msgId, supplyerImucId, supplyerImucId, GlobalHolder.getHolder().getUser().wid);
    }

    /**
     * Returns up to 5 rows just before the anchor, the counterpart of queryMoreByUserIdMsgId: the
     * inner query keeps rows with id below the anchor's id, takes the 5 newest and returns them
     * oldest first. With anchor id 40 and earlier rows 30 to 39 whose timestamps rise with id, the
     * result is 35 through 39.
     */
    public List<EaseMessageObject> queryByUserIdMsgIdLimit5( String userId , String msgId ){

        StringBuffer sqlSb = new StringBuffer( " select * from ( " );
        sqlSb.append( " select * from " + getTableName() + " " )
        .append( " where id < ( " )
        .append( " select id from " + getTableName() + " " )
        .append( " where ease_msg_id = ? " )
        .append( " ) " )
        .append( " and user_id = ? " )
        .append( " and wid= ? " )
        .append( " order by timestamp desc limit 5 " )
        .append( " ) order by timestamp asc " );

        return queryRawArguments(sqlSb.toString(), msgId, userId, GlobalHolder.getHolder().getUser().wid);
    }

    /**
     * The 5 rows before the anchor, restricted to relation '2' or '-2'.
     */
    public List<EaseMessageObject> queryCustomerByUserIdMsgIdLimit5( String cusImucId , String msgId ){

        StringBuffer sqlSb = new StringBuffer( " select * from ( " );
        sqlSb.append( " select * from " + getTableName() + " " )
        .append( " where id < ( " )
        .append( " select id from " + getTableName() + " " )
        .append( " where ease_msg_id = ? " )
        .append( " ) " )
        .append( " and user_id = ? " )
        .append( " and wid= ? " )
        .append( " and ( relation = '2' or relation = '-2' ) " )
        .append( " order by timestamp desc limit 5 " )
        .append( " ) order by timestamp asc " );

        return queryRawArguments(sqlSb.toString(), msgId, cusImucId, GlobalHolder.getHolder().getUser().wid);
    }
    /**
     * The 5 rows before the anchor across the merged supplier timeline, with arguments in the same
     * order as queryMoreSupplyByUserIdMsgId.
     */
    public List<EaseMessageObject> querySupplyByUserIdMsgIdLimit5( String supplyerImucId , String msgId ){

        StringBuffer sqlSb = new StringBuffer( " select * from ( " );

        sqlSb.append( " select * from " + getTableName() + " " )
        .append( " where id < ( " )
        .append( " select id from " + getTableName() + " " )
        .append( " where ease_msg_id = ? " )
        .append( " ) " )
        .append( " and ( " )
        .append( " user_id in ( " )
        .append( " select imucId " )
        .append( " from customer_service " )
        .append( " where parentImucId = ? " )
        .append( " ) or user_id = ? " )
        .append( " ) " )
        .append( " and ( " )
        .append( " relation = '2' " )
        .append( " or relation = '-2' " )
        .append( " ) " )
        .append( " and wid= ? " )
        .append( " order by timestamp desc limit 5 " )
        .append( " ) order by timestamp asc " );

        return queryRawArguments(sqlSb.toString(), msgId, supplyerImucId, supplyerImucId, GlobalHolder.getHolder().getUser().wid);
    }


    /**
     * Deletes the merged supplier timeline for the current wid: rows with relation '2' or '-2'
     * whose user_id is supplyImucid or one of its customer_service children. Returns true once
     * executeRaw completes, even if no row matched, and false when it throws.
     */
    public boolean deleteBySupply( String supplyImucid ){

        boolean result  = false;
        // Holding _writeLock keeps this write from interleaving with the other writes here, all of
        // which synchronize on the same lock.
        synchronized ( _writeLock ) {

            try {
                StringBuffer sql = new StringBuffer();
                sql.append( " delete from " + getTableName() + " " )
                .append( " where wid = ? " )
                .append( " and ( user_id in ( " )
                .append( " select imucId from Customer_Service " )
                .append( " where parentImucId = ? " )
                .append( " ) " )
                .append( " or " )
                .append( " user_id = ? ) " )
                .append( " and ( relation = '2' " )
                .append( " or relation = '-2' ) " );
                getDaoInt().executeRaw( sql.toString(), GlobalHolder.getHolder().getUser().wid, supplyImucid, supplyImucid );
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 删除普通聊天消息（relation 为空）
     * @param userId
     * @return
     */
    public boolean deleteByUserId( String userId ){

        boolean result = false;
        synchronized ( _writeLock ){

            try{

                // The condition has no wid term, so matching rows are removed under every wid, not
                // just the current one.
                String sql = "delete from " + getTableName() + " where user_id = ? and ( relation is null or relation = '' ) ";
                getDaoInt().executeRaw( sql, userId );
                result = true;
            }catch ( Exception e ){
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Deletes every row for easemobId under the current wid, whatever its relation.
     */
    public boolean deleteEasemobId( String easemobId ){

        boolean result = false;
        synchronized ( _writeLock ){

            try{

                String sql = "delete from " + getTableName() + " where user_id = ? and wid = ? ";
                getDaoInt().executeRaw( sql, easemobId, GlobalHolder.getHolder().getUser().wid );
                result = true;
            }catch ( Exception e ){
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Deletes all rows stored under the given wid, for every user_id and relation; here the wid
     * comes from the parameter, not from GlobalHolder.
     */
    public boolean deleteByWid( String wid ){

        boolean result = false;
        synchronized ( _writeLock ){

            try{

                String sql = "delete from " + getTableName() + " where wid = ? ";
                getDaoInt().executeRaw( sql, wid );
                result = true;
            }catch ( Exception e ){
                e.printStackTrace();
            }
            return result;
        }
    }


    /**
     * Deletes rows for iumcId with relation '2' or '-2' under any wid; the condition matches the
     * same rows as deleteCustomerByUserId.
     */
    public boolean deleteByCustomer( String iumcId ){

        boolean result  = false;
        synchronized ( _writeLock ) {

            try {
                String sql = "delete from " + getTableName() + " where user_id = ? and ( relation = '-2' or relation = '2' ) ";
                getDaoInt().executeRaw( sql, iumcId );
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public boolean deleteCustomerByUserId( String iumcId ){

        boolean result  = false;
        synchronized ( _writeLock ) {

            try {
                String sql = "delete from " + getTableName() + " where user_id = ? and ( relation = '2' or relation = '-2' ) ";
                getDaoInt().executeRaw( sql, iumcId );
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }



    /**
     * Sets read_status on the single row with this id: readStatus is bound, and id is written into
     * the SQL as an integer.
     */
    public boolean updateReadStatusById( String readStatus , int id ){

        boolean result  = false;
        synchronized ( _writeLock ) {

            try {
                String sql = " update " + getTableName() + " set read_status= ? where id = " + id + " ";
                getDaoInt().executeRaw(sql, readStatus);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }


    /**
     * 将数据库中状态为发送中的信息，更新
     * @return
     */
    public boolean updateStatusBySending(){

        boolean result  = false;
        synchronized ( _writeLock ) {

            try {
                // Moves every row with status '1' to status '4', across all wids and users,
                // through the inherited executeRaw with no arguments.
                String sql = " update " + getTableName() + " set status= '4' where status = '1' ";
                executeRaw(sql);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Sets read_status '200' on all rows of userId under the current wid, regardless of relation.
     */
    public boolean updateReadStatusByUserId( String userId ){

        boolean result  = false;
        synchronized ( _writeLock ) {

            try {
                String sql = " update " + getTableName() + " set read_status= '200' where user_id = ? and wid= ? ";
                getDaoInt().executeRaw(sql, userId, GlobalHolder.getHolder().getUser().wid);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Sets read_status '200' on the merged supplier timeline for the current wid; unlike
     * deleteBySupply there is no relation condition, so rows with any relation under those
     * user_ids change.
     */
    public boolean updateReadStatusByWpSupplier( String supplyImucid ){
        boolean result  = false;
        synchronized ( _writeLock ) {

            try {
                StringBuffer sql = new StringBuffer();
                sql.append( " update " + getTableName() + " set read_status= '200' " )
                .append( " where wid = ? " )
                .append( " and ( user_id in ( " )
                .append( " select imucId from customer_service " )
                .append( " where parentImucId = ? " )
                .append( " ) " )
                .append( " or " )
                .append( " user_id = ? ) " );

                getDaoInt().executeRaw(sql.toString(), GlobalHolder.getHolder().getUser().wid, supplyImucid, supplyImucid);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }



    /**
     * Counts rows for userId and the current wid whose read_status is '-1'.
     */
    public Long getCountByUnRead( String userId ){
        String sql = "select count(id) from " + getTableName() + " where user_id= ? and read_status = '-1' and wid= ? ";
            return  getCountBySql(sql, userId, GlobalHolder.getHolder().getUser().wid);
    }

    /**
     * Counts read_status '-1' rows across supplyImucid and its customer_service children under the
     * current wid, with no relation condition; arguments go wid, then supplyImucid twice.
     */
    public Long getCusServiceCountByUnRead( String supplyImucid  ){
        StringBuffer sql = new StringBuffer();
        sql.append( " select count(id) from " + getTableName() + " " )
        .append( " where wid = ? " )
        .append( " and read_status = '-1' " )
        .append( " and ( user_id in ( " )
        .append( " select imucId from customer_service " )
        .append( " where parentImucId = ? " )
        .append( " ) " )
        .append( " or " )
        .append( " user_id = ? ) " );
        return  getCountBySql(sql.toString(), GlobalHolder.getHolder().getUser().wid, supplyImucid, supplyImucid);
    }



    /**
     * Returns null without querying when userId, similarStr or the current wid is empty. Otherwise
     * returns up to 100 newest rows for that user_id whose cmd_type is null and whose txt contains
     * similarStr, selecting only the six listed columns.
     */
    public List<EaseMessageObject> queryMessageBySimilarTxt( String userId , String similarStr ){
        String currentWid = GlobalHolder.getHolder().getUser().wid;
        if( Util.isEmpty( userId ) || Util.isEmpty( similarStr ) || Util.isEmpty( currentWid ) ){
            return null;
        }
        String sql = "select ease_msg_id,wid,user_id,txt,timestamp,relation from " + tableName + " where wid = ? and user_id = ? and cmd_type is null and txt like ? order by timestamp desc limit 100";
        L.vSql( "queryMessageBySimilarTxt===========>  " + sql.toString());

        return queryRawArguments( sql.toString() , currentWid , userId , "%" + similarStr + "%" );
    }

    /**
     * Paged form of queryMessageBySimilarTxt, with the same null return on empty input. The inner
     * query applies limit and offset, so offset 20 with limit 10 gives the 21st to 30th newest
     * hits; the outer left join then attaches nickName and headImgUrl from chat_group_user by
     * fromUserImucId.
     */
    public List<EaseMessageObject> queryMessageBySimilarTxtPage( String userId , String similarStr , int offset , int limit ){
        String currentWid = GlobalHolder.getHolder().getUser().wid;
        if( Util.isEmpty( userId ) || Util.isEmpty( similarStr ) || Util.isEmpty( currentWid ) ){
            return null;
        }
        String sqlMsg = " select ease_msg_id,wid,user_id,txt,timestamp,relation,fromUserImucId from " + tableName + " where wid = ? and user_id = ? and cmd_type is null and txt like ? order by timestamp desc limit " + limit + " offset " + offset + " ";
        StringBuilder sql = new StringBuilder(  );
        // The left join keeps messages that have no chat_group_user match and leaves
        // personalNickName and personalHeaderImg null for them; the outer select does not carry
        // fromUserImucId through.
        sql.append( " select cgu.nickName as personalNickName,cgu.headImgUrl as personalHeaderImg,emo.ease_msg_id,emo.wid,emo.user_id,emo.txt,emo.timestamp,emo.relation from ( " + sqlMsg + " ) emo" )
        .append( " left join chat_group_user cgu " )
        .append( " on emo.fromUserImucId = cgu.imucUid " );
        L.vSql( "queryMessageBySimilarTxtPage===========>  " + sql.toString());

        // All three placeholders sit in the inner query, so the arguments bind in the order wid,
        // userId, pattern.
        return queryRawArguments( sql.toString() , currentWid , userId , "%" + similarStr + "%" );
    }

    /**
     * Counts txt matches for userId under the current wid, and gives 0 without querying when
     * userId, similarStr or the wid is empty.
     */
    public Long queryMessageBySimilarTxtCount( String userId , String similarStr ){
        String currentWid = GlobalHolder.getHolder().getUser().wid;
        Long result = 0L;
        if( Util.isEmpty( userId ) || Util.isEmpty( similarStr ) || Util.isEmpty( currentWid ) ){
            result = 0L;
        }else{
            String sql = "select count(ease_msg_id) from " + tableName + " where wid = ? and user_id = ? and txt like ? ";
            L.vSql( "queryMessageBySimilarTxtCount===========>  " + sql.toString());
            result = getCountBySql( sql , currentWid , userId , "%" + similarStr + "%" );
        }
        return result;
    }

}
