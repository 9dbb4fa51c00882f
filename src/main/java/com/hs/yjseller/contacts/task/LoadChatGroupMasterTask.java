/*
 * Looks up the master member of a chat group for a given owner IM uid and wraps the result in a
 * successful MSG.
 */
package com.hs.yjseller.contacts.task;

import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

public class LoadChatGroupMasterTask extends ITask {
    private String groupId;
    private String ownerImucUid;

    public LoadChatGroupMasterTask(int taskKey, String groupId, String ownerImucUid) {
        super(taskKey);
        this.groupId = groupId;
        this.ownerImucUid = ownerImucUid;
    }

    @Override
    public MSG doTask() {
        MSG msg;
        // Both ids are required: an empty group id or owner uid returns a failure MSG without
        // touching the database. A null query result is still passed through as a success.
        if (Util.isEmpty(groupId) || Util.isEmpty(ownerImucUid)) {
            msg = new MSG(false, "参数 不完整");
        }else{
            ChatGroupUserOperation chatGroupUserOperation=new ChatGroupUserOperation();
            msg=new MSG(true,chatGroupUserOperation.queryMasterByGroupId(groupId, ownerImucUid));
        }
        return msg;
    }
}
