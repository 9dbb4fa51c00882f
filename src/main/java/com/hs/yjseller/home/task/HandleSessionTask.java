package com.hs.yjseller.home.task;

import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.CusServiceActiveSessions;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.task.ITask;

import java.util.List;

/**
 * Runs after the customer-service status has come: for a customer-service account the queue
 * sessions kept locally are marked ended (the server's status carries the ones still open), and
 * the held session list is dropped once handled.
 */
public class HandleSessionTask extends ITask {

    public HandleSessionTask(int mTaskId) {
        super(mTaskId);
    }

    @Override
    public MSG doTask() {
        EasemobHolder holder = EasemobHolder.getInstance();
        if (!holder.isCusService()) {
            return new MSG(true, 0);
        }
        RefreshMessageOperation operation = new RefreshMessageOperation();
        List<String> lineQueueIds = operation.queryLineQueueId();
        if (lineQueueIds != null && lineQueueIds.size() > 0) {
            operation.updateLineQueueIdEnd();
        }
        List<CusServiceActiveSessions> sessions = holder.getActivitySessionList();
        holder.clearActivitySessionList();
        return new MSG(true, sessions == null ? 0 : sessions.size());
    }
}
