package com.hs.yjseller.home.task;

import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.Util;

import java.util.List;

/**
 * After a new sign-in, rebuilds the icon and the name of each of the user's chat groups from the
 * group members kept locally, a page of 100 groups at a time. Answers how many groups were done.
 */
public class HandleGroupListTask extends ITask {
    private static final int PAGE_SIZE = 100;

    public HandleGroupListTask(int mTaskId) {
        super(mTaskId);
    }

    @Override
    public MSG doTask() {
        ChatGroupOperation operation = new ChatGroupOperation();
        int handled = 0;
        int offset = 0;
        while (true) {
            List<ChatGroup> groups = operation.queryAllByOnLine(offset, PAGE_SIZE);
            if (groups == null || groups.isEmpty()) {
                break;
            }
            for (ChatGroup group : groups) {
                if (!Util.isEmpty(group.getEasemobId())) {
                    operation.updateBatchGroupIcon(group.getEasemobId());
                    operation.updateBatchGroupName(group.getEasemobId());
                    handled++;
                }
            }
            if (groups.size() < PAGE_SIZE) {
                break;
            }
            offset += PAGE_SIZE;
        }
        return new MSG(true, handled);
    }
}
