package com.hs.yjseller.easemob.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserRelationOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.task.ITask;

import java.util.ArrayList;
import java.util.List;

/**
 * For a group chat: whether the signed-in user is still a member (Boolean) and the member count
 * (Integer), answered as that two-element list.
 */
public class SearchUserGroupStatusTask extends ITask {
    private String easeGroupId = null;

    public SearchUserGroupStatusTask(int mTaskId, String easeGroupId) {
        super(mTaskId);
        this.easeGroupId = easeGroupId;
    }

    @Override
    public MSG doTask() {
        boolean isMember = new ChatGroupUserRelationOperation()
                .isExitsByImucIdEaseId(EasemobHolder.getInstance().getImucUid(), easeGroupId);
        Long count = new ChatGroupOperation().queryGroupAffiliationsCount(easeGroupId);
        List<Object> result = new ArrayList<Object>();
        result.add(Boolean.valueOf(isMember));
        result.add(Integer.valueOf(count == null ? 0 : count.intValue()));
        return new MSG(true, result);
    }
}
