package com.hs.yjseller.home.task;

import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.task.ITask;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the signed-in user's conversations from the local database, pinned ones first, then the
 * newest. Answers the list, empty when there are none.
 */
public class NewListMessageTask extends ITask {

    public NewListMessageTask(int mTaskId) {
        super(mTaskId);
    }

    @Override
    public MSG doTask() {
        List<RefreshMessageObject> list = new RefreshMessageOperation().queryAndSumOrderTimeByOnlineUser();
        if (list == null) {
            list = new ArrayList<RefreshMessageObject>();
        }
        return new MSG(true, list);
    }
}
