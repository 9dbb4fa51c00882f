/*
 * Runs as an ITask. doTask clears one conversation's unread count by its user_id, then sums the
 * unread counts of all conversations and broadcasts that total. The answer's success flag is the
 * result of the clear.
 */
package com.hs.yjseller.easemob.task;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.MessageReceiverUtil;
import com.hs.yjseller.utils.Util;

/**
 * Marks a conversation read and broadcasts the new unread total. Answers the conversation.
 */
public class UpdateUnReadCountTask extends ITask {
    private RefreshMessageObject refreshMessageObject = null;

    public UpdateUnReadCountTask(int mTaskId, RefreshMessageObject refreshMessageObject) {
        super(mTaskId);
        this.refreshMessageObject = refreshMessageObject;
    }

    @Override
    public MSG doTask() {
        if (refreshMessageObject == null || Util.isEmpty(refreshMessageObject.getUser_id())) {
            // Missing input fails before any database write or broadcast, and
            // setIsCallSuperRefreshUI(false) is passed on the failed MSG.
            return new MSG(false, "参数为空").setIsCallSuperRefreshUI(false);
        }
        RefreshMessageOperation operation = new RefreshMessageOperation();
        boolean isOk = operation.clearUnReadCountByUserId(refreshMessageObject.getUser_id());
        // The sum is read after the clear, so the broadcast total already reflects it; a null sum
        // is sent as 0.
        Long sum = operation.getSumUnReadCount();
        // The broadcast goes out even when the clear reported false.
        MessageReceiverUtil.sendUnReadCumCountReceiver(VkerApplication.getInstance(), sum == null ? 0 : sum.intValue());
        return new MSG(isOk, refreshMessageObject);
    }
}
