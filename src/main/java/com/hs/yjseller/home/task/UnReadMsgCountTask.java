package com.hs.yjseller.home.task;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.MessageReceiverUtil;

/**
 * Counts the unread messages and the unread new-friend requests in the local database and
 * broadcasts both, so every badge shows them. Answers the unread message count.
 */
public class UnReadMsgCountTask extends ITask {

    public UnReadMsgCountTask(int mTaskId) {
        super(mTaskId);
    }

    @Override
    public MSG doTask() {
        RefreshMessageOperation operation = new RefreshMessageOperation();
        Long sum = operation.getSumUnReadCount();
        Long newFriendSum = operation.getNewFriendSumUnReadCount();
        int count = sum == null ? 0 : sum.intValue();
        int newFriendCount = newFriendSum == null ? 0 : newFriendSum.intValue();
        MessageReceiverUtil.sendUnReadCumCountReceiver(VkerApplication.getInstance(), count);
        MessageReceiverUtil.sendUnReadNewFriendCountReceiver(VkerApplication.getInstance(), newFriendCount);
        return new MSG(true, count);
    }
}
