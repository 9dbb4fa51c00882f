/*
 * Loads one page of stored chat messages for a conversation. The constructor that is used decides
 * the mode: the first page, an older page anchored on a data id, or a window around a given
 * message id. Each mode then branches on the relation code to choose the EaseMessageOperation
 * query. The result is always a success carrying a list, which is empty when nothing is found.
 */
package com.hs.yjseller.easemob.task;

import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载更多聊天记录任务
 */
public class LoadMoreChatTask extends ITask {
    /**
     * 聊天对象Id
     */
    private String toChatUsername;
    /**
     * 第一条消息的DataId
     */
    private int fristDataId = -1;
    /**
     * Set only by the second constructor. When it is non-empty it takes precedence over
     * fristDataId.
     */
    private String msgId;
    /**
     * Used only for relation "100" on the first page, as the number of messages to fetch.
     */
    private int unReadCount;

    private String supplyImucid;
    private String relation;
    /**
     * Constructor for paging. Passing -1 as fristDataId requests the newest page.
     */
    public LoadMoreChatTask(int seq, String toChatUsername, int fristDataId,String supplyImucid,String relation) {
        super(seq);
        this.toChatUsername = toChatUsername;
        this.fristDataId = fristDataId;
        this.supplyImucid = supplyImucid;
        this.relation = relation;
    }

    /**
     * Constructor for jumping to a message. fristDataId keeps its default of -1.
     */
    public LoadMoreChatTask(int seq, String toChatUsername, String msgId,String supplyImucid,String relation, int unReadCount) {
        super(seq);
        this.toChatUsername = toChatUsername;
        this.msgId = msgId;
        this.supplyImucid = supplyImucid;
        this.relation = relation;
        this.unReadCount = unReadCount;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        // The empty check applies to toChatUsername even for relation "2", where only supplyImucid
        // is used. Either way it yields an empty list with true, not a failure.
        if (Util.isEmpty(toChatUsername)) {
            msg = new MSG(Boolean.valueOf(true), new ArrayList<EaseMessageObject>());
        } else {
            EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
            List<EaseMessageObject> list = null;
            if (Util.isEmpty(msgId)) {
                // -1 means there is no anchor, so the first-page queries run. Any other value
                // loads messages relative to that data id.
                if (fristDataId == -1) {
                    if ("2".equals(relation)) {
                        list = easeMessageOperation.querySupplierMsg(supplyImucid);
                    } else if ("-2".equals(relation)) {
                        list = easeMessageOperation.queryCustomerFresh(toChatUsername);
                    } else if ("100".equals(relation)) {
                        // Raises the group page size to at least 10. An unReadCount of 3 becomes
                        // 10, while 25 stays 25.
                        if (unReadCount < 10) {
                            unReadCount = 10;
                        }
                        list = easeMessageOperation.queryChatGroupMsg(toChatUsername, unReadCount);
                    } else {
                        list = easeMessageOperation.queryFresh(toChatUsername);
                    }
                } else {
                    if ("2".equals(relation)) {
                        list = easeMessageOperation.querySupplierMsgMore(supplyImucid, fristDataId);
                    } else if ("-2".equals(relation)) {
                        list = easeMessageOperation.queryCustomerMore(toChatUsername, fristDataId);
                    } else if ("100".equals(relation)) {
                        list = easeMessageOperation.queryChatGroupMsgMore(toChatUsername, fristDataId);
                    } else {
                        list = easeMessageOperation.queryMore(toChatUsername, fristDataId);
                    }
                }
            } else {
                // Relation "100" has no branch of its own here and uses the generic userId
                // queries.
                if ("2".equals(relation)) {
                    List<EaseMessageObject> preList = easeMessageOperation.querySupplyByUserIdMsgIdLimit5(supplyImucid, msgId);
                    list = easeMessageOperation.queryMoreSupplyByUserIdMsgId(supplyImucid, msgId);
                    if (list != null && preList != null) {
                        // Messages from the Limit5 query are placed ahead of the main result. If
                        // either query returns null the two are not merged, and list keeps
                        // whatever the second query returned.
                        list.addAll(0, preList);
                    }
                } else if ("-2".equals(relation)) {
                    List<EaseMessageObject> preList = easeMessageOperation.queryCustomerByUserIdMsgIdLimit5(toChatUsername, msgId);
                    list = easeMessageOperation.queryCustomerMoreByUserIdMsgId(toChatUsername, msgId);
                    if (list != null && preList != null) {
                        list.addAll(0, preList);
                    }
                } else {
                    List<EaseMessageObject> preList = easeMessageOperation.queryByUserIdMsgIdLimit5(toChatUsername, msgId);
                    list = easeMessageOperation.queryMoreByUserIdMsgId(toChatUsername, msgId);
                    if (list != null && preList != null) {
                        list.addAll(0, preList);
                    }
                }

            }
            // Guarantees that callers never receive a null list.
            if (list == null) {
                list = new ArrayList<EaseMessageObject>();
            }
            msg = new MSG(Boolean.valueOf(true), list);
        }
        return msg;
    }
}
