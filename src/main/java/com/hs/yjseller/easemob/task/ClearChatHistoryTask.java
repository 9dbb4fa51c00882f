/*
 * Deletes the stored chat history for one conversation by clearing its summary row through
 * RefreshMessageOperation and deleting its messages through EaseMessageOperation. The relation
 * code picks which id and which delete method are used. An empty userId makes the task return a
 * failure result without touching the database.
 */
package com.hs.yjseller.easemob.task;

import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

/**
 * 清空聊天记录任务(根据userId)
 */
public class ClearChatHistoryTask extends ITask {

    /**
     * userId
     */
    private String userId;
    private String supplyImucId;
    private String relation;


    public ClearChatHistoryTask(int seq, String userId,String supplyImucId,String relation) {
        super(seq);
        this.userId = userId;
        this.supplyImucId = supplyImucId;
        this.relation = relation;
    }

    @Override
    public MSG doTask() {
        MSG msg = null;
        // The check is on userId, even when relation is "2" and only supplyImucId is used below.
        if (Util.isEmpty(userId)) {
            msg = new MSG(Boolean.valueOf(false), "参数为空").setIsCallSuperRefreshUI(false);
        } else {
            RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
            EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
            // Each relation code runs a matching pair of calls: the summary row is cleared first,
            // then the messages are deleted. Any code other than "2", "-2" or "100" falls through
            // to the deletes by userId.
            if ("2".equals(relation)) {
                refreshMessageOperation.clearMessageSupplyByUserId(supplyImucId);
                easeMessageOperation.deleteBySupply(supplyImucId);
            } else if ("-2".equals(relation)) {
                refreshMessageOperation.clearMessageByUserId(userId);
                easeMessageOperation.deleteByCustomer(userId);
            } else if ("100".equals(relation)) {
                refreshMessageOperation.clearMessageByUserId(userId);
                easeMessageOperation.deleteEasemobId(userId);
            } else {
                refreshMessageOperation.clearMessageByUserId(userId);
                easeMessageOperation.deleteByUserId(userId);
            }
            msg = new MSG(Boolean.valueOf(true), "成功");
        }
        return msg;
    }
}
