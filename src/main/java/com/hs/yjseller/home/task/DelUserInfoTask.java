package com.hs.yjseller.home.task;

import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

/**
 * Removes a conversation from the local conversation list (the row of its user, of its type when
 * it has one).
 */
public class DelUserInfoTask extends ITask {
    private RefreshMessageObject refreshMessageObject = null;

    public DelUserInfoTask(int mTaskId, RefreshMessageObject refreshMessageObject) {
        super(mTaskId);
        this.refreshMessageObject = refreshMessageObject;
    }

    @Override
    public MSG doTask() {
        if (refreshMessageObject == null || Util.isEmpty(refreshMessageObject.getUser_id())) {
            return new MSG(false, "参数为空").setIsCallSuperRefreshUI(false);
        }
        RefreshMessageOperation operation = new RefreshMessageOperation();
        boolean isOk;
        if (Util.isEmpty(refreshMessageObject.getType())) {
            isOk = operation.delByImucId(refreshMessageObject.getUser_id());
        } else {
            isOk = operation.delByImucId(refreshMessageObject.getUser_id(), refreshMessageObject.getType());
        }
        return new MSG(isOk, refreshMessageObject);
    }
}
