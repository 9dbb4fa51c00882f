package com.hs.yjseller.easemob.task;

import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

/**
 * Looks up the chat partner among the contacts (remark name, blacklisted, deleted). Answers the
 * contact, or null when the partner is not one.
 */
public class SearchUserStatusTask extends ITask {
    private String imucId = null;

    public SearchUserStatusTask(int mTaskId, String imucId) {
        super(mTaskId);
        this.imucId = imucId;
    }

    @Override
    public MSG doTask() {
        return new MSG(true, new ContactsOperation().queryByImucId(imucId));
    }
}
